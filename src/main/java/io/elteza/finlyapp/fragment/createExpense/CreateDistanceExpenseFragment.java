/*
 * Builds and submits a distance-based expense. The user picks a vehicle rate and a list of places
 * on separate screens. The distance field is filled from the places screen or typed by hand, and
 * the amount shown is that distance times the rate per KM. Results from those screens come back
 * through onVehicleRateSelectionResult and onAddLocationResults, and each one refreshes the place
 * rows or the amount. onSend checks the form, copies the fields into an ApiExpenseBodyApi and
 * sends a NEW_EXPENSE request; the outcome arrives as bus events handled by onCreateSuccess and
 * onCreateFailure.
 */
package io.elteza.finlyapp.fragment.createExpense;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.libraries.places.api.model.Place;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiNewExpense;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.activity.AddLocationActivity_;
import io.elteza.finlyapp.activity.VehicleRateSelectionActivity_;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Location;
import io.elteza.finlyapp.models.RecentPlaceModel;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shared form state such as category, date, note, receipts, report and custom fields comes from
 * CreateExpenseBaseFragment; this class adds the vehicle rate, the distance and the inserted place
 * rows.
 */
public class CreateDistanceExpenseFragment extends CreateExpenseBaseFragment {
    /**
     * Must be set through setParentFragment before onOdometerSelected runs, because that method
     * forwards to it without a null check.
     */
    CreateDistanceExpenseParentFragment parentFragment;
    EditText etDistance;
    EditText etOrigin;
    EditText etDestination;
    ProgressBar pbDistance;
    EditText etAmount;
    TextView tvVehicleRateSelection;
    TextView tvAddLocation;
    ArrayList<Destination> destinations = new ArrayList<>();
    Destination clickedDestination = null;
    Place pOrigin;
    Place pDestination;
    /**
     * Kilometre string derived from the metre distance returned by the places screen; onSend sends
     * it as the maps distance, separate from the typed distance, and only when it is not empty.
     */
    String mapsDistance = null;
    /**
     * Set only by a RESULT_OK vehicle rate selection; computeAmount and onSend both need it, and
     * onVehicleRateSelection passes it back so the selection screen can start from it.
     */
    ExpenseConfiguration.DistanceConfiguration. VehicleTypeConfiguration selectedVehicleRate;

    /**
     * destinationCount is the child index in rootView where the next place row is inserted, so
     * rows start after the first four children; destinationValue counts the rows currently
     * inserted, and both drop by one for each removed row.
     */
    int destinationCount = 4,destinationValue=0;
    /**
     * Places last returned by the add-location screen: they drive the inserted rows, are handed
     * back to that screen so it starts from them, and become the locations list in onSend.
     */
    private ArrayList<RecentPlaceModel> recentPlaceModel;
    ImageView ivAddDestination, ivMinusDestination;

