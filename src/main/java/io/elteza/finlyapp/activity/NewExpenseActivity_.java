/*
 * Subclass of NewExpenseActivity that wires the expense form to its layout, its launch intent and
 * the event bus. In onCreate it reads the launch extras into the superclass fields, lets the
 * superclass create itself and then sets the layout. Setting the layout fires onViewChanged, which
 * looks up the views, attaches the click handlers and finally calls afterViews. Menu items,
 * activity results and bus events are routed to superclass handlers. IntentBuilder_ is the
 * matching launcher: it writes the same extra keys that injectExtras_ reads back, so the two must
 * stay in sync.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiNewExpense;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Category;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewExpenseActivity_
  extends NewExpenseActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier; every setContentView overload uses it to trigger onViewChanged on this
   * activity once the layout is in place.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Extra keys shared by IntentBuilder_, injectExtras_ and the result handling in
   * onActivityResult; renaming one side alone leaves the matching field unset.
   */
  public final static String ATTACHED_RECEIPT_EXTRA = "attachedReceipt";
  public final static String REPORT_EXTRA = "report";
  public final static String RECEIPT_EXTRA = "receipt";
  public final static String VIEW_EXTRA = "view";
  public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
  public final static String EXPENSE_CONFIGURATION_EXTRA = "expenseConfiguration";
  public final static String GCM_LOAD_EXTRA = "gcmLoad";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier the current one while init_ runs, so the listener
    // registration inside init_ lands on onViewChangedNotifier_ and not on another component's
    // notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restores whatever notifier was current before, so later registrations elsewhere are not
    // captured by this activity.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Placed after super.onCreate so the extras are already injected when onViewChanged runs and
    // calls afterViews.
    setContentView(R.layout.fragment_create_cash_expense);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Extras are injected before afterInject, so afterInject already sees the values passed in the
    // launch intent.
    injectExtras_();
    afterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies after the superclass has inflated the layout; notifying first would make every view
    // lookup in onViewChanged return null.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static NewExpenseActivity_.IntentBuilder_ intent(Context context) {
    return new NewExpenseActivity_.IntentBuilder_(context);
  }

  public static NewExpenseActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new NewExpenseActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // The field views are assigned without null checks, so an id missing from the current layout
    // leaves that field null rather than failing here.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
    etAmount = ((EditText) hasViews.internalFindViewById(R.id.new_expense_amount));
    etMerchantName = ((EditText) hasViews.internalFindViewById(R.id.merchant_name));
    ivReceipt = ((ImageView) hasViews.internalFindViewById(R.id.receipt));
    tvCategory = ((TextView) hasViews.internalFindViewById(R.id.new_expense_category));
    etDate = ((EditText) hasViews.internalFindViewById(R.id.new_expense_date));
    etNote = ((EditText) hasViews.internalFindViewById(R.id.note));
    llRootView = ((LinearLayout) hasViews.internalFindViewById(R.id.rootView));
    View view_new_expense_date_click = hasViews.internalFindViewById(R.id.new_expense_date_click);
    View view_receipt_parent = hasViews.internalFindViewById(R.id.receipt_parent);
    View view_new_expense_category_click = hasViews.internalFindViewById(R.id.new_expense_category_click);
    // Click targets are wired only if they exist in the inflated layout; a layout without one of
    // them simply has no handler for it.
    if (view_new_expense_date_click!= null) {
      view_new_expense_date_click.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          NewExpenseActivity_.this.onDateSelect();
        }

      }
      );
    }
    if (view_receipt_parent!= null) {
      view_receipt_parent.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          NewExpenseActivity_.this.onReceiptClicked();
        }

      }
      );
    }
    if (view_new_expense_category_click!= null) {
      view_new_expense_category_click.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          NewExpenseActivity_.this.onCategoryClick();
        }

      }
      );
    }
    // Runs last, so afterViews can rely on every field above being bound and every click handler
    // attached.
    afterViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater;
    inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_send, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId_ = item.getItemId();
    // The action-bar up button goes to onBackAction and is consumed; any id not handled here falls
    // through to the superclass.
    if (itemId_ == android.R.id.home) {
      onBackAction();
      return true;
    }
    if (itemId_ == R.id.menu_send) {
      onSend();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    // Only keys present in the extras overwrite a field, so on a later setIntent a key that is
    // absent keeps its previous value instead of being cleared.
    if (extras_!= null) {
      if (extras_.containsKey(GCM_LOAD_EXTRA)) {
        gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
      }
      if (extras_.containsKey(VIEW_EXTRA)) {
        view = extras_.getString(VIEW_EXTRA);
      }
      if (extras_.containsKey(ATTACHED_RECEIPT_EXTRA)) {
        attachedReceipt = ((Receipt) extras_.getSerializable(ATTACHED_RECEIPT_EXTRA));
      }
      if (extras_.containsKey(REPORT_EXTRA)) {
        report = ((Report) extras_.getSerializable(REPORT_EXTRA));
      }
      if (extras_.containsKey(EXPENSE_CONFIGURATION_EXTRA)) {
        expenseConfiguration = ((ExpenseConfiguration) extras_.getSerializable(EXPENSE_CONFIGURATION_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so that fields follow an intent set after creation.
    injectExtras_();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are dispatched by the request code that started the child screen; codes not listed
    // here are handled only by the superclass call above.
    switch (requestCode) {
      case 4 :
        onCameraResult(resultCode);
        break;
      case 5 :
        onGalleryResult(data, resultCode);
        break;
      case 8 :
        onRequestRemoveCurrentReceipt(resultCode);
        break;
      case 74 :
        onImageCropResult(data, resultCode);
        break;
      case 203 :
        onAndroidImageCrop(data, resultCode);
        break;
      case 11:
        // An empty Bundle stands in for missing data or extras, so getSerializable yields null and
        // onReceiptResult receives a null receipt rather than the call throwing.
        Bundle b1_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
        onReceiptResult(((Receipt) b1_.getSerializable(RECEIPT_EXTRA)), resultCode);
        break;
      case 2:
        // Same fallback as above: without result data, onCategoryResult is called with a null
        // category.
        Bundle b2_ = ((data!= null)&&(data.getExtras()!= null))?data.getExtras():new Bundle();
        onCategoryResult(((Category) b2_.getSerializable(SELECTED_CATEGORY_EXTRA)), resultCode);
        break;
    }
  }

  @Subscribe
  @Override
  public void onSuccess(ApiSuccessEvent event) {
    super.onSuccess(event);
  }

  @Subscribe
  @Override
  public void onFailure(ApiFailureEvent event) {
    super.onFailure(event);
  }

  @Subscribe
  @Override
  public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent event) {
    super.onCreateSuccess(event);
  }

  @Subscribe
  @Override
  public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent event) {
    super.onCreateFailure(event);
  }

  /**
   * Fluent launcher for this activity; each extra setter returns the builder so calls chain before
   * start or startForResult.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<NewExpenseActivity_.IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, NewExpenseActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Keeps the fragment so startForResult can deliver the result to that fragment instead of to
      // its host activity.
      super(fragment.getActivity(), NewExpenseActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Prefers the fragment so its own onActivityResult gets the result, then an Activity
      // context; a plain Context cannot receive results, so the activity is started normally and
      // requestCode goes unused.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public NewExpenseActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
      return super.extra(GCM_LOAD_EXTRA, gcmLoad);
    }

    public NewExpenseActivity_.IntentBuilder_ view(String view) {
      return super.extra(VIEW_EXTRA, view);
    }

    public NewExpenseActivity_.IntentBuilder_ attachedReceipt(Receipt attachedReceipt) {
      return super.extra(ATTACHED_RECEIPT_EXTRA, attachedReceipt);
    }

    public NewExpenseActivity_.IntentBuilder_ report(Report report) {
      return super.extra(REPORT_EXTRA, report);
    }

    public NewExpenseActivity_.IntentBuilder_ expenseConfiguration(ExpenseConfiguration expenseConfiguration) {
      return super.extra(EXPENSE_CONFIGURATION_EXTRA, expenseConfiguration);
    }

  }

}
