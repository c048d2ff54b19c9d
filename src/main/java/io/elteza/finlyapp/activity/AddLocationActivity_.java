/*
 * Extends AddLocationActivity and wires it into the AndroidAnnotations lifecycle. onCreate reads
 * the intent extras and calls afterInject before super.onCreate, then sets the layout.
 * setContentView notifies the listener registered in init_, which runs onViewChanged to bind
 * views, attach click, focus and text listeners, and finally call afterViews. The Otto @Subscribe
 * handlers are declared again here and pass each event to the superclass, so the bus finds them on
 * this concrete class. IntentBuilder_ builds launch intents that carry the three extras.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Maps.AutoCompleteApi;
import io.elteza.finlyapp.APIDefinitions.Maps.DistanceMatrix;
import io.elteza.finlyapp.APIDefinitions.Maps.PlaceDetails;
import io.elteza.finlyapp.APIDefinitions.Maps.RecentPlaces;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.RecentPlaceModel;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddLocationActivity_ extends AddLocationActivity implements HasViews, OnViewChangedListener {

    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String RECENT_PLACE_MODELS_EXTRA = "recentPlaceModels";
    public final static String VIEW_EXTRA = "view";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier so that the registration inside init_ lands on it; the
        // earlier notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate; the overridden setContentView then triggers onViewChanged
        // and, through it, afterViews.
        setContentView(R.layout.activity_add_location);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the type the caller expects; a wrong type fails at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // Runs after the extras are read, so recentPlaceModels is set before afterViews uses it.
        afterInject();
    }

    /**
     * Each setContentView variant notifies the listener after the layout is set, so views are
     * bound from the new hierarchy.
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

    /**
     * Entry point for launching this screen; chain the extra setters, then start it.
     */
    public static AddLocationActivity_.IntentBuilder_ intent(Context context) {
        return new AddLocationActivity_.IntentBuilder_(context);
    }

    public static AddLocationActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AddLocationActivity_.IntentBuilder_(fragment);
    }

    /**
     * Binds layout views to inherited fields and attaches listeners to the fixed first row, the
     * save button and the list. Rows added later get their listeners in addDynamicLocation. Each
     * binding is null-checked, so a layout without a view only skips its listener. afterViews runs
     * last because setLocationPreviously needs the bound views.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        lv = ((ObservableListView) hasViews.internalFindViewById(R.id.listView));
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        newExpenseDestination = ((EditText) hasViews.internalFindViewById(R.id.new_expense_destination));
        ivAddDestination = ((ImageView) hasViews.internalFindViewById(R.id.add_destination));
        ivMinusDestination = ((ImageView) hasViews.internalFindViewById(R.id.minus_destination));
        View view_saveButton = hasViews.internalFindViewById(R.id.saveButton);

        if (ivAddDestination != null) {
            ivAddDestination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddLocationActivity_.this.onAddDistance();
                }
            });
        }
        if (view_saveButton != null) {
            view_saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddLocationActivity_.this.saveButton();
                }
            });
        }
        if (ivMinusDestination != null) {
            ivMinusDestination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddLocationActivity_.this.onMinusDestinationClicked();
                }
            });
        }
        if (newExpenseDestination != null) {
            newExpenseDestination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddLocationActivity_.this.onTextClick();
                }
            });
            newExpenseDestination.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Every focus gain or loss on the first row routes to the delayed restore in
                    // the superclass.
                    AddLocationActivity_.this.onNewExpenseFocusCHanged();
                }
            });
        }
        if (lv != null) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Assumes every adapter item is a RecentPlaceModel, as both list fills supply.
                    AddLocationActivity_.this.onListItemClick(((RecentPlaceModel) parent.getAdapter().getItem(position)));
                }
            });
        }
        // The same first-row field gets a text watcher, so each edit reaches the autocomplete gate
        // in afterTextChange.
        TextView newExpenseDestination_ = ((TextView) hasViews.internalFindViewById(R.id.new_expense_destination));
        if (newExpenseDestination_ != null) {
            newExpenseDestination_.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    AddLocationActivity_.this.onTextChangedListner();
                }
            });
        }
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow is enabled in afterViews.
                onBackAction();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only keys that are present overwrite fields. Without the stops extra, recentPlaceModels
     * stays null and setLocationPreviously replaces it with an empty list.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(RECENT_PLACE_MODELS_EXTRA)) {
                recentPlaceModels = ((ArrayList<RecentPlaceModel>) extras_.getSerializable(RECENT_PLACE_MODELS_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again for a replaced intent, but the rows already built are not
        // rebuilt.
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

    @Subscribe
    @Override
    public void onDistanceMatrixSucsess(DistanceMatrix.DistanceMatrixSuccessEvent event) {
        super.onDistanceMatrixSucsess(event);
    }

    @Subscribe
    @Override
    public void onDistanceMatrixFailure(DistanceMatrix.DistanceMatrixFailureEvent event) {
        super.onDistanceMatrixFailure(event);
    }

    @Subscribe
    @Override
    public void onRecentPlaceSucsess(RecentPlaces.ApiRecentPlaceSuccessEvent event) {
        super.onRecentPlaceSucsess(event);
    }

    @Subscribe
    @Override
    public void onRecentPlaceFailure(RecentPlaces.ApiRecentPlaceFailureEvent event) {
        super.onRecentPlaceFailure(event);
    }

    @Subscribe
    @Override
    public void onPlaceDetailsSucsess(PlaceDetails.PlaceDetailsSuccessEvent event) {
        super.onPlaceDetailsSucsess(event);
    }

    @Subscribe
    @Override
    public void onPlaceDetailsailure(PlaceDetails.PlaceDetailsFailureEvent event) {
        super.onPlaceDetailsailure(event);
    }

    @Subscribe
    @Override
    public void onAutoCompleteSucsess(AutoCompleteApi.AutoCompleteSuccessEvent event) {
        super.onAutoCompleteSucsess(event);
    }

    @Subscribe
    @Override
    public void onAutoCompleteailure(AutoCompleteApi.AutoCompleteFailureEvent event) {
        super.onAutoCompleteailure(event);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AddLocationActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AddLocationActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment_!= null) {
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

        public AddLocationActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public AddLocationActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        public AddLocationActivity_.IntentBuilder_ recentPlaceModels(ArrayList<RecentPlaceModel> recentPlaceModels) {
            // The list travels as a Serializable extra and is read back with getSerializable in
            // injectExtras_.
            return super.extra(RECENT_PLACE_MODELS_EXTRA, recentPlaceModels);
        }

    }
}
