/*
 * Shows and edits a distance-based expense. It covers an ordered list of locations labelled Point
 * A, Point B and so on, a distance the user can type, a distance computed from a driving route,
 * and a chosen vehicle rate, with the amount kept at distance times rate. Location changes from
 * the add-location screen or a single-destination update go through updateLocations, which stores
 * the distances and then calls setExpenseLocation to rebuild the rows and recompute the amount.
 * When there are at least two locations, a driving route is requested asynchronously and its
 * length is fed back through the same path. Submitting builds an ApiExpenseBodyApi, but only when
 * at least two locations exist.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.app.Activity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.directions.route.AbstractRouting;
import com.directions.route.Route;
import com.directions.route.RouteException;
import com.directions.route.Routing;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.DataController.SharedPrefsUtils;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.AddLocationActivity_;
import io.elteza.finlyapp.activity.EditTextDialogActivity_;
import io.elteza.finlyapp.activity.VehicleRateSelectionActivity_;
import io.elteza.finlyapp.models.CustomField;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Location;
import io.elteza.finlyapp.models.RecentPlaceModel;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Relies on expense, editable, tvAmount and selectedCategory, which are not declared here and so
 * come from ExpenseDetailsBaseFragment.
 */
public class ExpenseDetailsDistanceFragment extends ExpenseDetailsBaseFragment {
    TextView tvDistance;
    LinearLayout llPlacesParent;
    TextView  tvOrigin, tvDestination;
    TextView tvMapsDistance;
    ImageView ivDistance;
    ViewGroup vgMapsDistance;
    ViewGroup vgDistanceParent;
    ViewGroup vgOriginParent;
    ViewGroup vgDestinationParent;
    ViewGroup vgVehicleRateParent;
    ImageView ivOrigin;
    ImageView ivDestination;
    TextView tvAddDestination;
    TextView tvVehicleRate;
    ImageView ivVehicleRate;

    /**
     * Holds one entry per rendered location row and is rebuilt together with llPlacesParent in
     * setExpenseLocation; setEditable walks it to toggle row clickability. Only view, tvTitle and
     * tvDestination are ever filled in.
     */
    ArrayList<Destination> destinations = new ArrayList<>();

    /**
     * Holds the list last sent to, or returned from, the add-location screen.
     */
    private ArrayList<RecentPlaceModel> recentPlaceModels = new ArrayList<RecentPlaceModel>();



    /**
     * The editable state is applied last, so the rows that setExpenseLocation has just inflated
     * get their clickability.
     */
    @Override
    protected void loadData() {
        super.loadData();
        setMapDistance();
        setVehicalRate();
        setExpenseLocation();
        setListner();
    }
    private void setListner(){
        setEditable(editable);
    }

    private void setMapDistance() {
        // A zero or negative maps distance means no route result is stored, so N/A is shown
        // instead of a number.
        String mapDistance = (expense.getMapsDistance() > 0 ? Utils.getStringFromDouble(expense.getMapsDistance()) + " KMs" : "N/A");
        tvMapsDistance.setText(mapDistance);
    }

