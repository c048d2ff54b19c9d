/*
 * Extends UserPaymentFragment with layout inflation, view binding, argument reading, result
 * routing and event-bus hooks. onCreate installs this fragment's notifier so init_ can register
 * it, copy the "view" and "user" arguments and call afterInject before the parent's onCreate.
 * onCreateView falls back to inflating fragment_user_card_detail. onViewCreated fires
 * onViewChanged, which binds the balance and button views, wires the load and withdraw clicks and
 * calls afterViews to start loading the user. onActivityResult sends codes 25 and 26 to the two
 * result handlers, and builder() creates instances carrying the view and user arguments.
 */
package io.elteza.finlyapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateStatus;
import io.elteza.finlyapp.APIDefinitions.User.ApiUserShow;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserPaymentFragment_
    extends UserPaymentFragment
    implements HasViews, OnViewChangedListener
{

    public final static String SELECTED_ACTION_EXTRA = "selectedAction";
    public final static String USER_ARG = "user";
    public final static String VIEW_ARG = "view";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ targets the current notifier, so the swap comes
        // first and the old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Used when the parent supplies no view; this layout holds the ids bound in onViewChanged.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_card_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Every bound view is dropped so nothing keeps the destroyed hierarchy alive;
        // onViewChanged binds them again for the next view.
        rootView = null;
        tvCardBalance = null;
        tvWalletBalance = null;
        btnBlock = null;
        btnUnblock = null;
        tvLoadButton = null;
        tvWithdrawButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // user must be read here, before afterViews, since afterViews loads only when user is set.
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
        tvCardBalance = ((TextView) hasViews.internalFindViewById(R.id.card_balance));
        tvWalletBalance = ((TextView) hasViews.internalFindViewById(R.id.wallet_balance));
        btnBlock = ((TextView) hasViews.internalFindViewById(R.id.block_button));
        btnUnblock = ((TextView) hasViews.internalFindViewById(R.id.unblock_button));
        tvLoadButton = ((TextView) hasViews.internalFindViewById(R.id.load_button));
        tvWithdrawButton = ((TextView) hasViews.internalFindViewById(R.id.withdraw_button));
        // Click wiring is skipped when the layout lacks the id, rather than failing.
        if (tvLoadButton != null) {
            tvLoadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLoadClicked();
                }
            });
        }
        if (tvWithdrawButton != null) {
            tvWithdrawButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWithdrawClicked();
                }
            });
        }
        // Runs after all fields and clicks are bound. With a user from the arguments, this sends
        // the USERS_SHOW request.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(VIEW_ARG)) {
                view = args_.getString(VIEW_ARG);
            }
            if (args_.containsKey(USER_ARG)) {
                // The value must be the Serializable stored by the builder's user(). If the key is
                // absent, user stays as it was.
                user = ((User) args_.getSerializable(USER_ARG));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The parent sees every result first; this switch only adds the handler calls.
            switch (requestCode) {
                case 25:
                    Bundle extras_ = null;
                    if (data!= null) {
                        extras_ = data.getExtras();
                    }
                    // A missing intent or missing extras becomes an empty Bundle, so
                    // selectedAction is then null instead of throwing.
                    if (extras_ == null) {
                        extras_ = new Bundle();
                    }
                    String selectedAction = extras_.getString(SELECTED_ACTION_EXTRA);
                    this.onPaymentModeSelectedResult(selectedAction, resultCode);
                    break;
                case 26:
                    // Only the result code is passed on; any returned data is not read.
                    this.onPaymentModeSelectedResult(resultCode);
                    break;
                // Other request codes are ignored here.
                default: {
                }
            }
    }

    @Override
    @Subscribe
    public void onUserSuccess(ApiUserShow.ApiUserShowSuccessEvent event) {
        super.onUserSuccess(event);
    }

    @Override
    @Subscribe
    public void onUserFailure(ApiUserShow.ApiUserShowFailureEvent event) {
        super.onUserFailure(event);
    }

    @Override
    @Subscribe
    public void onStatusUpdateSuccess(ApiUpdateStatus.ApiUpdateStatusSuccessEvent event) {
        super.onStatusUpdateSuccess(event);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserPaymentFragment>
    {


        @Override
        public UserPaymentFragment build() {
            UserPaymentFragment_ fragment_ = new UserPaymentFragment_();
            // Arguments from view() and user() are read back by injectFragmentArguments_ during
            // onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

        public FragmentBuilder_ user(User user) {
            // Stored with putSerializable, so User must be Serializable.
            args.putSerializable(USER_ARG, user);
            return this;
        }

    }

}
