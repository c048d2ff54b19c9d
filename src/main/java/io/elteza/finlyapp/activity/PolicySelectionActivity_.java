/*
 * Starts the policy selection screen: it copies the launch extras into the parent's fields, binds
 * the list layout including the title view and routes row taps to onPolicySelected. onCreate runs
 * init_ before the parent's onCreate. init_ registers this activity as a view-change listener,
 * reads gcmLoad, view, policyList and selectedPolicyId, drops the title and calls afterInject.
 * Setting the layout afterwards fires onViewChanged, which binds the views and then calls
 * afterViews. IntentBuilder_ writes the same keys that injectExtras_ reads.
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

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Policy;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PolicySelectionActivity_
    extends PolicySelectionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder setters and injectExtras_; both sides must use these constants
     * for values to arrive.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String POLICY_LIST_EXTRA = "policyList";
    public final static String SELECTED_POLICY_ID_EXTRA = "selectedPolicyId";
    public final static String VIEW_EXTRA = "view";
    /**
     * Private notifier whose sole listener is this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current static notifier decides where init_ registers, so this activity's notifier
        // is installed for the call and the previous one restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Content is set only after the extras are read and FEATURE_NO_TITLE is requested, which
        // the platform requires before content. The call leads to onViewChanged and then
        // afterViews.
        setContentView(R.layout.activity_selection_listing);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Reading the extras before afterInject lets that hook, and later afterViews, see policyList
     * and selectedPolicyId as passed in.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        afterInject();
    }

    /**
     * Every content overload fires the notifier, so the view fields are rebound and afterViews
     * reruns whichever way content is set.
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

    public static PolicySelectionActivity_.IntentBuilder_ intent(Context context) {
        return new PolicySelectionActivity_.IntentBuilder_(context);
    }

    public static PolicySelectionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PolicySelectionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(R.id.tabs);
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        // tvTitle is bound here because afterViews sets its text; missing ids yield null, and only
        // listView is checked.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        rootView = hasViews.internalFindViewById(R.id.rootView);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's item is cast to Policy, matching PolicyListAdapter.getItem.
                    PolicySelectionActivity_.this.onPolicySelected((Policy) parent.getAdapter().getItem(position));
                }

            });
        }
        // Runs after all lookups so afterViews sees every bound view.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up taps go to onBackAction and are consumed; other menu items fall through to the
        // parent.
        if (item.getItemId() == android.R.id.home) {
            this.onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unchecked")
    private void injectExtras_() {
        // A field changes only when its key is present. Without SELECTED_POLICY_ID_EXTRA,
        // selectedPolicyId keeps its default of 0, so the first row is marked. Without
        // POLICY_LIST_EXTRA, afterViews adds a default policy.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(POLICY_LIST_EXTRA)) {
                // The list comes back through getSerializable with an unchecked cast, so the extra
                // must be an ArrayList of Policy.
                policyList = ((ArrayList<Policy>) extras_.getSerializable(POLICY_LIST_EXTRA));
            }
            if (extras_.containsKey(SELECTED_POLICY_ID_EXTRA)) {
                selectedPolicyId = extras_.getInt(SELECTED_POLICY_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from a replacing intent; the list adapter is not rebuilt by this
        // path.
        injectExtras_();
    }

    @Override
    @Subscribe
    public void onSuccess(ApiSuccessEvent event) {
        super.onSuccess(event);
    }

    @Override
    @Subscribe
    public void onFailure(ApiFailureEvent event) {
        super.onFailure(event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PolicySelectionActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PolicySelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, and the fragment is kept so the result
            // is returned to it.
            super(fragment.getActivity(), PolicySelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment path returns the result to the fragment, and the Activity path passes
            // any stored options. A non-Activity context falls back to a plain start, and no
            // result comes back.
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

        public PolicySelectionActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public PolicySelectionActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        public PolicySelectionActivity_.IntentBuilder_ policyList(ArrayList<Policy> policyList) {
            return super.extra(POLICY_LIST_EXTRA, policyList);
        }

        /**
         * The value is stored as an int under the key injectExtras_ reads with getInt, e.g.
         * intent(ctx).policyList(list).selectedPolicyId(7).startForResult(code).
         */
        public PolicySelectionActivity_.IntentBuilder_ selectedPolicyId(int selectedPolicyId) {
            return super.extra(SELECTED_POLICY_ID_EXTRA, selectedPolicyId);
        }

    }

}
