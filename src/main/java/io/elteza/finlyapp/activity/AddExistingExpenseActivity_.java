/*
 * Wires AddExistingExpenseActivity into the Android lifecycle: it reads intent extras into fields,
 * binds views, hooks list clicks and menu items, and re-declares the Otto handlers by forwarding
 * to the superclass. In onCreate, extras are injected and afterInject runs before super.onCreate.
 * setContentView then notifies this instance's notifier, which calls onViewChanged, which binds
 * views and finally calls afterViews. Because of that order, report is already set when afterViews
 * checks it. IntentBuilder_ lets callers build the launch intent with the same extra keys that
 * injectExtras_ reads.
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
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpense;
import io.elteza.finlyapp.APIDefinitions.Report.ApiAddExpensesToReports;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.Report;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddExistingExpenseActivity_ extends AddExistingExpenseActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by injectExtras_ and IntentBuilder_; "report" here is the launch key,
     * distinct from the parent's REPORT key used in the result intent.
     */
    public static final String GCM_LOAD_EXTRA = "gcmLoad";
    public static final String REPORT_EXTRA = "report";
    public static final String VIEW_EXTRA = "view";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this instance's notifier current means the registerOnViewChangedListener call in
        // init_ attaches this activity to it; the previous notifier is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView fires notifyViewChanged, so view binding and afterViews
        // happen here, after extras are injected.
        setContentView(R.layout.activity_add_existing_expense);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected view type; an id missing from the layout yields
        // null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static AddExistingExpenseActivity_.IntentBuilder_ intent(Context context) {
        return new AddExistingExpenseActivity_.IntentBuilder_(context);
    }

    public static AddExistingExpenseActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AddExistingExpenseActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
        lv = (ObservableListView) hasViews.internalFindViewById(R.id.listView);
        // The item-click hook is attached only when the layout contains the list view.
        if (lv != null) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's item is read from the list's current adapter, which
                    // onPersonalExpenseSuccess sets, and is cast to Expense.
                    onListItemClick((Expense) parent.getAdapter().getItem(position));

                }
            }
            );
        }
        // afterViews runs only after all fields above are bound, since it uses lv directly.
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.add_expense_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home triggers onBackAction and the add item submits the selection through onAddExpenses;
        // other items fall back to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackAction();
                return true;
            }
            case R.id.menu_add_expenses: {
                onAddExpenses();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields; absent keys leave the current values,
        // and with no extras at all nothing changes.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("gcmLoad")) {
                gcmLoad = ((boolean) extras_.getBoolean("gcmLoad"));
            }
            if (extras_.containsKey("view")) {
                view = extras_.getString("view");
            }
            if (extras_.containsKey("report")) {
                report = ((Report) extras_.getSerializable("report"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras lets a new intent replace report, though afterViews is not re-run
        // here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Each handler below only forwards to the superclass method of the same name, so the concrete
     * class declares every subscription itself.
     */
    @Subscribe
    public void onSuccess(ApiSuccessEvent event) {
        super.onSuccess(event);
    }

    @Subscribe
    public void onFailure(ApiFailureEvent event) {
        super.onFailure(event);
    }

    @Subscribe
    public void onPersonalExpenseSuccess(ApiExpense.ApiExpenseSuccessEvent event) {
        super.onPersonalExpenseSuccess(event);
    }

    @Subscribe
    public void onAddExpensesToReportsSuccess(ApiAddExpensesToReports.ApiAddExpenseToReportsSuccessEvent event) {
        super.onAddExpensesToReportsSuccess(event);
    }

    @Subscribe
    public void onAddExpensesToReportsFailure(ApiAddExpensesToReports.ApiAddExpenseToReportsFailureEvent event) {
        super.onAddExpensesToReportsFailure(event);
    }

    @Subscribe
    public void onPersonalExpenseFailure(ApiExpense.ApiExpenseFailureEvent event) {
        super.onPersonalExpenseFailure(event);
    }

    /**
     * Fluent builder for launching the activity; its extra setters use the keys injectExtras_
     * reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddExistingExpenseActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddExistingExpenseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so results
            // can be routed back to it.
            super(fragment.getActivity(), AddExistingExpenseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself; an Activity context starts for result with
            // any stored options; any other context starts the activity plainly, so the request
            // code is dropped.
            if (fragmentSupport_ != null) {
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

        public AddExistingExpenseActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return ((AddExistingExpenseActivity_.IntentBuilder_) super.extra("gcmLoad", gcmLoad));
        }

        public AddExistingExpenseActivity_.IntentBuilder_ view(String view) {
            return ((AddExistingExpenseActivity_.IntentBuilder_) super.extra("view", view));
        }

        public AddExistingExpenseActivity_.IntentBuilder_ report(Report report) {
            // Stored under "report", the same key injectExtras_ uses to restore the field.
            return ((AddExistingExpenseActivity_.IntentBuilder_) super.extra("report", report));
        }

    }

}
