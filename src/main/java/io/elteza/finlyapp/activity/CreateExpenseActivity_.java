/*
 * Adds launch-extra injection, view binding, click wiring and activity-result routing to the
 * expense-creation screen defined by CreateExpenseActivity. onCreate puts onViewChangedNotifier_
 * in place while init_ registers this listener, reads the intent extras and runs afterInject. It
 * then puts the previous notifier back and sets the layout, which calls onViewChanged: toolbar,
 * tabs, pager and both save buttons are bound, then afterViews runs. IntentBuilder_ writes extras
 * under the same keys that injectExtras_ reads, so an activity started through intent(...) has its
 * fields filled before afterInject. onActivityResult hands each known request code to one handler
 * of the parent class.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateExpenseActivity_
    extends CreateExpenseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active before, so that
        // registerOnViewChangedListener inside init_ attaches this activity to
        // onViewChangedNotifier_; the old notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after super.onCreate and after the notifier swap, and goes through the
        // override below, so views are looked up and afterViews runs only once the parent's
        // onCreate is done.
        setContentView(R.layout.activity_create_expense);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type for an id fails with
        // ClassCastException at the caller's assignment, not here.
        return ((T) findViewById(id));
    }

    /**
     * The order matters: the listener is registered first, then extras are injected, so that
     * afterInject already sees the launch values.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so setting content a second time binds the views
        // again and runs afterViews again.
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

    public static CreateExpenseActivity_.IntentBuilder_ intent(Context context) {
        return new CreateExpenseActivity_.IntentBuilder_(context);
    }

    public static CreateExpenseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CreateExpenseActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.container));
        View view_saveAndAddAnother = hasViews.internalFindViewById(R.id.save_and_add_another);
        View view_save = hasViews.internalFindViewById(R.id.save);
        // The button views may be missing from the layout, so listeners are attached only when the
        // view was found; the toolbar, tabs and pager fields are assigned even if null.
        if (view_saveAndAddAnother!= null) {
            view_saveAndAddAnother.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateExpenseActivity_ .this.onSaveAndAddAnotherClicked();
                }

            }
            );
        }
        if (view_save!= null) {
            view_save.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CreateExpenseActivity_ .this.onSaveClicked();
                }

            }
            );
        }
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home/up item is handled by onBackAction and consumed; any other item falls
        // through to the parent.
        if (item.getItemId() == android.R.id.home) {
            this.onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only keys present in the extras overwrite a field, so a missing key keeps the field's
     * current value; with no extras at all, nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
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
            if (extras_.containsKey(PAGER_POS_EXTRA)) {
                pagerPos = extras_.getInt(PAGER_POS_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is injected again, so its extras overwrite the matching fields
        // while fields absent from it keep their earlier values.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each listed request code goes to exactly one parent handler; codes not listed are
        // ignored after super has seen them.
        switch (requestCode) {
            case 4:
                onCameraResult(resultCode);
                break;
            case 8:
                onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 53:
                // A null result intent or one without extras becomes an empty Bundle, so the
                // handler gets a null receipt rather than this line throwing.
                Bundle extras = ((((data!= null)&&(data.getExtras()!= null))? data.getExtras(): new Bundle()));
                onStartReadingResult(((Receipt) extras.getSerializable("receipt")), resultCode);
                break;
            case 5:
                onGalleryResult(data, resultCode);
                break;
            case 56:
                onRequestRemoveCurrentReceiptEnd(resultCode);
                break;
            case 11:
                Bundle extras1 = ((((data!= null)&&(data.getExtras()!= null))? data.getExtras(): new Bundle()));
                onReceiptResult(((Receipt) extras1.getSerializable("receipt")), resultCode);
                break;
            case 55:
                onRequestRemoveCurrentReceiptStart(resultCode);
                break;
            case 54:
                Bundle extras2 = ((((data!= null)&&(data.getExtras()!= null))? data.getExtras(): new Bundle()));
                onEndReadingResult(((Receipt) extras2.getSerializable("receipt")), resultCode);
                break;
        }
    }

    @Subscribe
    @Override
    public void onSuccess(ApiSuccessEvent apiSuccessEvent) {
        super.onSuccess(apiSuccessEvent);
    }

    @Subscribe
    @Override
    public void onFailure(ApiFailureEvent apiFailureEvent) {
        super.onFailure(apiFailureEvent);
    }

    /**
     * These keys are the same strings that IntentBuilder_ uses, and RECEIPT_EXTRA matches the
     * "receipt" key read from result intents above.
     */
    public static final String ATTACHED_RECEIPT_EXTRA = "attachedReceipt";
    public static final String RECEIPT_EXTRA = "receipt";
    public static final String EXPENSE_CONFIGURATION_EXTRA = "expenseConfiguration";
    public static final String REPORT_EXTRA = "report";
    public static final String PAGER_POS_EXTRA = "pagerPos";
    public static final String GCM_LOAD_EXTRA = "gcmLoad";
    public static final String VIEW_EXTRA = "view";

    /**
     * Builds the launch intent for this activity, with one typed setter per extra, and starts it
     * from a Context or from a support Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateExpenseActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateExpenseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() gives the Context for the intent, and the Fragment is kept so that
            // results come back to the fragment and not only to its host activity.
            super(fragment.getActivity(), CreateExpenseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes priority, then an Activity context, which can receive results and
            // apply lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if ((context instanceof Activity)) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A plain Context cannot get a result, so the activity is started normally and
                    // requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public CreateExpenseActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra("gcmLoad", gcmLoad);
        }

        public CreateExpenseActivity_.IntentBuilder_ view(String view) {
            return super.extra("view", view);
        }

        public CreateExpenseActivity_.IntentBuilder_ attachedReceipt(Receipt attachedReceipt) {
            return super.extra("attachedReceipt", attachedReceipt);
        }

        public CreateExpenseActivity_.IntentBuilder_ report(Report report) {
            return super.extra("report", report);
        }

        public CreateExpenseActivity_.IntentBuilder_ expenseConfiguration(ExpenseConfiguration expenseConfiguration) {
            return super.extra("expenseConfiguration", expenseConfiguration);
        }

        /**
         * The integer is stored under "pagerPos" and read back with getInt in injectExtras_.
         */
        public CreateExpenseActivity_.IntentBuilder_ pagerPos(int pagerPos) {
            return super.extra("pagerPos", pagerPos);
        }

    }

}
