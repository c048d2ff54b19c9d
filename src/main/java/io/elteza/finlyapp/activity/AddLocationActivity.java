/*
 * Collects an ordered list of trip stops and returns the total distance to the caller. Each stop
 * has an input row, and the chosen places are held in recentPlaceModels at the same index as the
 * row. Typing more than three characters sends an autocomplete request, and the reply fills the
 * suggestion list. Picking an item stores it at itemPosition, directly or after a place-details
 * lookup. Saving with two or more stops sends a distance-matrix request, and its success event
 * returns the distance and the stops. itemPosition and newExpenseDestination mark the active row,
 * while the apiCalling, focusChange and textChanged flags stop the code's own text updates from
 * starting requests.
 */
package io.elteza.finlyapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiBody;
import io.elteza.finlyapp.APIDefinitions.Body.DistanceMatrixApiBody;
import io.elteza.finlyapp.APIDefinitions.Maps.AutoCompleteApi;
import io.elteza.finlyapp.APIDefinitions.Maps.DistanceMatrix;
import io.elteza.finlyapp.APIDefinitions.Maps.PlaceDetails;
import io.elteza.finlyapp.APIDefinitions.Maps.RecentPlaces;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.adapter.addLocation.LocationHistoryAdapter;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.DistanceMatrixModel;
import io.elteza.finlyapp.models.MatricxLocation;
import io.elteza.finlyapp.models.RecentPlaceModel;
import io.elteza.finlyapp.utils.RequestCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class AddLocationActivity extends DataControllerActivity {

    protected ObservableListView lv;

    /**
     * Added stop rows are inserted into this container at index destinationCount, so the first
     * added row sits at child 2.
     */
    protected ViewGroup rootView;

    /**
     * The row that is active now. Autocomplete reads its text and setDistinationText writes to it,
     * and it is reassigned as focus or clicks move between rows.
     */
    protected EditText newExpenseDestination;

    /**
     * Holds the add icon of the last row only; addDynamicLocation hides the old one and takes over
     * the new row's icon.
     */
    protected ImageView ivAddDestination;

    protected ImageView ivMinusDestination;

    /**
     * Chosen stops, where index i belongs to row i. It may arrive as an intent extra, and null is
     * replaced with an empty list in setLocationPreviously.
     */
    ArrayList<RecentPlaceModel> recentPlaceModels;

    LocationHistoryAdapter adapter;

    /**
     * True while an autocomplete request is pending or while the code rewrites row texts;
     * afterTextChange sends nothing while it is set.
     */
    private boolean apiCalling;
    Destination clickedDestination = null;
    /**
     * Filled with random digits in afterViews and sent with every autocomplete and place-details
     * query.
     */
    String sessionToken = "";
    /**
     * Set once the active row holds a chosen place; onAddDistance adds a row only then.
     */
    boolean isTextFiled = false;
    /**
     * Cleared while texts or focus are changed by the code, so the focus and text listeners ignore
     * those events.
     */
    private boolean focusChange = true;
    /**
     * Index in recentPlaceModels where the next picked place is stored; it equals the active row's
     * index.
     */
    int itemPosition = 0;
    /**
     * Child index in rootView for the next inserted row, and the counter used for row labels; it
     * starts past the two fixed children that come before the first added row.
     */
    int destinationCount = 2;
    /**
     * Index of the last row, where 0 means only the first fixed row exists.
     */
    int destinationValue = 0;
    /**
     * Cleared by setDistinationText so that putting the chosen description into the row does not
     * start a new autocomplete.
     */
    private boolean textChanged = true;

    /**
     * Groups one row's views so that the listeners created for that row can refer to them.
     */
    class Destination {

        EditText etDestination;
        View view;
        ImageView ivAddDestination;
    }

    public ListView getListView() {
        return lv;
    }

    @Override
    public void afterInject() {
        super.afterInject();
        // Resizing the window for the soft keyboard keeps the suggestion list reachable above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void afterViews() {
        super.afterViews();
          getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setLocationPreviously();

        loadData();
        Random random = new Random();
        // nextInt(999999) gives 0 to 999998, appended as text to the empty token, for example
        // "48213".
        sessionToken += random.nextInt(999999);
    }

    /**
     * Rebuilds the rows from stops passed in. For three stops the loop fills row 0 and adds row 1,
     * fills row 1 and adds row 2, and then the last description goes into row 2 with itemPosition
     * 2. Both flags are set first so the listeners fired by these setText and requestFocus calls
     * send no requests. The 100 ms delay outlasts the 50 ms focus callbacks before the flags are
     * restored.
     */
    private void setLocationPreviously() {
        apiCalling = true;
        focusChange = false;

        if(recentPlaceModels !=null) {
            for (int i = 0; i < recentPlaceModels.size() - 1; i++) {
                newExpenseDestination.setText(recentPlaceModels.get(i).description);
                addDynamicLocation();
            }
            isTextFiled = true;
            newExpenseDestination.setText(recentPlaceModels.get(recentPlaceModels.size() - 1).description);
            itemPosition = (recentPlaceModels.size() - 1);
            newExpenseDestination.requestFocus();
        }else{
            recentPlaceModels = new ArrayList<>();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                focusChange = true;
                apiCalling = false;
            }
        },100);
    }

    /**
     * Fetches recent places; the list is filled in onRecentPlaceSucsess.
     */
    private void loadData(){
        Request request = new Request(getRequestApi());
        request.setLoading(true);
        request(request);
    }

    protected ApiInterface getRequestApi() {
        return API.RECENT_PLACES;
    }

    protected ApiInterface getPlaceDetails() {
        return API.PLACE_DETAILS;
    }

    protected ApiInterface getDistanceMatrix() {
        return API.DISTANCE_MATRIX;
    }

    public void calculateDistance() {
        Request request = new Request(getDistanceMatrix());
        request.setBody(getDistanceBody());
        request.setLoading(true);
        request(request);
    }

    /**
     * Builds one coordinate entry per stop, in the same order as recentPlaceModels.
     */
    private ApiBody getDistanceBody(){
        DistanceMatrixApiBody body = new DistanceMatrixApiBody();
        ArrayList<MatricxLocation> matricxLocations = new ArrayList<>();
        for(int i=0; i<recentPlaceModels.size();i++){
            MatricxLocation location = new MatricxLocation();
            location.setLatitude(recentPlaceModels.get(i).latitude);
            location.setLongitude(recentPlaceModels.get(i).longitude);
            matricxLocations.add(location);
        }
        body.setCustomFields(matricxLocations);
        return body;
    }

    /**
     * Returns the distance and the full stop list under ADD_LOCATION_RESULT and closes. With null
     * data the activity stays open.
     */
    @Subscribe
    public void onDistanceMatrixSucsess(DistanceMatrix.DistanceMatrixSuccessEvent event) {
        if (event.getData() != null) {
            Intent intent = new Intent();
            intent.putExtra("distance",((DistanceMatrixModel)event.getData()).distance);
            intent.putExtra("way_points",recentPlaceModels);
            setResult(RequestCode.ADD_LOCATION_RESULT,intent);
            finish();
        }
    }

    @Subscribe
    public void onDistanceMatrixFailure(DistanceMatrix.DistanceMatrixFailureEvent event) {

    }

    @Subscribe
    public void onRecentPlaceSucsess(RecentPlaces.ApiRecentPlaceSuccessEvent event) {
        if (event.getData() != null) {
            adapter = new LocationHistoryAdapter(this, (ArrayList) event.getData());
            lv.setAdapter(adapter);
        }
    }

    @Subscribe
    public void onRecentPlaceFailure(RecentPlaces.ApiRecentPlaceFailureEvent event) {

    }

    /**
     * An item with an address is used as it is. Otherwise its placeId is looked up, and
     * onPlaceDetailsSucsess then calls setDistinationText with the result.
     */
    public void onListItemClick(RecentPlaceModel item) {
        if (item.address != null) {
            setDistinationText(item);
        } else {
            Request request = new Request(getPlaceDetails());
            request.setLoading(true);
            request.setQueryParams(getQueryParams(item.placeId));
            request(request);
        }
    }

    /**
     * The 50 ms delay lets focus settle first. onFocusChanged puts back the saved texts, and then
     * the first fixed row becomes active unless the flags are suppressed.
     */
    public void onNewExpenseFocusCHanged() {

       new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onFocusChanged();
                if(focusChange){
                    itemPosition = 0;
                    newExpenseDestination = (EditText) findViewById(R.id.new_expense_destination);
                }
            }
        },50);
    }

    /**
     * Overwrites every row's text with its saved description, or empties it if no stop exists yet,
     * which discards unpicked typing. Row 0 is the fixed field and row i is child i+1; for example
     * destinationValue 2 reads children 2 and 3. apiCalling stays set during the loop so the text
     * watchers send nothing.
     */
    public void onFocusChanged(){
        apiCalling = true;
        if(focusChange) {
            focusChange = false;
            for (int i = 0; i <= destinationValue; i++) {
                EditText editText = null;
                if (i == 0) {
                    editText = (EditText) findViewById(R.id.new_expense_destination);
                } else {
                    editText = (EditText) rootView.getChildAt(i + 2 - 1).findViewById(R.id.destination);
                }
                if (recentPlaceModels.size() > i)
                    editText.setText(recentPlaceModels.get(i).description);
                else
                    editText.setText("");

            }
            focusChange = true;
            apiCalling = false;
        }
    }

    /**
     * Puts the item at itemPosition. With two stops and itemPosition 1, index 1 is replaced. With
     * itemPosition 2, nothing is removed and the item is appended.
     */
    private void setDistinationText(RecentPlaceModel item) {
        isTextFiled = true;
        textChanged = false;
        if(recentPlaceModels.size()>=itemPosition+1)
            recentPlaceModels.remove(itemPosition);

        recentPlaceModels.add(itemPosition,item);
        newExpenseDestination.setText(item.description);

    }

    /**
     * Clearing the flag means repeated taps add only one empty row until that row gets a place.
     */
    public void onAddDistance() {
        if (isTextFiled) {
            isTextFiled = false;
            addDynamicLocation();
        }
    }


    /**
     * Inflates a stop row, inserts it after the existing rows and makes it active. The previous
     * row's add and minus icons are hidden so only the last row shows them. destinationValueLocal
     * fixes this row's index for its listeners.
     */
    private void addDynamicLocation() {

        View view = LayoutInflater.from(this).inflate(R.layout.view_distance_place, null);
        rootView.addView(view, destinationCount);
        final int destinationValueLocal = ++destinationValue;
        itemPosition = destinationValueLocal;
        ivAddDestination.setVisibility(View.GONE);
        ivAddDestination = (ImageView) view.findViewById(R.id.add_destination);

        ivMinusDestination.setVisibility(View.GONE);
        ivMinusDestination = (ImageView) view.findViewById(R.id.minus_destination);

        // Label the new stop with the next letter (B, C, ...)
        TextView destinationText = (TextView) view.findViewById(R.id.destination_label_text);
        // destinationCount is post-incremented, so the first added row computes 65 + 2 - 1 and the
        // next insertion index becomes 3.
        destinationText.setText("" + (char) (65 + destinationCount++ - 1));

        final Destination destination = new Destination();
        destination.view = view;
        destination.etDestination = view.findViewById(R.id.destination);
        newExpenseDestination = destination.etDestination;
        destination.etDestination.setFocusable(true);
        destination.etDestination.setClickable(true);
        destination.etDestination.requestFocus();
        destination.etDestination.setFocusableInTouchMode(true);
        // After focus settles, saved texts are restored and this row becomes the active one.
        destination.etDestination.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFocusChanged();
                        if(focusChange) {
                            itemPosition = destinationValueLocal;
                            newExpenseDestination = destination.etDestination;
                        }
                    }
                },50);
            }
        });

        destination.etDestination.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ignored while the code itself is writing texts.
                if(focusChange) {
                    itemPosition = destinationValueLocal;
                    newExpenseDestination = destination.etDestination;
                    afterTextChange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        destination.ivAddDestination = ivAddDestination;
        destination.ivAddDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onAddDistance();
            }
        });

        ivMinusDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onMinusDestinationClicked();
            }
        });

        destination.etDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                newExpenseDestination = destination.etDestination;
                itemPosition = destinationValueLocal;
            }
        });
    }

    /**
     * At least two stops are needed for a distance. Otherwise an error is shown and rows are reset
     * to their saved texts.
     */
    public void saveButton() {
        if(recentPlaceModels.size()>1) {
            calculateDistance();
        }else{
            showError("Please select two or more than two location");
            onFocusChanged();
        }
    }

    /**
     * Removes the last row and its stop, if one was stored. With two added rows (destinationCount
     * 4, destinationValue 2), stop 2 and child 3 are removed, and child 2 becomes the last row.
     * When only the fixed row remains, child 0 is searched for the add icon. The new last row gets
     * its icons shown and rewired, becomes active, and is treated as filled.
     */
    public void onMinusDestinationClicked() {
        if (recentPlaceModels.size() > destinationValue)
            recentPlaceModels.remove(destinationValue);
        destinationCount--;
        destinationValue--;
        rootView.removeViewAt(destinationCount);
        isTextFiled = false;
        View view;
        if (destinationCount > 2)
            view = rootView.getChildAt(destinationCount - 1);
        else
            view = rootView.getChildAt(destinationCount - 2);
        Destination destination = new Destination();
        destination.view = view;
        ivAddDestination = (ImageView) destination.view.findViewById(R.id.add_destination);
        itemPosition = destinationValue;
        ivAddDestination.setVisibility(android.view.View.VISIBLE);
        if (destinationValue > 0) {
            ivMinusDestination = (ImageView) view.findViewById(R.id.minus_destination);
            destination.etDestination = view.findViewById(R.id.destination);

            ivMinusDestination.setVisibility(android.view.View.VISIBLE);

            ivMinusDestination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    onMinusDestinationClicked();
                }
            });
            newExpenseDestination = destination.etDestination;
            isTextFiled = true;
        }else{
            destination.etDestination = findViewById(R.id.new_expense_destination);
            newExpenseDestination = destination.etDestination;
            isTextFiled = true;
        }
        destination.etDestination.requestFocus();
        ivAddDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onAddDistance();
            }
        });


        rootView.invalidate();
    }

    protected ApiInterface getRequestAutoCompleteApi() {
        return API.AUTO_COMPLETE;
    }

    /**
     * Shared by autocomplete, which sends the typed text as id, and place details, which sends the
     * placeId.
     */
    protected HashMap<String, String> getQueryParams(String id){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("session_token", sessionToken);
        return params;
    }

    /**
     * Text-watcher path for the fixed first row, so it always targets index 0.
     */
    public void onTextChangedListner() {
        newExpenseDestination = (EditText) findViewById(R.id.new_expense_destination);
        itemPosition = 0;
        afterTextChange();
    }

    public void onTextClick(){
        itemPosition = 0;
    }

    /**
     * A request goes out only for more than three characters (for example "Main" but not "Mai"),
     * with no request pending and not for the setText made by setDistinationText. textChanged is
     * reset afterwards, so only one change is skipped.
     */
    public void afterTextChange(){
        if (newExpenseDestination.getText().length() > 3 && !apiCalling && textChanged) {
            apiCalling = true;
            Request request = new Request(getRequestAutoCompleteApi());
            request.setQueryParams(getQueryParams(newExpenseDestination.getText().toString()));
            request.setLoading(true);
            request(request);
        }
        textChanged = true;
    }


    @Subscribe
    public void onPlaceDetailsSucsess(PlaceDetails.PlaceDetailsSuccessEvent event) {
        if (event.getData() != null) {
            setDistinationText((RecentPlaceModel) event.getData());
        }
    }

    @Subscribe
    public void onPlaceDetailsailure(PlaceDetails.PlaceDetailsFailureEvent event) {
        // Releases the request gate so typing can trigger autocomplete again.
        apiCalling = false;
    }

    @Subscribe
    public void onAutoCompleteSucsess(AutoCompleteApi.AutoCompleteSuccessEvent event) {
        // The gate is released only when data arrives; the suggestions replace the list's adapter.
        if (event.getData() != null) {
            apiCalling = false;
            adapter = new LocationHistoryAdapter(this, (ArrayList) event.getData());
            lv.setAdapter(adapter);
        }
    }

    @Subscribe
    public void onAutoCompleteailure(AutoCompleteApi.AutoCompleteFailureEvent event) {
        apiCalling = false;
    }
}
