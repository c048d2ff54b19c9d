/*
 * Binds InfoDialogActivity to the AndroidAnnotations runtime. onCreate registers for view changes,
 * reads the gcmLoad, view and info-text extras, asks for a window without a title and runs
 * afterInject, then inflates activity_dialog_info. The view-change callback binds the toolbar,
 * tabs and text view, makes the ok button close the dialog and calls afterViews. IntentBuilder_
 * puts the info text and the other extras into the launching intent.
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

public final class InfoDialogActivity_ extends InfoDialogActivity implements HasViews, OnViewChangedListener {

    public static final String GCM_LOAD_EXTRA = "gcmLoad";
    /**
     * Same key string as InfoDialogActivity.EXTRA_INFO, so an intent built with either constant
     * fills sInfoText.
     */
    public static final String S_INFO_TEXT_EXTRA = "extraInfo";
    public static final String VIEW_EXTRA = "view";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ and super.onCreate sends the registration to this
        // instance and restores the previous notifier afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_dialog_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // The no-title feature is requested before super.onCreate and setContentView, because a
        // window feature requested after content is set raises an exception.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds the views and reruns afterViews, which sets the window size
        // and the text again.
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

    public static InfoDialogActivity_.IntentBuilder_ intent(Context context) {
        return new InfoDialogActivity_.IntentBuilder_(context);
    }

    public static InfoDialogActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new InfoDialogActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
        tvInfo = (TextView) hasViews.internalFindViewById(R.id.info_text);
        View view_ok_button = hasViews.internalFindViewById(R.id.ok_button);
        // The close handler is attached only when the layout has an ok button.
        if (view_ok_button != null) {
            view_ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDialogActivity_.this.onClose();
                }
            });
        }
        // Runs last so tvInfo is bound before afterViews writes the text into it.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        // Only the toolbar's home item is handled here; every other item goes to the base handler.
        if (itemId_ == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite fields, so a re-delivered intent without the info
        // key keeps the earlier text.
        if (extras_ != null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(S_INFO_TEXT_EXTRA)) {
                sInfoText = extras_.getString(S_INFO_TEXT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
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
    public void onFailure(ApiFailureEvent apiFailureEvent) {
        super.onFailure(apiFailureEvent);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<InfoDialogActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, InfoDialogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), InfoDialogActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment-built intents start through the fragment; a non-activity context starts
            // without a result and drops requestCode.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public InfoDialogActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public InfoDialogActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        /**
         * Puts the text under the key that injectExtras_ reads into sInfoText.
         */
        public InfoDialogActivity_.IntentBuilder_ sInfoText(String infoText) {
            return super.extra(S_INFO_TEXT_EXTRA, infoText);
        }
    }
}
