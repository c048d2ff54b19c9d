/*
 * Concrete form of UserSummaryFragment that builds and wires its views and routes results back to
 * it. onCreate registers this fragment on its own OnViewChangedNotifier and injects the "view"
 * argument; onCreateView inflates the layout; onViewCreated fires that notifier, whose
 * onViewChanged binds every field by id, hooks the click handlers and then calls afterViews.
 * onDestroyView clears those references again. onActivityResult turns request codes 27 and 28 into
 * onBlocked and onUnblocked calls, and the nested builder creates instances with their arguments.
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

/**
 * All work is delegated to the base class; this type adds view lookup through contentView_ and the
 * event and result plumbing.
 */
public final class UserSummaryFragment_
    extends UserSummaryFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys read from the result intent in onActivityResult; VIEW_ARG matches the "view" literal
     * the builder writes and injectFragmentArguments_ reads.
     */
    public final static String PASSWORD_EXTRA = "password";
    public final static String REASON_EXTRA = "reason";
    public final static String CARD_EXTRA = "card";
    public final static String VIEW_ARG = "view";

    /**
     * Root view from onCreateView and the only place internalFindViewById searches; null before
     * creation and after onDestroyView.
     */
    private View contentView_;

    /**
     * Per-fragment notifier, so listeners registered during init_ are fired only for this
     * fragment's views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * The fragment's notifier is swapped in while init_ runs, so registerOnViewChangedListener
     * lands on it, and the previous one is restored afterwards. init_ runs before super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null while no view exists. The cast is unchecked, so asking for the wrong view type
     * fails only where the caller assigns the result.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        } else {
            return ((T) view.findViewById(id));
        }
    }

    /**
     * The superclass may already supply a view; only if it returns null is the layout inflated,
     * with attachToRoot false because the fragment's container attaches the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_summary, container, false);
        }
        return contentView_;
    }

    /**
     * Drops every view reference so the destroyed hierarchy is not held; onViewChanged binds them
     * again if a new view is created. summary itself is kept.
     */
    @Override
    public void onDestroyView() {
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

    /**
     * Order matters: the listener is registered, then the "view" argument is copied in, and only
     * then afterInject runs, so it already sees that argument.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    /**
     * Fires onViewChanged with this fragment as the lookup source, after the superclass has
     * handled the new view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * Binds each field by id, then attaches click listeners only to views that exist, so a layout
     * without one of these rows is skipped instead of throwing. afterViews is called last so
     * loadSummary and later redraws find the fields set.
     */
    public void onViewChanged(HasViews hasViews) {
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
        // These views are needed only for click wiring and are not kept as fields.
        View view_table_row_unsubmitted_reports = hasViews.internalFindViewById(R.id.table_row_unsubmitted_reports);
        View view_table_row_unsubmitted_money_requests = hasViews.internalFindViewById(R.id.table_row_unsubmitted_money_requests);
        View view_table_row_unreported_expenses = hasViews.internalFindViewById(R.id.table_row_unreported_expenses);
        View view_manager_view = hasViews.internalFindViewById(R.id.manager_view);
        View view_finance_view = hasViews.internalFindViewById(R.id.finance_view);
        View view_transfer_funds_to_card_from_wallet = hasViews.internalFindViewById(R.id.transfer_funds_to_card_from_wallet);
        View view_update_kyc_btn = hasViews.internalFindViewById(R.id.update_kyc_btn);
        if (view_table_row_unsubmitted_reports!= null) {
            view_table_row_unsubmitted_reports.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    UserSummaryFragment_.this.onUnSubmittedReportedClicked();
                }

            }
            );
        }
        if (view_table_row_unsubmitted_money_requests!= null) {
            view_table_row_unsubmitted_money_requests.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    UserSummaryFragment_.this.onUnSubmittedMoneyRequestsClicked();
                }

            }
            );
        }
        if (view_table_row_unreported_expenses!= null) {
            view_table_row_unreported_expenses.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    UserSummaryFragment_.this.onUnreportedExpensesClicked();
                }

            }
            );
        }
        // The manager and finance rows are both fields that loadViews shows or hides and tap
        // targets that open the team screen.
        if (parentManagerReports!= null) {
            parentManagerReports.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    UserSummaryFragment_.this.onManagerAwaitingReportClicked();
                }

            }
            );
        }
        if (parentManagerMoneyRequests!= null) {
            parentManagerMoneyRequests.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    UserSummaryFragment_.this.onManagerAwaitingMoneyRequestsClicked();
                }

            }
            );
        }
        if (parentFinanceManagerReports!= null) {
            parentFinanceManagerReports.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    UserSummaryFragment_.this.onFinanceManagerAwaitingReportClicked();
                }

            }
            );
        }
        if (parentFinanceManagerMoneyRequests!= null) {
            parentFinanceManagerMoneyRequests.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    UserSummaryFragment_.this.onFinanceManagerAwaitingMoneyRequestsClicked();
                }

            }
            );
        }
        if (view_manager_view!= null) {
            view_manager_view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    UserSummaryFragment_.this.onManagerViewClicked();
                }

            }
            );
        }
        if (view_finance_view!= null) {
            view_finance_view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    UserSummaryFragment_.this.onFinanceViewClicked();
                }

            }
            );
        }
        if (view_transfer_funds_to_card_from_wallet!= null) {
            view_transfer_funds_to_card_from_wallet.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    UserSummaryFragment_.this.loadFundsToCardFromWallet();
                }

            }
            );
        }
        if (view_update_kyc_btn!= null) {
            view_update_kyc_btn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    UserSummaryFragment_.this.onUpdateKycButtonClicked();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Copies the "view" argument into the inherited view field; without arguments or that key the
     * field keeps its current value.
     */
    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey("view")) {
                view = args.getString("view");
            }
        }
    }

    /**
     * super runs first for every code; only 27 and 28 are handled here and all other codes fall
     * through to default.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 27 :
                // Missing data or extras become an empty Bundle so the reads below return null
                // instead of throwing; for example a cancel with no data reaches onBlocked with a
                // non-OK code and three nulls, which only redraws.
                Bundle extras_ = null;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras_ = data.getExtras();
                } else {
                    extras_ = new Bundle();
                }
                onBlocked(resultCode, extras_.getString(PASSWORD_EXTRA), extras_.getString(REASON_EXTRA), ((Card) extras_.getSerializable(CARD_EXTRA)));
                break;
            case 28 :
                Bundle extras__ = null;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    extras__ = data.getExtras();
                } else {
                    extras__ = new Bundle();
                }
                onUnblocked(resultCode, extras__.getString(PASSWORD_EXTRA), extras__.getString(REASON_EXTRA), ((Card) extras__.getSerializable(CARD_EXTRA)));
                break;
            default:
                break;
        }
    }

    @Subscribe
    @Override
    public void onSummarySuccess(ApiUserSummary.ApiUserSummarySuccessEvent event) {
        super.onSummarySuccess(event);
    }

    @Subscribe
    @Override
    public void onStatusUpdateSuccess(ApiUpdateStatus.ApiUpdateStatusSuccessEvent event) {
        super.onStatusUpdateSuccess(event);
    }

    @Subscribe
    @Override
    public void onStatusUpdateFailure(ApiUpdateStatus.ApiUpdateStatusFailureEvent event) {
        super.onStatusUpdateFailure(event);
    }

    /**
     * Fills the args bundle from FragmentBuilder and hands it to a new UserSummaryFragment_; for
     * example builder().view("manager").build() yields a fragment whose view field becomes
     * "manager" in onCreate.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserSummaryFragment>
    {


        @Override
        public UserSummaryFragment build() {
            UserSummaryFragment_ fragment_ = new UserSummaryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            args.putString("view", view);
            return this;
        }

    }

}
