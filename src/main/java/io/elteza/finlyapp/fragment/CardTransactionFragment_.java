/*
 * Supplies the setup for CardTransactionFragment. During onCreate it registers itself on its own
 * view-change notifier and copies the view, user and card arguments into fields. onCreateView
 * inflates fragment_card_transactions when the base has no rootView, and onViewCreated triggers
 * onViewChanged. onViewChanged finds rootView and the list view, then calls afterViews, which
 * starts loading. onDestroyView drops the view references, and a nested builder packs the three
 * arguments.
 */
package io.elteza.finlyapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Card.ApiTransactionIndex;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpense;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Card;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardTransactionFragment_
        extends CardTransactionFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Argument keys shared by the builder methods and injectFragmentArguments_.
     */
    public static final String USER_ARG = "user";

    public static final String VIEW_ARG = "view";

    public static final String CARD_ARG = "card";

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current while init_ registers on it, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated unattached; the fragment manager adds it to the container.
            contentView_ = inflater.inflate(R.layout.fragment_card_transactions, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        rootView = null;
        // Only rootView and lv are cleared; adapter, user and card outlive a view recreation, and
        // a fresh adapter is set when page 1 arrives again.
        lv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        lv = ((ListView) hasViews.internalFindViewById(R.id.listView));
        // afterViews depends on lv, so it runs only after the lookup.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // Each key is copied only when present; user and card travel as Serializable and are
            // cast back to their model types.
            if (args.containsKey(VIEW_ARG)) {
                view = args.getString(VIEW_ARG);
            }
            if (args.containsKey(USER_ARG)) {
                user = ((User) args.getSerializable(USER_ARG));
            }
            if (args.containsKey(CARD_ARG)) {
                card = ((Card) args.getSerializable(CARD_ARG));
            }
        }
    }

    @Subscribe
    @Override
    public void onCardTransactionsIndexSuccess(final ApiTransactionIndex.ApiTransactionsSuccessEvent event) {
        super.onCardTransactionsIndexSuccess(event);
    }

    @Subscribe
    @Override
    public void onCardTransactionsIndexFailure(final ApiExpense.ApiExpenseFailureEvent event) {
        super.onCardTransactionsIndexFailure(event);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CardTransactionFragment> {

        @Override
        public CardTransactionFragment build() {
            // Arguments are set before attach so that onCreate can read them.
            CardTransactionFragment_ fragment_ = new CardTransactionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        /**
         * Setting both user and card is allowed, but getQueryParams then sends only user_id.
         */
        public FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }

        public FragmentBuilder_ card(Card card) {
            args.putSerializable(CARD_ARG, card);
            return this;
        }

    }

}
