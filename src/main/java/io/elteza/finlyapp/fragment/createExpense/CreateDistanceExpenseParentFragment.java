/*
 * Builds a screen for creating a travel expense that holds two child forms, one for entering a
 * distance and one for odometer readings. It places each form in its own frame and shows one frame
 * at a time. It passes the inherited callbacks (receipt, camera, gallery, date, send) to whichever
 * child is current. afterViews loads both children once and then selects the distance form.
 * Results tied to the start and end readings, or to removing their receipts, go through only while
 * the odometer form is selected and are otherwise dropped.
 */
package io.elteza.finlyapp.fragment.createExpense;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Receipt;

public class CreateDistanceExpenseParentFragment extends CreateExpenseBaseFragment {

    //region ----------------------------- Properties ------------------------------
    ViewGroup vgDistance;

    /**
     * Frames that hold the two child forms; selection only changes their visibility and never
     * swaps the fragments.
     */
    ViewGroup vgOdometer;

    CreateDistanceExpenseFragment distanceFragment;
    CreateOdometerExpenseFragment odometerFragment;
    /**
     * Child that receives every forwarded callback, compared by reference. It is null until the
     * first selection, so the overrides below rely on afterViews having run.
     */
    CreateExpenseBaseFragment currentFragment;
    //endregion ----------------------------------------------------------------------

    @Override
    public void afterViews() {
        // Loading must come first: if distanceFragment were still null, onDistanceSelected would
        // compare null with null and leave both frames untouched.
        loadFragments();
        onDistanceSelected();
    }

    //region ----- loadFragments ------
    public void loadFragments() {
        // Only the distance form is given the attached receipt; the odometer form is built from
        // the configuration and report alone.
        distanceFragment = CreateDistanceExpenseFragment_.builder()
                .expenseConfiguration(expenseConfiguration)
                .report(report)
                .attachedReceipt(attachedReceipt)
                .build();
        // Both children hold a reference back to this host.
        distanceFragment.setParentFragment(this);
        loadFragment(distanceFragment, R.id.fragment_frame_distance);

        odometerFragment = CreateOdometerExpenseFragment_.builder()
                .expenseConfiguration(expenseConfiguration)
                .report(report)
                .build();
        odometerFragment.setParentFragment(this);
        loadFragment(odometerFragment, R.id.fragment_frame_odometer);
    }
    //endregion ----------------

    //region ----- onDistanceSelected ------
    public void onDistanceSelected() {
        // The reference check makes a repeated tap on the already selected mode do nothing.
        if (currentFragment != distanceFragment) {
            currentFragment = distanceFragment;
            // INVISIBLE hides the other frame but keeps its child attached, so input already
            // entered there survives a switch back and forth.
            vgDistance.setVisibility(View.VISIBLE);
            vgOdometer.setVisibility(View.INVISIBLE);
        }
    }
    //endregion ----------------

    //region ----- onOdometerSelected ------
    public void onOdometerSelected() {
        if (currentFragment != odometerFragment) {
            currentFragment = odometerFragment;
            vgDistance.setVisibility(View.INVISIBLE);
            vgOdometer.setVisibility(View.VISIBLE);
        }
    }
    //endregion ----------------

    //region ----- onRequestRemoveCurrentReceiptStart ------
    public void onRequestRemoveCurrentReceiptStart(int resultCode) {
        // The distance form has no readings, so in distance mode these reading and removal results
        // are ignored.
        if (currentFragment == odometerFragment) {
            odometerFragment.onRequestRemoveCurrentReceiptStart(resultCode);
        }
    }
    //endregion ---------------------------------

    //region ----- onRequestRemoveCurrentReceiptEnd ------
    public void onRequestRemoveCurrentReceiptEnd(int resultCode) {
        if (currentFragment == odometerFragment) {
            odometerFragment.onRequestRemoveCurrentReceiptEnd(resultCode);
        }
    }
    //endregion ----------------------------

    //region ----- onStartReadingResult ------
    public void onStartReadingResult(Receipt receipt, int resultCode) {
        if (currentFragment == odometerFragment) {
            odometerFragment.onStartReadingResult(receipt, resultCode);
        }
    }
    //endregion ------------------------------

    //region ----- onEndReadingResult ------
    public void onEndReadingResult(Receipt receipt, int resultCode) {
        if (currentFragment == odometerFragment) {
            odometerFragment.onEndReadingResult(receipt, resultCode);
        }
    }
    //endregion ------------------------------

    //region ----------------------------- Overrides -----------------------------

    @Override
    public void onReceiptResult(Receipt receipt, int resultCode) {
        // Plain delegation, so the result lands in whichever form is visible at the moment it
        // returns.
        currentFragment.onReceiptResult(receipt, resultCode);
    }

    @Override
    public void onRequestRemoveCurrentReceipt(int resultCode) {
        currentFragment.onRequestRemoveCurrentReceipt(resultCode);
    }

    @Override
    public void onCameraResult(int resultCode) {
        currentFragment.onCameraResult(resultCode);
    }

    @Override
    public void onGalleryResult(Intent intent, int resultCode) {
        currentFragment.onGalleryResult(intent, resultCode);
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        currentFragment.onDateSet(datePicker, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onSendAndAddAnother() {
        currentFragment.onSendAndAddAnother();
    }

    @Override
    public void onSend() {
        currentFragment.onSend();
    }
    //endregion -------------------------------------------------------------------------
}
