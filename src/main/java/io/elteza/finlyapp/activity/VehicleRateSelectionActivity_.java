/*
 * Launches and wires VehicleRateSelectionActivity. In onCreate it registers itself for view-change
 * callbacks and copies the rate list and the current selection from the Intent into the inherited
 * fields. It then sets the shared selection layout, which triggers onViewChanged. onViewChanged
 * binds the views, routes list clicks to onSelected and finally calls afterViews. IntentBuilder_
 * writes the same extra keys that injectExtras_ reads and starts the screen for a result, either
 * from a fragment or from an activity.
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
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.ExpenseConfiguration;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class VehicleRateSelectionActivity_
    extends VehicleRateSelectionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * injectExtras_ reads these exact keys and IntentBuilder_ writes them. An unmatched key leaves
     * its field unset, and no error is raised.
     */
    public final static String VIEW_EXTRA = "view";
    public final static String SELECTED_VEHICLE_RATE_EXTRA = "selectedVehicleRate";
    public final static String VEHICLE_RATES_EXTRA = "vehicleRates";
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    /**
     * Only this instance's listener is registered on this notifier, so each setContentView call
     * below notifies only this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the duration of init_ and super.onCreate, then
        // restores the previous one. Registrations made in that window therefore land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but the setContentView overrides call
        // onViewChangedNotifier_ directly, so onViewChanged and afterViews still run before
        // onCreate returns.
        setContentView(R.layout.activity_selection_listing);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are copied before afterInject runs and before any view exists. afterViews can
        // therefore build the adapter from vehicleRates and selectedVehicleRate.
        injectExtras_();
        // Requested before setContentView, the only point at which Android still accepts window
        // features.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies after the super call so the views exist when onViewChanged looks them up.
        // Calling setContentView again repeats the lookup and afterViews.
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

    public static VehicleRateSelectionActivity_.IntentBuilder_ intent(Context context) {
        return new VehicleRateSelectionActivity_.IntentBuilder_(context);
    }

    public static VehicleRateSelectionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new VehicleRateSelectionActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // toolbar and tabLayout are fields of the parent classes. An id that is absent from the
        // layout leaves its field null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        rootView = hasViews.internalFindViewById(R.id.rootView);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        {
            // The click listener is attached only when the list view exists. It casts the adapter
            // item at the clicked position, so the adapter set in afterViews must hold
            // VehicleTypeConfiguration items.
            View view = hasViews.internalFindViewById(R.id.listView);
            if (view!= null) {
                AdapterView<?> adapterView = ((AdapterView<?> ) view);
                adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VehicleRateSelectionActivity_.this.onSelected(((ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration) parent.getAdapter().getItem(position)));
                    }

                });
            }
        }
        // Runs after every field above is assigned, so afterViews can use listView and
        // progressBar.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button is handled by onBackAction and consumed; any other item goes to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Each key is copied only when present, so absent extras leave the fields at their current
        // values; for instance, a null selectedVehicleRate means no row is marked.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(VEHICLE_RATES_EXTRA)) {
                vehicleRates = ((ArrayList<ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration> ) extras_.getSerializable(VEHICLE_RATES_EXTRA));
            }
            if (extras_.containsKey(SELECTED_VEHICLE_RATE_EXTRA)) {
                selectedVehicleRate = ((ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration) extras_.getSerializable(SELECTED_VEHICLE_RATE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Picks up extras from a new Intent, but the adapter already on the list still holds the
        // old rates and selection, because afterViews is not called again.
        injectExtras_();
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<VehicleRateSelectionActivity_.IntentBuilder_>
    {

        /**
         * Set only when the builder was created from a fragment; in that case startForResult
         * starts the activity through the fragment so the fragment receives the result.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, VehicleRateSelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's host activity as the context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), VehicleRateSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment takes priority, then an Activity context with lastOptions. A non-Activity
            // context falls back to startActivity, which sends no request code, so no result
            // returns.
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

        public VehicleRateSelectionActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return ((VehicleRateSelectionActivity_.IntentBuilder_) super.extra(GCM_LOAD_EXTRA, gcmLoad));
        }

        public VehicleRateSelectionActivity_.IntentBuilder_ view(String view) {
            return ((VehicleRateSelectionActivity_.IntentBuilder_) super.extra(VIEW_EXTRA, view));
        }

        /**
         * Stores the list under the key that injectExtras_ reads back with getSerializable.
         */
        public VehicleRateSelectionActivity_.IntentBuilder_ vehicleRates(ArrayList<ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration> vehicleRates) {
            return ((VehicleRateSelectionActivity_.IntentBuilder_) super.extra(VEHICLE_RATES_EXTRA, vehicleRates));
        }

        /**
         * Stores the current choice so the adapter can mark the matching row by id.
         */
        public VehicleRateSelectionActivity_.IntentBuilder_ selectedVehicleRate(ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration selectedVehicleRate) {
            return ((VehicleRateSelectionActivity_.IntentBuilder_) super.extra(SELECTED_VEHICLE_RATE_EXTRA, selectedVehicleRate));
        }

    }

}
