/*
 * Connects CardIndexFragment to the AndroidAnnotations view and argument machinery. onCreate
 * registers this fragment on its own notifier and copies the "view" argument into the field before
 * the base onCreate runs. onViewCreated fires that notifier, which calls onViewChanged to look up
 * every widget field, attach the row click listeners and then call afterViews. onDestroyView drops
 * those references again. Activity results for request codes 27 and 28 are unpacked into onBlocked
 * and onUnblocked, bus events are forwarded to the base handlers, and a nested builder creates
 * instances carrying the view argument.
 */
package io.elteza.finlyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateStatus;
import io.elteza.finlyapp.APIDefinitions.User.ApiUserSummary;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableScrollView;
import io.elteza.finlyapp.models.Card;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardIndexFragment_
        extends CardIndexFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Intent extra keys read in onActivityResult; the password, reason and card values found under
     * them are passed on to onBlocked or onUnblocked.
     */
    public static final String REASON_EXTRA = "reason";

    public static final String CARD_EXTRA = "card";

    public static final String PASSWORD_EXTRA = "password";

    /**
     * Argument key shared by the builder's view method and injectFragmentArguments_, so writer and
     * reader stay in agreement.
     */
    public static final String VIEW_ARG = "view";

    /**
     * Root returned from onCreateView; internalFindViewById searches only below it and yields null
     * while it is null, that is before onCreateView and after onDestroyView.
     */
    private View contentView_;

    /**
     * Per-instance notifier; it only knows about this fragment because init_ registers on it while
     * onCreate has made it the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one so the static registration inside init_
        // lands on it, then restores the previous notifier so other components keep theirs.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the view field is filled and afterInject has run by
        // the time the base class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made outside the onCreateView to onDestroyView window return null instead of
        // throwing.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The base onCreateView returns DataControllerFragment's rootView field; only when that is
        // null is the layout inflated here, unattached (false) so the fragment manager adds it to
        // the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_summary, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing after super lets the base class still reach the views during its own teardown;
        // nulling them releases the destroyed hierarchy, and the next onViewChanged fills them
        // again.
        super.onDestroyView();
        contentView_ = null;
        rootView = null;
        sCardStatus = null;
        tvCardBalance = null;
        tvCashOnHandBalance = null;
        tvWalletBalance = null;
        tvCompanyBalance = null;
        tvUnReportedExpenses = null;
        tvUnSubmittedReports = null;
        tvUnSubmittedMoneyRequests = null;
        tvManagerReports = null;
        tvManagerMoneyRequests = null;
        tvFinanceManagerReports = null;
        tvFinanceManagerMoneyRequests = null;
        parentCompanyCredits = null;
        viewPersonalTransfer = null;
        parentManagerReports = null;
        parentManagerMoneyRequests = null;
        parentFinanceManagerReports = null;
        parentFinanceManagerMoneyRequests = null;
        vCompanyCreditsDivider = null;
        vManagerHeader = null;
        vFinanceManagerHeader = null;
        vScroll = null;
        llCards = null;
        vgExpenseSummary = null;
        vgUpdateKyc = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before afterInject so that hook can already read the view field.
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged on the registered listener, this fragment, now that contentView_
        // exists and internalFindViewById can find its children.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating an instance with arguments, as in builder().view(value).build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id; fields are assigned either way, and
        // only the click wiring below checks for null.
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        sCardStatus = ((Switch) hasViews.internalFindViewById(R.id.card_status));
        tvCardBalance = ((TextView) hasViews.internalFindViewById(R.id.card_balance));
        tvCashOnHandBalance = ((TextView) hasViews.internalFindViewById(R.id.cash_on_hand_balance));
        tvWalletBalance = ((TextView) hasViews.internalFindViewById(R.id.wallet_balance));
        tvCompanyBalance = ((TextView) hasViews.internalFindViewById(R.id.company_balance));
        tvUnReportedExpenses = ((TextView) hasViews.internalFindViewById(R.id.unreported_expenses));
        tvUnSubmittedReports = ((TextView) hasViews.internalFindViewById(R.id.unsubmitted_reports));
        tvUnSubmittedMoneyRequests = ((TextView) hasViews.internalFindViewById(R.id.unsubmitted_money_requests));
        tvManagerReports = ((TextView) hasViews.internalFindViewById(R.id.manager_reports_awaiting_approval));
        tvManagerMoneyRequests = ((TextView) hasViews.internalFindViewById(R.id.manager_money_requests_awaiting_approval));
        tvFinanceManagerReports = ((TextView) hasViews.internalFindViewById(R.id.finance_reports_awaiting_approval));
        tvFinanceManagerMoneyRequests = ((TextView) hasViews.internalFindViewById(R.id.finance_money_requests_awaiting_approval));
        parentCompanyCredits = hasViews.internalFindViewById(R.id.company_credits_row);
        viewPersonalTransfer = hasViews.internalFindViewById(R.id.personal_transfer_view);
        parentManagerReports = hasViews.internalFindViewById(R.id.table_row_manager_reports);
        parentManagerMoneyRequests = hasViews.internalFindViewById(R.id.table_row_manager_money_requests);
        parentFinanceManagerReports = hasViews.internalFindViewById(R.id.table_row_finance_manager_reports);
        parentFinanceManagerMoneyRequests = hasViews.internalFindViewById(R.id.table_row_finance_money_requests);
        vCompanyCreditsDivider = hasViews.internalFindViewById(R.id.company_credits_divider);
        vManagerHeader = hasViews.internalFindViewById(R.id.manager_view_header);
        vFinanceManagerHeader = hasViews.internalFindViewById(R.id.finance_manager_view_header);
        vScroll = ((ObservableScrollView) hasViews.internalFindViewById(R.id.scrollView));
        llCards = ((LinearLayout) hasViews.internalFindViewById(R.id.cards_parent));
        vgExpenseSummary = ((ViewGroup) hasViews.internalFindViewById(R.id.expense_summary_parent));
        vgUpdateKyc = ((ViewGroup) hasViews.internalFindViewById(R.id.update_kyc_view));
        // These views serve only as click targets, so they stay local instead of becoming fields.
        View view_table_row_unsubmitted_reports = hasViews.internalFindViewById(R.id.table_row_unsubmitted_reports);
        View view_table_row_unsubmitted_money_requests = hasViews.internalFindViewById(R.id.table_row_unsubmitted_money_requests);
        View view_table_row_unreported_expenses = hasViews.internalFindViewById(R.id.table_row_unreported_expenses);
        View view_manager_view = hasViews.internalFindViewById(R.id.manager_view);
        View view_finance_view = hasViews.internalFindViewById(R.id.finance_view);
        View view_transfer_funds_to_card_from_wallet = hasViews.internalFindViewById(R.id.transfer_funds_to_card_from_wallet);
        View view_update_kyc_btn = hasViews.internalFindViewById(R.id.update_kyc_btn);
        // Each listener delegates to a CardIndexFragment handler; a view missing from the layout
        // simply gets no listener.
        if (view_table_row_unsubmitted_reports != null) {
            view_table_row_unsubmitted_reports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardIndexFragment_.this.onUnSubmittedReportedClicked();
                }
            });
        }
        if (view_table_row_unsubmitted_money_requests != null) {
            view_table_row_unsubmitted_money_requests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardIndexFragment_.this.onUnSubmittedMoneyRequestsClicked();
                }
            });
        }
        if (view_table_row_unreported_expenses != null) {
            view_table_row_unreported_expenses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardIndexFragment_.this.onUnreportedExpensesClicked();
                }
            });
        }
        // These four rows reuse the fields found above rather than looking them up a second time.
        if (parentManagerReports != null) {
            parentManagerReports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardIndexFragment_.this.onManagerAwaitingReportClicked();
                }
            });
        }
        if (parentManagerMoneyRequests != null) {
            parentManagerMoneyRequests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardIndexFragment_.this.onManagerAwaitingMoneyRequestsClicked();
                }
            });
        }
        if (parentFinanceManagerReports != null) {
            parentFinanceManagerReports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardIndexFragment_.this.onFinanceManagerAwaitingReportClicked();
                }
            });
        }
        if (parentFinanceManagerMoneyRequests != null) {
            parentFinanceManagerMoneyRequests.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardIndexFragment_.this.onFinanceManagerAwaitingMoneyRequestsClicked();
                }
            });
        }
        if (view_manager_view != null) {
            view_manager_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardIndexFragment_.this.onManagerViewClicked();
                }
            });
        }
        if (view_finance_view != null) {
            view_finance_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardIndexFragment_.this.onFinanceViewClicked();
                }
            });
        }
        if (view_transfer_funds_to_card_from_wallet != null) {
            view_transfer_funds_to_card_from_wallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardIndexFragment_.this.loadFundsToCardFromWallet();
                }
            });
        }
        if (view_update_kyc_btn != null) {
            view_update_kyc_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardIndexFragment_.this.onUpdateKycButtonClicked();
                }
            });
        }
        // afterViews runs last, once every field and listener has been assigned, so it can rely on
        // them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // The view string is read only when its key is present; otherwise the field keeps its
        // previous value, null on a fresh instance.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(VIEW_ARG)) {
                view = args.getString(VIEW_ARG);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first; then only request codes 27 and 28 are unpacked, and any
        // other code is ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 27:
                Bundle extras_ = null;
                // A missing Intent or missing extras becomes an empty Bundle, so onBlocked is
                // still called with the unchanged resultCode and with null password, reason and
                // card.
                if (data != null && data.getExtras() != null) {
                    extras_ = data.getExtras();
                } else {
                    extras_ = new Bundle();
                }
                // The card is stored as a Serializable and cast back to Card.
                onBlocked(resultCode, extras_.getString(PASSWORD_EXTRA), extras_.getString(REASON_EXTRA), ((Card) extras_.getSerializable(CARD_EXTRA)));
                break;
            case 28:
                Bundle extras__ = null;
                if (data != null && data.getExtras() != null) {
                    extras__ = data.getExtras();
                } else {
                    extras__ = new Bundle();
                }
                // Same unpacking as for code 27, routed to onUnblocked.
                onUnblocked(resultCode, extras__.getString(PASSWORD_EXTRA), extras__.getString(REASON_EXTRA), ((Card) extras__.getSerializable(CARD_EXTRA)));
                break;
            default:
        }
    }

    @Subscribe
    @Override
    public void onSummarySuccess(final ApiUserSummary.ApiUserSummarySuccessEvent event) {
        super.onSummarySuccess(event);
    }

    @Subscribe
    @Override
    public void onStatusUpdateSuccess(final ApiUpdateStatus.ApiUpdateStatusSuccessEvent event) {
        super.onStatusUpdateSuccess(event);
    }

    @Subscribe
    @Override
    public void onStatusUpdateFailure(final ApiUpdateStatus.ApiUpdateStatusFailureEvent event) {
        super.onStatusUpdateFailure(event);
    }

    /**
     * The builder's args bundle collects the values; build attaches it to a new instance, and
     * injectFragmentArguments_ reads it back during onCreate.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CardIndexFragment> {

        @Override
        public CardIndexFragment build() {
            CardIndexFragment_ fragment_ = new CardIndexFragment_();
            // Arguments are set before the fragment is attached, because onCreate reads them
            // through init_.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stored under VIEW_ARG, the same key injectFragmentArguments_ reads.
         */
        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

    }

}
