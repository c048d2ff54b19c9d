/*
 * Subclass that binds ReceiptsActivity to the Android framework with AndroidAnnotations. It reads
 * launch extras into the parent's fields, inflates the layout, finds the views and then calls
 * afterViews. It also inflates the menu and routes menu taps, and sends each activity result code
 * to the matching parent handler. The nested builder lets other screens launch this one, from an
 * activity or a fragment, with typed extras. The order matters: extras are injected before the
 * first load, and views are bound before afterViews uses lv.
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
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Receipt.ApiDeleteReceipt;
import io.elteza.finlyapp.APIDefinitions.Receipt.ApiNewReceipt;
import io.elteza.finlyapp.APIDefinitions.Receipt.ApiReceiptList;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Receipt;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReceiptsActivity_
    extends ReceiptsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Tells this instance when a layout has been set, so that onViewChanged can look up the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    public final static String RECEIPTS_TO_IGNORE_EXTRA = "receiptsToIgnore";
    public final static String REQUIRE_RESULT_EXTRA = "requireResult";
    public final static String DELETE_EXTRA = "delete";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String EXPENSE_CREATED_FROM_RECEIPT_EXTRA = "expense_created_from_receipt";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made the current one while init_ and super.onCreate run, and
        // the previous one is restored afterwards, so that listener registration goes to this
        // screen only.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout sets off onViewChanged through the overridden setContentView below,
        // which in turn starts the first load.
        setContentView(R.layout.activity_receipts);
    }

    @Override
    public <T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before afterViews runs, so requireResult and receiptsToIgnore already
        // hold their values when page 1 is requested and filtered.
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant sends this notification, so the views are bound again
        // whichever overload is used.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Assigns the inherited view fields from the layout and then calls afterViews. afterViews
     * calls lv.setOnScrollListener, so the layout must contain R.id.listView.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        lv = ((ObservableListView) hasViews.internalFindViewById(R.id.listView));
        tvAddNew = ((TextView) hasViews.internalFindViewById(R.id.tvAddNew));
        if (lv!= null) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Takes the tapped row's item from the adapter and passes it on as a Receipt.
                    ReceiptsActivity_.this.onListItemClicked(((Receipt) parent.getAdapter().getItem(position)));
                }
            }
            );
        }
        // Called last, once every view field has been assigned.
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Adds the add-receipt action before the parent's handling, and keeps a reference to the
        // item.
        inflater.inflate(R.menu.menu_add_receipt, menu);
        menuItemAddReceipt = menu.findItem(R.id.menu_add_receipt);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow is handled by onBackAction rather than by the default up
            // navigation.
            case android.R.id.home:
                onBackAction();
                return true;

            case R.id.menu_add_receipt:
                onAddReceipt();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A field is overwritten only when its key is present, so a launch without extras keeps the
     * defaults, for example requireResult false.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(RECEIPTS_TO_IGNORE_EXTRA)) {
                receiptsToIgnore = extras_.getIntegerArrayList(RECEIPTS_TO_IGNORE_EXTRA);
            }
            if (extras_.containsKey(REQUIRE_RESULT_EXTRA)) {
                requireResult = extras_.getBoolean(REQUIRE_RESULT_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are read again whenever the intent is replaced, so the fields follow the newest
        // intent.
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code started by the parent is sent to its handler. Codes not listed here
        // are passed to the super call only.
        switch (requestCode) {
            case 5:
                onGalleryResult(data, resultCode);
                break;

            case 74:
                onImageCropResult(data, resultCode);
                break;

            case 64:
                onPDFResult(data, resultCode);
                break;

            case 203:
                onAndroidImageCrop(data, resultCode);
                break;

            case 76:
                onGalleryEditResult(data, resultCode);
                break;

            case 78:
                onImageCropEditResult(data, resultCode);
                break;

            case 75:
                onCameraEditResult(resultCode);
                break;

            case 77:
                onPDFEditResult(data, resultCode);
                break;

            case 4:
                onCameraResult(resultCode);
                break;

            case 13:
                Bundle bundle;
                // With no result data, an empty bundle is used. Its getBoolean calls return false
                // and getSerializable returns null.
                if ((data!= null)&&(data.getExtras()!= null)) {
                    bundle = data.getExtras();
                } else {
                    bundle = new Bundle();
                }
                // Example: a back press with no data gives delete=false, receipt=null and
                // expense-created=false, so onDeleteConfirm does nothing, whatever the result
                // code.
                onDeleteConfirm(bundle.getBoolean(DELETE_EXTRA), ((Receipt) bundle.getSerializable(RECEIPT_EXTRA)), bundle.getBoolean(EXPENSE_CREATED_FROM_RECEIPT_EXTRA), resultCode);
                break;
        }
    }

    /**
     * Each of these overrides only passes the event to the parent's handler.
     */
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
    public void onLoadSuccess(ApiReceiptList.ApiReceiptListSuccessEvent event) {
        super.onLoadSuccess(event);
    }

    @Subscribe
    @Override
    public void onLoadFailure(ApiReceiptList.ApiReceiptListFailureEvent event) {
        super.onLoadFailure(event);
    }

    @Subscribe
    @Override
    public void onReceiptUploadSuccess(ApiNewReceipt.ApiNewReceiptSuccessEvent event) {
        super.onReceiptUploadSuccess(event);
    }

    @Subscribe
    @Override
    public void onReceiptUploadFailure(ApiNewReceipt.ApiNewReceiptFailureEvent event) {
        super.onReceiptUploadFailure(event);
    }

    @Subscribe
    @Override
    public void onReceiptDeleteSuccess(ApiDeleteReceipt.ApiDeleteReceiptSuccessEvent event) {
        super.onReceiptDeleteSuccess(event);
    }

    @Subscribe
    @Override
    public void onReceiptDeleteFailure(ApiDeleteReceipt.ApiDeleteReceiptFailureEvent event) {
        super.onReceiptDeleteFailure(event);
    }

    /**
     * Builds the launch intent for this screen. Each setter below stores its value under the same
     * key that injectExtras_ reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ReceiptsActivity_.class);
        }

        /**
         * The fragment is kept so that the result goes back to that fragment rather than to its
         * host activity.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ReceiptsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launcher gets the result itself. An Activity context starts the screen
            // for a result with any stored options. Any other context can only start it plainly,
            // so no result comes back.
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

        public IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return ((IntentBuilder_) super.extra(GCM_LOAD_EXTRA, gcmLoad));
        }

        public IntentBuilder_ view(String view) {
            return ((IntentBuilder_) super.extra(VIEW_EXTRA, view));
        }

        /**
         * IDs in this list are left out of every loaded page.
         */
        public IntentBuilder_ receiptsToIgnore(ArrayList<Integer> receiptsToIgnore) {
            return ((IntentBuilder_) super.extra(RECEIPTS_TO_IGNORE_EXTRA, receiptsToIgnore));
        }

        /**
         * true makes a row tap return the receipt as a result instead of opening it full screen.
         */
        public IntentBuilder_ requireResult(boolean requireResult) {
            return ((IntentBuilder_) super.extra(REQUIRE_RESULT_EXTRA, requireResult));
        }

    }

}
