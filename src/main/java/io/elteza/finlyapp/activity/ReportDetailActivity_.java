/*
 * Binds the report-detail screen's views, menu and extras onto ReportDetailActivity and sends each
 * callback to a method of that base class. On create, extras are read into gcmLoad, view and
 * report, and afterInject runs, all before the base onCreate. Setting the content view then fires
 * onViewChanged, which looks up views, attaches click handlers and ends in afterViews. Menu
 * selections, results of started activities (told apart by request code) and bus events are each
 * passed to a matching base method. IntentBuilder_ builds the Intent whose extras injectExtras_
 * later reads.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpense;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseConfiguration;
import io.elteza.finlyapp.APIDefinitions.Report.ApiReopenReport;
import io.elteza.finlyapp.APIDefinitions.Report.ApiReportDelete;
import io.elteza.finlyapp.APIDefinitions.Report.ApiReportDetails;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRetractReport;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.Policy;
import io.elteza.finlyapp.models.Report;

import java.util.HashMap;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * HasViews lets the notifier look up views through internalFindViewById; OnViewChangedListener
 * receives the call to bind them.
 */
public final class ReportDetailActivity_ extends ReportDetailActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Keys of Intent extras: GCM_LOAD_EXTRA, VIEW_EXTRA and REPORT_EXTRA are written by
   * IntentBuilder_ and read from the launch Intent, while the rest, and REPORT_EXTRA again, are
   * read from result data in onActivityResult.
   */
  public final static String CONFIRM_EXTRA = "confirm";
  public final static String SELECTED_POLICY_EXTRA = "selectedPolicy";
  public final static String REASON_EXTRA = "reason";
  public final static String EXPENSE_CREATED_EXTRA = "expenseCreated";
  public final static String REPORT_EXTRA = "report";
  public final static String EXPENSE_DETAIL_REPORT_EXTRA = "expenseDetailReport";
  public final static String EXPENSE_DETAIL_AUTO_CLOSE_EXTRA = "expenseDetailAutoClose";
  public final static String SELECTED_ITEM_EXTRA = "selectedItem";
  public final static String CONFIGURATION_EXTRA = "configuration";
  public final static String PARAMS_EXTRA = "params";
  public final static String VALUE_EXTRA = "value";
  public final static String ADD_EXPENSE_REPORT_EXTRA = "addExpenseReport";
  public final static String GCM_LOAD_EXTRA = "gcmLoad";
  public final static String VIEW_EXTRA = "view";

  /**
   * Notifier owned by this instance; it is made the static current notifier during onCreate, so
   * listeners registered then attach here.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it replaced, so that one can be put back after the base
    // onCreate. The registration in init_ only lands on this instance's notifier while it is the
    // current one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so report, view and gcmLoad are already set from extras, and
    // afterInject has already run, when the base onCreate starts.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the notifier is restored; the override below then calls notifyViewChanged,
    // which reaches onViewChanged and so afterViews.
    setContentView(R.layout.activity_report_detail);
  }

  @SuppressWarnings({ "unchecked" })
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked: asking for the wrong view type fails with ClassCastException where
    // the result is assigned, and an id not in the layout gives null.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    afterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    // Every setContentView overload notifies after the base call, so views are looked up again
    // whenever the content is replaced.
    super.setContentView(layoutResID);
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

  public static ReportDetailActivity_.IntentBuilder_ intent(Context context) {
    return new ReportDetailActivity_.IntentBuilder_(context);
  }

  public static ReportDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new ReportDetailActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any id absent from the layout leaves its field null; the null checks below then skip
    // attaching listeners to those views.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
    lv = ((ListView) hasViews.internalFindViewById(R.id.listView));
    btnApprove = ((TextView) hasViews.internalFindViewById(R.id.approve_button));
    btnReject = ((TextView) hasViews.internalFindViewById(R.id.reject_button));
    layoutReview = hasViews.internalFindViewById(R.id.review_layout);
    layoutFooter = hasViews.internalFindViewById(R.id.report_footer);
    vAddExpense = hasViews.internalFindViewById(R.id.add_expense_view);
    if (vAddExpense != null) {
      vAddExpense.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ReportDetailActivity_.this.onAddExpenseClicked();
        }
      });
    }
    if (btnApprove != null) {
      btnApprove.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ReportDetailActivity_.this.onApproveClicked();
        }
      });
    }
    if (btnReject != null) {
      btnReject.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          ReportDetailActivity_.this.onRejectClicked();
        }
      });
    }
    if (lv != null) {
      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The list adapter's items must be Report.Expense, or this cast throws.
          ReportDetailActivity_.this.onListItemClick(((Report.Expense) parent.getAdapter().getItem(position)));
        }
      });
    }
    // Called last, so every view field above is assigned before it runs.
    afterViews();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // findItem returns null for an id not in the inflated menu, so any of these fields is null if
    // the resource lacks that item.
    this.getMenuInflater().inflate(R.menu.activity_report_detail_personal, menu);
    menuSubmit = menu.findItem(R.id.report_menu_submit);
    menuUnapprove = menu.findItem(R.id.report_menu_unapprove);
    menuTakeControl = menu.findItem(R.id.report_menu_take_control);
    menuSettle = menu.findItem(R.id.report_menu_settle);
    menuSettlementConfirm = menu.findItem(R.id.report_menu_settlement_confirm);
    menuDelete = menu.findItem(R.id.report_menu_delete);
    menuRetract = menu.findItem(R.id.report_menu_retract);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Each id handled here returns true to mark the selection consumed; any other id, including
    // report_menu_settle, goes to the base class.
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      onBackAction();
      return true;
    }
    if (itemId == R.id.report_comments) {
      onCommentClicked();
      return true;
    }
    if (itemId == R.id.report_menu_submit) {
      submit();
      return true;
    }
    if (itemId == R.id.report_menu_delete) {
      onDeleteClicked();
      return true;
    }
    if (itemId == R.id.report_menu_take_control) {
      onTakeControl();
      return true;
    }
    if (itemId == R.id.report_menu_unapprove) {
      onUnapproveClicked();
      return true;
    }
    if (itemId == R.id.report_menu_settlement_confirm) {
      onSettlementConfirmClicked();
      return true;
    }
    if (itemId == R.id.report_menu_retract) {
      onRetractClicked();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void injectExtras_() {
    // Only keys present in the extras overwrite fields: a missing key keeps the field's current
    // value, and a null Bundle changes nothing.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(GCM_LOAD_EXTRA)) {
        gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
      }
      if (extras_.containsKey(VIEW_EXTRA)) {
        view = extras_.getString(VIEW_EXTRA);
      }
      if (extras_.containsKey(REPORT_EXTRA)) {
        report = ((Report) extras_.getSerializable(REPORT_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras so the fields follow the new Intent; keys the new Intent lacks keep their
    // earlier values.
    injectExtras_();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The request code picks the handler; codes not listed get only the base call above. When data
    // or its extras are null, an empty Bundle is read instead, so getBoolean gives false and
    // getString or getSerializable give null. Example: request 12 cancelled with no data calls
    // onNewExpenseSuccess(false, null, resultCode).
    switch (requestCode) {
      case 12: {
        Bundle extras_ = new Bundle();
        if ((data!= null)&&(data.getExtras()!= null)) {
          extras_ = data.getExtras();
        }
        onNewExpenseSuccess(extras_ .getBoolean(EXPENSE_CREATED_EXTRA), ((Report) extras_ .getSerializable(REPORT_EXTRA)), resultCode);
        break;
      }
      case 17: {
        Bundle extras_ = new Bundle();
        if ((data!= null)&&(data.getExtras()!= null)) {
          extras_ = data.getExtras();
        }
        onExpenseDetailResult(((Report) extras_ .getSerializable(EXPENSE_DETAIL_REPORT_EXTRA)), extras_ .getBoolean(EXPENSE_DETAIL_AUTO_CLOSE_EXTRA), resultCode);
        break;
      }
      case 48: {
        Bundle extras_ = new Bundle();
        if ((data!= null)&&(data.getExtras()!= null)) {
          extras_ = data.getExtras();
        }
        onCustomFieldDropdownResult(((CustomField.Option) extras_ .getSerializable(SELECTED_ITEM_EXTRA)), ((CustomField) extras_ .getSerializable(CONFIGURATION_EXTRA)), resultCode);
        break;
      }
      case 41: {
        Bundle extras_ = new Bundle();
        if ((data!= null)&&(data.getExtras()!= null)) {
          extras_ = data.getExtras();
        }
        // Unchecked cast: PARAMS_EXTRA must hold a HashMap<String, Object>, or this throws.
        onCustomFieldResult(extras_ .getString(VALUE_EXTRA), ((HashMap<String, Object>) extras_ .getSerializable(PARAMS_EXTRA)), resultCode);
        break;
      }
      case 52: {
        Bundle extras_ = new Bundle();
        if ((data!= null)&&(data.getExtras()!= null)) {
          extras_ = data.getExtras();
        }
        onHeaderMemoResult(extras_ .getString(VALUE_EXTRA), resultCode);
        break;
      }
      case 14: {
        Bundle extras_ = new Bundle();
        if ((data!= null)&&(data.getExtras()!= null)) {
          extras_ = data.getExtras();
        }
        onHeaderNameResult(extras_ .getString(VALUE_EXTRA), resultCode);
        break;
      }
      case 23: {
        Bundle extras_ = new Bundle();
        if ((data!= null)&&(data.getExtras()!= null)) {
          extras_ = data.getExtras();
        }
        // Unlike the other cases, the result code is passed first here.
        onRejected(resultCode, extras_ .getString(REASON_EXTRA));
        break;
      }
      // Codes 22 and 24 read no extras; only the result code is passed.
      case 22:
        onApproved(resultCode);
        break;
      case 24:
        onReportDeleteConfirmed(resultCode);
        break;
      case 3: {
        Bundle extras_ = new Bundle();
        if ((data!= null)&&(data.getExtras()!= null)) {
          extras_ = data.getExtras();
        }
        onCommentResult(extras_ .getString(VALUE_EXTRA), resultCode);
        break;
      }
      case 21: {
        Bundle extras_ = new Bundle();
        if ((data!= null)&&(data.getExtras()!= null)) {
          extras_ = data.getExtras();
        }
        onSubmitConfirm(extras_ .getBoolean(CONFIRM_EXTRA), resultCode);
        break;
      }
      case 20: {
        Bundle extras_ = new Bundle();
        if ((data!= null)&&(data.getExtras()!= null)) {
          extras_ = data.getExtras();
        }
        onPolicySelectedResult(((Policy) extras_ .getSerializable(SELECTED_POLICY_EXTRA)), resultCode);
        break;
      }
      case 15: {
        Bundle extras_ = new Bundle();
        if ((data!= null)&&(data.getExtras()!= null)) {
          extras_ = data.getExtras();
        }
        onAddExistingExpenseSuccess(((Report) extras_ .getSerializable(ADD_EXPENSE_REPORT_EXTRA)), resultCode);
        break;
      }
    }
  }

  @Override
  @Subscribe
  public void onSuccess(ApiSuccessEvent event) {
    // These overrides only call super; each is re-declared with @Subscribe so that the annotation
    // sits on this class for the Otto bus.
    super.onSuccess(event);
  }

  @Override
  @Subscribe
  public void onFailure(ApiFailureEvent event) {
    super.onFailure(event);
  }

  @Override
  @Subscribe
  public void onReopenSuccess(ApiReopenReport.ApiPersonalReportReportSuccessEvent event) {
    super.onReopenSuccess(event);
  }

  @Override
  @Subscribe
  public void onRetractSuccess(ApiRetractReport.ApiRetractReportSuccessEvent event) {
    super.onRetractSuccess(event);
  }

  @Override
  @Subscribe
  public void onPersonalReportLoadSuccess(ApiReportDetails.ApiReportDetailsSuccessEvent event) {
    super.onPersonalReportLoadSuccess(event);
  }

  @Override
  @Subscribe
  public void onPersonalReportLoadFailure(ApiExpense.ApiExpenseFailureEvent event) {
    super.onPersonalReportLoadFailure(event);
  }

  @Override
  @Subscribe
  public void onExpenseConfigurationLoadSuccess(ApiExpenseConfiguration.ApiExpenseConfigurationSuccessEvent event) {
    super.onExpenseConfigurationLoadSuccess(event);
  }

  @Override
  @Subscribe
  public void onReportDeleteSuccess(ApiReportDelete.ApiReportDeleteSuccessEvent event) {
    super.onReportDeleteSuccess(event);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ReportDetailActivity_.IntentBuilder_> {

    /**
     * Set only by the Fragment constructor; when present, the result goes to that fragment.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ReportDetailActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The context comes from fragment.getActivity(), which is null if the fragment is not
      // attached.
      super(fragment.getActivity(), ReportDetailActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment launch delivers the result to the fragment's onActivityResult. An Activity
      // context goes through ActivityCompat with any options set. Any other context cannot receive
      // a result, so the activity is started plainly and requestCode is dropped.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if ((context instanceof Activity)) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public ReportDetailActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
      // Each setter writes the key that injectExtras_ reads back into the matching field.
      return super.extra(GCM_LOAD_EXTRA, gcmLoad);
    }

    public ReportDetailActivity_.IntentBuilder_ view(String view) {
      return super.extra(VIEW_EXTRA, view);
    }

    public ReportDetailActivity_.IntentBuilder_ report(Report report) {
      return super.extra(REPORT_EXTRA, report);
    }

  }

}
