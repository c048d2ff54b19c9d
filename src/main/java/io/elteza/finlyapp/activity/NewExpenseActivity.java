/*
 * Collects a manual expense (amount, merchant, note, category, date, receipt and configured custom
 * fields) and posts it to the new-expense endpoint. Result handlers for the category picker,
 * receipt list, camera, gallery and croppers update selectedCategory, selectedDate and the
 * uriReceipt/attachedReceipt pair. Each handler that sets one of that pair clears the other.
 * onSend reads this state into an ApiExpenseBodyApi and sends it. The Otto success handler returns
 * EXPENSE_CREATED, plus any Report from the response, to the caller and finishes. afterViews must
 * run before onSend, because afterViews creates customFieldHelper.
 */
package io.elteza.finlyapp.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import io.elteza.finlyapp.APIDefinitions.Body.ApiExpenseBodyApi;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiNewExpense;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.Category;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.CustomField.CustomFieldHelper;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.TlsUtils;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NewExpenseActivity extends DataControllerActivity {

  /**
   * Result extra keys written by onCreateSuccess.
   */
  public static final String REPORT = "report";
  public static final String EXPENSE_CREATED = "expenseCreated";

  Category selectedCategory = null;
  Calendar selectedDate = null;

  EditText etMerchantName;
  EditText etAmount;
  EditText etNote;
  EditText etDate;

  TextView tvCategory;

  ImageView ivReceipt;

  /**
   * attachedReceipt is a receipt already stored on the server; uriReceipt is a locally cropped
   * image. The handlers clear one when they set the other.
   */
  Receipt attachedReceipt;
  Uri uriReceipt;

  LinearLayout llRootView;

  CustomFieldHelper customFieldHelper;

  Report report;

  /**
   * Read by loadConfiguration during afterViews, so it must be set by then or afterViews throws a
   * NullPointerException.
   */
  ExpenseConfiguration expenseConfiguration;

  public void onSend() {
    ApiExpenseBodyApi body = new ApiExpenseBodyApi();

    // Rejects the request only when every input is empty. Any single filled field, even just a
    // note, lets the request go out.
    if (Validator.isEditTextEmpty(etAmount) && Validator.isEditTextEmpty(etMerchantName)
        && Validator.isEditTextEmpty(etNote) && selectedCategory == null && selectedDate == null
        && uriReceipt == null && attachedReceipt == null) {

      showError("Please fill in the required details before submitting the expense");
      return;
    }

    if (!Validator.isEditTextEmpty(etAmount)) {
      body.setAmount(etAmount.getText().toString());
    }

    if (!Validator.isEditTextEmpty(etMerchantName)) {
      body.setMerchant(etMerchantName.getText().toString());
    }

    if (!Validator.isEditTextEmpty(etNote)) {
      body.setNote(etNote.getText().toString());
    }

    if (selectedCategory != null) {
      body.setCategory_id(String.valueOf(selectedCategory.getId()));
    }

    // Calendar.MONTH counts from zero, hence the +1. Parts are not zero-padded, so day 5 of March
    // becomes year-3-5.
    if (selectedDate != null) {
      body.setDate(
          selectedDate.get(Calendar.YEAR) + "-" + (selectedDate.get(Calendar.MONTH) + 1) + "-"
              + selectedDate.get(Calendar.DAY_OF_MONTH));
    }

    // A fresh local image takes priority over an attached receipt, and only one of them is sent.
    if (uriReceipt != null) {
      body.setReceipt(uriReceipt);
    } else if (attachedReceipt != null) {
      body.setReceiptId(String.valueOf(attachedReceipt.getId()));
    }

    if (report != null) {
      body.setReportId(String.valueOf(report.getId()));
    }

    // Needs the customFieldHelper created in afterViews.
    body.setCustomFields(customFieldHelper.getCustomFieldsMap());

    body.setType(1);

    Request request = new Request(getApi());

    request.setShowFullScreenLoading(true);
    request.setBody(body);
    request(request);
  }

  private ApiInterface getApi() {
    return API.NEW_EXPENSE;
  }

  @Subscribe public void onCreateSuccess(ApiNewExpense.ApiNewExpenseSuccessEvent event) {
    Toast.makeText(this, "New Expense Added", Toast.LENGTH_LONG).show();
    Intent intent = new Intent();
    intent.putExtra(EXPENSE_CREATED, true);
    // The instanceof check already excludes null. The report extra is added only when the response
    // data is a Report.
    if (event.getData() != null && event.getData() instanceof Report) {
      intent.putExtra(REPORT, (Report) event.getData());
    }
    setResult(RESULT_OK, intent);
    finish();
  }

  @Subscribe public void onCreateFailure(ApiNewExpense.ApiNewExpenseFailureEvent event) {
    Toast.makeText(this, "Error creating expense", Toast.LENGTH_SHORT).show();
  }

  @Override public void afterViews() {
    super.afterViews();

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Keeps the soft keyboard shown when the screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    // Must be built before loadConfiguration, which fills it from the manual-expense
    // configuration.
    customFieldHelper = new CustomFieldHelper(llRootView, CustomFieldHelper.Base.NEW_EXPENSE);

    loadReceipt();
    loadConfiguration();
  }

  private void loadConfiguration() {
    customFieldHelper.loadFieldsConfiguration(
        expenseConfiguration.getCustomFieldsConfiguration().getManualExpenseConfiguration(), null);
  }

  public void onDateSelect() {
    // Id 999 matches the branch in onCreateDialog. Android creates a managed dialog once and
    // reuses it, so its starting date is fixed when it is first shown.
    showDialog(999);
  }

  public void onReceiptClicked() {
    // With no receipt set, this offers an image source. Otherwise it opens the receipt list and
    // waits for a result.
    if (uriReceipt == null && attachedReceipt == null) {
      Utils.getImageDialog(this);
    } else {
      ReceiptsActivity_.intent(this).requireResult(true).startForResult(RequestCode.RECEIPTS);
    }
  }

  void onReceiptResult(Receipt receipt, int resultCode) {
    if (resultCode == RESULT_OK && receipt != null) {
      // Choosing a stored receipt drops any local image, which keeps the pair exclusive.
      attachedReceipt = receipt;
      uriReceipt = null;
      loadReceipt();
    }
  }

  void onRequestRemoveCurrentReceipt(int resultCode) {
    if (resultCode != RESULT_OK) return;
    uriReceipt = null;
    attachedReceipt = null;
    loadReceipt();
  }

  void onCameraResult(int resultCode) {
    if (resultCode != RESULT_OK) return;
    // Camera images are cropped before use; the cropped image arrives through one of the crop
    // handlers.
    cropImage(Utils.getCameraUri());
  }

  void onGalleryResult(Intent data, int resultCode) {
    if (resultCode != RESULT_OK) return;
    cropImage(data.getData());
  }

  void onAndroidImageCrop(Intent data, int resultCode) {
    // Result codes other than OK and the error code, such as cancellation, are ignored without a
    // message.
    CropImage.ActivityResult result = CropImage.getActivityResult(data);
    if (resultCode == RESULT_OK) {
      attachedReceipt = null;
      uriReceipt = result.getUri();
      loadReceipt();
    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
      Toast.makeText(this, "Image crop failed", Toast.LENGTH_SHORT).show();
    }
  }

  void onImageCropResult(Intent data, int resultCode) {
    if (resultCode != RESULT_OK) return;
    attachedReceipt = null;
    uriReceipt = Crop.getOutput(data);
    loadReceipt();
  }

  /**
   * Shows the local image if there is one, otherwise the stored receipt's thumbnail, otherwise
   * clears the view. The stored-receipt case also replaces etNote with the receipt's note,
   * overwriting any note the user typed.
   */
  public void loadReceipt() {
    String imagePath = null;
    if (uriReceipt != null) {
      imagePath = uriReceipt.toString();
    } else if (attachedReceipt == null) {
      TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivReceipt);
      ivReceipt.setImageBitmap(null);
      return;
    } else {
      imagePath = attachedReceipt.getImage().getThumb();
      etNote.setText(attachedReceipt.getNote());
    }

    // Cancels any pending load first, so an older, slower request cannot overwrite the new image.
    TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivReceipt);
    TlsUtils.picassoWith(getApplicationContext())
        .load(imagePath)
        .fit()
        .into(ivReceipt)
    ;
  }

  public void onCategoryClick() {
    CategorySelectionActivity_.intent(this)
        .selectedCategory(selectedCategory)
        .startForResult(RequestCode.CATEGORY);
  }

  void onCategoryResult(Category category,
      int resultCode) {
    if (resultCode != RESULT_OK) return;

    // A null category clears the selection and shows an empty label.
    selectedCategory = category;
    String categoryName = "";
    if (selectedCategory != null) categoryName = selectedCategory.getName();
    tvCategory.setText(categoryName);
  }

  @SuppressWarnings("deprecation") @Override protected Dialog onCreateDialog(int id) {
    // 999 is the date picker dialog shown by onDateSelect
    if (id == 999) {
      Calendar c = selectedDate;
      if (c == null) {
        c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
      }
      int year = c.get(Calendar.YEAR);
      int month = c.get(Calendar.MONTH);
      int day = c.get(Calendar.DAY_OF_MONTH);
      DatePickerDialog datePickerDialog =
          new DatePickerDialog(this, myDateListener, year, month, day);
      // Blocks dates in the future.
      datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
      return datePickerDialog;
    }

    return super.onCreateDialog(id);
  }

  private DatePickerDialog.OnDateSetListener myDateListener =
      new DatePickerDialog.OnDateSetListener() {
        @Override public void onDateSet(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
          // The Calendar is created from the current time on first use. set changes only the year,
          // month and day and keeps the time of day.
          if (selectedDate == null) selectedDate = Calendar.getInstance();
          selectedDate.set(year, monthOfYear, dayOfMonth);
          updateDate();
        }
      };

  private void updateDate() {
    // Uses English month abbreviations regardless of the device locale; for example, day 5 of
    // March shows as 05 Mar followed by the year.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    etDate.setText(dateFormat.format(selectedDate.getTime()));
  }
}
