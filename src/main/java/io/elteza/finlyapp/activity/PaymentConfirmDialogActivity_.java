/*
 * Confirmation-dialog activity for a payment: it reads the payment details from intent extras into
 * the parent's fields, sets the confirm layout, binds views and click handlers, then hands control
 * to the parent's afterViews. onCreate fixes the order of these steps. Extras are injected and
 * afterInject runs before the parent's onCreate. The view lookup runs only once setContentView
 * fires the notifier registered during init_. Callers build the launching intent through
 * IntentBuilder_, whose extra keys are the same strings injectExtras_ reads back, and the
 * event-bus handlers here just forward to the parent.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateBalance;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentConfirmDialogActivity_ extends PaymentConfirmDialogActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys read by injectExtras_; the builder setters below write the same literal strings,
     * so renaming a key means changing both places or the value is silently not read.
     */
    public final static String ACTION_EXTRA = "action";
    public final static String INITIATING_ACCOUNT_ID_EXTRA = "initiatingAccountId";
    public final static String RECEIVING_ACCOUNT_ID_EXTRA = "receivingAccountId";
    public final static String VIEW_EXTRA = "view";
    public final static String TARGET_USER_EXTRA = "targetUser";
    public final static String INITIATING_ACCOUNT_EXTRA = "initiatingAccount";
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String RECEIVING_ACCOUNT_EXTRA = "receivingAccount";
    public final static String AMOUNT_EXTRA = "amount";
    /**
     * Notifier owned by this instance; every setContentView overload fires it, so onViewChanged
     * rebinds the view fields after any content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is made current only around init_ and the parent's onCreate, so
        // the registration inside init_ lands on it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which runs onViewChanged and then afterViews;
        // extras were injected earlier in init_, so they are already in the fields when afterViews
        // reads them.
        setContentView(R.layout.activity_dialog_payment_confirm);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged; findViewById returns null when the id is not in the
        // current layout.
        return findViewById(id);
    }

    /**
     * Registers this activity as view-change listener, then fills fields from the intent and runs
     * afterInject, all before the parent's onCreate.
     */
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
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for callers; the Fragment variant makes startForResult deliver the result to
     * that fragment.
     */
    public static PaymentConfirmDialogActivity_.IntentBuilder_ intent(Context context) {
        return new PaymentConfirmDialogActivity_.IntentBuilder_(context);
    }

    public static PaymentConfirmDialogActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PaymentConfirmDialogActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current layout; an id missing from it leaves the
        // field null, while the listener blocks below check for null before wiring.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        vgRecipient = ((ViewGroup) hasViews.internalFindViewById(R.id.recipient_layout));
        tvRecipient = ((TextView) hasViews.internalFindViewById(R.id.recipient_name));
        tvConfirm = ((TextView) hasViews.internalFindViewById(R.id.ok_button));
        tvCancel = ((TextView) hasViews.internalFindViewById(R.id.cancel_button));
        tvType = ((TextView) hasViews.internalFindViewById(R.id.transfer_type));
        tvFromAccount = ((TextView) hasViews.internalFindViewById(R.id.from_account));
        tvToAccount = ((TextView) hasViews.internalFindViewById(R.id.to_account));
        tvAmount = ((TextView) hasViews.internalFindViewById(R.id.amount_value));
        etNote = ((EditText) hasViews.internalFindViewById(R.id.note));
        etPassword = ((EditText) hasViews.internalFindViewById(R.id.password));
        root = hasViews.internalFindViewById(R.id.rootView);
        cbViewPassword = ((CheckBox) hasViews.internalFindViewById(R.id.view_password_checkbox));
        {
            // Tapping the confirm button calls onOkClick; the cancel button and password checkbox
            // blocks follow the same pattern.
            View view = hasViews.internalFindViewById(R.id.ok_button);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onOkClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.cancel_button);
            if (view!= null) {
                view.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCancelClick();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.view_password_checkbox);
            if (view!= null) {
                ((CheckBox) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean areSelected) {
                        // Any checked-state change, on or off, calls onShowPasswordChanged without
                        // passing the new state, so the handler has to read the checkbox itself.
                        onShowPasswordChanged();
                    }
                });
            }
        }
        // Runs last so every view field and listener is set before the parent's afterViews uses
        // them.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar's home/up item is routed to onBackAction and reported handled; every other
        // item goes to the parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackAction();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Copies each extra into its field only when its key is present, so absent keys keep whatever
     * value the field already holds; with no extras bundle at all, nothing changes.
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
            if (extras_.containsKey(TARGET_USER_EXTRA)) {
                // Serializable extras are cast straight to their types; a value of another type
                // under these keys throws ClassCastException here.
                targetUser = ((User) extras_.getSerializable(TARGET_USER_EXTRA));
            }
            if (extras_.containsKey(ACTION_EXTRA)) {
                action = ((PaymentActivity.Action) extras_.getSerializable(ACTION_EXTRA));
            }
            if (extras_.containsKey(INITIATING_ACCOUNT_EXTRA)) {
                initiatingAccount = extras_.getString(INITIATING_ACCOUNT_EXTRA);
            }
            if (extras_.containsKey(INITIATING_ACCOUNT_ID_EXTRA)) {
                initiatingAccountId = extras_.getString(INITIATING_ACCOUNT_ID_EXTRA);
            }
            if (extras_.containsKey(RECEIVING_ACCOUNT_EXTRA)) {
                receivingAccount = extras_.getString(RECEIVING_ACCOUNT_EXTRA);
            }
            if (extras_.containsKey(RECEIVING_ACCOUNT_ID_EXTRA)) {
                receivingAccountId = extras_.getString(RECEIVING_ACCOUNT_ID_EXTRA);
            }
            if (extras_.containsKey(AMOUNT_EXTRA)) {
                amount = extras_.getString(AMOUNT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras from the new intent so the fields match it; views are not rebound and
        // afterViews is not rerun.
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
    public void onLoadSuccess(ApiUpdateBalance.ApiUpdateBalanceSuccessEvent event) {
        super.onLoadSuccess(event);
    }

    @Override
    @Subscribe
    public void onLoadFailure(ApiUpdateBalance.ApiUpdateBalanceFailureEvent event) {
        super.onLoadFailure(event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PaymentConfirmDialogActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when non-null, startForResult launches through the
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaymentConfirmDialogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PaymentConfirmDialogActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the launcher from what the builder was given: a fragment receives the result in
         * its own onActivityResult; an Activity context starts for result with any options set
         * earlier; any other Context starts the activity without a request code, so no result is
         * delivered.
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
         * Each setter stores one extra under the key injectExtras_ reads; for example
         * amount("250") puts "250" under "amount", and the started activity's amount field becomes
         * "250".
         */
        public PaymentConfirmDialogActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra("gcmLoad", gcmLoad);
        }

        public PaymentConfirmDialogActivity_.IntentBuilder_ view(String view) {
            return super.extra("view", view);
        }

        public PaymentConfirmDialogActivity_.IntentBuilder_ targetUser(User targetUser) {
            return super.extra("targetUser", targetUser);
        }

        public PaymentConfirmDialogActivity_.IntentBuilder_ action(PaymentActivity.Action action) {
            return super.extra("action", action);
        }

        public PaymentConfirmDialogActivity_.IntentBuilder_ initiatingAccount(String initiatingAccount) {
            return super.extra("initiatingAccount", initiatingAccount);
        }

        public PaymentConfirmDialogActivity_.IntentBuilder_ initiatingAccountId(String initiatingAccountId) {
            return super.extra("initiatingAccountId", initiatingAccountId);
        }

        public PaymentConfirmDialogActivity_.IntentBuilder_ receivingAccount(String receivingAccount) {
            return super.extra("receivingAccount", receivingAccount);
        }

        public PaymentConfirmDialogActivity_.IntentBuilder_ receivingAccountId(String receivingAccountId) {
            return super.extra("receivingAccountId", receivingAccountId);
        }

        public PaymentConfirmDialogActivity_.IntentBuilder_ amount(String amount) {
            return super.extra("amount", amount);
        }

    }

}
