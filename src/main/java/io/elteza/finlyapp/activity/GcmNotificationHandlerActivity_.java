/*
 * Adds lifecycle wiring to GcmNotificationHandlerActivity. onCreate registers this activity for
 * view changes, injects the gcmLoad and view extras and calls afterInject before the parent's
 * onCreate, so the parent's routing and finish() happen at that point. No layout is set here, so
 * onViewChanged, which binds the toolbar and tabs and calls afterViews, runs only if
 * setContentView is called from somewhere else. It also handles the up arrow, forwards Otto API
 * events and provides IntentBuilder_ for starting it with these extras.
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

public final class GcmNotificationHandlerActivity_
        extends GcmNotificationHandlerActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Keys shared by IntentBuilder_ and injectExtras_; the parent reads the gcmNotification* keys
     * itself, so its routing does not use them.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    /**
     * Notifier owned by this activity; init_ registers the activity as its listener so
     * setContentView reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers on it; the previous notifier comes
        // back after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the parent's afterInject, including its startActivity and
        // finish() calls, runs before the base onCreate code.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T comes from the assignment target, so a wrong view type fails with
        // ClassCastException at the caller.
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
        // Each overload notifies only after the parent has set the content; since onCreate sets no
        // layout, this is the only path to onViewChanged.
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

    public static GcmNotificationHandlerActivity_.IntentBuilder_ intent(Context context) {
        return new GcmNotificationHandlerActivity_.IntentBuilder_(context);
    }

    public static GcmNotificationHandlerActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new GcmNotificationHandlerActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both stay null when the layout lacks these ids; afterViews is called regardless.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(R.id.tabs);
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to onBackAction; every other item falls to super.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // A field changes only when its key is present; a null extras bundle leaves both fields as
        // they were.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = ((boolean) extras_.getBoolean(GCM_LOAD_EXTRA));
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes gcmLoad and view from a replacement intent; afterInject is not rerun, so no
        // routing follows.
        super.setIntent(newIntent);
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
            extends ActivityIntentBuilder<GcmNotificationHandlerActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GcmNotificationHandlerActivity_.class);
        }

        /**
         * Stores the fragment so startForResult can return the result to it; the fragment's
         * activity serves as the context.
         */
        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), GcmNotificationHandlerActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context; with any other context the activity starts
            // without a result and requestCode is lost.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Chained setters put values under the keys that injectExtras_ reads.
         */
        public GcmNotificationHandlerActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public GcmNotificationHandlerActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

    }

}