    public void setParentFragment(CreateDistanceExpenseParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void afterViews() {
        super.afterViews();
        // Runs once the views are bound, so the amount field starts with either the zero text or a
        // computed value.
        onUpdateDistance();
    }

    @Override
    protected void loadConfiguration() {
        this.customFieldHelper.loadFieldsConfiguration(expenseConfiguration.getCustomFieldsConfiguration().getDistanceExpenseConfiguration(), null);
    }

    public void onVehicleRateSelection() {
        VehicleRateSelectionActivity_.intent(this)
                .vehicleRates(expenseConfiguration.getDistanceConfiguration().getVehicleTypeItems())
                .selectedVehicleRate(selectedVehicleRate)
                .startForResult(RequestCode.VEHICLE_RATE_SELECTION);
    }

    public void onLocationAdd() {

        // The result of this screen is delivered to onAddLocationResults through onActivityResult.
        AddLocationActivity_.intent(this).recentPlaceModels(recentPlaceModel).startForResult(RequestCode.ADD_LOCATION_RESULT);
    }

    public void onVehicleRateSelectionResult(int resultCode, ExpenseConfiguration.DistanceConfiguration.VehicleTypeConfiguration selectedVehicleRate) {
        // A cancelled selection leaves the previous rate, its label and the amount as they were.
        if (resultCode != Activity.RESULT_OK)
            return;

        this.selectedVehicleRate = selectedVehicleRate;
        if (selectedVehicleRate != null)
            tvVehicleRateSelection.setText(selectedVehicleRate.getName() + " | " + this.selectedVehicleRate.getRate().getString() + " per KM");
        else
            tvVehicleRateSelection.setText("Select Vehicle Rate");
        // The amount depends on the rate, so it is recomputed at once; for example rate 8 with
        // distance 12.5 shows ₹100.00.
        computeAmount();
    }

    public void onAddLocationResults(int result, ArrayList<RecentPlaceModel> recentPlaceModels, String distnce) {

        // A null list, as when the returning intent carries no places, changes nothing, the
        // distance included.
        if (recentPlaceModels != null) {
            if (recentPlaceModel != null) {
                // Removes the rows inserted for the previous list, one per old place, moving
                // destinationCount back first so that removeViewAt hits the last inserted row each
                // time; after three rows the count is 7 and the removals hit indices 6, 5 and 4,
                // leaving 4.
                for (int i = 0; i < recentPlaceModel.size(); i++) {
                    destinationCount--;
                    destinationValue--;
                    rootView.removeViewAt(destinationCount);
                }
            }
            recentPlaceModel = recentPlaceModels;
            // The rows are rebuilt from the new list, starting again at the restored index.
            setAddedLOcation();

            // the distance arrives in metres
            if (distnce != null && !distnce.isEmpty())
                mapsDistance = Utils.getStringFromDouble(Integer.parseInt(distnce) / 1000.0);
            // Setting this text fires the distance watcher, which recomputes the amount.
            etDistance.setText(mapsDistance);
        }

    }

    /**
     * Inserts one row per place at consecutive indices of rootView and labels the rows with
     * letters in order.
     */
    private void setAddedLOcation() {
        if (recentPlaceModel != null) {
            for (int i = 0; i < recentPlaceModel.size(); i++) {

                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.view_distance_place, null);
                rootView.addView(view1, destinationCount);
                destinationValue++;

                ivAddDestination = (ImageView) view1.findViewById(R.id.add_destination);
                // The add and remove icons in each inserted row are hidden, so these rows change
                // only when the location screen is opened again; the two fields end up pointing at
                // the last row's icons.
                ivAddDestination.setVisibility(View.GONE);
                ivMinusDestination = (ImageView) view1.findViewById(R.id.minus_destination);
                ivMinusDestination.setVisibility(View.GONE);


                ((TextView) view1.findViewById(R.id.destination_label_text)).setText(String.valueOf((char) ('A' + destinationCount++ - 4)));
                ((EditText) view1.findViewById(R.id.destination)).setText(recentPlaceModel.get(i).name);

            }
        }

    }

    public void onOriginParentClicked() {
    }

    public void onDestinationParentClicked() {
    }

    public void onAddDestinationClicked() {
    }

    public void onMinusDestinationClicked() {


    }

    private void computeDistance() {

    }


    class Destination {
        View view;
        EditText etDestination;
        ImageView ivAddDestination;
        Place destination;
    }

    protected void onMapOriginSet(int resultCode, Intent data) {
    }

    protected void onMapDestinationSet(int resultCode, Intent data) {
    }

    public void computeAmount() {
        // A missing distance or vehicle rate shows a zero amount instead of computing one.
        if (Validator.isEditTextEmpty(etDistance) || selectedVehicleRate == null) {
            etAmount.setText("\u20B90 INR");
            return;
        }
        float distance;
        try {
            // Text that is not a number, such as a lone ".", also falls back to zero instead of
            // throwing.
            distance = Float.parseFloat(etDistance.getText().toString());
        } catch (NumberFormatException e) {
            etAmount.setText("\u20B90 INR");
            return;
        }
        double rate = selectedVehicleRate.getRate().getValueAsDouble();
        double amount = distance * rate;
        // Two decimals in the English locale keep a dot as the separator on any device locale; the
        // rate is printed as Java's default double text, for example 8.0.
        String text = "\u20B9" + String.format(Locale.ENGLISH, "%.2f", amount) + " @ " + rate + " per KM";
        etAmount.setText(text);


    }

