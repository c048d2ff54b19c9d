/*
 * Launches and wires the plain text-entry dialog on top of EditTextDialogActivity. IntentBuilder_
 * stores the value, title, input type, params and two base-class options as extras. onCreate
 * injects them into fields before the superclass onCreate, then sets the layout, whose
 * setContentView override calls onViewChanged. That call binds the title and edit text, hooks the
 * OK and cancel buttons, and runs afterViews. The result itself is produced later by onOkClick in
 * the superclass.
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

import java.util.HashMap;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTextDialogActivity_
        extends EditTextDialogActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Keys written by the builder setters and read back by injectExtras_; VALUE_EXTRA and
     * PARAMS_EXTRA equal the keys the superclass uses for its returned result.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    public final static String VALUE_EXTRA = "value";
    public final static String TITLE_EXTRA = "title";
    public final static String INPUT_TYPE_EXTRA = "inputType";
    public final static String PARAMS_EXTRA = "params";
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Typical use is intent(ctx).title(t).value(v).inputType(type).startForResult(code), with the
     * result arriving in the caller's onActivityResult.
     */
    public static EditTextDialogActivity_.IntentBuilder_ intent(Context context) {
        return new EditTextDialogActivity_.IntentBuilder_(context);
    }

    public static EditTextDialogActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EditTextDialogActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier during init_ makes the listener registration target it;
        // restoring the prior notifier keeps the swap local to this onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate so title, value and inputType are set before any superclass
        // setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; the override then binds views and
        // runs afterViews, which reads the injected fields.
        setContentView(R.layout.activity_dialog_edit_text);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * afterInject runs only after the extras are in place.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    /**
     * Every overload notifies after the base call, so the view fields are rebound to whatever
     * content was just set.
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
     * Null checks let the same binding run on layouts lacking a button, which then simply has no
     * handler. afterViews must come after binding because it writes to tvTitle and etValue.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.dialog_title));
        etValue = ((EditText) hasViews.internalFindViewById(R.id.dialog_edit_text));
        View view_ok = hasViews.internalFindViewById(R.id.ok_button);
        View view_cancel = hasViews.internalFindViewById(R.id.cancel_button);
        if (view_ok != null) {
            view_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onOkClick();
                }


            });
        }
        if (view_cancel != null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCancelClick();
                }


            });
        }
        afterViews();
    }

    /**
     * Home/up is handled here and returns true so the event stops; other items fall through.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Absent keys leave fields as they are, so inputType stays 0 and params stays null unless
     * passed. The params cast requires a HashMap.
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
            if (extras_.containsKey(VALUE_EXTRA)) {
                value = extras_.getString(VALUE_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(INPUT_TYPE_EXTRA)) {
                inputType = extras_.getInt(INPUT_TYPE_EXTRA);
            }
            if (extras_.containsKey(PARAMS_EXTRA)) {
                params = ((HashMap<String, Object>) extras_.getSerializable(PARAMS_EXTRA));
            }
        }
    }

    /**
     * Keeps the fields in step with a replacement intent; only keys present in the new extras
     * change.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Annotated on this class so the bus registers it; it only delegates.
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
            extends ActivityIntentBuilder<EditTextDialogActivity_.IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, EditTextDialogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditTextDialogActivity_.class);
            fragment_ = fragment;
        }

        /**
         * A fragment launch wins when present; otherwise an Activity context starts for result
         * with the last options, and any other context falls back to startActivity, which delivers
         * no result.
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

        public EditTextDialogActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public EditTextDialogActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        public EditTextDialogActivity_.IntentBuilder_ value(String value) {
            return super.extra(VALUE_EXTRA, value);
        }

        public EditTextDialogActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        /**
         * Values above 0 are applied by afterViews; 0 keeps the layout's input type.
         */
        public EditTextDialogActivity_.IntentBuilder_ inputType(int inputType) {
            return super.extra(INPUT_TYPE_EXTRA, inputType);
        }

        public EditTextDialogActivity_.IntentBuilder_ params(HashMap<String, Object> params) {
            return super.extra(PARAMS_EXTRA, params);
        }

    }

}
