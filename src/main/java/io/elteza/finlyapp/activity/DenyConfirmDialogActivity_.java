/*
 * Concrete DenyConfirmDialogActivity that reads launch extras into fields, binds views and click
 * handlers, and offers an intent builder for starting the screen. onCreate runs init_ (extras,
 * then afterInject) before super.onCreate, then sets the layout. Each setContentView notifies
 * onViewChanged, which looks up the views, wires OK and Cancel, and finally calls afterViews. The
 * builder writes extras under the same keys that injectExtras_ reads, so the two must stay in
 * step.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class DenyConfirmDialogActivity_ extends DenyConfirmDialogActivity
        implements HasViews, OnViewChangedListener
{

    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String TITLE_EXTRA = "title";
    public final static String VALUE_EXTRA = "value";
    public final static String VIEW_EXTRA = "view";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so the listener registered in init_ attaches to this
        // activity's notifier; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and afterInject run before super.onCreate, so afterViews later sees title, value
        // and the progress popup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, and with it afterViews.
        setContentView(R.layout.activity_dialog_deny_confirm);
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    /**
     * Views missing from the layout come back null, and the buttons are wired only if present.
     * afterViews runs last so it sees the bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.dialog_title));
        etValue = ((EditText) hasViews.internalFindViewById(R.id.dialog_edit_text));
        View view_ok_button = hasViews.internalFindViewById(R.id.ok_button);
        View view_cancel_button = hasViews.internalFindViewById(R.id.cancel_button);
        if (view_ok_button!= null) {
            view_ok_button.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DenyConfirmDialogActivity_.this.onOkClick();
                }

            }
           );
        }
        if (view_cancel_button!= null) {
            view_cancel_button.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DenyConfirmDialogActivity_.this.onCancelClick();
                }

            }
           );
        }
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackAction, which honours gcmLoad.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only keys present in the bundle overwrite fields; absent keys leave the defaults (null
     * strings, false).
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
            if (extras_.containsKey(VALUE_EXTRA)) {
                value = extras_.getString(VALUE_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    /**
     * A new intent re-reads the extras into the fields; afterViews is not re-run here.
     */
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
    public void onFailure(ApiFailureEvent event) {
        super.onFailure(event);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, DenyConfirmDialogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DenyConfirmDialogActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if ((context instanceof Activity)) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * These setters store values under literal keys that match the *_EXTRA constants above.
         */
        public IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra("gcmLoad", gcmLoad);
        }

        public IntentBuilder_ view(String view) {
            return super.extra("view", view);
        }

        public IntentBuilder_ value(String value) {
            return super.extra("value", value);
        }

        public IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

    }

}
