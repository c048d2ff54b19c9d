/*
 * Subclass of PaymentActivity that binds the payment screen and feeds it its launch data. In
 * onCreate it registers itself for view-change callbacks, copies Intent extras into the inherited
 * fields and calls afterInject. It then inflates activity_payment_new, and the setContentView
 * override triggers onViewChanged, which binds every view field, attaches click, check-change and
 * text listeners, and calls afterViews. The nested IntentBuilder_ writes the same extra keys that
 * injectExtras_ reads. Results for request code 41 go to onPaymentConfirmed, and the toolbar home
 * item goes to onBackAction.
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

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.TransferAction;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentActivity_ extends PaymentActivity implements HasViews, OnViewChangedListener {

    /**
     * Each key is used both by injectExtras_ when reading and by IntentBuilder_ when writing, so
     * changing a value here keeps both sides in step. Intents built by hand must use these exact
     * strings.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    public final static String TARGET_USER_EXTRA = "targetUser";
    public final static String ACTIONS_EXTRA = "actions";
    public final static String AMOUNT_EXTRA = "amount";
    public final static String INITIATING_ACCOUNT_EXTRA = "initiatingAccount";
    public final static String RECEIVING_ACCOUNT_EXTRA = "receivingAccount";
    public final static String PERSONAL_TRANSFER_EXTRA = "personalTransfer";
    public final static String ACTION_EXTRA = "action";
    /**
     * Belongs to this instance. It collects the listeners registered during init_ and notifies
     * them on every setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current static one, so the
        // registerOnViewChangedListener call inside init_ attaches to onViewChangedNotifier_.
        // init_ runs before super.onCreate, so extras and afterInject are in place before the
        // parent's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores whatever notifier was current before, so later registrations elsewhere do not
        // land on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the parent's onCreate. Through the override below, it calls onViewChanged and
        // so afterViews, which makes view binding the last step of creation.
        setContentView(R.layout.activity_payment_new);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged through HasViews. It returns null for an id that is absent from
        // the current layout, and the null checks in onViewChanged tolerate that.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that is current at this moment, which is
        // onViewChangedNotifier_ only while onCreate has it swapped in.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before afterInject so that afterInject already sees targetUser,
        // amount, the accounts and the other injected fields.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The same notification happens in all three setContentView variants. Any later
        // setContentView call therefore rebinds every field to the new views, re-adds all
        // listeners and runs afterViews again.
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
     * Entry point for launching this screen from a Context. When that Context is not an Activity,
     * startForResult degrades to a plain start with no result.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Fragment variant: startForResult goes through the fragment, so the fragment's
     * onActivityResult receives the result.
     */
    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view type used in the layout, and a view of another type throws
        // ClassCastException here. An id missing from the layout leaves its field null.
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
        rootView = hasViews.internalFindViewById(R.id.rootView);
        cbInitiatingCompanyCredits = (RadioButton) hasViews.internalFindViewById(R.id.initiating_account_company_credits_checkbox);
        cbInitiatingEltezaMoney = (RadioButton) hasViews.internalFindViewById(R.id.initiating_account_elteza_money_checkbox);
        cbInitiatingCard = (RadioButton) hasViews.internalFindViewById(R.id.initiating_account_card_checkbox);
        cbReceivingCompanyCredits = (RadioButton) hasViews.internalFindViewById(R.id.receiving_account_company_credits_checkbox);
        cbReceivingEltezaMoney = (RadioButton) hasViews.internalFindViewById(R.id.receiving_account_elteza_money_checkbox);
        cbReceivingCard = (RadioButton) hasViews.internalFindViewById(R.id.receiving_account_card_checkbox);
        tvRecipientName = (TextView) hasViews.internalFindViewById(R.id.payment_recipient_name);
        tvRecipientEmail = (TextView) hasViews.internalFindViewById(R.id.payment_recipient_email);
        tvRecipientMobileNumber = (TextView) hasViews.internalFindViewById(R.id.payment_recipient_mobile_number);
        tvFooterTotalAmount = (TextView) hasViews.internalFindViewById(R.id.footer_total_amount);
        initiatingCompanyCreditsParent = (ViewGroup) hasViews.internalFindViewById(R.id.initiating_account_company_credits_parent);
        initiatingWalletParent = (ViewGroup) hasViews.internalFindViewById(R.id.initiating_account_elteza_money_parent);
        initiatingCardParent = (ViewGroup) hasViews.internalFindViewById(R.id.initiating_account_card_parent);
        receivingCompanyCreditsParent = (ViewGroup) hasViews.internalFindViewById(R.id.receiving_account_company_credits_parent);
        receivingWalletParent = (ViewGroup) hasViews.internalFindViewById(R.id.receiving_account_elteza_money_parent);
        receivingCardParent = (ViewGroup) hasViews.internalFindViewById(R.id.receiving_account_card_parent);
        tvInitiatingCompanyCreditsBalance = (TextView) hasViews.internalFindViewById(R.id.initiating_account_company_credits_balance);
        tvInitiatingWalletBalance = (TextView) hasViews.internalFindViewById(R.id.initiating_account_elteza_money_balance);
        tvInitiatingCardBalance = (TextView) hasViews.internalFindViewById(R.id.initiating_account_card_balance);
        tvReceivingCompanyCreditsBalance = (TextView) hasViews.internalFindViewById(R.id.receiving_account_company_credits_balance);
        tvReceivingWalletBalance = (TextView) hasViews.internalFindViewById(R.id.receiving_account_elteza_money_balance);
        tvReceivingCardBalance = (TextView) hasViews.internalFindViewById(R.id.receiving_account_card_balance);
        tvRecipientLabel = (TextView) hasViews.internalFindViewById(R.id.recipient);
        vgAmount = (ViewGroup) hasViews.internalFindViewById(R.id.amount_parent);
        etAmount = (EditText) hasViews.internalFindViewById(R.id.amount);
        btnTransfer = (TextView) hasViews.internalFindViewById(R.id.transfer_button);
        vgAccountSelection = (LinearLayout) hasViews.internalFindViewById(R.id.account_selection_parent);
        vgReceivingAccountParent = (LinearLayout) hasViews.internalFindViewById(R.id.receiving_account_parent);
        vReceivingAccountDivider = hasViews.internalFindViewById(R.id.receiving_account_divider);
        tvInitiatingAccountLabel = (TextView) hasViews.internalFindViewById(R.id.initiating_account_label);
        tvReceivingAccountLabel = (TextView) hasViews.internalFindViewById(R.id.receiving_account_label);
        vgRecipient = (ViewGroup) hasViews.internalFindViewById(R.id.recipient_layout);
        // These views only need click listeners, so they are held in locals instead of fields.
        View view_cancel_button = hasViews.internalFindViewById(R.id.cancel_button);
        View view_add_50 = hasViews.internalFindViewById(R.id.add_50);
        View view_add_100 = hasViews.internalFindViewById(R.id.add_100);
        View view_add_500 = hasViews.internalFindViewById(R.id.add_500);
        View view_initiating_account_company_credits = hasViews.internalFindViewById(R.id.initiating_account_company_credits);
        View view_initiating_account_elteza_money = hasViews.internalFindViewById(R.id.initiating_account_elteza_money);
        View view_initiating_account_card = hasViews.internalFindViewById(R.id.initiating_account_card);
        View view_receiving_account_company_credits = hasViews.internalFindViewById(R.id.receiving_account_company_credits);
        View view_receiving_account_elteza_money = hasViews.internalFindViewById(R.id.receiving_account_elteza_money);
        View view_receiving_account_card = hasViews.internalFindViewById(R.id.receiving_account_card);
        // The null checks let a layout lacking any of these ids still bind the remaining views.
        if (btnTransfer != null) {
            btnTransfer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.onTransferClicked();
                }
            });
        }
        if (view_cancel_button != null) {
            view_cancel_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.onCancelClicked();
                }
            });
        }
        if (view_add_50 != null) {
            view_add_50.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.onAdd50();
                }
            });
        }
        if (view_add_100 != null) {
            view_add_100.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.onAdd100();
                }
            });
        }
        if (view_add_500 != null) {
            view_add_500.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.onAdd500();
                }
            });
        }
        if (view_initiating_account_company_credits != null) {
            view_initiating_account_company_credits.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.onInitiatingCompanyCreditsClicked();
                }
            });
        }
        if (view_initiating_account_elteza_money != null) {
            view_initiating_account_elteza_money.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.onInitiatingEltezaMoneyClicked();
                }
            });
        }
        if (view_initiating_account_card != null) {
            view_initiating_account_card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.onInitiatingCardClicked();
                }
            });
        }
        if (view_receiving_account_company_credits != null) {
            view_receiving_account_company_credits.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.onReceivingCompanyCreditsClicked();
                }
            });
        }
        if (view_receiving_account_elteza_money != null) {
            view_receiving_account_elteza_money.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.onReceivingEltezaMoneyClicked();
                }
            });
        }
        if (view_receiving_account_card != null) {
            view_receiving_account_card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    PaymentActivity_.this.onReceivingCardClicked();
                }
            });
        }
        // A check-change listener fires on every change of state, including programmatic
        // setChecked calls and unchecking. The isChecked flag is dropped, so each handler must
        // read the button state itself.
        if (cbInitiatingCompanyCredits != null) {
            cbInitiatingCompanyCredits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PaymentActivity_.this.onInitiatingCompanyCreditsCheckChange();
                }
            });
        }
        if (cbInitiatingEltezaMoney != null) {
            cbInitiatingEltezaMoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PaymentActivity_.this.onInitiatingEltezaMoneyCheckChange();
                }
            });
        }
        if (cbInitiatingCard != null) {
            cbInitiatingCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PaymentActivity_.this.onInitiatingCardCheckChange();
                }
            });
        }
        if (cbReceivingCompanyCredits != null) {
            cbReceivingCompanyCredits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PaymentActivity_.this.onReceivingCompanyCreditsCheckChange();
                }
            });
        }
        if (cbReceivingEltezaMoney != null) {
            cbReceivingEltezaMoney.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PaymentActivity_.this.onReceivingEltezaMoneyCheckChange();
                }
            });
        }
        if (cbReceivingCard != null) {
            cbReceivingCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PaymentActivity_.this.onReceivingCardCheckChange();
                }
            });
        }
        // Only onTextChanged is forwarded, once per edit. A setText on etAmount from inside
        // onAmountChanged calls onAmountChanged again.
        TextWatcher amountTextWatcher = etAmount != null ? new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                PaymentActivity_.this.onAmountChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        } : null;
        if (amountTextWatcher != null) {
            etAmount.addTextChangedListener(amountTextWatcher);
        }
        // Called last, so every field and listener above is already in place when afterViews runs.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button is handled here. Returning true consumes the event so the parent
        // never sees it.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        // Every other menu item falls through to the parent activity.
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // getExtras returns null for an Intent carrying no extras, and in that case every field
        // keeps its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // The containsKey guards keep absent extras from overwriting fields. For example,
            // without AMOUNT_EXTRA, amount keeps its prior value instead of receiving getDouble's
            // 0.0.
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(TARGET_USER_EXTRA)) {
                // Serializable extras are cast to their field types. An extra stored under one of
                // these keys with a different type throws ClassCastException.
                targetUser = (User) extras_.getSerializable(TARGET_USER_EXTRA);
            }
            if (extras_.containsKey(ACTIONS_EXTRA)) {
                actions = (TransferAction) extras_.getSerializable(ACTIONS_EXTRA);
            }
            if (extras_.containsKey(AMOUNT_EXTRA)) {
                amount = extras_.getDouble(AMOUNT_EXTRA);
            }
            if (extras_.containsKey(INITIATING_ACCOUNT_EXTRA)) {
                initiatingAccount = (Account) extras_.getSerializable(INITIATING_ACCOUNT_EXTRA);
            }
            if (extras_.containsKey(RECEIVING_ACCOUNT_EXTRA)) {
                receivingAccount = (Account) extras_.getSerializable(RECEIVING_ACCOUNT_EXTRA);
            }
            if (extras_.containsKey(PERSONAL_TRANSFER_EXTRA)) {
                personalTransfer = extras_.getBoolean(PERSONAL_TRANSFER_EXTRA);
            }
            if (extras_.containsKey(ACTION_EXTRA)) {
                action = (Action) extras_.getSerializable(ACTION_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects extras whenever the Intent is replaced. Keys present in the new Intent
        // overwrite fields, and absent keys leave the old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent is called first, so its handling runs before the dispatch below.
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Only this request code is routed. onPaymentConfirmed receives the resultCode, and
            // the returned data Intent is not passed on.
            case 41:
                onPaymentConfirmed(resultCode);
                break;
            default:
                break;
        }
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

    /**
     * Builder returned by intent(...). Each setter stores one extra under the key that
     * injectExtras_ reads, and returns the builder for chaining.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Set only by the Fragment constructor. When it is non-null, startForResult launches
         * through the fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaymentActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PaymentActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Route selection: fragment first; otherwise an Activity context starts for a result;
            // otherwise a plain start.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // Passes any launch options the builder holds, along with the request code.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so requestCode is ignored on
                    // this path.
                    context.startActivity(intent);
                }
            }
            // Returned so callers can chain post-start steps on the launching context.
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        public IntentBuilder_ targetUser(User targetUser) {
            return super.extra(TARGET_USER_EXTRA, targetUser);
        }

        public IntentBuilder_ actions(TransferAction actions) {
            return super.extra(ACTIONS_EXTRA, actions);
        }

        public IntentBuilder_ amount(double amount) {
            // Stored as a double, which matches the getDouble call in injectExtras_.
            return super.extra(AMOUNT_EXTRA, amount);
        }

        public IntentBuilder_ initiatingAccount(Account initiatingAccount) {
            return super.extra(INITIATING_ACCOUNT_EXTRA, initiatingAccount);
        }

        public IntentBuilder_ receivingAccount(Account receivingAccount) {
            return super.extra(RECEIVING_ACCOUNT_EXTRA, receivingAccount);
        }

        public IntentBuilder_ personalTransfer(boolean personalTransfer) {
            // Stored as a boolean and read back with getBoolean into personalTransfer.
            return super.extra(PERSONAL_TRANSFER_EXTRA, personalTransfer);
        }

        public IntentBuilder_ action(Action action) {
            return super.extra(ACTION_EXTRA, action);
        }
    }
}
