/*
 * Launches and wires the error dialog on top of ErrorAlertDialogActivity. IntentBuilder_ puts the
 * message and two base-class options into extras. Before the superclass onCreate, onCreate injects
 * them, removes the window title and runs afterInject. It then sets the layout, which calls
 * onViewChanged to bind the info text, hook the OK button to onClose and run afterViews, where the
 * message is rendered.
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
import android.widget.TextView;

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

public final class ErrorAlertDialogActivity_
        extends ErrorAlertDialogActivity
        implements HasViews, OnViewChangedListener {

    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    /**
     * The key string differs from the field name; only the builder and injectExtras_ need to agree
     * on it, and both use this constant.
     */
    public final static String ERROR_MESSAGE_EXTRA = "extraMessage";
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    public static ErrorAlertDialogActivity_.IntentBuilder_ intent(Context context) {
        return new ErrorAlertDialogActivity_.IntentBuilder_(context);
    }

    public static ErrorAlertDialogActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ErrorAlertDialogActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ goes to this activity's notifier because it is current during
        // the call; the previous one comes back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after restoring the notifier triggers binding and afterViews through
        // the setContentView override.
        setContentView(R.layout.activity_dialog_error);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Window features must be requested before content is set, so this happens in init_, ahead
        // of super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        afterInject();
    }

    /**
     * Notifying after each content change keeps tvInfo and the OK handler tied to the current
     * layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * If the layout has no ok_button, the dialog just has no OK handler. afterViews is called last
     * because it writes the message into tvInfo.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        tvInfo = ((TextView) hasViews.internalFindViewById(R.id.info_text));
        View view_ok = hasViews.internalFindViewById(R.id.ok_button);
        if (view_ok != null) {
            view_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClose();
                }


            });
        }
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation is consumed and sent to onBackAction.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Without the message key, errorMessage keeps its previous value, null on a first launch.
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
            if (extras_.containsKey(ERROR_MESSAGE_EXTRA)) {
                errorMessage = extras_.getString(ERROR_MESSAGE_EXTRA);
            }
        }
    }

    /**
     * A replacement intent re-runs injection; keys it lacks keep their prior values.
     */
    @Override
    public void setIntent(Intent newIntent) {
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

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ErrorAlertDialogActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ErrorAlertDialogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ErrorAlertDialogActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Prefers the fragment, then an Activity context with saved options; a non-Activity
         * context can only use startActivity, so requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public ErrorAlertDialogActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public ErrorAlertDialogActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        /**
         * Stores the text under ERROR_MESSAGE_EXTRA; a JSON array string is later shown one entry
         * per line.
         */
        public ErrorAlertDialogActivity_.IntentBuilder_ errorMessage(String errorMessage) {
            return super.extra(ERROR_MESSAGE_EXTRA, errorMessage);
        }

    }

}
