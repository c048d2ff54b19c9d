/*
 * Launches the payment-mode picker: extras from the starting intent fill the picker's list,
 * preselected id and base-class fields, the listing layout is set, and views are bound before
 * afterViews builds the adapter. onCreate keeps the order: extras are injected and the window
 * feature is requested before the parent's onCreate. onViewChanged runs only when setContentView
 * fires the notifier registered during init_. A tapped row's item is passed to
 * onPaymentModeSelected, which returns it as the activity result.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.MoneyRequest;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentModeSelectionActivity_ extends PaymentModeSelectionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys read by injectExtras_; the builder setters write the same literal strings, so both must
     * change together.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String PAYMENT_MODE_LIST_EXTRA = "paymentModeList";
    public final static String SELECTED_PAYMENT_MODE_ID_EXTRA = "selectedPaymentModeId";
    public final static String VIEW_EXTRA = "view";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The instance notifier is current only while init_ and the parent's onCreate run, so
        // init_ registers this activity on it; the earlier notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires the notifier and so onViewChanged, which means the list, title and root views
        // exist by the time afterViews runs.
        setContentView(R.layout.activity_selection_listing);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Window features have to be requested before any content is set, which is why this sits
        // in init_, ahead of the parent's onCreate and setContentView.
        supportRequestWindowFeature(1);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PaymentModeSelectionActivity_.IntentBuilder_ intent(Context context) {
        return new PaymentModeSelectionActivity_.IntentBuilder_(context);
    }

    public static PaymentModeSelectionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PaymentModeSelectionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        // Lookups return null for ids missing from the layout; the click wiring below checks for
        // null, but these fields are assigned as found.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        rootView = hasViews.internalFindViewById(R.id.rootView);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        {
            View view = hasViews.internalFindViewById(R.id.listView);
            if (view!= null) {
                ((ListView) view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The clicked PaymentMode comes from the adapter at that position, so it
                        // is whatever getItem returns, including the default entry when no list
                        // was supplied.
                        onPaymentModeSelected(((MoneyRequest.PaymentMode) adapterView.getAdapter().getItem(position)));
                    }
                });
            }
        }
        // Called only after every field and the item listener are set.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Up navigation goes to onBackAction; other items fall through to the parent.
            case android.R.id.home:
                onBackAction();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Only keys present in the bundle overwrite fields; a missing selectedPaymentModeId leaves it
     * at 0, which the adapter treats as marking the first row.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(PAYMENT_MODE_LIST_EXTRA)) {
                // Cast without checking: the list must arrive as a serializable ArrayList of
                // PaymentMode, as the paymentModeList setter sends it.
                paymentModeList = ((ArrayList<MoneyRequest.PaymentMode> ) extras_.getSerializable(PAYMENT_MODE_LIST_EXTRA));
            }
            if (extras_.containsKey(SELECTED_PAYMENT_MODE_ID_EXTRA)) {
                selectedPaymentModeId = extras_.getInt(SELECTED_PAYMENT_MODE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Refreshes the fields from a newly set intent; the adapter already on screen is not
        // rebuilt here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Annotated overrides so an Otto bus scanning this class finds the handlers; both forward the
     * event to the parent.
     */
    @Override
    @Subscribe
    public void onSuccess(ApiSuccessEvent event) {
        super.onSuccess(event);
    }

    @Override
    @Subscribe
    public void onFailure(ApiFailureEvent event) {
        super.onFailure(event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PaymentModeSelectionActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaymentModeSelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PaymentModeSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment receives the result itself, an Activity context gets it through
         * ActivityCompat with any stored options, and any other Context starts the picker without
         * a request code, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public PaymentModeSelectionActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra("gcmLoad", gcmLoad);
        }

        public PaymentModeSelectionActivity_.IntentBuilder_ view(String view) {
            return super.extra("view", view);
        }

        /**
         * Passing a list together with, say, selectedPaymentModeId(4) opens the picker with the
         * mode whose id is 4 checked.
         */
        public PaymentModeSelectionActivity_.IntentBuilder_ paymentModeList(ArrayList<MoneyRequest.PaymentMode> paymentModeList) {
            return super.extra("paymentModeList", paymentModeList);
        }

        public PaymentModeSelectionActivity_.IntentBuilder_ selectedPaymentModeId(int selectedPaymentModeId) {
            return super.extra("selectedPaymentModeId", selectedPaymentModeId);
        }

    }

}
