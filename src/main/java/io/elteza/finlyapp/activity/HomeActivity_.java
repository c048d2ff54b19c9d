/*
 * Extends HomeActivity with its wiring: it reads intent extras, binds views and click listeners,
 * inflates the options menu, and routes menu picks and activity results to the HomeActivity
 * handlers. In onCreate, this activity's notifier is swapped in so that init_ registers the
 * activity as a view-change listener. Then extras are injected, afterInject runs, super.onCreate
 * runs, and the previous notifier is restored. The setContentView call that follows fires the
 * notifier, which calls onViewChanged to bind views and finally afterViews. Each bus handler is
 * overridden with @Subscribe and just delegates, and IntentBuilder_ builds intents that start this
 * activity.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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
import com.theartofdev.edmodo.cropper.CropImage;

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

public final class HomeActivity_
    extends HomeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These are the extra keys. The gcmLoad and view keys match the literals read in injectExtras_
     * and written by IntentBuilder_; the password, reason and card keys match the names read from
     * result bundles in onActivityResult.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    public final static String PASSWORD_EXTRA = "password";
    public final static String REASON_EXTRA = "reason";
    public final static String CARD_EXTRA = "card";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap must surround init_, so that the listener registration lands on
        // onViewChangedNotifier_ and not on whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the previous notifier is restored. The setContentView override below
        // notifies onViewChangedNotifier_ directly, so view binding and afterViews still happen
        // here, after super.onCreate has finished.
        setContentView(io.elteza.finlyapp.R.layout.activity_main);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The order matters: listener registration, then extras, then afterInject. All of it runs
     * before super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    /**
     * Every setContentView variant notifies the notifier, so replacing the layout binds the views
     * again and runs afterViews again.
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

    public static HomeActivity_.IntentBuilder_ intent(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }

    public static HomeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HomeActivity_.IntentBuilder_(fragment);
    }

    /**
     * Any view missing from the layout stays null and gets no click listener. floatingActionsMenu
     * and floatingReceiptMain are assigned from the bound buttons just before afterViews runs, so
     * afterViews and the action handlers can use them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(io.elteza.finlyapp.R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(io.elteza.finlyapp.R.id.tabs));
        fab = ((FloatingActionsMenu) hasViews.internalFindViewById(io.elteza.finlyapp.R.id.floating_action_menu));
        fabReceipt = ((FloatingActionButton) hasViews.internalFindViewById(io.elteza.finlyapp.R.id.fab_add_receipt_main));
        toolbarParent = ((ViewGroup) hasViews.internalFindViewById(io.elteza.finlyapp.R.id.appbarLayout));
        dummyView = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.dummyView);
        viewPager = ((ViewPager) hasViews.internalFindViewById(io.elteza.finlyapp.R.id.container));
        View createReportView = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.fab_create_report);
        View createMoneyRequestView = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.fab_create_money_request);
        View addExpenseView = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.fab_add_expense);
        View addReceiptView = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.fab_add_receipt);
        {
            View clickableView = dummyView;
            if (clickableView!= null) {
                clickableView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onDummyClicked();
                    }

                }
                );
            }
        }
        if (createReportView!= null) {
            createReportView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCreateReport();
                }

            }
            );
        }
        if (createMoneyRequestView!= null) {
            createMoneyRequestView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onCreateMoneyRequest();
                }

            }
            );
        }
        if (addExpenseView!= null) {
            addExpenseView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddExpense();
                }

            }
            );
        }
        // Both the fab_add_receipt button and the standalone fabReceipt lead to onAddReceipt;
        // fabReceipt goes through onAddReceiptMain.
        if (addReceiptView!= null) {
            addReceiptView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onAddReceipt();
                }

            }
            );
        }
        {
            View clickableView = fabReceipt;
            if (clickableView!= null) {
                clickableView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onAddReceiptMain();
                    }

                }
                );
            }
        }
        floatingActionsMenu = fab;
        floatingReceiptMain = fabReceipt;
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Stores the receipts and add items in the HomeActivity fields before the base class
        // finishes building the menu.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        menuReceipts = menu.findItem(R.id.menu_receipts);
        menuAdd = menu.findItem(R.id.menu_add);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Returns true for every item handled here. Unknown ids go to the base class, and its
        // answer is returned.
        boolean retval = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackAction();
                break;
            case R.id.menu_receipts:
                onViewPersonalReceipts();
                break;
            case R.id.menu_create_report:
                onMenuCreateReport();
                break;
            case R.id.menu_create_money_request:
                onMenuCreateMoneyRequest();
                break;
            case R.id.menu_add_expenses:
                onMenuAddExpense();
                break;
            case R.id.menu_add_receipt:
                onMenuAddReceipt();
                break;
            case R.id.menu_refresh:
                onRefresh();
                break;
            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }
        return retval;
    }

    /**
     * Only keys present in the extras overwrite the fields, so a missing key keeps the earlier
     * value. With no extras at all, nothing changes.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("gcmLoad")) {
                gcmLoad = extras_.getBoolean("gcmLoad");
            }
            if (extras_.containsKey("view")) {
                view = extras_.getString("view");
            }
        }
    }

    @Override
    public void setIntent(android.content.Intent intent) {
        super.setIntent(intent);
        // Extras are read again each time a new intent is set, so gcmLoad and view follow the
        // latest intent for every key it carries.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        // The base class sees every result first. Then each request code goes to its handler; the
        // two card codes are handled in the default branch, and any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data) ;

        switch (requestCode) {
            case 4:
                onCameraResult(resultCode);
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                onAndroidImageCrop(data, resultCode);
                break;
            case 74:
                onImagecropResult(data, resultCode);
                break;
            default:
                // 27: card block credentials result
                if (requestCode == 27) {
                    Bundle bundle;
                    // A missing result intent or extras bundle is replaced by an empty bundle.
                    // Password, reason and card then all arrive as null instead of causing a null
                    // dereference.
                    if((data != null) && (data.getExtras() != null)) {
                        bundle = data.getExtras();
                    } else {
                        bundle = new Bundle();
                    }
                    onBlocked(resultCode,bundle.getString("password", null), bundle.getString("reason", null),((Card) bundle.getSerializable("card")));
                }
                // 28: card unblock credentials result
                if (requestCode == 28) {
                    Bundle bundle;
                    if((data != null) && (data.getExtras() != null)) {
                        bundle = data.getExtras();
                    } else {
                        bundle = new Bundle();
                    }
                    onUnblocked(resultCode,bundle.getString("password", null), bundle.getString("reason", null),((Card) bundle.getSerializable("card")));
                }
                break;
        }
    }

    @Override
    @Subscribe
    public void onSuccess(ApiSuccessEvent apiSuccessEvent) {
        super.onSuccess(apiSuccessEvent);
    }

    @Override
    @Subscribe
    public void onFailure(ApiFailureEvent apiFailureEvent) {
        super.onFailure(apiFailureEvent);
    }

    @Override
    @Subscribe
    public void onGcmUnregisterSuccess(ApiUnregisterGcm.ApiUnregisterGcmSuccessEvent apiSuccessEvent) {
        super.onGcmUnregisterSuccess(apiSuccessEvent);
    }

    @Override
    @Subscribe
    public void onReportCreateSuccess(ApiCreateReport.ApiCreateReportSuccessEvent apiSuccessEvent) {
        super.onReportCreateSuccess(apiSuccessEvent);
    }

    @Override
    @Subscribe
    public void onReportCreateFailure(ApiCreateReport.ApiCreateReportFailureEvent apiFailureEvent) {
        super.onReportCreateFailure(apiFailureEvent);
    }

    @Override
    @Subscribe
    public void onMoneyRequestCreateSuccess(ApiMoneyRequestCreate.ApiMoneyRequestCreateSuccessEvent apiSuccessEvent) {
        super.onMoneyRequestCreateSuccess(apiSuccessEvent);
    }

    @Override
    @Subscribe
    public void onMoneyRequestCreateFailure(ApiMoneyRequestCreate.ApiMoneyRequestCreateFailureEvent apiFailureEvent) {
        super.onMoneyRequestCreateFailure(apiFailureEvent);
    }

    @Override
    @Subscribe
    public void onExpenseConfigurationLoadSuccess(ApiExpenseConfiguration.ApiExpenseConfigurationSuccessEvent apiSuccessEvent) {
        super.onExpenseConfigurationLoadSuccess(apiSuccessEvent);
    }

    @Override
    @Subscribe
    public void onReceiptUploadSuccess(ApiNewReceipt.ApiNewReceiptSuccessEvent apiSuccessEvent) {
        super.onReceiptUploadSuccess(apiSuccessEvent);
    }

    @Override
    @Subscribe
    public void onMapConfigurationFailure(MapsConfiguration.ApiMapFailureEvent apiFailureEvent) {
        super.onMapConfigurationFailure(apiFailureEvent);
    }

    @Override
    @Subscribe
    public void onMapConfigurationSuccess(MapsConfiguration.ApiMapSuccessEvent apiSuccessEvent) {
        super.onMapConfigurationSuccess(apiSuccessEvent);
    }

    @Override
    @Subscribe
    public void onReceiptUploadFailure(ApiNewReceipt.ApiNewReceiptFailureEvent apiFailureEvent) {
        super.onReceiptUploadFailure(apiFailureEvent);
    }

    /**
     * Builds intents that start HomeActivity_ and carry the gcmLoad and view extras.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        /**
         * Takes its context from the fragment's host activity, so the fragment must be attached
         * when the builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HomeActivity_.class);
            fragment_ = fragment;
        }

        /**
         * A fragment-based builder starts through the fragment, so the result comes back to that
         * fragment. An Activity context starts for a result and passes along any stored options.
         * Any other context cannot receive results, so the activity is started normally and the
         * request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public HomeActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra("gcmLoad", gcmLoad);
        }

        public HomeActivity_.IntentBuilder_ view(String view) {
            return super.extra("view", view);
        }

    }

}
