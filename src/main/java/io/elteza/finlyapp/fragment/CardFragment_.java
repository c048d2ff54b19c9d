/*
 * Binds CardFragment to its layout and arguments. onCreate registers the fragment with its own
 * view-changed notifier and copies the "view" and "user" arguments into fields. onCreateView
 * inflates fragment_add_money when the superclass returns no view. onViewCreated then triggers
 * onViewChanged, which looks up the views, attaches click listeners to the quick-add and action
 * buttons, and finally calls afterViews. onDestroyView drops the view references, onActivityResult
 * forwards request code 26 to onPaymentSuccess, and the nested builder fills the argument bundle
 * before the fragment exists.
 */
package io.elteza.finlyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardFragment_
    extends CardFragment
    implements HasViews, OnViewChangedListener
{

    public final static String VIEW_ARG = "view";
    public final static String USER_ARG = "user";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that the registration inside init_ targets it.
        // The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView every lookup returns null, and onViewChanged
        // then skips the listeners.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view is preferred. The layout is inflated without attaching it, because
        // the fragment framework adds the returned view to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_money, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing these fields after the view is destroyed stops the fragment holding the old
        // hierarchy. The next onViewCreated binds them again.
        super.onDestroyView();
        contentView_ = null;
        rootView = null;
        etAmount = null;
        tvCardUnassigned = null;
        parent = null;
        btnAddMoney = null;
        btnWithdraw = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before afterInject and before super.onCreate, so user and view hold
        // their bundle values from the start.
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after the superclass's setup drives onViewChanged, which binds the fields and
        // calls afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // rootView is declared in a parent class, and it is bound here alongside this class's
        // views.
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        etAmount = ((EditText) hasViews.internalFindViewById(R.id.add_money_amount));
        tvCardUnassigned = ((TextView) hasViews.internalFindViewById(R.id.card_unassigned_text));
        parent = hasViews.internalFindViewById(R.id.parent);
        btnAddMoney = ((TextView) hasViews.internalFindViewById(R.id.add_money_button));
        btnWithdraw = ((TextView) hasViews.internalFindViewById(R.id.withdraw_money_button));
        View view_50 = hasViews.internalFindViewById(R.id.add_50);
        View view_100 = hasViews.internalFindViewById(R.id.add_100);
        View view_500 = hasViews.internalFindViewById(R.id.add_500);
        // A listener is attached only if the view exists in the inflated layout. The same check
        // guards each button below.
        if (view_50 != null) {
            view_50.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            CardFragment_.this.onAdd50();
                        }

                    }
            );
        }
        if (view_100 != null) {
            view_100.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            CardFragment_.this.onAdd100();
                        }

                    }
            );
        }
        if (view_500 != null) {
            view_500.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            CardFragment_.this.onAdd500();
                        }

                    }
            );
        }
        if (btnAddMoney!= null) {
            btnAddMoney.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            CardFragment_.this.onAddMoneyClicked();
                        }

                    }
            );
        }
        if (btnWithdraw!= null) {
            btnWithdraw.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            CardFragment_.this.onWithdrawMoneyClicked();
                        }

                    }
            );
        }
        // Runs last, once every field is bound, so loadViews in afterViews can use them.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or missing key leaves the field unchanged, for example user stays null.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only this request code is handled. Any other result is passed to the superclass and
            // then ignored.
            case  26 :
                onPaymentSuccess(resultCode);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CardFragment>
    {


        @Override
        public CardFragment build() {
            // Each call creates a new fragment that carries whatever arguments the builder has
            // collected.
            CardFragment_ fragment_ = new CardFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        public FragmentBuilder_ user(User user) {
            args.putSerializable(USER_ARG, user);
            return this;
        }

    }

}
