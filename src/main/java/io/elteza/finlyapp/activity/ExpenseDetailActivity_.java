/*
 * Adds the wiring for ExpenseDetailActivity using AndroidAnnotations helpers. It reads intent
 * extras into the parent's fields, finds the toolbar and tabs once the content view is set, and
 * then calls afterViews. It also inflates the options menu, maps menu clicks, sends each
 * onActivityResult request code to the matching parent handler, and re-declares the parent's Otto
 * subscriber methods. IntentBuilder_ starts this screen and stores each value under the same key
 * that injectExtras_ later reads.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiDeleteExpense;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseDetail;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.models.StateCode;
import io.elteza.finlyapp.models.TaxRate;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpenseDetailActivity_ extends ExpenseDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each of these key constants equals the literal used for the same extra in injectExtras_, in
     * IntentBuilder_ and in the receipt lookups of onActivityResult.
     */
    public final static String EXPENSE_EXTRA = "expense";
    public final static String FETCH_EXPENSE_EXTRA = "fetchExpense";
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String REPORT_EXTRA = "report";
    public final static String STATE_CODES_EXTRA = "stateCodes";
    public final static String TAX_RATES_EXTRA = "taxRates";
    public final static String VIEW_EXTRA = "view";
    /**
     * Owned by this activity. It collects the listeners registered during init_ and tells them
     * when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current before init_, so the registration inside init_ attaches to
        // this activity's notifier. The previous one is restored afterwards. Extras are injected
        // before super.onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call notifies the listener, which leads to onViewChanged and then afterViews. As a
        // result, afterViews always sees injected extras and a finished superclass onCreate.
        setContentView(R.layout.activity_expense_detail);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. A wrong expected type fails with ClassCastException where the
        // result is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier installed at the start of onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies the listener. Each call therefore reruns
        // onViewChanged and afterViews, which builds and loads a new fragment.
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

    public static ExpenseDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ExpenseDetailActivity_.IntentBuilder_(context);
    }

    public static ExpenseDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ExpenseDetailActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // toolbar and tabLayout are inherited fields, filled before afterViews uses the action
        // bar.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete_hidden, menu);
        // Keeps the item so updateMenu can change its visibility later. It stays null until the
        // menu is created.
        menuDelete = menu.findItem(R.id.menu_delete);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackAction();
                return true;
            case R.id.menu_delete:
                onDeleteClicked();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Only keys that are present overwrite fields. A later intent without "expense" keeps the
        // old expense, and a missing boolean keeps its earlier value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("gcmLoad")) {
                gcmLoad = extras_.getBoolean("gcmLoad");
            }
            if (extras_.containsKey("view")) {
                view = extras_.getString("view");
            }
            if (extras_.containsKey(REPORT_EXTRA)) {
                report = ((Report) extras_.getSerializable(REPORT_EXTRA));
            }
            if (extras_.containsKey("expense")) {
                expense = ((Expense) extras_.getSerializable("expense"));
            }
            if (extras_.containsKey(STATE_CODES_EXTRA)) {
                stateCodes = ((ArrayList<StateCode> ) extras_.getSerializable(STATE_CODES_EXTRA));
            }
            if (extras_.containsKey(TAX_RATES_EXTRA)) {
                taxRates = ((ArrayList<TaxRate> ) extras_.getSerializable(TAX_RATES_EXTRA));
            }
            if (extras_.containsKey("fetchExpense")) {
                fetchExpense = extras_.getBoolean("fetchExpense");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The fields are refreshed, but afterViews is not rerun here, so the fragment already
        // shown keeps its original arguments.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches each request code to a parent handler. Codes not listed are ignored after the
        // superclass has seen them.
        switch (requestCode) {
            case 5:
                this.onGalleryResult(data, resultCode);
                break;
            case 4:
                this.onCameraResult(resultCode);
                break;
            case 8:
                this.onRequestRemoveCurrentReceipt(resultCode);
                break;
            case 11:
                // A null intent or null extras falls back to an empty Bundle, so the receipt
                // becomes null. For example, a cancelled picker returning no data calls
                // onReceiptsResult(null, resultCode).
                this.onReceiptsResult(((data!= null && data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable("receipt") == null?null:(Receipt)((data!= null && data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable("receipt"), resultCode);
                break;
            case 40:
                this.onExpenseDeleteConfirmed(resultCode);
                break;
            case 53:
                // The same fallback applies here, and the odometer handler is reached only when
                // the odometer fragment is showing.
                this.onStartReadingResult(((data!= null && data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable("receipt") == null?null:(Receipt)((data!= null && data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable("receipt"), resultCode);
                break;
            case 54:
                this.onEndReadingResult(((data!= null && data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable("receipt") == null?null:(Receipt)((data!= null && data.getExtras()!= null)?data.getExtras():new Bundle()).getSerializable("receipt"), resultCode);
                break;
            case 55:
                this.onRequestRemoveCurrentReceiptStart(resultCode);
                break;
            case 56:
                this.onRequestRemoveCurrentReceiptEnd(resultCode);
                break;
            default:
                break;
        }
    }

    @Subscribe
    @Override
    public void onSuccess(ApiSuccessEvent success) {
        super.onSuccess(success);
    }

    @Subscribe
    @Override
    public void onFailure(ApiFailureEvent apiFailureEvent) {
        super.onFailure(apiFailureEvent);
    }

    @Subscribe
    @Override
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        super.onDetailLoadSuccess(event);
    }

    @Subscribe
    @Override
    public void onExpenseDeleteSuccess(ApiDeleteExpense.ApiExpenseDeleteSuccessEvent event) {
        super.onExpenseDeleteSuccess(event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExpenseDetailActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. It decides which start path startForResult takes.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ExpenseDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The context comes from fragment.getActivity(), so the fragment must be attached to
            // an activity when the builder is created.
            super(fragment.getActivity(), ExpenseDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order is: fragment first, so its own onActivityResult gets the result; then an
            // Activity context via ActivityCompat with the last options; otherwise a plain start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode is
                    // not used on this path.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter returns the builder for chaining. The key it uses matches the one
         * injectExtras_ checks.
         */
        public ExpenseDetailActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra("gcmLoad", gcmLoad);
        }

        public ExpenseDetailActivity_.IntentBuilder_ view(String view) {
            return super.extra("view", view);
        }

        public ExpenseDetailActivity_.IntentBuilder_ report(Report report) {
            return super.extra(REPORT_EXTRA, report);
        }

        public ExpenseDetailActivity_.IntentBuilder_ expense(Expense expense) {
            return super.extra("expense", expense);
        }

        public ExpenseDetailActivity_.IntentBuilder_ stateCodes(ArrayList<StateCode> stateCodes) {
            return super.extra(STATE_CODES_EXTRA, stateCodes);
        }

        public ExpenseDetailActivity_.IntentBuilder_ taxRates(ArrayList<TaxRate> taxRates) {
            return super.extra(TAX_RATES_EXTRA, taxRates);
        }

        public ExpenseDetailActivity_.IntentBuilder_ fetchExpense(boolean fetchExpense) {
            return super.extra("fetchExpense", fetchExpense);
        }

    }

}
