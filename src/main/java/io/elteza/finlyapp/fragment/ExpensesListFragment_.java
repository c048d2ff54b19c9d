/*
 * Wraps ExpensesListFragment with argument injection, view binding and row clicks. onCreate runs
 * init_, which reads the "view" and "user" arguments and calls afterInject before the superclass's
 * onCreate. onCreateView keeps the root view. onViewCreated then fires the notifier, and
 * onViewChanged binds rootView and lv, sets the row click listeners and runs afterViews.
 * onDestroyView drops the bound views, and FragmentBuilder_ builds the fragment with its
 * arguments.
 */
package io.elteza.finlyapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpense;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Adds argument injection, view binding and expense item clicks to ExpensesListFragment.
 * fragment_expenses is inflated when the superclass returns no view.
 */
public final class ExpensesListFragment_
    extends ExpensesListFragment
    implements HasViews, OnViewChangedListener
{

    public static final String VIEW_ARG = "view";
    public static final String USER_ARG = "user";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making onViewChangedNotifier_ current means the registration in init_ goes to it. The
        // previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null view from the superclass falls back to fragment_expenses, inflated without being
        // attached to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_expenses, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed views go. onViewChanged binds them again when a new
        // view is created.
        contentView_ = null;
        rootView = null;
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
        // This calls onViewChanged on the fragment registered in init_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ExpensesListFragment_.FragmentBuilder_ builder() {
        return new ExpensesListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        lv = ((ObservableListView) hasViews.internalFindViewById(R.id.listView));
        // afterViews uses lv without a check, so the layout needs the listView id.
        if (lv != null) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's Expense is taken from the adapter at the clicked position.
                    ExpensesListFragment_.this.onListItemClick(((Expense) parent.getAdapter().getItem(position)));
                }

            })
            ;
            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {


                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The handler's false, when a long press is not consumed, is passed back to
                    // the list.
                    return ExpensesListFragment_.this.onListItemLongClick(((Expense) parent.getAdapter().getItem(position)));
                }

            })
            ;
        }
        // afterViews runs only after binding, so lv is already set when it installs the scroll
        // listener and requests page 1.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // A key that is absent leaves its field unchanged.
            if (args.containsKey(VIEW_ARG)) {
                view = args.getString(VIEW_ARG);
            }
            if (args.containsKey(USER_ARG)) {
                // The user arrives as a Serializable, put there under the same key by the
                // builder's user method.
                user = ((User) args.getSerializable(USER_ARG));
            }
        }
    }

    /**
     * Passes straight to the superclass. It is annotated here too, so this class declares the
     * subscriber itself.
     */
    @Override
    @Subscribe
    public void onPersonalExpenseSuccess(ApiExpense.ApiExpenseSuccessEvent event) {
        super.onPersonalExpenseSuccess(event);
    }

    @Override
    @Subscribe
    public void onPersonalExpenseFailure(ApiExpense.ApiExpenseFailureEvent event) {
        super.onPersonalExpenseFailure(event);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ExpensesListFragment_.FragmentBuilder_, ExpensesListFragment>
    {


        @Override
        public ExpensesListFragment build() {
            // The built fragment is always an ExpensesListFragment_, so it gets the injection and
            // binding above.
            ExpensesListFragment_ fragment_ = new ExpensesListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ExpensesListFragment_.FragmentBuilder_ view(String view) {
            // The keys are the ones injectFragmentArguments_ reads back in onCreate.
            args.putString(VIEW_ARG, view);
            return this;
        }

        public ExpensesListFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }

    }

}
