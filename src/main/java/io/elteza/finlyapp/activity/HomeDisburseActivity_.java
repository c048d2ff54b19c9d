/*
 * Binds HomeDisburseActivity to the AndroidAnnotations runtime. onCreate swaps in this instance's
 * view-change notifier, registers the activity, injects intent extras and runs afterInject, then
 * lets the base onCreate run and inflates activity_disburse. That inflation triggers
 * onViewChanged, which looks up views, attaches click handlers and finally calls afterViews. Menu
 * clicks and activity results are routed to inherited handlers by id or request code, Otto event
 * handlers are redeclared so the bus sees them, and IntentBuilder_ builds intents carrying the
 * extras that injectExtras_ reads back.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Auth.ApiUnregisterGcm;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseConfiguration;
import io.elteza.finlyapp.APIDefinitions.Maps.MapsConfiguration;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestCreate;
import io.elteza.finlyapp.APIDefinitions.Receipt.ApiNewReceipt;
import io.elteza.finlyapp.APIDefinitions.Report.ApiCreateReport;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Card;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeDisburseActivity_ extends HomeDisburseActivity implements HasViews, OnViewChangedListener {

    public static final String VIEW_EXTRA = "view";
    public static final String GCM_LOAD_EXTRA = "gcmLoad";
    /**
     * This key and the card and reason keys below are read from the returned intent for request
     * codes 27 and 28 in onActivityResult.
     */
    public static final String PASSWORD_EXTRA = "password";
    public static final String CARD_EXTRA = "card";
    public static final String REASON_EXTRA = "reason";
    /**
     * Per-instance notifier; each setContentView call notifies it, which calls back into
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so the registration there lands on this
        // instance's notifier, and the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout after super.onCreate means the base onCreate runs before any view
        // field is bound and before afterViews.
        setContentView(R.layout.activity_disburse);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, and an unknown id yields null.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Extras are injected first so afterInject already sees gcmLoad and view.
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the view fields and reruns afterViews, so a second
        // setContentView call repeats the recolouring and hiding.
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

    public static HomeDisburseActivity_.IntentBuilder_ intent(Context context) {
        return new HomeDisburseActivity_.IntentBuilder_(context);
    }

    /**
     * The builder uses the fragment's activity as its context and keeps the fragment, so
     * startForResult delivers the result to the fragment.
     */
    public static HomeDisburseActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HomeDisburseActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
        fab = (FloatingActionsMenu) hasViews.internalFindViewById(R.id.floating_action_menu);
        fabReceipt = (FloatingActionButton) hasViews.internalFindViewById(R.id.fab_add_receipt_main);
        toolbarParent = (ViewGroup) hasViews.internalFindViewById(R.id.appbarLayout);
        dummyView = hasViews.internalFindViewById(R.id.dummyView);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.container);
        View view_fab_create_report = hasViews.internalFindViewById(R.id.fab_create_report);
        View view_fab_create_money_request = hasViews.internalFindViewById(R.id.fab_create_money_request);
        View view_fab_add_expense = hasViews.internalFindViewById(R.id.fab_add_expense);
        View view_fab_add_receipt = hasViews.internalFindViewById(R.id.fab_add_receipt);
        // A lookup returns null when the layout lacks that id, so each listener is attached only
        // to views that exist.
        if (dummyView != null) {
            dummyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeDisburseActivity_.this.onDummyClicked();
                }
            });
        }
        if (view_fab_create_report != null) {
            view_fab_create_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeDisburseActivity_.this.onCreateReport();
                }
            });
        }
        if (view_fab_create_money_request != null) {
            view_fab_create_money_request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeDisburseActivity_.this.onCreateMoneyRequest();
                }
            });
        }
        if (view_fab_add_expense != null) {
            view_fab_add_expense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeDisburseActivity_.this.onAddExpense();
                }
            });
        }
        if (view_fab_add_receipt != null) {
            view_fab_add_receipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeDisburseActivity_.this.onAddReceipt();
                }
            });
        }
        if (fabReceipt != null) {
            fabReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeDisburseActivity_.this.onAddReceiptMain();
                }
            });
        }
        // These aliases must be set before afterViews, which hides floatingActionsMenu and
        // floatingReceiptMain; afterViews is called last so every field above is already bound.
        floatingActionsMenu = fab;
        floatingReceiptMain = fabReceipt;
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items are captured before calling super, because HomeDisburseActivity's override
        // hides them; findItem gives null for an id not in menu_home.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        menuReceipts = menu.findItem(R.id.menu_receipts);
        menuAdd = menu.findItem(R.id.menu_add);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId_ = item.getItemId();
        // Each recognised id is consumed by returning true; any other item falls through to the
        // base handler.
        if (itemId_ == android.R.id.home) {
            onBackAction();
            return true;
        } else if (itemId_ == R.id.menu_receipts) {
            onViewPersonalReceipts();
            return true;
        } else if (itemId_ == R.id.menu_create_report) {
            onMenuCreateReport();
            return true;
        } else if (itemId_ == R.id.menu_create_money_request) {
            onMenuCreateMoneyRequest();
            return true;
        } else if (itemId_ == R.id.menu_add_expenses) {
            onMenuAddExpense();
            return true;
        } else if (itemId_ == R.id.menu_add_receipt) {
            onMenuAddReceipt();
            return true;
        } else if (itemId_ == R.id.menu_refresh) {
            onRefresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Fields change only for keys that are present, so a missing key keeps whatever value the
        // field already had, including one from an earlier intent.
        if (extras_ != null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent updates gcmLoad and view; values absent from the
        // new intent are not cleared.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handler runs first for every request; the switch then routes the known request
        // codes and ignores any other.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 203:
                onAndroidImageCrop(data, resultCode);
                break;
            case 28:
                Bundle extras10 = null;
                // With no data or no extras an empty Bundle is used, so password, reason and card
                // reach onUnblocked as null; a card extra of another type fails the cast.
                if (data != null && data.getExtras() != null) {
                    extras10 = data.getExtras();
                } else {
                    extras10 = new Bundle();
                }
                String password10 = extras10.getString(PASSWORD_EXTRA);
                String reason10 = extras10.getString(REASON_EXTRA);
                Card card10 = (Card) extras10.getSerializable(CARD_EXTRA);
                onUnblocked(resultCode, password10, reason10, card10);
                break;
            case 27:
                Bundle extras1 = null;
                // Same unpacking as the case above, handed to onBlocked instead.
                if (data != null && data.getExtras() != null) {
                    extras1 = data.getExtras();
                } else {
                    extras1 = new Bundle();
                }
                String password1 = extras1.getString(PASSWORD_EXTRA);
                String reason = extras1.getString(REASON_EXTRA);
                Card card1 = (Card) extras1.getSerializable(CARD_EXTRA);
                onBlocked(resultCode, password1, reason, card1);
                break;
            case 74:
                onImagecropResult(data, resultCode);
                break;
            case 4:
                onCameraResult(resultCode);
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
    public void onFailure(ApiFailureEvent apiFailureEvent) {
        super.onFailure(apiFailureEvent);
    }

    @Override
    @Subscribe
    public void onGcmUnregisterSuccess(ApiUnregisterGcm.ApiUnregisterGcmSuccessEvent unRegisterEvent) {
        super.onGcmUnregisterSuccess(unRegisterEvent);
    }

    @Override
    @Subscribe
    public void onReportCreateSuccess(ApiCreateReport.ApiCreateReportSuccessEvent reportCreateEvent) {
        super.onReportCreateSuccess(reportCreateEvent);
    }

    @Override
    @Subscribe
    public void onReportCreateFailure(ApiCreateReport.ApiCreateReportFailureEvent reportFailureEvent) {
        super.onReportCreateFailure(reportFailureEvent);
    }

    @Override
    @Subscribe
    public void onMoneyRequestCreateSuccess(ApiMoneyRequestCreate.ApiMoneyRequestCreateSuccessEvent event) {
        super.onMoneyRequestCreateSuccess(event);
    }

    @Override
    @Subscribe
    public void onMoneyRequestCreateFailure(ApiMoneyRequestCreate.ApiMoneyRequestCreateFailureEvent event) {
        super.onMoneyRequestCreateFailure(event);
    }

    @Override
    @Subscribe
    public void onExpenseConfigurationLoadSuccess(ApiExpenseConfiguration.ApiExpenseConfigurationSuccessEvent event) {
        super.onExpenseConfigurationLoadSuccess(event);
    }

    @Override
    @Subscribe
    public void onReceiptUploadSuccess(ApiNewReceipt.ApiNewReceiptSuccessEvent event) {
        super.onReceiptUploadSuccess(event);
    }

    @Override
    @Subscribe
    public void onMapConfigurationFailure(MapsConfiguration.ApiMapFailureEvent event) {
        super.onMapConfigurationFailure(event);
    }

    @Override
    @Subscribe
    public void onMapConfigurationSuccess(MapsConfiguration.ApiMapSuccessEvent event) {
        super.onMapConfigurationSuccess(event);
    }

    @Override
    @Subscribe
    public void onReceiptUploadFailure(ApiNewReceipt.ApiNewReceiptFailureEvent event) {
        super.onReceiptUploadFailure(event);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<HomeDisburseActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeDisburseActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HomeDisburseActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment-built intent starts through the fragment; an activity context starts for
            // result with any options set on the builder; any other context starts without a
            // result, so requestCode is dropped.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain a follow-up, such as transition animations, on the
            // starting context.
            return new PostActivityStarter(context);
        }

        /**
         * Stored under the same keys that injectExtras_ reads, so these values land in the gcmLoad
         * and view fields of the launched activity.
         */
        public HomeDisburseActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public HomeDisburseActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }
    }
}
