/*
 * Fragment subclass that drives EltezaAccountFragment through its lifecycle. onCreate makes this
 * instance's notifier current, registers the fragment with it, copies the arguments into fields
 * and calls afterInject, all before the superclass onCreate runs. It then restores the previous
 * notifier. onViewCreated fires that notifier, which calls onViewChanged to bind the view fields,
 * attach the click handlers and then call afterViews. onDestroyView drops every bound reference,
 * and FragmentBuilder_ is how instances are created with their arguments already set.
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

/**
 * Adds argument injection, view binding and click wiring to EltezaAccountFragment. The ids are
 * looked up in fragment_withdraw unless the superclass supplies its own view.
 */
public final class EltezaAccountFragment_ extends io.elteza.finlyapp.fragment.EltezaAccountFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must stay equal to the literals the builder writes ("view", "user"), or
     * injectFragmentArguments_ will not find the values.
     */
    public static final String VIEW_ARG = "view";
    public static final String USER_ARG = "user";
    private View contentView_;
    /**
     * Per-instance notifier, made current only for the span of onCreate so that
     * registerOnViewChangedListener in init_ attaches this fragment to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so every lookup yields null
        // and each null check in onViewChanged skips its listener.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, and the last line of this
        // method puts it back, so registrations made elsewhere afterwards do not go to this
        // fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that view and user are already filled when the superclass
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_withdraw, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After super.onDestroyView the old hierarchy is gone; nulling these keeps the fields from
        // pointing at it until onViewChanged binds a new one.
        super.onDestroyView();
        contentView_ = null;
        rootView = null;
        etAmount = null;
        btnAddMoney = null;
        btnWithdraw = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must follow super.onViewCreated, because contentView_ has to be set already for
        // internalFindViewById to resolve the ids.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EltezaAccountFragment_.FragmentBuilder_ builder() {
        return new EltezaAccountFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id gives null here; these fields are assigned regardless, and only the click
        // wiring below is guarded.
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        etAmount = ((EditText) hasViews.internalFindViewById(R.id.withdraw_money_amount));
        btnAddMoney = ((TextView) hasViews.internalFindViewById(R.id.add_money_button));
        btnWithdraw = ((TextView) hasViews.internalFindViewById(R.id.withdraw_money_button));
        View view_withdraw_50 = hasViews.internalFindViewById(R.id.withdraw_50);
        View view_withdraw_100 = hasViews.internalFindViewById(R.id.withdraw_100);
        View view_withdraw_500 = hasViews.internalFindViewById(R.id.withdraw_500);
        if (view_withdraw_50!= null) {
            view_withdraw_50 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EltezaAccountFragment_.this.onDebit50();
                }

            })
            ;
        }
        if (view_withdraw_100!= null) {
            view_withdraw_100 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EltezaAccountFragment_.this.onDebit100();
                }

            })
            ;
        }
        if (view_withdraw_500!= null) {
            view_withdraw_500 .setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EltezaAccountFragment_.this.onDebit500();
                }

            })
            ;
        }
        if (btnAddMoney!= null) {
            btnAddMoney.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EltezaAccountFragment_.this.onAddMoneyClicked();
                }

            })
            ;
        }
        if (btnWithdraw!= null) {
            btnWithdraw.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EltezaAccountFragment_.this.onWithdrawMoneyClicked();
                }

            })
            ;
        }
        // Called last, so afterViews can rely on every field and listener above being in place.
        afterViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments bundle, or a missing key, the fields keep whatever value they already
        // hold.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 26 is routed to onPaymentSuccess with the result code; any other
            // code gets nothing beyond the superclass handling.
            case  26 :
                onPaymentSuccess(resultCode);
                break;
            default:
                break;
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EltezaAccountFragment_.FragmentBuilder_, EltezaAccountFragment>
    {


        @Override
        public EltezaAccountFragment build() {
            // Returns the subclass, typed as the base class, so the lifecycle wiring above applies
            // to anything built this way.
            EltezaAccountFragment_ fragment_ = new EltezaAccountFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public EltezaAccountFragment_.FragmentBuilder_ view(String view) {
            args.putString("view", view);
            return this;
        }

        public EltezaAccountFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable("user", user);
            return this;
        }

    }

}
