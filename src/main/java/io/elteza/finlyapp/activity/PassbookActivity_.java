/*
 * Extends PassbookActivity to read its launch extras, bind its toolbar and tab views, handle its
 * options menu and receive bus events. onCreate first makes this instance's notifier the current
 * one, so init_ registers the activity as a view-change listener and copies the extras into
 * gcmLoad and view before afterInject runs. Only then does the parent's onCreate run, after which
 * the previous notifier is restored. Each setContentView variant then fires the notifier, which
 * reaches onViewChanged to bind the views and call afterViews. The nested IntentBuilder_ writes
 * the same extra keys that injectExtras_ reads.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PassbookActivity_
    extends PassbookActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These extra keys are written by IntentBuilder_ and read back by injectExtras_; renaming one
     * side alone means the value silently never arrives.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    /**
     * Owned by this instance; the listener that init_ registers attaches here because onCreate
     * installs this notifier as the current one first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, so it can be put back once
        // super.onCreate has finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so gcmLoad, view and anything set in afterInject are ready
        // before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This override triggers notifyViewChanged, which reaches onViewChanged because init_
        // registered this activity on the notifier.
        setContentView(R.layout.activity_passbook);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content view change re-binds toolbar and tabLayout and runs afterViews again, not
        // just the first one.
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

    public static PassbookActivity_.IntentBuilder_ intent(Context context) {
        return new PassbookActivity_.IntentBuilder_(context);
    }

    public static PassbookActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PassbookActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout has no view with one of these ids, the field becomes null, and afterViews
        // still runs.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id_ = item.getItemId();
        // The up arrow goes to onBackAction and the refresh item to onRefresh; both return true to
        // consume the event, while any other id falls through to the parent.
        switch (id_) {
            case android.R.id.home:
                onBackAction();
                return true;
            case R.id.menu_refresh:
                onRefresh();
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // If there are no extras or a key is absent, gcmLoad and view keep whatever value they
        // already had.
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras whenever the intent is replaced, so gcmLoad and view follow the
        // latest intent; the views are not re-bound here.
        injectExtras_();
    }

    /**
     * The annotation on this override marks it for the Otto bus; the body only hands the event to
     * the parent's handler.
     */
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PassbookActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a fragment; startForResult then launches
         * through that fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PassbookActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), PassbookActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launches for a result; an Activity context launches for a result with
            // lastOptions; any other context uses plain startActivity, which ignores requestCode
            // and returns no result.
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

        public PassbookActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            // Both setters return the builder for chaining, for example
            // intent(ctx).gcmLoad(true).view("x").startForResult(code).
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public PassbookActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

    }

}
