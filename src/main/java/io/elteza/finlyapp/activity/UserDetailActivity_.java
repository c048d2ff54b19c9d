/*
 * Binds the user detail screen's views, extras, menu, dialog results and event handlers onto
 * UserDetailActivity, and offers a builder that starts it. onCreate installs a private view-change
 * notifier, injects the extras, then inflates the layout. Inflating fires onViewChanged, which
 * looks up the views, hooks the card switch to onStateChanged and calls afterViews. Menu items for
 * up, call and email are routed to the superclass actions, and results from the two card-status
 * dialogs are unpacked into onBlocked or onUnblocked. The builder writes extras under the key
 * constants that injectExtras_ reads.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateBalance;
import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateStatus;
import io.elteza.finlyapp.APIDefinitions.User.ApiUserShow;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserDetailActivity_ extends UserDetailActivity implements HasViews, OnViewChangedListener {


    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    public final static String USER_EXTRA = "user";
    /**
     * Keys read from the result data of the card-status dialogs, not from this activity's own
     * intent.
     */
    public final static String PASSWORD_EXTRA = "password";
    public final static String REASON_EXTRA = "reason";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier first makes registerOnViewChangedListener in init_ attach to
        // it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers onViewChanged and thus afterViews, which by then can use
        // the user injected in init_.
        setContentView(R.layout.activity_user_details);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // afterInject runs after the extras are read and before any view is bound.
        afterInject();
    }

    /**
     * Each setContentView overload notifies listeners, so views are bound whichever one is used.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static UserDetailActivity_.IntentBuilder_ intent(Context context) {
        return new UserDetailActivity_.IntentBuilder_(context);
    }

    public static UserDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserDetailActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        tvCardBalance = ((TextView) hasViews.internalFindViewById(R.id.card_balance));
        tvWalletBalance = ((TextView) hasViews.internalFindViewById(R.id.wallet_balance));
        sCardStatus = ((Switch) hasViews.internalFindViewById(R.id.card_status));
        llCardEligibility = hasViews.internalFindViewById(R.id.card_eligibility_view);
        tvCardEligibility = ((TextView) hasViews.internalFindViewById(R.id.available_eligibility));
        tvCardAssignStatus = ((TextView) hasViews.internalFindViewById(R.id.card_assign_status));
        tvCardSuspendStatus = ((TextView) hasViews.internalFindViewById(R.id.suspend_status));
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        // The listener fires both for user taps and for setChecked calls made by loadViews.
        // onStateChanged tells the two apart by comparing the switch against the card.
        if (sCardStatus != null) {
            sCardStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                    UserDetailActivity_.this.onStateChanged();
                }

            }
            );
        }
        // afterViews is called only after every view field above has been assigned, since the
        // superclass uses these fields.
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Adds the call and email items handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_user_contact, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        // Up goes to onBackAction and the two menu items go to the contact actions. Each handled
        // item returns true, and the rest go to the superclass.
        if (itemId_ == android.R.id.home) {
            onBackAction();
            return true;
        }
        if (itemId_ == R.id.menu_call) {
            onCallClicked();
            return true;
        }
        if (itemId_ == R.id.menu_email) {
            onEmailClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // An absent key leaves its field as it was. The user is read back as a Serializable and
        // cast to User.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(USER_EXTRA)) {
                user = ((User) extras_.getSerializable(USER_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the intent re-reads the extras but does not re-run afterViews or reload the
        // user.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras;
        // Code 27 is passed to onBlocked and 28 to onUnblocked; other codes are ignored here after
        // the superclass sees them.
        switch (requestCode) {
            case 27:
            // A result with no data is replaced by an empty Bundle, so the lookups return null
            // instead of failing. Password and reason then reach the handler as null.
            if ((data!= null)&&(data.getExtras()!= null)) {
                extras = data.getExtras();
            } else {
                extras = new Bundle();
            }
            onBlocked(resultCode, extras.getString(PASSWORD_EXTRA), extras.getString(REASON_EXTRA));
            break;
            case 28:
            if ((data!= null)&&(data.getExtras()!= null)) {
                extras = data.getExtras();
            } else {
                extras = new Bundle();
            }
            onUnblocked(resultCode, extras.getString(PASSWORD_EXTRA), extras.getString(REASON_EXTRA));
            break;
        }
    }

    @Subscribe
    @Override
    public void onSuccess(ApiSuccessEvent event) {
        super.onSuccess(event);
    }

    @Subscribe
    @Override
    public void onFailure(ApiFailureEvent event) {
        super.onFailure(event);
    }

    @Subscribe
    @Override
    public void onBalanceUpdated(ApiUpdateBalance.ApiUpdateBalanceSuccessEvent event) {
        super.onBalanceUpdated(event);
    }

    @Subscribe
    @Override
    public void onUserSuccess(ApiUserShow.ApiUserShowSuccessEvent event) {
        super.onUserSuccess(event);
    }

    @Subscribe
    @Override
    public void onUserFailure(ApiUserShow.ApiUserShowFailureEvent event) {
        super.onUserFailure(event);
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
     * Fluent builder that writes extras under this activity's keys and launches it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserDetailActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserDetailActivity_.class);
        }

        /**
         * The fragment must be attached, because its activity is used as the launch context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UserDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // From a fragment the result returns to that fragment, and from an Activity it returns
            // to that activity with any stored options. From any other context the activity is
            // just started and requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public UserDetailActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return ((UserDetailActivity_.IntentBuilder_) super.extra(GCM_LOAD_EXTRA, gcmLoad));
        }

        public UserDetailActivity_.IntentBuilder_ view(String view) {
            return ((UserDetailActivity_.IntentBuilder_) super.extra(VIEW_EXTRA, view));
        }

        /**
         * The user is stored as a Serializable extra and read back with getSerializable in
         * injectExtras_.
         */
        public UserDetailActivity_.IntentBuilder_ user(User user) {
            return ((UserDetailActivity_.IntentBuilder_) super.extra(USER_EXTRA, user));
        }

    }

}
