/*
 * Binds the account selection screen's views, intent extras and menu and event callbacks onto
 * UserAccountSelectionActivity, and offers a builder that starts it. onCreate installs a private
 * view-change notifier, reads the extras, then inflates the layout. Inflating fires onViewChanged,
 * which looks up the views, attaches the list click handler and finally calls afterViews. Extras
 * are read again whenever setIntent replaces the intent. The builder writes extras under the same
 * string constants that injectExtras_ reads, so the two sides stay matched.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Company.ApiCategoryList;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.ExpenseConfiguration;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserAccountSelectionActivity_ extends UserAccountSelectionActivity implements HasViews, OnViewChangedListener {


    /**
     * Extra keys shared by IntentBuilder_ and injectExtras_, so changing a value changes what
     * every caller must send.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    public final static String USER_ACCOUNT_LIST_EXTRA = "userAccountList";
    public final static String SELECTED_USER_ACCOUNT_EXTRA = "selectedUserAccount";
    /**
     * Holds the listeners registered during init_ and calls them each time content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes registerOnViewChangedListener in init_ attach
        // to it. The previous notifier is put back right after super.onCreate, so other objects
        // are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the content fires notifyViewChanged, so view binding and afterViews happen here,
        // after the extras were injected.
        setContentView(R.layout.activity_selection_listing);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The no-title feature is requested here because window features must be requested before
        // any content is set, and content is set only after init_ returns.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // afterInject runs once the extras are in place but before any view exists.
        afterInject();
    }

    /**
     * Every setContentView overload notifies listeners, so views are re-bound whichever one a
     * caller uses.
     */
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

    public static UserAccountSelectionActivity_.IntentBuilder_ intent(Context context) {
        return new UserAccountSelectionActivity_.IntentBuilder_(context);
    }

    public static UserAccountSelectionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserAccountSelectionActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        rootView = hasViews.internalFindViewById(R.id.rootView);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        // The click handler is only attached when the current layout contains the list.
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                    // The adapter's items must be ExpenseConfiguration.UserAccount objects; any
                    // other item type makes this cast throw.
                    UserAccountSelectionActivity_.this.onUserAccountSelected(((ExpenseConfiguration.UserAccount) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // afterViews runs last so it can rely on every field above being assigned.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The toolbar's up button routes to onBackAction and is consumed; every other item
            // falls through to the superclass.
            case android.R.id.home:
            onBackAction();
            return true;
        }
            return super.onOptionsItemSelected(item);
    }

    /**
     * Only keys present in the extras overwrite their fields, so a missing key keeps the field's
     * current value, and with no extras at all nothing changes. The list and the selected account
     * are read back as Serializable and cast.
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
            if (extras_.containsKey(USER_ACCOUNT_LIST_EXTRA)) {
                userAccountList = ((ArrayList<ExpenseConfiguration.UserAccount> ) extras_.getSerializable(USER_ACCOUNT_LIST_EXTRA));
            }
            if (extras_.containsKey(SELECTED_USER_ACCOUNT_EXTRA)) {
                selectedUserAccount = ((ExpenseConfiguration.UserAccount) extras_.getSerializable(SELECTED_USER_ACCOUNT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps the fields in step with the newest intent, but views and
        // afterViews are not re-run.
        super.setIntent(newIntent);
        injectExtras_();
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
    public void onCategoryListLoadFailure(ApiCategoryList.ApiCategoryListFailureEvent event) {
        super.onCategoryListLoadFailure(event);
    }


    /**
     * Fluent builder that stores extras under this activity's keys and then launches it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserAccountSelectionActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserAccountSelectionActivity_.class);
        }

        /**
         * The fragment must be attached, since its activity becomes the launch context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserAccountSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch sends the result to the fragment. Otherwise an Activity context
            // starts for a result with any stored options, and any other context just starts the
            // activity, dropping requestCode so no result comes back.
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

        public UserAccountSelectionActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return ((UserAccountSelectionActivity_.IntentBuilder_) super.extra(GCM_LOAD_EXTRA, gcmLoad));
        }

        public UserAccountSelectionActivity_.IntentBuilder_ view(String view) {
            return ((UserAccountSelectionActivity_.IntentBuilder_) super.extra(VIEW_EXTRA, view));
        }

        /**
         * The list travels as a Serializable extra and comes back through getSerializable in
         * injectExtras_.
         */
        public UserAccountSelectionActivity_.IntentBuilder_ userAccountList(ArrayList<ExpenseConfiguration.UserAccount> userAccountList) {
            return ((UserAccountSelectionActivity_.IntentBuilder_) super.extra(USER_ACCOUNT_LIST_EXTRA, userAccountList));
        }

        public UserAccountSelectionActivity_.IntentBuilder_ selectedUserAccount(ExpenseConfiguration.UserAccount selectedUserAccount) {
            return((UserAccountSelectionActivity_.IntentBuilder_) super.extra(SELECTED_USER_ACCOUNT_EXTRA, selectedUserAccount));
        }

    }

}