    @Override
    public void onSend() {
        ApiExpenseBodyApi body = new ApiExpenseBodyApi();
        // Distance, note, category, date and vehicle rate are required; if any is missing this
        // stops with a single message and sends no request.
        if (Validator.isEditTextEmpty(etDistance)
                || Validator.isEditTextEmpty(etNote)
                || selectedCategory == null
                || selectedDate == null
                || selectedVehicleRate == null) {
            showError("Please fill in the required details before submitting the expense");
            return;
        }

        if (!Validator.isEditTextEmpty(etDistance))
            body.setDistance(etDistance.getText().toString());

        if (!Validator.isEditTextEmpty(etNote))
            body.setNote(etNote.getText().toString());

        if (!Validator.isStringEmpty(mapsDistance))
            body.setMapsDistance(mapsDistance);

        if (selectedCategory != null)
            body.setCategory_id(String.valueOf(selectedCategory.getId()));

        // Calendar months start at zero, hence the +1; the fields are not zero-padded, so month
        // value 2 and day 5 end the string as "-3-5".
        if (selectedDate != null) {
            body.setDate(selectedDate.get(Calendar.YEAR) + "-" +
                    (selectedDate.get(Calendar.MONTH)+1) + "-" +
                    selectedDate.get(Calendar.DAY_OF_MONTH));
        }

        // A newly captured receipt URI comes first; an already attached receipt is sent by id only
        // when there is no URI.
        if (uriReceipt != null)
            body.setReceipt(uriReceipt);
        else if (attachedReceipt != null) {
            body.setReceiptId(String.valueOf(attachedReceipt.getId()));
        }

        if (report != null)
            body.setReportId(String.valueOf(report.getId()));

        if (selectedVehicleRate != null) {
            body.setVehicleRateId("" + selectedVehicleRate.getId());
        }
        body.setCustomFields(customFieldHelper.getCustomFieldsMap());

        // Each place becomes a Location, and the list is attached only when it is not empty.
        ArrayList<Location> locations = new ArrayList<>();
        if (recentPlaceModel != null) {
            for (RecentPlaceModel recentPlaceModel1 : recentPlaceModel) {
                locations.add(new Location(recentPlaceModel1));
            }
        }
        if (selectedSpentFromAccount != null)
            body.setSpentFromId(String.valueOf(selectedSpentFromAccount.getId()));
        if (locations.size() > 0)
            body.setLocations(locations);

        body.setType(3);

        // The request shows a full-screen loader; the response is not returned here but arrives as
        // an event at onCreateSuccess or onCreateFailure.
        Request request = new Request(getApi());
        request.setShowFullScreenLoading(true);
        request.setBody(body);
        request(request);


    }

    /**
     * Called by the distance text watcher after every edit and by afterViews.
     */
    void onUpdateDistance() {
        computeAmount();
    }

    private ApiInterface getApi() {
        return API.NEW_EXPENSE;
    }

    @Subscribe
    @Override
    public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent event) {
        // Raises the app-wide reload flag, marks the expense as created, and returns RESULT_OK
        // with an expenseCreated extra, plus the report when the response data is a Report, before
        // closing the activity.
        Toast.makeText(getContext(), "New Expense Added", Toast.LENGTH_LONG).show();
        EltezaApplication.userExpenseLoading = true;
        expenseCreated = true;
        Intent intent = new Intent();
        intent.putExtra("expenseCreated", true);
        if (event.getData() != null && event.getData() instanceof Report) {
            intent.putExtra("report", ((Report) event.getData()));
        }

        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Subscribe
    @Override
    public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent event) {
        // Only a message is shown; the form keeps its contents so the user can send again.
        Toast.makeText(getActivity(), "Error creating expense", Toast.LENGTH_SHORT).show();
    }

    public void onOdometerSelected() {
        // Forwards the odometer choice to the parent fragment, which must already have been set.
        parentFragment.onOdometerSelected();
    }
}
