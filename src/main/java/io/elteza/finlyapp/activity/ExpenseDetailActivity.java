/*
 * Shows one expense by choosing a detail fragment from the expense's kind, placing it in the
 * container, and then passing dialogs, activity results and back presses on to that fragment. The
 * fields are filled from intent extras before afterViews runs. expenseFragment is null until
 * afterViews runs, so each forwarding method checks it first. Whether the delete menu item shows
 * is decided by updateMenu, which runs after a short delay and again when an expense detail event
 * arrives. Deleting goes through a confirm screen, then a delete request, then a success event
 * that closes the activity.
 */
package io.elteza.finlyapp.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiDeleteExpense;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseDetail;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDetailsBaseFragment;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDetailsCardFragment_;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDetailsCashFragment_;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDetailsDistanceFragment_;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDetailsDistanceOdometerFragment;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDetailsDistanceOdometerFragment_;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDetailsPerDiemFragment_;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDetailsTimeFragment_;
import io.elteza.finlyapp.interfaces.IOnBackPressed;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.models.StateCode;
import io.elteza.finlyapp.models.TaxRate;
import io.elteza.finlyapp.utils.RequestCode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ExpenseDetailActivity extends DataControllerActivity {

    /**
     * Built once in afterViews. It stays null before then, or when the expense matches none of the
     * kinds checked there, which is why the forwarding methods below test for null.
     */
    ExpenseDetailsBaseFragment expenseFragment;

    MenuItem menuDelete;

    Report report;
    Expense expense;
    ArrayList<StateCode> stateCodes;
    ArrayList<TaxRate> taxRates;
    /**
     * Handed to whichever fragment is built. It is false when the extra is absent.
     */
    boolean fetchExpense;

    @Override
    public void afterViews() {
        super.afterViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // expense must already be set from the "expense" extra at this point. Only the cash
        // fragment also receives stateCodes and taxRates.
        if (expense.isCashExpense()) {
            expenseFragment = ExpenseDetailsCashFragment_.builder().expense(expense).stateCodes(stateCodes).taxRates(taxRates).view(view).fetchExpense(fetchExpense).report(report).build();
        } else if (expense.isCardExpense()) {
            expenseFragment = ExpenseDetailsCardFragment_.builder().expense(expense).view(view).fetchExpense(fetchExpense).report(report).build();
        } else if (expense.isDistanceExpense()) {
            // distance type 2 uses the odometer variant
            if (expense.getDistanceType() != 2) {
                expenseFragment = ExpenseDetailsDistanceFragment_.builder().expense(expense).view(view).fetchExpense(fetchExpense).report(report).build();
            } else {
                expenseFragment = ExpenseDetailsDistanceOdometerFragment_.builder().expense(expense).view(view).fetchExpense(fetchExpense).report(report).build();
            }
        } else if (expense.isTimeExpense()) {
            expenseFragment = ExpenseDetailsTimeFragment_.builder().expense(expense).view(view).fetchExpense(fetchExpense).report(report).build();
        } else if (expense.isPerDiemExpense()) {
            expenseFragment = ExpenseDetailsPerDiemFragment_.builder().expense(expense).view(view).fetchExpense(fetchExpense).report(report).build();
        }

        loadFragment(expenseFragment, R.id.container);

        // re-check once the options menu has been created
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If menuDelete is still null after 400 ms, updateMenu returns without doing
                // anything. The item then keeps the visibility from the menu resource until a
                // detail-load event calls updateMenu again.
                updateMenu();
            }
        }, 400);
    }

    /**
     * Evaluates as (view set and not "personal") or card expense. For example, view "PERSONAL"
     * with a cash expense shows the item, while a null view with a card expense hides it.
     */
    private void updateMenu(){
        if (menuDelete == null) {
            return;
        }
        if (view != null && !view.equalsIgnoreCase("personal") || expense.isCardExpense()){
            menuDelete.setVisible(false);
            return;
        }
        menuDelete.setVisible(true);
    }

    @Subscribe
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        // Only an Expense payload replaces the held expense. The fragment keeps the reference it
        // was built with.
        if(event.getData() instanceof Expense){
            this.expense = (Expense) event.getData();
            updateMenu();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The picker opens on the fragment's selected date, otherwise on the expense date,
        // otherwise on the current time. The max date is set to now, so later days cannot be
        // chosen.
        if(id == 999) {
            Calendar c = getSelectedDate();
            if(c == null) {
                c = expense.getDate();
            }
            if(c == null) {
                c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
            }
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(this, getDateListener(), year, month, day);
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    private Calendar getSelectedDate(){
        if (expenseFragment == null) {
            return null;
        }
        return  expenseFragment.selectedDate;
    }

    /**
     * Returns null when there is no fragment, and the dialog is then built with no listener.
     */
    private DatePickerDialog.OnDateSetListener getDateListener(){
        if (expenseFragment == null) {
            return null;
        }
        return expenseFragment.dateListener;
    }

    /**
     * These forwarders are called from onActivityResult. Without a fragment, the result is
     * dropped.
     */
    void onRequestRemoveCurrentReceipt(int resultCode){
        if (expenseFragment == null) {
            return;
        }
        expenseFragment.onRequestRemoveCurrentReceipt(resultCode);
    }

    void onCameraResult(int resultCode){
        if (expenseFragment == null) {
            return;
        }
        expenseFragment.onCameraResult(resultCode);
    }

    void onReceiptsResult(Receipt receipt, int resultCode){
        if (expenseFragment == null) {
            return;
        }
        expenseFragment.onReceiptResult(receipt, resultCode);
    }

    void onGalleryResult(Intent data, int resultCode){
        if (expenseFragment == null) {
            return;
        }
        expenseFragment.onGalleryResult(data, resultCode);
    }

    /**
     * Only the odometer fragment takes start and end reading results. For any other fragment kind,
     * these results are ignored.
     */
    public void onStartReadingResult(Receipt receipt, int resultCode){
        if(expenseFragment instanceof ExpenseDetailsDistanceOdometerFragment){
            ((ExpenseDetailsDistanceOdometerFragment)expenseFragment).onStartReadingResult(receipt, resultCode);
        }
    }

    public void onEndReadingResult(Receipt receipt, int resultCode){
        if(expenseFragment instanceof ExpenseDetailsDistanceOdometerFragment){
            ((ExpenseDetailsDistanceOdometerFragment)expenseFragment).onEndReadingResult(receipt, resultCode);
        }
    }

    /**
     * Passes true as the first argument to the odometer fragment.
     */
    public void onRequestRemoveCurrentReceiptStart(int resultCode){
        if(expenseFragment instanceof ExpenseDetailsDistanceOdometerFragment){
            ((ExpenseDetailsDistanceOdometerFragment)expenseFragment).onRequestRemoveCurrentReceiptStart(true, resultCode);
        }
    }

    public void onRequestRemoveCurrentReceiptEnd(int resultCode){
        if(expenseFragment instanceof ExpenseDetailsDistanceOdometerFragment){
            ((ExpenseDetailsDistanceOdometerFragment)expenseFragment).onRequestRemoveCurrentReceiptEnd(true, resultCode);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onDeleteClicked() {
        ConfirmDialogActivity_.intent(this).message("Are you sure you want to delete this expense?\n\nThis action cannot be undone").positiveText("Delete").negativeText("Cancel").startForResult(RequestCode.DELETE_EXPENSE);
    }

    /**
     * Any result other than RESULT_OK, such as pressing Cancel, sends no request. Otherwise the
     * expense id goes out as query parameter "id", with a full-screen loader shown.
     */
    public void onExpenseDeleteConfirmed(int resultCode) {
        if (resultCode != RESULT_OK) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(expense.getId()));

        Request request = new Request(API.EXPENSE_DELETE);
        request.setQueryParams(params);
        request.setShowFullScreenLoading(true);

        request(request);
    }

    @Subscribe
    public void onExpenseDeleteSuccess(ApiDeleteExpense.ApiExpenseDeleteSuccessEvent event) {
        // Sets the application-wide flag before closing. The screen closes only on this success
        // event, not when the request is sent.
        EltezaApplication.userExpenseLoading = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through when the container fragment doesn't implement IOnBackPressed, or when
        // its onBackPressed returns true. If it returns false, the activity stays open.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof IOnBackPressed) {
            if (((IOnBackPressed) fragment).onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
