/*
 * Extends the team screen to bind its layout, launch extras and options menu. onCreate routes
 * listener registration to this activity's OnViewChangedNotifier while init_ reads the gcmLoad,
 * view and scrollTo extras and calls afterInject. It then restores the previous notifier and sets
 * the activity_team layout. That setContentView call triggers onViewChanged, which finds the
 * toolbar, tabs and pager container and then runs afterViews, where the pager is filled. The menu
 * adds a refresh item that calls onRefresh, and IntentBuilder_ writes the three extras under the
 * keys injectExtras_ reads.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TeamActivity_ extends TeamActivity
    implements HasViews, OnViewChangedListener
{

    public static final String GCM_LOAD_EXTRA = "gcmLoad";
    public static final String SCROLL_TO_EXTRA = "scrollTo";
    public static final String VIEW_EXTRA = "view";
    /**
     * Owned by this instance. Every setContentView overload fires it, so onViewChanged runs after
     * each layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Wraps init_ and super.onCreate so the listeners they register land on
        // onViewChangedNotifier_, and the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the extras are injected, so the afterViews it triggers already has the view
        // mode for the label and fragments, plus the scrollTo index.
        setContentView(io.elteza.finlyapp.R.layout.activity_team);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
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
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TeamActivity_.IntentBuilder_ intent(Context context) {
        return new TeamActivity_.IntentBuilder_(context);
    }

    public static TeamActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new TeamActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.tabs);
        // viewPager must be bound before afterViews, since afterViews calls loadPager, which sets
        // the pager's adapter.
        viewPager = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.container);
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu_refresh items, then lets the superclass handle the menu and decide the
        // return value.
        this.getMenuInflater().inflate(io.elteza.finlyapp.R.menu.menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackAction();
            return true;
        }
        // The refresh item calls onRefresh directly. With no loading flag set, that reloads every
        // page that is a DataControllerFragment.
        if (itemId == io.elteza.finlyapp.R.id.menu_refresh) {
            onRefresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Absent keys leave the defaults, so scrollTo stays 0 and the pager opens on the first
        // page unless the launcher set it.
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(SCROLL_TO_EXTRA)) {
                scrollTo = extras_.getInt(SCROLL_TO_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // New intent extras overwrite the fields, but the pager is not rebuilt. A new scrollTo
        // takes effect only if loadPager runs again.
        injectExtras_();
    }

    @Override
    @Subscribe
    public void onSuccess(final ApiSuccessEvent event) {
        super.onSuccess(event);
    }

    @Override
    @Subscribe
    public void onFailure(final ApiFailureEvent event) {
        super.onFailure(event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TeamActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TeamActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's activity as the context, so the fragment must be attached. The
            // fragment is kept so it receives the result.
            super(fragment.getActivity(), TeamActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Results go to the fragment when one was given, and through ActivityCompat with
            // lastOptions for an Activity context. Otherwise the start is plain and requestCode is
            // ignored.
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

        public TeamActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public TeamActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        /**
         * For example, scrollTo(3) opens the Expenses tab, the fourth page built by getFragments.
         */
        public TeamActivity_.IntentBuilder_ scrollTo(int scrollTo) {
            return super.extra(SCROLL_TO_EXTRA, scrollTo);
        }

    }

}
