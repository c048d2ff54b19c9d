/*
 * Extends the payment-confirmation dialog activity with view binding, intent-extra injection,
 * click wiring and event-bus subscriptions, and offers a fluent builder for launching it. Callers
 * build an Intent through intent(...) and IntentBuilder_, whose setters store values under the
 * *_EXTRA keys. On creation, injectExtras_ copies those same keys back into superclass fields and
 * then afterInject runs. setContentView then fires the notifier, and onViewChanged looks up every
 * view, attaches listeners and calls afterViews. onCreate swaps a static notifier so that this
 * instance receives that callback, so the steps in onCreate must keep their order.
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

import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestShow;
import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateBalance;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoneyRequestPaymentConfirmDialogActivity_ extends MoneyRequestPaymentConfirmDialogActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by the IntentBuilder_ setters and injectExtras_. If only one side is
     * renamed, the value is dropped without error, because injection skips keys that are absent.
     */
    public static final String ACTION_EXTRA = "action";

    public static final String AMOUNT_EXTRA = "amount";

    public static final String GCM_LOAD_EXTRA = "gcmLoad";

    public static final String INITIATING_ACCOUNT_EXTRA =
        "initiatingAccount";

    public static final String INITIATING_ACCOUNT_ID_EXTRA =
        "initiatingAccountId";

    public static final String MONEY_REQUEST_EXTRA = "moneyRequest";

    public static final String RECEIVING_ACCOUNT_EXTRA =
        "receivingAccount";

    public static final String RECEIVING_ACCOUNT_ID_EXTRA =
        "receivingAccountId";

    public static final String TARGET_USER_EXTRA = "targetUser";

    public static final String VIEW_EXTRA = "view";

    /**
     * Notifier owned by this instance. Each setContentView overload fires it, which calls
     * onViewChanged on the listeners registered with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current static one, so the registration in init_
        // lands on it. init_ runs before super.onCreate, so the superclass already sees the
        // injected extras and afterInject has already run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous static notifier so that listeners registered later are not tied to
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, so views are bound and afterViews runs at the
        // end of onCreate.
        setContentView(R.layout.activity_dialog_payment_confirm);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a missing id gives null, and a view of another type throws
        // ClassCastException where the result is assigned to a typed field.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    /**
     * Each overload notifies only after the superclass has installed the content, so the lookups
     * in onViewChanged see the new view hierarchy.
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

    /**
     * Launch entry points. The Fragment variant sends the activity result back to that fragment
     * instead of to its host activity.
     */
    public static MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ intent(Context context) {
        return new MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_(context);
    }

    public static MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id. The listener blocks below check for
        // null, while plain fields simply stay null.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(R.id.tabs);
        vgRecipient = hasViews.internalFindViewById(R.id.recipient_layout);
        tvRecipient = hasViews.internalFindViewById(R.id.recipient_name);
        tvConfirm = hasViews.internalFindViewById(R.id.ok_button);
        tvCancel = hasViews.internalFindViewById(R.id.cancel_button);
        tvType = hasViews.internalFindViewById(R.id.transfer_type);
        tvFromAccount = hasViews.internalFindViewById(R.id.from_account);
        tvToAccount = hasViews.internalFindViewById(R.id.to_account);
        tvAmount = hasViews.internalFindViewById(R.id.amount_value);
        etNote = hasViews.internalFindViewById(R.id.note);
        etPassword = hasViews.internalFindViewById(R.id.password);
        root = hasViews.internalFindViewById(R.id.rootView);
        cbViewPassword = hasViews.internalFindViewById(R.id.view_password_checkbox);
        if (tvConfirm != null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoneyRequestPaymentConfirmDialogActivity_.this.onOkClick();
                }
            });
        }
        if (tvCancel != null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoneyRequestPaymentConfirmDialogActivity_.this.onCancelClick();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoneyRequestPaymentConfirmDialogActivity_.this.onCancelClick();
                }
            });
        }
        if (cbViewPassword != null) {
            cbViewPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    MoneyRequestPaymentConfirmDialogActivity_.this.onShowPasswordChanged();
                }
            });
        }
        // Called last, so afterViews can rely on every bound field and listener.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button runs onBackAction and consumes the event. Other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // A field is overwritten only when its key is present; a missing key keeps the field's
        // current value. Serializable values are cast, so a value of another type stored under the
        // same key throws ClassCastException.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(TARGET_USER_EXTRA)) {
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
            if (extras_.containsKey(MONEY_REQUEST_EXTRA)) {
                moneyRequest = ((MoneyRequest) extras_.getSerializable(MONEY_REQUEST_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects so that a replacement intent updates the same fields. Only keys present in
        // the new intent change, so values from the old intent can remain.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * These handlers only delegate to the superclass. The annotation marks the methods on this
     * class for the Otto bus.
     */
    @Subscribe
    @Override
    public void onSuccess(final ApiSuccessEvent event) {
        super.onSuccess(event);
    }

    @Subscribe
    @Override
    public void onFailure(final ApiFailureEvent event) {
        super.onFailure(event);
    }

    @Subscribe
    @Override
    public void onLoadSuccess(final ApiUpdateBalance.ApiUpdateBalanceSuccessEvent successEvent) {
        super.onLoadSuccess(successEvent);
    }

    @Subscribe
    @Override
    public void onLoadFailure(final ApiUpdateBalance.ApiUpdateBalanceFailureEvent failureEvent) {
        super.onLoadFailure(failureEvent);
    }

    @Subscribe
    @Override
    public void onMoneyRequestCreditSuccess(final ApiMoneyRequestShow.ApiMoneyRequestShowSuccessEvent successEvent) {
        super.onMoneyRequestCreditSuccess(successEvent);
    }

    @Subscribe
    @Override
    public void onMoneyRequestCreditFailure(final ApiMoneyRequestShow.ApiMoneyRequestShowFailureEvent failureEvent) {
        super.onMoneyRequestCreditFailure(failureEvent);
    }

    /**
     * Fluent Intent builder. Each setter returns the builder, so calls chain before start or
     * startForResult.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_> {

        /**
         * Set only by the Fragment constructor. When non-null, the result is delivered to the
         * fragment.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MoneyRequestPaymentConfirmDialogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment should be attached
            // when the builder is made.
            super(fragment.getActivity(), MoneyRequestPaymentConfirmDialogActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order: the fragment first, then an Activity context with the last options.
            // Otherwise a plain start is made, where requestCode is ignored and no result comes
            // back.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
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
         * Each setter stores its argument under the matching *_EXTRA key, which injectExtras_
         * reads back into the field of the same name.
         */
        public MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        public MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ targetUser(User targetUser) {
            return super.extra(TARGET_USER_EXTRA, targetUser);
        }

        public MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ action(PaymentActivity.Action action) {
            return super.extra(ACTION_EXTRA, action);
        }

        public MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ initiatingAccount(String initiatingAccount) {
            return super.extra(INITIATING_ACCOUNT_EXTRA, initiatingAccount);
        }

        public MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ initiatingAccountId(String initiatingAccountId) {
            return super.extra(INITIATING_ACCOUNT_ID_EXTRA, initiatingAccountId);
        }

        public MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ receivingAccount(String receivingAccount) {
            return super.extra(RECEIVING_ACCOUNT_EXTRA, receivingAccount);
        }

        public MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ receivingAccountId(String receivingAccountId) {
            return super.extra(RECEIVING_ACCOUNT_ID_EXTRA, receivingAccountId);
        }

        public MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ amount(String amount) {
            return super.extra(AMOUNT_EXTRA, amount);
        }

        public MoneyRequestPaymentConfirmDialogActivity_.IntentBuilder_ moneyRequest(MoneyRequest moneyRequest) {
            return super.extra(MONEY_REQUEST_EXTRA, moneyRequest);
        }

    }
}