    private void setExpenseLocation() {
        setMapDistance();

        // Rows are rebuilt only for a non-empty list; with a null or empty list, the previous rows
        // and destinations are left as they were.
        if(expense.getLocations()!=null && expense.getLocations().size()>0) {
            int size = expense.getLocations().size();
            llPlacesParent.removeAllViews();
            destinations.clear();
            if (size > 0) {
                // The post-increment in the title labels the first row Point A, the second Point
                // B, and so on.
                char c = 'A';
                for (int i = 0; i < size; i++) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_expense_details_place, null);
                    llPlacesParent.addView(view);
                    TextView tvTitle = view.findViewById(R.id.destination_title);
                    TextView tvDestination = view.findViewById(R.id.destination_text);
                    Destination destination = new Destination();
                    destination.view = view;
                    destination.tvTitle = tvTitle;
                    destination.tvDestination = tvDestination;
                    destinations.add(destination);
                    tvTitle.setText("Point "+ c++);
                    tvDestination.setText(expense.getLocations().get(i).getNameAddress());
                }
            }
        }

        setVehicalRate();
        tvDistance.setText(getDistanceText());
        // Keeps the amount at distance times rate, for example 10 km at a rate of 8 gives 80; it
        // expects a selected vehicle rate whenever an amount exists.
        if (expense.getAmount() != null) {
            expense.getAmount().setValue(Utils.getStringFromDouble(expense.getDistance()*expense.getSelectedVehicleRate().getRate().getValueAsDouble()));
        }
        loadAmount(tvAmount, expense.getAmount());
    }

    private void setVehicalRate() {
        if(expense.getSelectedVehicleRate()!=null) {
            tvVehicleRate.setText(expense.getSelectedVehicleRate().getName() + " | " + expense.getSelectedVehicleRate().getRate().getString());
        }else{
            tvVehicleRate.setText("");
        }
    }

    /**
     * Replaces the location at destIndex, or removes it when destination is null. With three
     * locations and destIndex 1, the old entry 1 is removed and the new one is inserted at 1. An
     * index equal to the list size removes nothing and appends. With two or more locations left,
     * the route is recomputed; otherwise the maps distance is zeroed and the rows are redrawn.
     */
    public void onDestinationUpdated(int resultCode, Location destination, int destIndex) {
        if (resultCode != Activity.RESULT_OK)
            return;
        ArrayList<Location> locations = expense.getLocations();
        if(locations.size()>destIndex) {
            locations.remove(destIndex);
        }
        if(destination!=null) {
            if(locations.size()>0)
                locations.add(destIndex, destination);
            else
                locations.add(0, destination);
        }
        if(locations.size()>=2){
            recomputeDistanceAndUpload();
        }else{
            updateLocations();
        }
    }


    private void updateLocations() {
        updateLocations(null);
    }
    /**
     * distance is in kilometres and must parse as a float. A non-null value overwrites both the
     * typed distance and the maps distance; null zeroes only the maps distance and keeps the typed
     * one.
     */
    private void updateLocations(String distance){
        if(distance!=null){
            expense.setDistance(Float.valueOf(distance));
            expense.setMapsDistance(Float.valueOf(distance));
        }else{
            expense.setMapsDistance(0);
        }

        setExpenseLocation();
    }


    @Override
    protected void requestUpdateExpense(ApiExpenseBodyApi bodyApi) {
        if(bodyApi!=null && bodyApi.getLocations()==null){
            bodyApi.setLocations(expense.getLocations());
            bodyApi.setDistanceType("1");
        }
        super.requestUpdateExpense(bodyApi);
    }

    /**
     * Stores the new rate and recomputes the amount with it, but leaves the location rows
     * untouched, unlike setExpenseLocation.
     */
    void onVehicleRateResult(ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration vehicleRate, int resultCode) {
        if (resultCode != Activity.RESULT_OK)
            return;
        expense.setSelectedVehicleRate(vehicleRate);
        if (expense.getAmount() != null) {
            expense.getAmount().setValue(Utils.getStringFromDouble(expense.getDistance() * vehicleRate.getRate().getValueAsDouble()));
        }

        setVehicalRate();
        tvDistance.setText(getDistanceText());
        loadAmount(tvAmount, expense.getAmount());
    }


    /**
     * The rate suffix appears only when getDistanceRate is positive, yet the shown value comes
     * from the selected vehicle rate; the result reads like "10 KMs @ ₹8 per KM".
     */
    public String getDistanceText(){
        String distance = Utils.getStringFromDouble(expense.getDistance()) + " KMs";
        if (expense.getDistanceRate() > 0) {
            distance += " @ ₹" + expense.getSelectedVehicleRate().getRate().getValue() + " per KM";
        }
        return distance;
    }

    /**
     * Waypoints follow the stored location order and use driving mode with the key from
     * SharedPrefsUtils. The result arrives later through the listener, and every callback ends in
     * updateLocations, so the rows are redrawn whether routing succeeds, fails or is cancelled.
     */
    private void recomputeDistanceAndUpload(){
        ArrayList<Location> list =  expense.getLocations();
        ArrayList<LatLng> latLngList =new ArrayList<>();
        if(list!=null && list.size()>=2){
            for (Location location : list) {
                latLngList.add(location.getLatLng());
            }
            if(latLngList.size()>=2){
                Routing routing = new Routing.Builder()
                        .travelMode(AbstractRouting.TravelMode.DRIVING)
                        .key(SharedPrefsUtils.getMapKey())
                        .withListener(new RoutingListener() {
                            @Override
                            public void onRoutingFailure(RouteException e) {
                                updateLocations();
                            }

                            @Override
                            public void onRoutingStart() {
                            }

                            @Override
                            public void onRoutingSuccess(ArrayList<Route> routes, int i) {
                                // route distance is in meters, stored in kilometers
                                String distanceString = null;
                                // For example, 15300 m becomes 15.3. A zero route length passes
                                // null, so the typed distance is kept and the maps distance drops
                                // to zero.
                                if(routes.get(i).getDistanceValue()>0){
                                    distanceString = Utils.getStringFromDouble(routes.get(i).getDistanceValue() / 1000.0);
                                }
                                updateLocations(distanceString);
                            }

                            @Override
                            public void onRoutingCancelled() {
                                updateLocations();
                            }
                        }).waypoints(latLngList).build();
                routing.execute();
            }
        }else {
            updateLocations();
        }
    }


    /**
     * A view holder for one rendered location row.
     */
    class Destination{
        View view;
        TextView tvTitle;
        TextView tvDestination;
        Place destination;
        ImageView ivEditDestination;
    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        int visibility = editable ? View.VISIBLE : View.GONE;
        tvAddDestination.setVisibility(visibility);
        if(destinations!=null && destinations.size()>0){
            for (Destination destination : destinations) {
                destination.view.setClickable(editable);
            }
        }
        ivDistance.setVisibility(visibility);
        vgDistanceParent.setClickable(editable);
        ivVehicleRate.setVisibility(visibility);
        vgVehicleRateParent.setClickable(editable);
    }


    public void onDistanceClick(){
        // Opens a decimal-number dialog prefilled with the current distance; the reply comes back
        // under RequestCode.DISTANCE.
        EditTextDialogActivity_.intent(this).title("Distance").inputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL).value(String.valueOf(expense.getDistance())).startForResult(RequestCode.DISTANCE);

    }
    void onDistanceResult(String distance, int resultCode) {
        // An emptied field comes back as "nil", which keeps the distance shown.
        if (resultCode != Activity.RESULT_OK || "nil".equals(distance))
            return;

        // Float.valueOf throws on a non-numeric string; a typed distance changes only the
        // distance, never the maps distance.
        expense.setDistance(Float.valueOf(distance));
        if (expense.getAmount() != null) {
            expense.getAmount().setValue(Utils.getStringFromDouble(expense.getDistance() * expense.getSelectedVehicleRate().getRate().getValueAsDouble()));
        }

        tvDistance.setText(getDistanceText());
        loadAmount(tvAmount, expense.getAmount());
    }

    public void onAddDestinationClicked(){
        // Rebuilt from the current locations each time, so the picker opens with the existing
        // points in their present order.
        recentPlaceModels = new ArrayList<>();
        ArrayList<Location> locs = expense.getLocations();
        for (int i = 0; i < locs.size(); i++) {
            RecentPlaceModel recentPlaceModel = new RecentPlaceModel(locs.get(i));
            recentPlaceModels.add(recentPlaceModel);
        }
        AddLocationActivity_.intent(this).recentPlaceModels(recentPlaceModels).startForResult(RequestCode.ADD_LOCATION_RESULT);


    }

    /**
     * An empty or null result returns early and keeps the current locations. Otherwise the whole
     * list is replaced, and distanceMeters must be whole metres; "23400" becomes 23.4 km, which
     * updateLocations stores as both the typed distance and the maps distance.
     */
    public void onAddLocationResults(int resultCode, ArrayList<RecentPlaceModel> recentPlaceModels , String distanceMeters){
        if(recentPlaceModels ==null || recentPlaceModels.size()<=0)
            return;
        ExpenseDetailsDistanceFragment.this.recentPlaceModels = recentPlaceModels;
        ArrayList<Location> list =  new ArrayList<>();
        for (int i = 0; i < ExpenseDetailsDistanceFragment.this.recentPlaceModels.size(); i++) {
            list.add(new Location(ExpenseDetailsDistanceFragment.this.recentPlaceModels.get(i)));
        }
        expense.setLocations(list);
        updateLocations(Utils.getStringFromDouble(Integer.parseInt(distanceMeters) / 1000.0));
    }


    public void onChangeVehicleRate(){

        VehicleRateSelectionActivity_.intent(this)
                .vehicleRates(expense.getVehicleRates())
                .selectedVehicleRate(expense.getSelectedVehicleRate())
                .startForResult(RequestCode.VEHICLE_RATE_SELECTION);
    }

    public void onSubmitButtonClick(){
        // A route needs at least two points; with fewer, only the error message is shown and
        // nothing is sent.
        if(expense.getLocations().size()>=2) {
            ApiExpenseBodyApi bodyApi = new ApiExpenseBodyApi();
            bodyApi.setSpentFromId(""+ expense.getUserAccount().getId());
            bodyApi.setNote(expense.getNote());
            bodyApi.setCategory_id(String.valueOf(selectedCategory.getId()));
            HashMap<String, String> customFields = new HashMap<>();
            for (int i = 0; i < expense.getCustomFields().size(); i++) {
                CustomField customField = expense.getCustomFields().get(i);
                // Custom fields are keyed by field id and send the text value when there is one,
                // otherwise the selected drop-down id.
                if(customField.getTextValue()!=null){
                    customFields.put(customField.getId()+"", customField.getTextValue().getValue());
                }else{
                    customFields.put(customField.getId()+"", String.valueOf(customField.fieldDropDown.getId()));

                }
            }
            bodyApi.setLocations(expense.getLocations());
            bodyApi.setCustomFields(customFields);
            bodyApi.setDistance(expense.getDistance()+"");

            bodyApi.setVehicleRateId(expense.getSelectedVehicleRate().getId()+"");
            bodyApi.setLocations(expense.getLocations());

            // A zero maps distance, meaning no route result, is sent as an empty string rather
            // than as 0.
            if(expense.getMapsDistance() > 0){
                bodyApi.setMapsDistance(""+expense.getMapsDistance());
            }else{
                bodyApi.setMapsDistance("");
            }

            requestUpdateExpense(bodyApi);

        }else{
            showError("Please Add Destination");
        }

    }



    private void onUpdateDestinationClicked(int destIndex){
    }
}
