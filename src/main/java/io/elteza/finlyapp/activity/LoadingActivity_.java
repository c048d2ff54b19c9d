/*
 * A subclass of LoadingActivity that does its setup through the AndroidAnnotations runtime. During
 * onCreate it reads the gcmLoad, view and request extras. Once a content view is set, it looks up
 * the toolbar and tabs and calls afterViews. A nested builder creates intents carrying those
 * extras, including starts for a result from a fragment. It also marks the success and failure
 * handlers as Otto subscribers and sends the toolbar's home button to onBackAction.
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

public final class LoadingActivity_
    extends LoadingActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys used both when the builder writes extras and when injectExtras_ reads them, so the two
     * sides stay in step.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    public final static String REQUEST_EXTRA = "request";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only while init_ and the parent onCreate run, so
        // listeners registered then attach to onViewChangedNotifier_; the previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent onCreate. The overridden setContentView notifies, which leads to
        // onViewChanged and afterViews, so the views are not bound before this point.
        setContentView(R.layout.activity_loading);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Extras are injected before afterInject runs, so afterInject can already read gcmLoad, view
     * and request.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    /**
     * Every setContentView variant notifies, so the views are looked up again and afterViews runs
     * again whenever the content is replaced.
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

    public static LoadingActivity_.IntentBuilder_ intent(Context context) {
        return new LoadingActivity_.IntentBuilder_(context);
    }

    public static LoadingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LoadingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null when the current layout lacks the id; afterViews runs with whatever was found.
        toolbar = ((Toolbar) hasViews.internalFindViewById(io.elteza.finlyapp.R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(io.elteza.finlyapp.R.id.tabs));
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes to onBackAction and is consumed; any other item goes to the
        // parent.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present get read, so a missing extra leaves the field's current value
        // untouched.
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(REQUEST_EXTRA)) {
                request = extras_.getInt(REQUEST_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras whenever a new intent is set, so the fields follow the latest intent;
        // afterInject is not run again.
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoadingActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoadingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoadingActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * From a fragment, the fragment starts the activity so that its own onActivityResult gets
         * the result. From an Activity context, the result goes to that activity. Any other
         * context just starts the activity and gets no result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * Each setter returns the builder for chaining, as in intent(context).view(v).request(3)
         * followed by a start call.
         */
        public LoadingActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public LoadingActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        public LoadingActivity_.IntentBuilder_ request(int request) {
            return super.extra(REQUEST_EXTRA, request);
        }

    }

}
