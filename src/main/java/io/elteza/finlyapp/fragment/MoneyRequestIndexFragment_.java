/*
 * Fragment subclass that runs MoneyRequestIndexFragment through its lifecycle. During onCreate it
 * makes its own notifier current, registers with it, fills view and user from the arguments and
 * calls afterInject before the superclass onCreate. onCreateView uses the superclass view if there
 * is one and otherwise inflates fragment_money_request_index. onViewCreated fires the notifier, so
 * onViewChanged binds rootView and the list, routes item taps to onListItemClick and then runs
 * afterViews, which starts loading. The builder creates instances with their arguments already
 * attached.
 */
package io.elteza.finlyapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestIndex;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoneyRequestIndexFragment_
    extends MoneyRequestIndexFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Must match the literal keys used by FragmentBuilder_.view and FragmentBuilder_.user.
     */
    public static final String VIEW_ARG = "view";
    public static final String USER_ARG = "user";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no content view every id resolves to null, which the lv check in onViewChanged
        // relies on.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept and restored after super.onCreate, so only registrations
        // made in between go to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // A non-null view returned by the superclass takes precedence over this layout.
            contentView_ = inflater.inflate(R.layout.fragment_money_request_index, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Bound views are dropped with the view hierarchy; onViewChanged binds them again on the
        // next onViewCreated.
        super.onDestroyView();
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
        // Must come after super.onViewCreated so that contentView_ is set and the lookups succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MoneyRequestIndexFragment_.FragmentBuilder_ builder() {
        return new MoneyRequestIndexFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        lv = ((ObservableListView) hasViews.internalFindViewById(R.id.listView));
        // Without a listView in the layout no click handler is set, yet afterViews still runs, and
        // the superclass afterViews uses lv directly.
        if (lv != null) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Takes the tapped row from whatever adapter is attached at tap time and casts
                    // it to MoneyRequest.
                    MoneyRequestIndexFragment_.this.onListItemClick(((MoneyRequest) parent.getAdapter().getItem(position)));
                }

            })
            ;
        }
        // Runs after lv is bound, because the superclass afterViews attaches the scroll listener
        // to it and requests page 1.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // Keys that are absent leave the corresponding field unchanged.
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(VIEW_ARG)) {
                view = args.getString(VIEW_ARG);
            }
            if (args.containsKey(USER_ARG)) {
                user = ((User) args.getSerializable(USER_ARG));
            }
        }
    }

    @Override
    @Subscribe
    public void onMoneyRequestIndexSuccess(ApiMoneyRequestIndex.ApiMoneyRequestIndexSuccessEvent event) {
        // Declares the subscription again on this class and delegates straight to the superclass
        // handler.
        super.onMoneyRequestIndexSuccess(event);
    }

    @Override
    @Subscribe
    public void onMoneyRequestIndexFailure(ApiMoneyRequestIndex.ApiMoneyRequestIndexFailureEvent event) {
        super.onMoneyRequestIndexFailure(event);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MoneyRequestIndexFragment_.FragmentBuilder_, MoneyRequestIndexFragment>
    {


        @Override
        public MoneyRequestIndexFragment build() {
            // The returned fragment is this subclass, so the argument injection and view binding
            // above apply to it.
            MoneyRequestIndexFragment_ fragment_ = new MoneyRequestIndexFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public MoneyRequestIndexFragment_.FragmentBuilder_ view(String view) {
            args.putString("view", view);
            return this;
        }

        public MoneyRequestIndexFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable("user", user);
            return this;
        }

    }

}
