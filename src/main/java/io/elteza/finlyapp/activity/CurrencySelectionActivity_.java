/*
 * Adds launch-extra injection, view binding and a row-click handler to the currency picker defined
 * by CurrencySelectionActivity. During onCreate, init_ registers this activity on
 * onViewChangedNotifier_, reads the currency list and current selection from the intent, requests
 * a window with no title and runs afterInject. Setting the layout afterwards calls onViewChanged,
 * which binds the list, root view and progress bar, wires row taps to onCurrencySelected, then
 * calls afterViews to fill the list. IntentBuilder_ puts the currency list and selection under the
 * keys that injectExtras_ reads.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Amount;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurrencySelectionActivity_
    extends CurrencySelectionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This swap makes the registration inside init_ attach to this activity's own notifier;
        // the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so onViewChanged and afterViews run with
        // the parent already created.
        setContentView(R.layout.activity_selection_listing);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Android accepts window features only before content is added, so this call comes in
        // init_, ahead of both super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        afterInject();
    }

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

    public static CurrencySelectionActivity_.IntentBuilder_ intent(Context context) {
        return new CurrencySelectionActivity_.IntentBuilder_(context);
    }

    public static CurrencySelectionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CurrencySelectionActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        // rootView and progressBar are plain Views, and afterViews uses progressBar without a null
        // check, so the layout must contain progress_bar.
        rootView = hasViews.internalFindViewById(R.id.rootView);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        // The click listener is attached only when the layout has a listView; afterViews still
        // sets the adapter on it.
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row is resolved through the adapter's getItem, so the returned
                    // Currency is the list entry at that position.
                    CurrencySelectionActivity_ .this.onCurrencySelected(((Amount.Currency) parent.getAdapter().getItem(position)));
                }

            }
            );
        }
        // afterViews runs after the fields above are set, which lets it hide progressBar and build
        // the adapter from currencyList and selectedCurrency.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only keys present in the intent overwrite a field; a missing currency list leaves
     * currencyList null for the adapter.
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
            if (extras_.containsKey(CURRENCY_LIST_EXTRA)) {
                currencyList = ((ArrayList<Amount.Currency> ) extras_.getSerializable(CURRENCY_LIST_EXTRA));
            }
            if (extras_.containsKey(SELECTED_CURRENCY_EXTRA)) {
                selectedCurrency = ((Amount.Currency) extras_.getSerializable(SELECTED_CURRENCY_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Injecting again after setIntent lets a new intent's list or selection overwrite the
        // fields; values it does not carry stay as they were.
        injectExtras_();
    }

    @Subscribe
    @Override
    public void onSuccess(ApiSuccessEvent apiSuccessEvent) {
        super.onSuccess(apiSuccessEvent);
    }

    @Subscribe
    @Override
    public void onFailure(ApiFailureEvent apiFailureEvent) {
        super.onFailure(apiFailureEvent);
    }

    public static final String CURRENCY_LIST_EXTRA = "currencyList";
    /**
     * This is the same string as EXTRA_SELECTED_CURRENCY, so the launch key for the current choice
     * and the result key for the new one are identical.
     */
    public static final String SELECTED_CURRENCY_EXTRA = "selectedCurrency";
    public static final String GCM_LOAD_EXTRA = "gcmLoad";
    public static final String VIEW_EXTRA = "view";

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CurrencySelectionActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CurrencySelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CurrencySelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result through its own startActivityForResult; otherwise an
            // Activity context is used, which also passes lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if ((context instanceof Activity)) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the picker is started
                    // without requestCode and its choice never comes back.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public CurrencySelectionActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra("gcmLoad", gcmLoad);
        }

        public CurrencySelectionActivity_.IntentBuilder_ view(String view) {
            return super.extra("view", view);
        }

        public CurrencySelectionActivity_.IntentBuilder_ currencyList(ArrayList<Amount.Currency> currencyList) {
            // ArrayList is Serializable, so the list is stored as one extra and read back with
            // getSerializable and an unchecked cast in injectExtras_.
            return super.extra("currencyList", currencyList);
        }

        public CurrencySelectionActivity_.IntentBuilder_ selectedCurrency(Amount.Currency selectedCurrency) {
            return super.extra("selectedCurrency", selectedCurrency);
        }

    }

}
