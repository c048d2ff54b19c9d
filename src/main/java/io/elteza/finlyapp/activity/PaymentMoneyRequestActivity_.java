/*
 * Wraps PaymentMoneyRequestActivity with its setup and launch plumbing, built on
 * AndroidAnnotations. onCreate first copies the launching intent's extras into the parent's fields
 * and runs afterInject, then lets the parent's onCreate run, then sets the layout. Setting the
 * layout fires onViewChanged, which finds every view into the parent's fields, attaches click,
 * check and text listeners that call the parent's handlers, and finally calls afterViews.
 * IntentBuilder_ writes extras under the same key constants that injectExtras_ reads back, so the
 * two must stay in step. Activity results and bus events are passed to parent methods.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.models.TransferAction;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Final, so this class is meant to be started, not extended further. Parent handlers and fields
 * are reached directly, so they must stay visible to this class.
 */
public final class PaymentMoneyRequestActivity_
    extends PaymentMoneyRequestActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key is written by the matching IntentBuilder_ setter and read by injectExtras_;
     * changing one string without the other silently drops that value on arrival.
     */
    public static final String ACTIONS_EXTRA = "actions";
    public static final String ACTION_EXTRA = "action";
    public static final String AMOUNT_EXTRA = "amount";
    public static final String GCM_LOAD_EXTRA = "gcmLoad";
    public static final String INITIATING_ACCOUNT_EXTRA = "initiatingAccount";
    public static final String MONEY_REQUEST_EXTRA = "moneyRequest";
    public static final String PERSONAL_TRANSFER_EXTRA = "personalTransfer";
    public static final String RECEIVING_ACCOUNT_EXTRA = "receivingAccount";
    public static final String TARGET_USER_EXTRA = "targetUser";
    public static final String VIEW_EXTRA = "view";
    /**
     * Per-instance notifier: it holds the listener registered in init_ and is fired by every
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this activity's notifier as the current one and returns the
        // previous one, so the registration made inside init_ lands here. The previous notifier is
        // put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the parent's onCreate already sees the injected
        // extras and the effects of afterInject.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the old notifier is restored; the overridden setContentView
        // then fires onViewChanged, so views are bound and afterViews has run by the end of
        // onCreate.
        setContentView(io.elteza.finlyapp.R.layout.activity_payment_new);
    }

    /**
     * Unchecked cast: the type of the field being assigned decides T. A layout view of another
     * class fails with ClassCastException at that assignment, not here.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Registration comes first so that onViewChanged is already listening when the layout is set.
     * Extras are injected before afterInject so it can read them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    /**
     * All three overloads notify, so whichever one is used, views are rebound and listeners
     * reattached. A second call with a new layout repeats the whole binding and calls afterViews
     * again.
     */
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
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for launching: chain the extra setters on the returned builder, then start it.
     */
    public static PaymentMoneyRequestActivity_ .IntentBuilder_ intent(Context context) {
        return new PaymentMoneyRequestActivity_ .IntentBuilder_(context);
    }

    /**
     * The fragment variant makes startForResult deliver the result to that fragment rather than to
     * its host activity.
     */
    public static PaymentMoneyRequestActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new PaymentMoneyRequestActivity_ .IntentBuilder_(supportFragment);
    }

    /**
     * Any id missing from the current layout leaves its field null. Listeners below are attached
     * only to views that exist, but the parent's code still has to cope with null fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.tabs);
        rootView = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.rootView);
        cbInitiatingCompanyCredits = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_company_credits_checkbox);
        cbInitiatingEltezaMoney = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_elteza_money_checkbox);
        cbInitiatingCard = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_card_checkbox);
        cbReceivingCompanyCredits = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_company_credits_checkbox);
        cbReceivingEltezaMoney = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_elteza_money_checkbox);
        cbReceivingCard = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_card_checkbox);
        tvRecipientName = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.payment_recipient_name);
        tvRecipientEmail = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.payment_recipient_email);
        tvRecipientMobileNumber = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.payment_recipient_mobile_number);
        tvFooterTotalAmount = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.footer_total_amount);
        initiatingCompanyCreditsParent = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_company_credits_parent);
        initiatingWalletParent = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_elteza_money_parent);
        initiatingCardParent = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_card_parent);
        receivingCompanyCreditsParent = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_company_credits_parent);
        receivingWalletParent = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_elteza_money_parent);
        receivingCardParent = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_card_parent);
        tvInitiatingCompanyCreditsBalance = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_company_credits_balance);
        tvInitiatingWalletBalance = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_elteza_money_balance);
        tvInitiatingCardBalance = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_card_balance);
        tvReceivingCompanyCreditsBalance = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_company_credits_balance);
        tvReceivingWalletBalance = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_elteza_money_balance);
        tvReceivingCardBalance = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_card_balance);
        tvRecipientLabel = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.recipient);
        vgAmount = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.amount_parent);
        etAmount = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.amount);
        btnTransfer = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.transfer_button);
        vgAccountSelection = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.account_selection_parent);
        vgReceivingAccountParent = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_parent);
        vReceivingAccountDivider = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_divider);
        tvInitiatingAccountLabel = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_label);
        tvReceivingAccountLabel = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_label);
        vgRecipient = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.recipient_layout);
        tvMoneyRequestName = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.money_request_name);
        tvMoneyRequestDate = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.money_request_date);
        tvMoneyRequestPolicy = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.money_request_policy);
        tvMoneyRequestRequiredByDate = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.money_request_required_by_date);
        tvMoneyRequestTotalAmount = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.money_request_total_amount);
        vgMoneyRequest = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.layout_money_request);
        // These views are kept only long enough to attach click listeners; none is stored in a
        // field.
        View view_cancel_button = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.cancel_button);
        View view_add_50 = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.add_50);
        View view_add_100 = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.add_100);
        View view_add_500 = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.add_500);
        View view_initiating_account_company_credits = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_company_credits);
        View view_initiating_account_elteza_money = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_elteza_money);
        View view_initiating_account_card = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.initiating_account_card);
        View view_receiving_account_company_credits = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_company_credits);
        View view_receiving_account_elteza_money = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_elteza_money);
        View view_receiving_account_card = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.receiving_account_card);
        // Each click listener ignores the clicked view and calls one parent handler, so one
        // handler maps to one view id.
        if (btnTransfer!= null) {
            btnTransfer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMoneyRequestActivity_ .this.onTransferClicked();
                }

            }
            );
        }
        // Cancel, the three add buttons and the six account rows follow the same null-checked
        // click pattern.
        if (view_cancel_button!= null) {
            view_cancel_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMoneyRequestActivity_ .this.onCancelClicked();
                }

            }
            );
        }
        if (view_add_50!= null) {
            view_add_50.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMoneyRequestActivity_ .this.onAdd50();
                }

            }
            );
        }
        if (view_add_100!= null) {
            view_add_100.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMoneyRequestActivity_ .this.onAdd100();
                }

            }
            );
        }
        if (view_add_500!= null) {
            view_add_500.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMoneyRequestActivity_ .this.onAdd500();
                }

            }
            );
        }
        // The account rows and their checkboxes have separate handlers: a click on the row goes to
        // the Clicked method, a change of the box's state goes to the CheckChange method.
        if (view_initiating_account_company_credits!= null) {
            view_initiating_account_company_credits.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMoneyRequestActivity_ .this.onInitiatingCompanyCreditsClicked();
                }

            }
            );
        }
        if (view_initiating_account_elteza_money!= null) {
            view_initiating_account_elteza_money.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMoneyRequestActivity_ .this.onInitiatingEltezaMoneyClicked();
                }

            }
            );
        }
        if (view_initiating_account_card!= null) {
            view_initiating_account_card.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMoneyRequestActivity_ .this.onInitiatingCardClicked();
                }

            }
            );
        }
        if (view_receiving_account_company_credits!= null) {
            view_receiving_account_company_credits.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMoneyRequestActivity_ .this.onReceivingCompanyCreditsClicked();
                }

            }
            );
        }
        if (view_receiving_account_elteza_money!= null) {
            view_receiving_account_elteza_money.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMoneyRequestActivity_ .this.onReceivingEltezaMoneyClicked();
                }

            }
            );
        }
        if (view_receiving_account_card!= null) {
            view_receiving_account_card.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PaymentMoneyRequestActivity_ .this.onReceivingCardClicked();
                }

            }
            );
        }
        // Checked-change listeners fire on both check and uncheck, including calls to setChecked
        // from code when the state really changes. The boolean is discarded, so each handler must
        // read the checkbox itself to know the new state.
        if (cbInitiatingCompanyCredits!= null) {
            cbInitiatingCompanyCredits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PaymentMoneyRequestActivity_ .this.onInitiatingCompanyCreditsCheckChange();
                }

            }
            );
        }
        if (cbInitiatingEltezaMoney!= null) {
            cbInitiatingEltezaMoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PaymentMoneyRequestActivity_ .this.onInitiatingEltezaMoneyCheckChange();
                }

            }
            );
        }
        if (cbInitiatingCard!= null) {
            cbInitiatingCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PaymentMoneyRequestActivity_ .this.onInitiatingCardCheckChange();
                }

            }
            );
        }
        if (cbReceivingCompanyCredits!= null) {
            cbReceivingCompanyCredits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PaymentMoneyRequestActivity_ .this.onReceivingCompanyCreditsCheckChange();
                }

            }
            );
        }
        if (cbReceivingEltezaMoney!= null) {
            cbReceivingEltezaMoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PaymentMoneyRequestActivity_ .this.onReceivingEltezaMoneyCheckChange();
                }

            }
            );
        }
        if (cbReceivingCard!= null) {
            cbReceivingCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PaymentMoneyRequestActivity_ .this.onReceivingCardCheckChange();
                }

            }
            );
        }
        // Same id as etAmount, looked up again as a TextView. Only onTextChanged is used, so
        // onAmountChanged runs on every edit of the text, programmatic setText included, before
        // the Editable is final.
        TextView textView_amount = ((TextView) hasViews.internalFindViewById(io.elteza.finlyapp.R.id.amount));
        if (textView_amount != null) {
            textView_amount.addTextChangedListener(new TextWatcher() {


                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    PaymentMoneyRequestActivity_ .this.onAmountChanged();
                }

            }
            );
        }
        // Called last, so afterViews can rely on every field being bound and every listener
        // attached.
        afterViews();
    }

    /**
     * The toolbar home (up) button is sent to onBackAction and marked handled; any other item
     * falls through to the parent.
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
     * Only keys present in the bundle overwrite fields; an absent key, or a null bundle, keeps the
     * field's current value. Example: extras {amount: 50.0} set amount to 50.0 and leave
     * moneyRequest as it was. Under a present key, a value of the wrong kind gives Bundle's
     * default for booleans and doubles (false, 0.0) but a ClassCastException for the Serializable
     * casts.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                this.gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                this.view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(TARGET_USER_EXTRA)) {
                this.targetUser = ((User) extras_.getSerializable(TARGET_USER_EXTRA));
            }
            if (extras_.containsKey(ACTIONS_EXTRA)) {
                this.actions = ((TransferAction) extras_.getSerializable(ACTIONS_EXTRA));
            }
            if (extras_.containsKey(AMOUNT_EXTRA)) {
                this.amount = extras_.getDouble(AMOUNT_EXTRA);
            }
            if (extras_.containsKey(INITIATING_ACCOUNT_EXTRA)) {
                this.initiatingAccount = ((PaymentActivity.Account) extras_.getSerializable(INITIATING_ACCOUNT_EXTRA));
            }
            if (extras_.containsKey(RECEIVING_ACCOUNT_EXTRA)) {
                this.receivingAccount = ((PaymentActivity.Account) extras_.getSerializable(RECEIVING_ACCOUNT_EXTRA));
            }
            if (extras_.containsKey(PERSONAL_TRANSFER_EXTRA)) {
                this.personalTransfer = extras_.getBoolean(PERSONAL_TRANSFER_EXTRA);
            }
            if (extras_.containsKey(ACTION_EXTRA)) {
                this.action = ((PaymentActivity.Action) extras_.getSerializable(ACTION_EXTRA));
            }
            if (extras_.containsKey(MONEY_REQUEST_EXTRA)) {
                this.moneyRequest = ((MoneyRequest) extras_.getSerializable(MONEY_REQUEST_EXTRA));
            }
        }
    }

    /**
     * A replacement intent refreshes the fields at once, but afterInject and afterViews are not
     * run again, so any UI filled from the old values stays until parent code updates it.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Only request code 41 is handled, and its resultCode is passed to onPaymentConfirmed; every
     * other code is ignored here after the parent's own handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 41:
                onPaymentConfirmed(resultCode);
                break;
            default:
                break;
        }
    }

    @Subscribe
    @Override
    public void onSuccess(ApiSuccessEvent apiSuccessEvent) {
        super.onSuccess(apiSuccessEvent);
    }

    /**
     * Same for failure events, which reach the parent's onFailure.
     */
    @Subscribe
    @Override
    public void onFailure(ApiFailureEvent apiFailureEvent) {
        super.onFailure(apiFailureEvent);
    }

    /**
     * Fluent builder for the launch intent. Each setter returns the builder so that calls can be
     * chained before start or startForResult.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PaymentMoneyRequestActivity_ .IntentBuilder_>
    {

        /**
         * Set only by the fragment constructor; when it is non-null, startForResult starts through
         * the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaymentMoneyRequestActivity_ .class);
        }

        /**
         * The intent is built on the fragment's host activity. getActivity is null for a detached
         * fragment, so build from an attached one.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PaymentMoneyRequestActivity_ .class);
            fragmentSupport_ = fragment;
        }

        /**
         * Three routes. With a fragment, the result comes back to that fragment. With an Activity
         * context, ActivityCompat starts it with the last options set. With any other context,
         * such as an application context, a plain startActivity is used, so the request code is
         * dropped and no result ever arrives.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            }  else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                }  else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Example chain: intent(ctx).amount(50.0).personalTransfer(true).startForResult(code)
         * makes injectExtras_ set amount to 50.0 and personalTransfer to true; any extra left
         * unset keeps the activity's default.
         */
        public PaymentMoneyRequestActivity_ .IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public PaymentMoneyRequestActivity_ .IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        /**
         * User, TransferAction, Account, Action and MoneyRequest are passed as Serializable
         * extras, so injectExtras_ receives copies, not the caller's objects.
         */
        public PaymentMoneyRequestActivity_ .IntentBuilder_ targetUser(User targetUser) {
            return super.extra(TARGET_USER_EXTRA, targetUser);
        }

        public PaymentMoneyRequestActivity_ .IntentBuilder_ actions(TransferAction actions) {
            return super.extra(ACTIONS_EXTRA, actions);
        }

        public PaymentMoneyRequestActivity_ .IntentBuilder_ amount(double amount) {
            return super.extra(AMOUNT_EXTRA, amount);
        }

        public PaymentMoneyRequestActivity_ .IntentBuilder_ initiatingAccount(PaymentActivity.Account initiatingAccount) {
            return super.extra(INITIATING_ACCOUNT_EXTRA, initiatingAccount);
        }

        public PaymentMoneyRequestActivity_ .IntentBuilder_ receivingAccount(PaymentActivity.Account receivingAccount) {
            return super.extra(RECEIVING_ACCOUNT_EXTRA, receivingAccount);
        }

        public PaymentMoneyRequestActivity_ .IntentBuilder_ personalTransfer(boolean personalTransfer) {
            return super.extra(PERSONAL_TRANSFER_EXTRA, personalTransfer);
        }

        public PaymentMoneyRequestActivity_ .IntentBuilder_ action(PaymentActivity.Action action) {
            return super.extra(ACTION_EXTRA, action);
        }

        public PaymentMoneyRequestActivity_ .IntentBuilder_ moneyRequest(MoneyRequest moneyRequest) {
            return super.extra(MONEY_REQUEST_EXTRA, moneyRequest);
        }

    }

}
