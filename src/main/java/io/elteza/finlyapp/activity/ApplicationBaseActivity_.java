/*
 * Concrete form of ApplicationBaseActivity that binds its views, reads intent extras and
 * re-declares its event-bus handlers. onCreate runs init_ before the parent's onCreate, so extras
 * are read and afterInject runs first. Any setContentView call later fires onViewChanged, which
 * binds the views and then calls afterViews. IntentBuilder_ builds the intent that starts this
 * screen, carrying the two extras read by injectExtras_.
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

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Auth.ApiUnregisterGcm;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplicationBaseActivity_
        extends ApplicationBaseActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by the builder's setters and injectExtras_; both sides must use the same
     * strings.
     */
    public static final String GCM_LOAD_EXTRA = "gcmLoad";
    public static final String VIEW_EXTRA = "view";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for the duration of creation and the previous one restored
        // afterwards, so only views built during this onCreate report to this activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so listener registration, extras and afterInject happen
        // before any layout is set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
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
        // Each overload notifies after the content is in place, which is what triggers
        // onViewChanged and, through it, afterViews.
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

    public static ApplicationBaseActivity_.IntentBuilder_ intent(Context context) {
        return new ApplicationBaseActivity_.IntentBuilder_(context);
    }

    public static ApplicationBaseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ApplicationBaseActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // fab and fabReceipt are parent fields; they are copied below into floatingActionsMenu and
        // floatingReceiptMain, which the base class uses.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
        fab = (FloatingActionsMenu) hasViews.internalFindViewById(R.id.floating_action_menu);
        fabReceipt = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab_add_receipt_main);
        toolbarParent = (ViewGroup) hasViews.internalFindViewById(R.id.appbarLayout);
        dummyView = hasViews.internalFindViewById(R.id.dummyView);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.container);
        // The dummy view is optional in the layout; without it there is no tap-outside collapse.
        if (dummyView != null) {
            dummyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ApplicationBaseActivity_.this.onDummyClicked();
                }
            });
        }
        // These copies must happen before afterViews, since its menu listener and loadPager
        // dereference these fields.
        floatingActionsMenu = fab;
        floatingReceiptMain = fabReceipt;
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button goes to onBackAction instead of the default menu handling.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Keys absent from the extras leave gcmLoad and view unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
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
        // A replacing intent re-reads the extras, so gcmLoad and view follow the latest intent.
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

    @Override
    @Subscribe
    public void onGcmUnregisterSuccess(ApiUnregisterGcm.ApiUnregisterGcmSuccessEvent event) {
        super.onGcmUnregisterSuccess(event);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ApplicationBaseActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ApplicationBaseActivity_.class);
        }

        /**
         * Uses the fragment's activity as context but keeps the fragment, so a result started from
         * here is delivered to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ApplicationBaseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                // A non-Activity context can't receive results, so it plain-starts the intent and
                // the request code is dropped.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }
    }
}
