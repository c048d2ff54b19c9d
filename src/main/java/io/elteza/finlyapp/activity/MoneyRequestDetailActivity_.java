/*
 * Subclass of MoneyRequestDetailActivity that connects Android callbacks to the parent's fields
 * and hooks. It copies intent extras into parent fields, looks up views and attaches click
 * listeners, and inflates the options menu. It routes menu selections and activity results, the
 * latter by request code, to parent handlers, and re-declares the parent's Otto event handlers
 * with @Subscribe. During onCreate, extras are injected and afterInject runs before
 * super.onCreate; once setContentView installs the layout, the notifier calls onViewChanged, which
 * binds views and then runs afterViews. The nested IntentBuilder_ writes the same extra keys that
 * injectExtras_ reads when the activity starts.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestDelete;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestShow;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.models.Policy;

import java.util.HashMap;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoneyRequestDetailActivity_
  extends MoneyRequestDetailActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Notifier owned by this activity; listeners registered while it is installed as the current
   * notifier are called back each time a content view is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * The builder writes and injectExtras_ reads only the gcmLoad, view and moneyRequest keys; the
   * remaining keys are read from result intents in onActivityResult.
   */
  public static final String CONFIRM_EXTRA = "confirm";
  public static final String VALUE_EXTRA = "value";
  public static final String REASON_EXTRA = "reason";
  public static final String GCM_LOAD_EXTRA = "gcmLoad";
  public static final String CONFIGURATION_EXTRA = "configuration";
  public static final String PARAMS_EXTRA = "params";
  public static final String MONEY_REQUEST_EXTRA = "moneyRequest";
  public static final String SELECTION_APPROVE_AND_CREDIT_EXTRA = "selectionApproveAndCredit";
  public static final String SELECTED_ITEM_EXTRA = "selectedItem";
  public static final String VIEW_EXTRA = "view";
  public static final String SELECTED_POLICY_EXTRA = "selectedPolicy";
  public static final String SELECTION_FORWARD_TO_USER_EXTRA = "selectionForwardToUser";
  public static final String SELECTED_PAYMENT_MODE_EXTRA = "selectedPaymentMode";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this activity's notifier as the current one so the registration in init_ binds to
    // it; the previous notifier is put back once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so the extra fields and afterInject are already in place
    // when the parent's onCreate body runs.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout triggers onViewChanged through the setContentView override below, which
    // binds views and calls afterViews.
    setContentView(R.layout.activity_money_request_detail);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the type expected at the call site decides T, so a view of the wrong class
    // fails with ClassCastException where the result is assigned.
    return ((T)(findViewById(id)));
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which onCreate has just made
    // onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    afterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only after the view hierarchy is installed, so lookups in onViewChanged see it; a
    // later call rebinds every field and runs afterViews again.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  /**
   * Entry point for launching this screen; the Fragment overload makes results come back to that
   * fragment.
   */
  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // A field stays null if the layout lacks its id; the listener blocks below check for null, but
    // afterViews receives the fields as they are.
    toolbar = hasViews.internalFindViewById(R.id.toolbar);
    tabLayout = hasViews.internalFindViewById(R.id.tabs);
    lv = hasViews.internalFindViewById(R.id.listView);
    btnApprove = hasViews.internalFindViewById(R.id.approve_button);
    btnReject = hasViews.internalFindViewById(R.id.reject_button);
    layoutReview = hasViews.internalFindViewById(R.id.review_layout);
    layoutFooter = hasViews.internalFindViewById(R.id.money_request_footer);
    vgSave = hasViews.internalFindViewById(R.id.save_footer);
    {
      // The save buttons are not stored in fields; they only forward clicks to onSaveClicked and
      // onSaveSubmitClicked.
      View view_save_button = hasViews.internalFindViewById(R.id.save_button);
      View view_save_and_submit_button = hasViews.internalFindViewById(R.id.save_and_submit_button);
      if (view_save_button != null) {
        view_save_button.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MoneyRequestDetailActivity_.this.onSaveClicked();
          }

        }
        );
      }
      if (view_save_and_submit_button != null) {
        view_save_and_submit_button.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MoneyRequestDetailActivity_.this.onSaveSubmitClicked();
          }

        }
        );
      }
      if (btnApprove!= null) {
        btnApprove.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MoneyRequestDetailActivity_.this.onApproveClicked();
          }

        }
        );
      }
      if (btnReject!= null) {
        btnReject.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MoneyRequestDetailActivity_.this.onRejectClicked();
          }

        }
        );
      }
    }
    // Called last, after every view field is assigned and every listener attached.
    afterViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The items are kept in parent fields; findItem returns null for any id the menu resource does
    // not contain.
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.activity_money_request_detail, menu);
    menuSubmit = menu.findItem(R.id.money_request_menu_submit);
    menuUnapprove = menu.findItem(R.id.money_request_menu_unapprove);
    menuTakeControl = menu.findItem(R.id.money_request_menu_take_control);
    menuDelete = menu.findItem(R.id.money_request_menu_delete);
    menuRetract = menu.findItem(R.id.money_request_menu_retract);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Each handled id consumes the event by returning true; any other id falls through to super.
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackAction();
        return true;
      case R.id.money_request_comments:
        onCommentClicked();
        return true;
      case R.id.money_request_menu_submit:
        submit();
        return true;
      case R.id.money_request_menu_delete:
        onDeleteClicked();
        return true;
      case R.id.money_request_menu_unapprove:
        onUnapproveClicked();
        return true;
      case R.id.money_request_menu_take_control:
        onTakeControl();
        return true;
      case R.id.money_request_menu_retract:
        onRetractClicked();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void injectExtras_() {
    // Only keys present in the bundle overwrite fields, so absent extras leave the parent's
    // values; a null bundle leaves all three untouched.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(GCM_LOAD_EXTRA)) {
        gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
      }
      if (extras_.containsKey(VIEW_EXTRA)) {
        view = extras_.getString(VIEW_EXTRA);
      }
      if (extras_.containsKey(MONEY_REQUEST_EXTRA)) {
        moneyRequest = ((MoneyRequest) extras_.getSerializable(MONEY_REQUEST_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads extras whenever the intent is replaced, so the fields follow the latest intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes must match those the parent uses when starting child activities. Missing data
    // or extras become an empty Bundle, so handlers get null for objects and strings and false for
    // booleans; for example, a result with no data for code 34 calls onRejected(resultCode, null).
    // Codes 32 and 33 pass only the result code.
    switch (requestCode) {
      case 20:
        Bundle extras_20 = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
        onPolicySelectedResult(((Policy) extras_20 .getSerializable(SELECTED_POLICY_EXTRA)), resultCode);
        break;
      case 32:
        onMoneyRequestDeleteConfirmed(resultCode);
        break;
      case 38:
        Bundle extras_38 = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
        onApproveActionSelected(extras_38 .getBoolean(SELECTION_APPROVE_AND_CREDIT_EXTRA), extras_38 .getBoolean(SELECTION_FORWARD_TO_USER_EXTRA), resultCode);
        break;
      case 33:
        onApproved(resultCode);
        break;
      case 34:
        Bundle extras_34 = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
        onRejected(resultCode, extras_34 .getString(REASON_EXTRA));
        break;
      case 35:
        Bundle extras_35 = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
        onSubmitConfirm(extras_35 .getBoolean(CONFIRM_EXTRA), resultCode);
        break;
      case 36:
        Bundle extras_36 = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
        onHeaderNameResult(extras_36 .getString(VALUE_EXTRA), resultCode);
        break;
      case 49:
        Bundle extras_49 = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
        onHeaderMemoResult(extras_49 .getString(VALUE_EXTRA), resultCode);
        break;
      case 48:
        Bundle extras_48 = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
        onCustomFieldDropdownResult(((CustomField.Option) extras_48 .getSerializable(SELECTED_ITEM_EXTRA)), ((CustomField) extras_48 .getSerializable(CONFIGURATION_EXTRA)), resultCode);
        break;
      case 41:
        Bundle extras_41 = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
        // Unchecked cast of the serialized parameter map; it is null when the extra is absent.
        onCustomFieldResult(extras_41 .getString(VALUE_EXTRA), ((HashMap<String, Object>) extras_41 .getSerializable(PARAMS_EXTRA)), resultCode);
        break;
      case 31:
        Bundle extras_31 = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
        onPaymentModeSelectedResult(((MoneyRequest.PaymentMode) extras_31 .getSerializable(SELECTED_PAYMENT_MODE_EXTRA)), resultCode);
        break;
      case 3:
        Bundle extras_3 = ((data!= null)&&(data.getExtras()!= null)?data.getExtras():new Bundle());
        onCommentResult(extras_3 .getString(VALUE_EXTRA), resultCode);
        break;
      default:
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
  public void onMoneyRequestLoadSuccess(ApiMoneyRequestShow.ApiMoneyRequestShowSuccessEvent event) {
    super.onMoneyRequestLoadSuccess(event);
  }

  @Subscribe
  @Override
  public void onMoneyRequestDeleteSuccess(ApiMoneyRequestDelete.ApiMoneyRequestDeleteSuccessEvent event) {
    super.onMoneyRequestDeleteSuccess(event);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_>
  {

    /**
     * Set only by the Fragment constructor; when present, the launch goes through the fragment so
     * it receives the result.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, MoneyRequestDetailActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment should be attached so that getActivity() supplies the context.
      super(fragment.getActivity(), MoneyRequestDetailActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Prefers the fragment, then an Activity context with the request code and options; any
      // other context uses plain startActivity, so no result comes back in that case.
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

    /**
     * Each setter writes a key that injectExtras_ reads on start and returns the builder for
     * chaining.
     */
    public IntentBuilder_ gcmLoad(boolean gcmLoad) {
      return super.extra(GCM_LOAD_EXTRA, gcmLoad);
    }

    public IntentBuilder_ view(String view) {
      return super.extra(VIEW_EXTRA, view);
    }

    public IntentBuilder_ moneyRequest(MoneyRequest moneyRequest) {
      return super.extra(MONEY_REQUEST_EXTRA, moneyRequest);
    }

  }

}
