/*
 * Hosts the home screen: a tab pager of four list fragments, plus floating and menu actions that
 * start server requests for a new report, a money request, the expense configuration or a receipt
 * upload. Each action builds a Request, asks for a full-screen loader and passes it to the
 * inherited request method. The @Subscribe handlers below react to the matching success and
 * failure events by opening a detail or create screen, or by showing a toast. Creation successes
 * set static flags on EltezaApplication, and onResume reads those flags to refresh only the
 * affected tabs and the summary. Receipt capture goes from the camera result to cropping and then
 * to upload.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import io.elteza.finlyapp.APIDefinitions.Body.ApiCreateReportBody;
import io.elteza.finlyapp.APIDefinitions.Body.ApiReceiptBody;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseConfiguration;
import io.elteza.finlyapp.APIDefinitions.Maps.MapsConfiguration;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestCreate;
import io.elteza.finlyapp.APIDefinitions.Receipt.ApiNewReceipt;
import io.elteza.finlyapp.APIDefinitions.Report.ApiCreateReport;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.DataController.SharedPrefsUtils;
import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.fragment.DataControllerFragment;
import io.elteza.finlyapp.fragment.ExpensesListFragment;
import io.elteza.finlyapp.fragment.ExpensesListFragment_;
import io.elteza.finlyapp.fragment.MoneyRequestIndexFragment;
import io.elteza.finlyapp.fragment.MoneyRequestIndexFragment_;
import io.elteza.finlyapp.fragment.ReportListFragment;
import io.elteza.finlyapp.fragment.ReportListFragment_;
import io.elteza.finlyapp.fragment.UserSummaryFragment;
import io.elteza.finlyapp.fragment.UserSummaryFragment_;
import io.elteza.finlyapp.models.Card;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.MapConfigurationModel;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.models.ViewPagerInput;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;

public class HomeActivity extends ApplicationBaseActivity {

    MenuItem menuAdd;
    MenuItem menuReceipts;

    @Override
    public int getApplicationId() {
        return 0;
    }

    @Override
    public void afterViews() {
        super.afterViews();
        // Installs a VM policy built with no detections enabled, replacing any VM policy set
        // earlier for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Runs once views are bound. The reply is handled in onMapConfigurationSuccess or
        // onMapConfigurationFailure.
        mapConfigurationRequest();
    }

    private void mapConfigurationRequest(){
        Request request = new Request(API.MAP_CONFIGURATION);
        request.setShowFullScreenLoading(true);
        request(request);
    }

    /**
     * Each role is checked on its own, so a user with several roles gets every matching reports
     * item, and the shared team item shows if any role applies. Items are only ever made visible
     * here; anything not matched keeps the visibility set in the menu resource.
     */
    @Override
    public void setupNavigationMenu(Menu menu) {
        if (UserProfileUtils.isAdmin()) {
            menu.findItem(R.id.menu_team).setVisible(true);
            menu.findItem(R.id.nav_admin_reports).setVisible(true);
        }

        if (UserProfileUtils.isManager()) {
            menu.findItem(R.id.menu_team).setVisible(true);
            menu.findItem(R.id.nav_manager_reports).setVisible(true);
        }

        if (UserProfileUtils.isFinanceManager()) {
            menu.findItem(R.id.menu_team).setVisible(true);
            menu.findItem(R.id.nav_finance_manager_reports).setVisible(true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selection mode is switched off before the base class handles the page change.
        selectionMode(false);
        super.onPageSelected(position);
    }

    /**
     * The order is relied on elsewhere. The summary must stay first, because onBlocked,
     * onUnblocked and onResume treat the first entry of fragments as the summary tab. The strings
     * are the titles paired with each fragment.
     */
    @Override
    public ArrayList<ViewPagerInput> getFragments() {
        ArrayList<ViewPagerInput> viewPagerInputList = new ArrayList<>();
        viewPagerInputList.add(new ViewPagerInput(UserSummaryFragment_.builder().build(), "Summary"));
        viewPagerInputList.add(new ViewPagerInput(ExpensesListFragment_.builder().build(), "Expenses"));
        viewPagerInputList.add(new ViewPagerInput(ReportListFragment_.builder().build(), "Reports"));
        viewPagerInputList.add(new ViewPagerInput( MoneyRequestIndexFragment_.builder().build(), "Money Requests"));
        return viewPagerInputList;
    }

    public void onViewPersonalReceipts() {
        ReceiptsActivity_.intent(this).start();
    }

    public void onMenuCreateReport() {
        onCreateReport();
    }

    public void onCreateReport() {
        createReport(null);
    }

    /**
     * Collapses the floating menu first. floatingActionsMenu is only assigned once views are
     * bound, so this must not run before that. With null or an empty list, no body is attached to
     * the request. Otherwise the ids are joined with commas, with no leading or trailing
     * separator; for example, expenses with ids 5, 9 and 12 give "5,9,12".
     */
    public void createReport(ArrayList<Expense> expensesArray) {
        floatingActionsMenu.collapse();
        Request request = new Request(API.CREATE_REPORT);
        if (expensesArray != null && expensesArray.size() > 0) {
            StringBuilder expensesList = new StringBuilder("");
            for (Expense expense : expensesArray) {
                if (expensesList.length() > 0) {
                    expensesList.append(",");
                }
                expensesList.append(expense.getId());
            }
            ApiCreateReportBody apiCreateReportBody = new ApiCreateReportBody();
            apiCreateReportBody.setExpenseId(expensesList.toString());
            request.setBody(apiCreateReportBody);
        }
        request.setShowFullScreenLoading(true);
        request(request);
    }

    public void onMenuCreateMoneyRequest() {
        onCreateMoneyRequest();
    }

    public void onCreateMoneyRequest() {
        floatingActionsMenu.collapse();
        Request request = new Request(API.MONEY_REQUEST_CREATE);
        request.setShowFullScreenLoading(true);
        request(request);
    }

    @Subscribe
    public void onReportCreateSuccess(ApiCreateReport.ApiCreateReportSuccessEvent apiSuccessEvent) {
        // Both flags are set before the detail screen opens, so that on return onResume refreshes
        // the reports tab and the summary. A null or non-Report payload is ignored without any
        // message.
        if (apiSuccessEvent.getData() != null && apiSuccessEvent.getData() instanceof Report) {
            EltezaApplication.reportListingLoading = EltezaApplication.reloadSummary = true;
            ReportDetailActivity_.intent(this).report((Report) apiSuccessEvent.getData()).start();
        }
    }

    @Subscribe
    public void onReportCreateFailure(ApiCreateReport.ApiCreateReportFailureEvent apiFailureEvent) {
        Toast.makeText(this, "Error creating report", Toast.LENGTH_SHORT).show();
    }


    @Subscribe
    public void onMoneyRequestCreateSuccess(ApiMoneyRequestCreate.ApiMoneyRequestCreateSuccessEvent apiSuccessEvent) {
        // Follows the same pattern as report creation, but flags the money request tab instead of
        // the reports tab.
        if (apiSuccessEvent.getData() != null && apiSuccessEvent.getData() instanceof MoneyRequest) {
            EltezaApplication.moneyRequestLoading = EltezaApplication.reloadSummary = true;
            MoneyRequestDetailActivity_.intent(this).moneyRequest((MoneyRequest) apiSuccessEvent.getData()).start();
        }
    }

    @Subscribe
    public void onMoneyRequestCreateFailure(ApiMoneyRequestCreate.ApiMoneyRequestCreateFailureEvent apiFailureEvent) {
        Toast.makeText(this, "Error creating money request", Toast.LENGTH_SHORT).show();
    }

    public void onMenuAddExpense() {
        onAddExpense();
    }

    /**
     * Does not open the create screen directly. The expense configuration is fetched first, and
     * onExpenseConfigurationLoadSuccess passes it on to CreateExpenseActivity.
     */
    public void onAddExpense() {
        floatingActionsMenu.collapse();
        Request request = new Request(API.EXPENSE_CONFIGURATION);
        request.setShowFullScreenLoading(true);
        request(request);
    }

    @Subscribe
    public void onExpenseConfigurationLoadSuccess(ApiExpenseConfiguration.ApiExpenseConfigurationSuccessEvent apiSuccessEvent) {
        CreateExpenseActivity_.intent(this).expenseConfiguration((ExpenseConfiguration) apiSuccessEvent.getData()).start();
    }

    public void onMenuAddReceipt() {
        onAddReceipt();
    }

    /**
     * Starts camera capture through Utils. The captured image is picked up afterwards in
     * onCameraResult.
     */
    public void onAddReceipt() {
        floatingActionsMenu.collapse();
        Utils.requestCaptureReceiptFromCamera(this);
    }

    public void onAddReceiptMain() {
        onAddReceipt();
    }

    /**
     * Stops on a cancelled or failed capture, or when no capture URI was recorded. Otherwise the
     * image at that URI is handed to cropping.
     */
    void onCameraResult(int intentResultCode) {
        if (intentResultCode != Activity.RESULT_OK) return;
        Uri uri = Utils.getCameraUri();
        if (uri == null) return;
        cropImage(uri);
    }

    /**
     * The crop result is read before the result code is checked. RESULT_OK uploads the cropped
     * image as a new receipt, and the cropper's error code only shows a toast. Any other code,
     * such as a cancel, does nothing.
     */
    void onAndroidImageCrop(Intent data, int intentResultCode) {
        CropImage.ActivityResult result = CropImage.getActivityResult(data);
        if (intentResultCode == RESULT_OK) {
            Uri resultUri = result.getUri();
            ApiReceiptBody apiReceiptBody = new ApiReceiptBody();
            apiReceiptBody.setReceipt(resultUri);
            Request request = new Request(API.NEW_RECEIPT);
            request.setShowFullScreenLoading(true);
            request.setBody(apiReceiptBody);
            request(request);
        } else if (intentResultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            result.getError();
            Toast.makeText(this, "Image crop failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles results from the second cropping library. A cancelled crop or a missing output URI
     * ends here without an upload. Otherwise the output is uploaded the same way as in
     * onAndroidImageCrop.
     */
    void onImagecropResult(Intent data, int intentResultCode) {
        if (intentResultCode != Activity.RESULT_OK) return;
        Uri uri = Crop.getOutput(data);
        if (uri == null) return;

        ApiReceiptBody apiReceiptBody = new ApiReceiptBody();
        apiReceiptBody.setReceipt(uri);
        Request request = new Request(API.NEW_RECEIPT);
        request.setShowFullScreenLoading(true);
        request.setBody(apiReceiptBody);
        request(request);
    }

    @Subscribe
    public void onReceiptUploadSuccess(ApiNewReceipt.ApiNewReceiptSuccessEvent apiSuccessEvent) {
        Toast.makeText(this, "Receipt upload success", Toast.LENGTH_SHORT).show();
    }
    @Subscribe
    public void onMapConfigurationFailure(MapsConfiguration.ApiMapFailureEvent apiFailureEvent) {
        Toast.makeText(this, "Map configuration failed", Toast.LENGTH_SHORT).show();
    }
    @Subscribe
    public void onMapConfigurationSuccess(MapsConfiguration.ApiMapSuccessEvent apiSuccessEvent) {
        // The payload is cast to MapConfigurationModel without a check. Its token is saved to
        // shared preferences before setMapApiKey is called.
        MapConfigurationModel mapConfigurationModel = (MapConfigurationModel) apiSuccessEvent.getData();
        SharedPrefsUtils.setMapKey(mapConfigurationModel.token);
        setMapApiKey();
    }

    @Subscribe
    public void onReceiptUploadFailure(ApiNewReceipt.ApiNewReceiptFailureEvent apiFailureEvent) {
        Toast.makeText(this, "Receipt upload failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Forwards the card block outcome to the summary tab. It relies on the first tab being the
     * UserSummaryFragment that getFragments adds first.
     */
    public void onBlocked(int resultCode, String password, String reason, Card card) {
        UserSummaryFragment userSummaryFragment = (UserSummaryFragment) fragments.get(0).fragment;
        userSummaryFragment.onBlocked(resultCode, password, reason, card);
    }

    public void onUnblocked(int resultCode, String password, String reason, Card card) {
        UserSummaryFragment userSummaryFragment = (UserSummaryFragment) fragments.get(0).fragment;
        userSummaryFragment.onUnblocked(resultCode, password, reason, card);
    }

    /**
     * Does nothing if the navigation menu has not been set up yet or has no passbook item.
     */
    public void showPassbook() {
        if (navigationMenu == null) return;
        MenuItem menuItem = navigationMenu.findItem(R.id.nav_passbook);
        if (menuItem != null) {
            menuItem.setVisible(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onRefresh runs while the flags are still set, because it uses them to pick which tabs to
        // refresh. Clearing them first would refresh every tab instead. All three flags are
        // cleared afterwards.
        if (EltezaApplication.moneyRequestLoading || EltezaApplication.reportListingLoading || EltezaApplication.userExpenseLoading) {
            onRefresh();
            EltezaApplication.moneyRequestLoading = false;
            EltezaApplication.reportListingLoading = false;
            EltezaApplication.userExpenseLoading = false;
        }

        // The flag is cleared before the refresh. The refresh only happens if the first tab really
        // is a UserSummaryFragment.
        if(EltezaApplication.reloadSummary) {
            EltezaApplication.reloadSummary = false;

            Fragment fragment = fragments.get(0).fragment;
            if (fragment instanceof UserSummaryFragment) {
                ((UserSummaryFragment) fragment).refresh();
            }
        }
    }

    // Pending loading flags refresh only their matching tabs; otherwise every tab is refreshed.
    public void onRefresh() {
        // Returns early when there is no tab list yet.
        if (fragments == null) return;
        Fragment fragment;
        for (ViewPagerInput viewPagerInput : fragments) {
            fragment = viewPagerInput.fragment;

            // While any flag is set, each tab whose flag is set is refreshed and the others are
            // skipped, so the refresh-all branch below never runs.
            if (EltezaApplication.moneyRequestLoading || EltezaApplication.reportListingLoading || EltezaApplication.userExpenseLoading) {
                if ((EltezaApplication.moneyRequestLoading && fragment instanceof MoneyRequestIndexFragment)
                        || (EltezaApplication.reportListingLoading && fragment instanceof ReportListFragment)
                        || (EltezaApplication.userExpenseLoading && fragment instanceof ExpensesListFragment)) {
                    ((DataControllerFragment)viewPagerInput.fragment).refresh();
                }
                continue;
            }

            // In the refresh-all case, tabs that are not DataControllerFragment instances are left
            // alone.
            if(fragment instanceof DataControllerFragment) {
                ((DataControllerFragment)viewPagerInput.fragment).refresh();
            }
        }
    }

}
