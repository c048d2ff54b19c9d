/*
 * Binds the approve-action selection screen to its layout and launch arguments. onCreate installs
 * this instance's OnViewChangedNotifier, registers the activity and copies intent extras into the
 * parent's fields before the parent's onCreate runs. It then restores the previous notifier and
 * sets the layout, and the layout change fires onViewChanged, which finds views, attaches the two
 * approve click handlers and finally calls afterViews. IntentBuilder_ writes the same extra keys
 * that injectExtras_ reads, and activity results and bus events are forwarded to the parent's
 * handlers.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.MoneyRequest;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApproveActionSelectionActivity_
    extends ApproveActionSelectionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by IntentBuilder_, which writes them, and injectExtras_, which reads them;
     * changing one string breaks the handoff for that field.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    public final static String MONEY_REQUEST_EXTRA = "moneyRequest";
    /**
     * Per-instance notifier; it receives this activity's registration only because onCreate makes
     * it the current notifier while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is installed
        // first and the old one is restored afterwards, keeping other registrations apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so extras are injected and afterInject has run before
        // onViewChanged and afterViews fire.
        setContentView(R.layout.activity_dialog_approve_selection);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged resolve ids against this activity's current content view.
        return findViewById(id);
    }

    /**
     * Runs before the parent's onCreate: it registers for view-change callbacks, fills the
     * extra-backed fields and then calls afterInject, so afterInject already sees the launch
     * arguments.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change re-runs onViewChanged, which rebinds fields and listeners and calls
        // afterViews again.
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

    public static ApproveActionSelectionActivity_.IntentBuilder_ intent(Context context) {
        return new ApproveActionSelectionActivity_.IntentBuilder_(context);
    }

    public static ApproveActionSelectionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ApproveActionSelectionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null; the click listeners below are
        // attached only when their views exist.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(R.id.tabs);
        tvApproveAndCreditDescription = ((TextView) hasViews.internalFindViewById(R.id.approve_and_credit_text));
        View view_approve_and_credit= hasViews.internalFindViewById(R.id.approve_and_credit);
        View view_approve_and_forward = hasViews.internalFindViewById(R.id.approve_and_forward);
        if (view_approve_and_credit!= null) {
            view_approve_and_credit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ApproveActionSelectionActivity_.this.onApproveAndCredit();
                }


            });
        }
        if (view_approve_and_forward != null) {
            view_approve_and_forward.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ApproveActionSelectionActivity_.this.onApproveAndForward();
                }


            });
        }
        // Called last so the parent's afterViews sees every bound view and listener.
        afterViews();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button goes to onBackAction and is consumed; other items fall through to
        // the parent.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Only keys present in the bundle overwrite fields, so an absent extra keeps the field's
        // previous value (false or null on a fresh instance).
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(MONEY_REQUEST_EXTRA)) {
                moneyRequest = ((MoneyRequest) extras_.getSerializable(MONEY_REQUEST_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so the fields follow a replacement intent; views are not rebound and
        // afterViews is not called again here.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 39 is handled here, and its result code goes to
            // onApproveAndCreditSelection; any other code gets only the parent's handling above.
            case 39:
                onApproveAndCreditSelection(resultCode);
                break;
        }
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
        extends ActivityIntentBuilder<ApproveActionSelectionActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, the result goes back to the fragment
         * instead of the activity.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ApproveActionSelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, so the fragment must be attached
            // when the builder is created.
            super(fragment.getActivity(), ApproveActionSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch returns the result to the fragment, and an Activity context goes
            // through ActivityCompat with any stored options. A plain Context can only call
            // startActivity, so the request code is dropped and no result comes back.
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

        public ApproveActionSelectionActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            // Casts the inherited extra() result back to this builder so the setters can be
            // chained.
            return ((ApproveActionSelectionActivity_.IntentBuilder_) super.extra(GCM_LOAD_EXTRA, gcmLoad));
        }

        public ApproveActionSelectionActivity_.IntentBuilder_ view(String view) {
            return ((ApproveActionSelectionActivity_.IntentBuilder_) super.extra(VIEW_EXTRA, view));
        }

        public ApproveActionSelectionActivity_.IntentBuilder_ moneyRequest(MoneyRequest moneyRequest) {
            return ((ApproveActionSelectionActivity_.IntentBuilder_) super.extra(MONEY_REQUEST_EXTRA, moneyRequest));
        }

    }

}
