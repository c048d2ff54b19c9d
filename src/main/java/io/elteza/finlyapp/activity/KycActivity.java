/*
 * Shows and edits the current user's KYC record. afterViews fetches it, onGetSuccess stores the
 * Otto event payload in kyc, and loadData fills the form, status, thumbnails and SMS instructions,
 * then locks the inputs when the record is not editable. Tapping an image slot stores the slot in
 * requestedImage and opens a camera/gallery chooser; the crop result handlers read that field to
 * route the cropped Uri into requestUpdate. requestUpdate and requestUpdateSubmit compare each
 * field with the loaded kyc and send only changed values. Each successful update, submit or
 * retract reloads the record, so kyc and the form are refreshed from the server after every write.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Subscribe;
import com.theartofdev.edmodo.cropper.CropImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

import io.elteza.finlyapp.APIDefinitions.Body.ApiKycBody;
import io.elteza.finlyapp.APIDefinitions.User.ApiKyc;
import io.elteza.finlyapp.APIDefinitions.User.ApiRetractKyc;
import io.elteza.finlyapp.APIDefinitions.User.ApiUpdateKyc;
import io.elteza.finlyapp.APIDefinitions.User.ApiUpdateSubmitKyc;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Kyc;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.TempDataProvider;
import io.elteza.finlyapp.utils.TlsUtils;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

@EActivity(R.layout.activity_kyc)
@OptionsMenu(R.menu.menu_kyc)
public class KycActivity extends DataControllerActivity {

    @ViewById
    ViewGroup vgRoot;
    @ViewById
    TextView tvKycTitle;
    @ViewById
    ImageView ivKyc1Front;
    @ViewById
    ImageView ivIdProofFront;
    @ViewById
    ImageView ivIdProofBack;
    @ViewById
    TextView tvKyc2Title;
    @ViewById
    ImageView ivKyc1Back;
    @ViewById
    ImageView ivKyc2Front;
    @ViewById
    ImageView ivKyc2Back;
    @ViewById
    ImageView ivPhoto;
    @ViewById
    ImageView ivSignature;
    @ViewById
    ViewGroup vgSignatureParent;
    @ViewById
    EditText etKyc1Number;
    @ViewById
    EditText etKycFirstName;
    @ViewById
    EditText etKycLastName;
    @ViewById
    EditText etKycMMName;
    @ViewById
    EditText etKycDob;
    @ViewById
    EditText etKycAddressLine1;
    @ViewById
    EditText etKycAddressLine2;
    @ViewById
    EditText etKycCity;
    @ViewById
    EditText etKycState;
    @ViewById
    EditText etKycGender;
    @ViewById
    EditText etKycPinCode;
    @ViewById
    EditText etKyc2Number;
    @ViewById
    EditText etEmployeeCode;
    @ViewById
    RadioButton rbAadhar;
    @ViewById
    RadioButton rbPassport;
    @ViewById
    RadioButton rbVotersId;
    @ViewById
    RadioButton rbNregaJobCard;
    @ViewById
    RadioButton rbDrivingLicense;
    @ViewById
    ViewGroup vgSubmitFooter;
    @ViewById
    ViewGroup vgIdProofFront;
    @ViewById
    ViewGroup vgIdProofBack;
    @ViewById
    ViewGroup vgKyc1Front;
    @ViewById
    ViewGroup vgKyc1Back;
    @ViewById
    ViewGroup vgKyc2Front;
    @ViewById
    ViewGroup vgKyc2Back;
    @ViewById
    ViewGroup vgKyc2NumberParent;
    @ViewById
    View vPhotoDivider;
    @ViewById
    ViewGroup vgPhotoParent;
    @ViewById
    ViewGroup vgKyc2Parent;
    @ViewById
    TextView tvKyc1NumberTitle;
    @ViewById
    TextView tvKyc2NumberTitle;
    @ViewById
    TextView tvKycDetails;
    @ViewById
    TextView tvAdminNote;
    @ViewById
    TextView tvKycStatus;
    @ViewById
    TextView smsTitle;
    @ViewById
    LinearLayout llSendSms;
    @ViewById
    ViewGroup vgKycState;

    /**
     * Record last received from the server. It is null until the first success event, and it
     * becomes null again if a reload returns no data. requestUpdate and requestUpdateSubmit diff
     * the form against it.
     */
    Kyc kyc;
    /**
     * Action strings for the sent and delivered broadcasts built in sendSms.
     * registerBroadCastReceivers filters on these same fields, so a PendingIntent and its receiver
     * only meet while both use one value.
     */
    private String SENT = "SMS_SENT";
    private String DELIVERED = "SMS_DELIVERED";
    /**
     * loadData dereferences this to show or hide the retract item, so it must be assigned before
     * the first load result arrives.
     */
    MenuItem menuRetract;
    /**
     * Type code chosen through the radio handlers, e.g. "passport". It stays null until the user
     * taps a radio, and while it is null the type is left out of every update body.
     */
    String kycType;
    /**
     * Set to true by onAadharSelected and to false by the other type handlers.
     */
    boolean requireKyc2 = true;
    /**
     * Image slot that the pending camera/gallery/crop flow is for. The slot click handlers set it,
     * and it is cleared only once a crop result has been routed. A cancelled pick or crop
     * therefore leaves the old slot recorded until the next tap overwrites it.
     */
    KycActivity.ImageRequestType requestedImage = null;

    /**
     * super.afterViews runs first, then the fetch is queued. Focus then moves to the root view so
     * that no EditText holds focus and the keyboard stays hidden when the screen opens.
     */
    @AfterViews
    @Override
    public void afterViews() {
        super.afterViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        requestKycData();
        vgRoot.requestFocus();
        Utils.hideSoftKeyboard(this);
    }

    /**
     * Queues a request to the KYC endpoint with the current user id as the "id" query parameter
     * and a full-screen loader. The reply arrives later on the event bus and is handled by
     * onGetSuccess; failures are left to the DataControllerActivity request machinery.
     */
    private void requestKycData() {
        Request request = new Request(API.KYC);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", UserProfileUtils.getUserId());
        request.setQueryParams(params);
        request.setShowFullScreenLoading(true);
        request(request);
    }

    /**
     * Otto calls this for the initial fetch and for every reload after a write. The payload
     * replaces kyc wholesale. A null payload sets kyc to null, shows an error and leaves the form
     * as it was, and the slot handlers then trigger a fresh load.
     */
    @Subscribe
    public void onGetSuccess(ApiKyc.ApiKycSuccessEvent event) {
        kyc = (Kyc) event.getData();
        if (kyc == null) {
            showError("Error loading data");
            return;
        }
        loadData();
    }

    /**
     * Pushes kyc into the views in this order: SMS text, status label, admin note, document
     * numbers, type radio, image thumbnails, profile fields, and finally the enabled/clickable
     * state. Text fields are written only for non-empty server values, so an empty value leaves
     * whatever the field already held.
     */
    private void loadData() {
        if (kyc == null)
            return;

        // fullText starts with the same prefix as body and bodyNumber. Those two strings are built
        // only to measure span offsets into fullText; they are never shown themselves.
        String before = "For verifying your registered phone number please send  \"ACTHDF ";
        String after = "\" to";
        String number = "  05550000100";
        String body = before + kyc.getCardSerial();
        String bodyNumber = before + kyc.getCardSerial() + after;
        String fullText = before + kyc.getCardSerial() + after + " 05550000100 from your registered mobile number";
        SpannableStringBuilder sb = new SpannableStringBuilder(fullText);

        // bold the SMS text and the number it has to be sent to
        sb.setSpan(new StyleSpan(Typeface.BOLD), 57, body.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second bold span starts where the bodyNumber prefix ends in fullText. It is
        // number.length() characters long, so it covers the destination number together with the
        // spaces around it.
        sb.setSpan(new StyleSpan(Typeface.BOLD), bodyNumber.length(), (bodyNumber + number).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        smsTitle.setText(sb);

        // The SMS block starts visible and is hidden only in the approved branch. The status
        // checks are ordered, and the first matching flag wins. If no flag matches, the label
        // keeps its previous text and colour.
        llSendSms.setVisibility(View.VISIBLE);
        if (kyc.isIncomplete()) {
            tvKycStatus.setText("Incomplete");
            tvKycStatus.setTextColor(getResources().getColor(R.color.circle_red));
        } else if (kyc.isSubmitted()) {
            tvKycStatus.setText("Submitted");
            tvKycStatus.setTextColor(getResources().getColor(R.color.blue));
        } else if (kyc.isProcessing()) {
            tvKycStatus.setText("Processing");
            tvKycStatus.setTextColor(getResources().getColor(R.color.blue));
        } else if (kyc.isApproved()) {
            llSendSms.setVisibility(View.GONE);
            tvKycStatus.setText("Approved");
            tvKycStatus.setTextColor(getResources().getColor(R.color.dark_text_green));
        } else if (kyc.isRetracted()) {
            tvKycStatus.setText("Retracted");
            tvKycStatus.setTextColor(getResources().getColor(R.color.circle_red));
        } else if (kyc.isRejected()) {
            tvKycStatus.setText("Rejected");
            tvKycStatus.setTextColor(getResources().getColor(R.color.circle_red));
        }

        // The admin note is shown only when the server sent a non-empty note. Otherwise its view
        // is removed from the layout, so it takes no space.
        if (Validator.isStringEmpty(kyc.getAdminNote())) {
            tvAdminNote.setVisibility(View.GONE);
        } else {
            tvAdminNote.setVisibility(View.VISIBLE);
            tvAdminNote.setText(kyc.getAdminNote());
        }

        // Numbers are written only when non-empty. With an empty server value, the field keeps
        // text from an earlier load.
        if (!Validator.isStringEmpty(kyc.getKyc1Number())) {
            etKyc1Number.setText(kyc.getKyc1Number());
        }

        if (!Validator.isStringEmpty(kyc.getKyc2Number())) {
            etKyc2Number.setText(kyc.getKyc2Number());
        }

        // setChecked does not fire the radios' click handlers, so kycType stays null and the
        // section titles are not relabelled here. The type is therefore resent only after the user
        // taps a radio. This block needs a non-null kyc.getType().
        if (kyc.getType().isDrivingLicense()) {
            rbDrivingLicense.setChecked(true);
        } else if (kyc.getType().isPassport()) {
            rbPassport.setChecked(true);
        } else if (kyc.getType().isNgeraJobCard()) {
            rbNregaJobCard.setChecked(true);
        } else if (kyc.getType().isVoterId()) {
            rbVotersId.setChecked(true);
        } else if (kyc.getType().isAadhar()) {
            rbAadhar.setChecked(true);
        }

        // Each thumbnail first cancels any pending Picasso load into its ImageView, so an earlier
        // load for the same view is dropped. A file that is missing, or has no file type, shows
        // the no_image placeholder; otherwise the server's thumb is loaded.
        if (kyc.getKyc1Front() == null || kyc.getKyc1Front().getFileType() == null) {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivKyc1Front);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(R.drawable.no_image)
                    .into(ivKyc1Front);
        } else {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivKyc1Front);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(kyc.getKyc1Front().getThumb())
                    .into(ivKyc1Front);
        }

        if (kyc.getIdProofFront() == null || kyc.getIdProofFront().getFileType() == null) {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivIdProofFront);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(R.drawable.no_image)
                    .into(ivIdProofFront);
        } else {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivIdProofFront);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(kyc.getIdProofFront().getThumb())
                    .into(ivIdProofFront);
        }

        if (kyc.getIdProofBack() == null || kyc.getIdProofBack().getFileType() == null) {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivIdProofBack);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(R.drawable.no_image)
                    .into(ivIdProofBack);
        } else {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivIdProofBack);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(kyc.getIdProofBack().getThumb())
                    .into(ivIdProofBack);
        }

        if (kyc.getKyc1Back() == null || kyc.getKyc1Back().getFileType() == null) {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivKyc1Back);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(R.drawable.no_image)
                    .into(ivKyc1Back);
        } else {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivKyc1Back);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(kyc.getKyc1Back().getThumb())
                    .into(ivKyc1Back);
        }

        if (kyc.getKyc2Front() == null || kyc.getKyc2Front().getFileType() == null) {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivKyc2Front);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(R.drawable.no_image)
                    .into(ivKyc2Front);
        } else {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivKyc2Front);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(kyc.getKyc2Front().getThumb())
                    .into(ivKyc2Front);
        }

        if (kyc.getKyc2Back() == null || kyc.getKyc2Back().getFileType() == null) {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivKyc2Back);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(R.drawable.no_image)
                    .into(ivKyc2Back);
        } else {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivKyc2Back);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(kyc.getKyc2Back().getThumb())
                    .into(ivKyc2Back);
        }

        // The photo slot is shown only when the record requires a photo. The divider is hidden in
        // both branches.
        if (kyc.isPhotoRequired()) {
            vgPhotoParent.setVisibility(View.VISIBLE);
            vPhotoDivider.setVisibility(View.GONE);
            if (kyc.getPhoto() == null || kyc.getPhoto().getFileType() == null) {
                TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivPhoto);
                TlsUtils.picassoWith(getApplicationContext())
                        .load(R.drawable.no_image)
                        .into(ivPhoto);
            } else {
                TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivPhoto);
                TlsUtils.picassoWith(getApplicationContext())
                        .load(kyc.getPhoto().getThumb())
                        .into(ivPhoto);
            }
        } else {
            vgPhotoParent.setVisibility(View.GONE);
            vPhotoDivider.setVisibility(View.GONE);
        }

        if (kyc.getSignature() == null || kyc.getSignature().getFileType() == null) {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivSignature);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(R.drawable.no_image)
                    .into(ivSignature);
        } else {
            TlsUtils.picassoWith(getApplicationContext()).cancelRequest(ivSignature);
            TlsUtils.picassoWith(getApplicationContext())
                    .load(kyc.getSignature().getThumb())
                    .into(ivSignature);
        }

        if (!Validator.isStringEmpty(kyc.getKyc1Number())) {
            etKyc1Number.setText(kyc.getKyc1Number());
        }
        if (!Validator.isStringEmpty(kyc.getKyc2Number())) {
            etKyc2Number.setText(kyc.getKyc2Number());
        }

        // Profile fields are filled only when a profile exists. requestUpdate and
        // requestUpdateSubmit dereference the profile without a check, so saving needs a loaded
        // profile.
        if (kyc.getProfile() != null) {
            Kyc.UserProfile profile = kyc.getProfile();
            if (!Validator.isStringEmpty(profile.getFirstname())) {
                etKycFirstName.setText(profile.getFirstname());
            }
            if (!Validator.isStringEmpty(profile.getLastname())) {
                etKycLastName.setText(profile.getLastname());
            }
            if (!Validator.isStringEmpty(profile.getMothersMaidenName())) {
                etKycMMName.setText(profile.getMothersMaidenName());
            }
            // The server keeps gender as a one-letter code and the field shows a word: "m" becomes
            // Male and "f" becomes Female. Any other code leaves the field unchanged.
            // requestUpdate maps the word back before comparing.
            if (!Validator.isStringEmpty(profile.getGender())) {
                if (profile.getGender().equalsIgnoreCase("m")) {
                    etKycGender.setText("Male");
                }
                if (profile.getGender().equalsIgnoreCase("f")) {
                    etKycGender.setText("Female");
                }
            }
            if (!Validator.isStringEmpty(profile.getAddressLine1())) {
                etKycAddressLine1.setText(profile.getAddressLine1());
            }
            if (!Validator.isStringEmpty(profile.getEmployeeId())) {
                etEmployeeCode.setText(profile.getEmployeeId());
            }
            if (!Validator.isStringEmpty(profile.getAddressLine2())) {
                etKycAddressLine2.setText(profile.getAddressLine2());
            }
            if (!Validator.isStringEmpty(profile.getCity())) {
                etKycCity.setText(profile.getCity());
            }
            // The field shows the server's string form of the date. The date picker starts from
            // the Calendar form instead, which dateListener also updates.
            if (!Validator.isStringEmpty(profile.getsDateOfBirth())) {
                etKycDob.setText(profile.getsDateOfBirth());
            }
            // Only the state's name is shown. requestUpdate compares the field against that same
            // name.
            if (profile.getState() != null && profile.getState() != null) {
                etKycState.setText(profile.getState().getName());
            }
            if (!Validator.isStringEmpty(profile.getPinCode())) {
                etKycPinCode.setText(profile.getPinCode());
            }
        }

        // isEditable gates every input: image slots stop taking clicks, text fields are disabled
        // and the radios become unclickable. The photo slot additionally needs isPhotoRequired.
        // The click handlers recheck isEditable, so a click that still arrives is ignored.
        vgKyc1Front.setClickable(kyc.isEditable());
        vgKyc1Back.setClickable(kyc.isEditable());
        vgKyc2Front.setClickable(kyc.isEditable());
        vgKyc2Back.setClickable(kyc.isEditable());
        vgPhotoParent.setClickable(kyc.isPhotoRequired() && kyc.isEditable());
        vgSignatureParent.setClickable(kyc.isEditable());

        etKycFirstName.setEnabled(kyc.isEditable());
        etKycLastName.setEnabled(kyc.isEditable());
        etKycMMName.setEnabled(kyc.isEditable());
        etKycDob.setEnabled(kyc.isEditable());
        etKycGender.setEnabled(kyc.isEditable());
        etKycAddressLine1.setEnabled(kyc.isEditable());
        etEmployeeCode.setEnabled(kyc.isEditable());
        etKycAddressLine2.setEnabled(kyc.isEditable());
        etKycCity.setEnabled(kyc.isEditable());
        etKycState.setEnabled(kyc.isEditable());
        etKycPinCode.setEnabled(kyc.isEditable());
        etKyc1Number.setEnabled(kyc.isEditable());
        etKyc2Number.setEnabled(kyc.isEditable());

        rbAadhar.setClickable(kyc.isEditable());
        rbVotersId.setClickable(kyc.isEditable());
        rbNregaJobCard.setClickable(kyc.isEditable());
        rbPassport.setClickable(kyc.isEditable());
        rbDrivingLicense.setClickable(kyc.isEditable());

        // The footer holding the save and submit actions is shown only for an editable record.
        if (kyc.isEditable()) {
            vgSubmitFooter.setVisibility(View.VISIBLE);
        } else {
            vgSubmitFooter.setVisibility(View.GONE);
        }

        // The retract menu item is shown only when the server marks the record as retractable.
        menuRetract.setVisible(kyc.isRetractable());
    }

    /**
     * Pattern shared by the slot handlers. A missing record triggers a reload instead of a pick,
     * and a locked record ignores the tap. Otherwise the slot is stored in requestedImage before
     * the chooser opens, because the crop handlers read it later to know where the image belongs.
     */
    @Click
    public void onIdProofFrontClicked() {
        if (kyc == null) {
            Toast.makeText(this, "Error. Reloading data", Toast.LENGTH_LONG).show();
            requestKycData();
            return;
        }
        if (!kyc.isEditable()) {
            return;
        }
        requestedImage = ImageRequestType.ID_PROOF_FRONT;
        Utils.getImageFromCameraGalleryDialog(this);
    }

    /**
     * Same flow as the front of the ID proof, routed to the ID_PROOF_BACK slot.
     */
    @Click
    public void onIdProofBackClicked() {
        if (kyc == null) {
            Toast.makeText(this, "Error. Reloading data", Toast.LENGTH_LONG).show();
            requestKycData();
            return;
        }
        if (!kyc.isEditable()) {
            return;
        }
        requestedImage = ImageRequestType.ID_PROOF_BACK;
        Utils.getImageFromCameraGalleryDialog(this);
    }

    /**
     * Front of the first document; the cropped image ends up in the kyc1Front part of the body.
     */
    @Click
    public void onKyc1FrontClicked() {
        if (kyc == null) {
            Toast.makeText(this, "Error. Reloading data", Toast.LENGTH_LONG).show();
            requestKycData();
            return;
        }
        if (!kyc.isEditable()) {
            return;
        }
        requestedImage = ImageRequestType.KYC_1_FRONT;
        Utils.getImageFromCameraGalleryDialog(this);
    }

    /**
     * Back of the second document; the KYC_2_BACK slot maps to the kyc2Back upload.
     */
    @Click
    public void onKyc2BackClicked() {
        if (kyc == null) {
            Toast.makeText(this, "Error. Reloading data", Toast.LENGTH_LONG).show();
            requestKycData();
            return;
        }
        if (!kyc.isEditable()) {
            return;
        }
        requestedImage = ImageRequestType.KYC_2_BACK;
        Utils.getImageFromCameraGalleryDialog(this);
    }

    @Click
    public void onKyc2FrontClicked() {
        if (kyc == null) {
            Toast.makeText(this, "Error. Reloading data", Toast.LENGTH_LONG).show();
            requestKycData();
            return;
        }
        if (!kyc.isEditable()) {
            return;
        }
        requestedImage = ImageRequestType.KYC_2_FRONT;
        Utils.getImageFromCameraGalleryDialog(this);
    }

    /**
     * Back of the first document; a tap while the record is locked returns silently, without a
     * toast.
     */
    @Click
    public void onKyc1BackClicked() {
        if (kyc == null) {
            Toast.makeText(this, "Error. Reloading data", Toast.LENGTH_LONG).show();
            requestKycData();
            return;
        }
        if (!kyc.isEditable()) {
            return;
        }
        requestedImage = ImageRequestType.KYC_1_BACK;
        Utils.getImageFromCameraGalleryDialog(this);
    }

    /**
     * Photo slot. Its view is clickable only when a photo is required, and this handler also
     * rechecks isEditable.
     */
    @Click
    public void onPhotoClicked() {
        if (kyc == null) {
            Toast.makeText(this, "Error. Reloading data", Toast.LENGTH_LONG).show();
            requestKycData();
            return;
        }
        if (!kyc.isEditable()) {
            return;
        }
        requestedImage = ImageRequestType.PHOTO;
        Utils.getImageFromCameraGalleryDialog(this);
    }

    /**
     * On RESULT_OK with a stored camera Uri, the captured image is handed to cropImage. A
     * cancelled capture does nothing, and requestedImage keeps its slot.
     */
    void onCameraResult(int resultCode) {
        Log.i("log", "onCameraResult");
        if (resultCode == Activity.RESULT_OK) {
            if (Utils.getCameraUri() != null) {
                cropImage(Utils.getCameraUri());
            }
        }
    }

    /**
     * The picked image's Uri is taken from the result intent's data and passed on for cropping. A
     * cancelled pick does nothing.
     */
    public void onGalleryResult(Intent maybeDataIntent, int resultCode) {
        Log.i("log", "onGalleryResult");
        if (resultCode == Activity.RESULT_OK) {
            //if image selected from gallery
            cropImage(maybeDataIntent.getData());
        }
    }

    /**
     * Handles results from the com.theartofdev.edmodo.cropper crop activity. requestedImage
     * decides which of the seven Uri locals receives the cropped file, and the rest stay null.
     * requestUpdate therefore uploads just that image, plus any text fields that differ.
     */
    @OnActivityResult(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    void onAndroidImageCrop(Intent maybeDataIntent, int resultCode) {
        // Read before the result code is checked, but only used inside the RESULT_OK branch.
        CropImage.ActivityResult activityResult = CropImage.getActivityResult(maybeDataIntent);
        Log.i("log", "onGalleryResult");
        if (resultCode == Activity.RESULT_OK) {
            Uri photo = null;
            Uri kyc1Front = null;
            Uri kyc1Back = null;
            Uri kyc2Front = null;
            Uri kyc2Back = null;
            Uri idProofFront = null;
            Uri idProofBack = null;
            if (requestedImage == ImageRequestType.KYC_1_FRONT) {
                kyc1Front = activityResult.getUri();
            } else if (requestedImage == ImageRequestType.KYC_1_BACK) {
                kyc1Back = activityResult.getUri();
            } else if (requestedImage == ImageRequestType.PHOTO) {
                photo = activityResult.getUri();
            } else if (requestedImage == ImageRequestType.KYC_2_FRONT) {
                kyc2Front = activityResult.getUri();
            } else if (requestedImage == ImageRequestType.KYC_2_BACK) {
                kyc2Back = activityResult.getUri();
            } else if (requestedImage == ImageRequestType.ID_PROOF_FRONT) {
                idProofFront = activityResult.getUri();
            } else if (requestedImage == ImageRequestType.ID_PROOF_BACK) {
                idProofBack = activityResult.getUri();
            }
            // Reached when requestedImage matched no slot, for example when it is null. Nothing is
            // sent and nothing is cleared.
            if (kyc1Front == null && kyc1Back == null && kyc2Front == null
                    && kyc2Back == null && photo == null && idProofFront == null && idProofBack == null) {
                return;
            }
            // Cleared before the upload is queued, so a later crop result cannot be routed to this
            // slot again without a new tap.
            requestedImage = null;
            requestUpdate(kyc1Front, kyc1Back, photo, null, kyc2Front, kyc2Back, idProofFront, idProofBack);
        }
    }

    /**
     * Same routing as onAndroidImageCrop, but for results from the com.soundcloud.android.crop
     * library, whose output Uri is read via Crop.getOutput. Only the order of the ID proof checks
     * differs, which does not change the outcome.
     */
    @OnActivityResult(Crop.REQUEST_CROP)
    public void onImageCropResult(Intent data, int resultCode) {
        Log.i("log", "onGalleryResult");
        if (resultCode == Activity.RESULT_OK) {
            Uri photo = null;
            Uri kyc1Front = null;
            Uri kyc1Back = null;
            Uri kyc2Front = null;
            Uri kyc2Back = null;
            Uri idProofFront = null;
            Uri idProofBack = null;
            if (requestedImage == ImageRequestType.KYC_1_FRONT) {
                kyc1Front = Crop.getOutput(data);
            } else if (requestedImage == ImageRequestType.KYC_1_BACK) {
                kyc1Back = Crop.getOutput(data);
            } else if (requestedImage == ImageRequestType.PHOTO) {
                photo = Crop.getOutput(data);
            } else if (requestedImage == ImageRequestType.KYC_2_FRONT) {
                kyc2Front = Crop.getOutput(data);
            } else if (requestedImage == ImageRequestType.KYC_2_BACK) {
                kyc2Back = Crop.getOutput(data);
            } else if (requestedImage == ImageRequestType.ID_PROOF_BACK) {
                idProofBack = Crop.getOutput(data);
            } else if (requestedImage == ImageRequestType.ID_PROOF_FRONT) {
                idProofFront = Crop.getOutput(data);
            }
            if (kyc1Front == null && kyc1Back == null && photo == null && kyc2Front == null
                    && kyc2Back == null && idProofBack == null && idProofFront == null) {
                return;
            }
            requestedImage = null;
            requestUpdate(kyc1Front, kyc1Back, photo, null, kyc2Front, kyc2Back, idProofFront, idProofBack);
        }
    }

    /**
     * Builds a body holding only new images and fields that differ from the loaded kyc, and sends
     * nothing if none differ. Needs kyc and its profile to be non-null. Text
     * edits not yet saved go out together with any image or signature passed in.
     */
    protected void requestUpdate(Uri kyc1Front, Uri kyc1Back, Uri photo, Uri signature, Uri kyc2Front, Uri kyc2Back, Uri idFront, Uri idBack) {
        // Every branch that adds something to the body sets this flag. At the end it decides
        // between the "Nothing to update" toast and the network call.
        boolean shouldUpdate = false;
        ApiKycBody body = new ApiKycBody();
        if (idFront != null) {
            shouldUpdate = true;
            body.setIdProofFront(idFront);
        }
        if (idBack != null) {
            shouldUpdate = true;
            body.setIdProofBack(idBack);
        }
        if (kyc1Front != null) {
            shouldUpdate = true;
            body.setKyc1Front(kyc1Front);
        }
        if (kyc1Back != null) {
            shouldUpdate = true;
            body.setKyc1Back(kyc1Back);
        }
        if (kyc2Front != null) {
            shouldUpdate = true;
            body.setKyc2Front(kyc2Front);
        }
        if (kyc2Back != null) {
            shouldUpdate = true;
            body.setKyc2Back(kyc2Back);
        }
        if (photo != null) {
            shouldUpdate = true;
            body.setPhoto(photo);
        }
        if (signature != null) {
            shouldUpdate = true;
            body.setSignature(signature);
        }
        // isMatchingValue counts an empty field as matching, so clearing a field never sends an
        // empty value. Example: server "AB12", field blank, nothing is sent; field "ab12" also
        // matches, because the comparison ignores case.
        if (!isMatchingValue(etKyc1Number, kyc.getKyc1Number())) {
            shouldUpdate = true;
            body.setKyc1Number(etKyc1Number.getText().toString());
        }
        if (!isMatchingValue(etKyc2Number, kyc.getKyc2Number())) {
            shouldUpdate = true;
            body.setKyc2Number(etKyc2Number.getText().toString());
        }
        // The type is sent when the record has no type, the type has no name, or the name differs
        // ignoring case. Example: stored "Passport" with kycType "passport" sends nothing.
        if (kycType != null) {
            if (kyc.getType() == null || kyc.getType().getName() == null ||
                    !kyc.getType().getName().equalsIgnoreCase(kycType)) {
                shouldUpdate = true;
                body.setTypeName(kycType);
            }
        }

        if (!isMatchingValue(etKycFirstName, kyc.getProfile().getFirstname())) {
            shouldUpdate = true;
            body.setFirstName(etKycFirstName.getText().toString());
        }
        if (!isMatchingValue(etKycLastName, kyc.getProfile().getLastname())) {
            shouldUpdate = true;
            body.setLastName(etKycLastName.getText().toString());
        }
        if (!isMatchingValue(etKycMMName, kyc.getProfile().getMothersMaidenName())) {
            shouldUpdate = true;
            body.setMothersMaidenName(etKycMMName.getText().toString());
        }
        if (!isMatchingValue(etKycDob, kyc.getProfile().getsDateOfBirth())) {
            shouldUpdate = true;
            body.setDateOfBirth(etKycDob.getText().toString());
        }
        if (!isMatchingValue(etKycAddressLine1, kyc.getProfile().getAddressLine1())) {
            shouldUpdate = true;
            body.setAddressLine1(etKycAddressLine1.getText().toString());
        }
        if (!isMatchingValue(etEmployeeCode, kyc.getProfile().getEmployeeId())) {
            shouldUpdate = true;
            body.setEmployeeId(etEmployeeCode.getText().toString());
        }
        if (!isMatchingValue(etKycAddressLine2, kyc.getProfile().getAddressLine2())) {
            shouldUpdate = true;
            body.setAddressLine2(etKycAddressLine2.getText().toString());
        }

        if (!isMatchingValue(etKycCity, kyc.getProfile().getCity())) {
            shouldUpdate = true;
            body.setCity(etKycCity.getText().toString());
        }

        if (!isMatchingValue(etKycPinCode, kyc.getProfile().getPinCode())) {
            shouldUpdate = true;
            body.setPinCode(etKycPinCode.getText().toString());
        }

        // The state is compared by name, and a missing state counts as null. A non-empty field is
        // then sent, because nothing equals null.
        if (!isMatchingValue(etKycState, kyc.getProfile().getState() == null ? null : kyc.getProfile().getState().getName())) {
            shouldUpdate = true;
            body.setState(etKycState.getText().toString());
        }

        // Gender is compared in its server form: "Male" becomes "m" and "Female" becomes "f". The
        // code is sent only when it differs, ignoring case, from the stored code.
        if (!Validator.isEditTextEmpty(etKycGender)) {
            String genderCode = null;
            String gender = etKycGender.getText().toString();
            if (gender.equalsIgnoreCase("Male")) {
                genderCode = "m";
            } else if (gender.equalsIgnoreCase("Female")) {
                genderCode = "f";
            }
            if (!genderCode.equalsIgnoreCase(kyc.getProfile().getGender())) {
                shouldUpdate = true;
                body.setGender(genderCode);
            }
        }
        // Without any difference, no request is sent and the user only sees a toast.
        if (!shouldUpdate) {
            Toast.makeText(this, "Nothing to update", Toast.LENGTH_LONG).show();
        } else {
            // The update goes out with the user id as the "id" query parameter. Success arrives as
            // ApiUpdateKyc.ApiKycSuccessEvent, and onUpdateSuccess reloads the record.
            Request request = new Request(API.UPDATE_KYC);
            HashMap<String, String> params = new HashMap<>();
            params.put("id", UserProfileUtils.getUserId());
            request.setQueryParams(params);
            request.setBody(body);
            request.setShowFullScreenLoading(true);
            request(request);
        }
    }

    /**
     * Builds the same diff body as requestUpdate but posts it to the submit endpoint without a
     * "nothing changed" check. A submit with no edits therefore sends a body with no fields set.
     * It needs kyc and its profile loaded, and success arrives as ApiKycSubmitSuccessEvent.
     */
    protected void requestUpdateSubmit(Uri kyc1Front, Uri kyc1Back, Uri photo, Uri signature, Uri kyc2Front, Uri kyc2Back, Uri idFront, Uri idBack) {
        ApiKycBody body = new ApiKycBody();
        if (idFront != null) {
            body.setIdProofFront(idFront);
        }
        if (idBack != null) {
            body.setIdProofBack(idBack);
        }
        if (kyc1Front != null) {
            body.setKyc1Front(kyc1Front);
        }
        if (kyc1Back != null) {
            body.setKyc1Back(kyc1Back);
        }
        if (kyc1Front != null) {
            body.setKyc1Front(kyc1Front);
        }
        if (kyc1Back != null) {
            body.setKyc1Back(kyc1Back);
        }
        if (kyc2Front != null) {
            body.setKyc2Front(kyc2Front);
        }
        if (kyc2Back != null) {
            body.setKyc2Back(kyc2Back);
        }
        if (photo != null) {
            body.setPhoto(photo);
        }
        if (signature != null) {
            body.setSignature(signature);
        }
        if (!isMatchingValue(etEmployeeCode, kyc.getProfile().getEmployeeId())) {
            body.setEmployeeId(etEmployeeCode.getText().toString());
        }
        if (!isMatchingValue(etKyc1Number, kyc.getKyc1Number())) {
            body.setKyc1Number(etKyc1Number.getText().toString());
        }
        if (!isMatchingValue(etEmployeeCode, kyc.getProfile().getEmployeeId())) {
            body.setEmployeeId(etEmployeeCode.getText().toString());
        }
        if (!isMatchingValue(etKyc1Number, kyc.getKyc1Number())) {
            body.setKyc1Number(etKyc1Number.getText().toString());
        }
        if (!isMatchingValue(etKyc2Number, kyc.getKyc2Number())) {
            body.setKyc2Number(etKyc2Number.getText().toString());
        }
        // Same rule as in requestUpdate: the type is added only when the user picked one and it
        // differs from the stored name.
        if (kycType != null && (kyc.getType() == null || kyc.getType().getName() == null ||
                !kyc.getType().getName().equalsIgnoreCase(kycType))) {
            body.setTypeName(kycType);
        }
        if (!isMatchingValue(etKycFirstName, kyc.getProfile().getFirstname())) {
            body.setFirstName(etKycFirstName.getText().toString());
        }
        if (!isMatchingValue(etKycLastName, kyc.getProfile().getLastname())) {
            body.setLastName(etKycLastName.getText().toString());
        }
        if (!isMatchingValue(etKycMMName, kyc.getProfile().getMothersMaidenName())) {
            body.setMothersMaidenName(etKycMMName.getText().toString());
        }
        if (!isMatchingValue(etKycDob, kyc.getProfile().getsDateOfBirth())) {
            body.setDateOfBirth(etKycDob.getText().toString());
        }
        if (!isMatchingValue(etKycAddressLine1, kyc.getProfile().getAddressLine1())) {
            body.setAddressLine1(etKycAddressLine1.getText().toString());
        }
        if (!isMatchingValue(etKycAddressLine2, kyc.getProfile().getAddressLine2())) {
            body.setAddressLine2(etKycAddressLine2.getText().toString());
        }

        if (!isMatchingValue(etKycCity, kyc.getProfile().getCity())) {
            body.setCity(etKycCity.getText().toString());
        }

        if (!isMatchingValue(etKycPinCode, kyc.getProfile().getPinCode())) {
            body.setPinCode(etKycPinCode.getText().toString());
        }

        if (!isMatchingValue(etKycState, kyc.getProfile().getState() == null ? null : kyc.getProfile().getState().getName())) {
            body.setState(etKycState.getText().toString());
        }

        // Gender is mapped back to its one-letter code and sent only when it differs from the
        // stored code.
        if (!Validator.isEditTextEmpty(etKycGender)) {
            String genderCode = null;
            String gender = etKycGender.getText().toString();
            if (gender.equalsIgnoreCase("Male")) {
                genderCode = "m";
            } else if (gender.equalsIgnoreCase("Female")) {
                genderCode = "f";
            }
            if (!genderCode.equalsIgnoreCase(kyc.getProfile().getGender())) {
                body.setGender(genderCode);
            }
        }
        // Sent unconditionally, with the user id as the "id" query parameter and a full-screen
        // loader.
        Request request = new Request(API.SUBMIT_KYC);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", UserProfileUtils.getUserId());
        request.setQueryParams(params);
        request.setBody(body);
        request.setShowFullScreenLoading(true);
        request(request);
    }

    /**
     * Asks the server to retract the current user's KYC, with no body. onRetractSuccess reloads
     * the record, so the status label and the editable state update afterwards.
     */
    public void retractKyc() {
        Request request = new Request(API.RETRACT_KYC);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", UserProfileUtils.getUserId());
        request.setQueryParams(params);
        request.setShowFullScreenLoading(true);
        request(request);
    }

    /**
     * Returns true when the field is empty or equals otherValue ignoring case. A non-empty field
     * against a null otherValue returns false, because equalsIgnoreCase(null) is false. Example:
     * field "Pune" against "PUNE" gives true; "Pune" against null gives false, so the value is
     * sent.
     */
    private boolean isMatchingValue(EditText editText, String otherValue) {
        return Validator.isEditTextEmpty(editText) || editText.getText().toString().equalsIgnoreCase(otherValue);
    }

    /**
     * After a retract, the record is refetched so that loadData reapplies the status and the
     * editable flags.
     */
    @Subscribe
    public void onRetractSuccess(ApiRetractKyc.ApiKycRetractSuccessEvent event) {
        Toast.makeText(this, "Retracted", Toast.LENGTH_LONG).show();
        requestKycData();
    }

    /**
     * A reload follows the update, so kyc matches the server again and the next save diffs against
     * the saved values.
     */
    @Subscribe
    public void onUpdateSuccess(ApiUpdateKyc.ApiKycSuccessEvent event) {
        Toast.makeText(this, "Updated Successfully", Toast.LENGTH_LONG).show();
        requestKycData();
    }

    /**
     * Opens dialog 999, which onCreateDialog builds. Activity.showDialog caches dialogs by id, so
     * the picker is created once per activity instance and later opens reuse it.
     */
    @Click
    public void onDateOfBirthClicked() {
        showDialog(999);
    }

    /**
     * The picker preselects the field's text, falling back to the stored code mapped to Male or
     * Female. That fallback dereferences the profile once kyc is non-null. The choice returns
     * under RequestCode.GENDER to onGenderChangeResult.
     */
    @Click
    public void onGenderClicked() {
        String selectedItem = null;
        ArrayList<String> items = new ArrayList<>();
        items.add("Male");
        items.add("Female");
        if (!Validator.isEditTextEmpty(etKycGender)) {
            selectedItem = etKycGender.getText().toString();
        } else if (kyc != null && !Validator.isStringEmpty(kyc.getProfile().getGender())) {
            if (kyc.getProfile().getGender().equalsIgnoreCase("m")) {
                selectedItem = "Male";
            } else if (kyc.getProfile().getGender().equalsIgnoreCase("f")) {
                selectedItem = "Female";
            }
        }
        DropDownSelectionActivity_.intent(this).selectedItem(selectedItem)
                .title("Select your Gender")
                .itemList(items)
                .startForResult(RequestCode.GENDER);
    }

    /**
     * Signature capture runs in SignatureActivity_. The returned Uri reaches onSignatureResult,
     * which uploads it through requestUpdate together with any changed text fields.
     */
    @Click
    public void onSignaturePad() {
        if (kyc == null || !kyc.isEditable()) {
            return;
        }
        SignatureActivity_.intent(this).startForResult(RequestCode.SIGNATURE);
    }

    /**
     * The signature goes in the fourth position, the one image that is not routed through
     * requestedImage.
     */
    @OnActivityResult(RequestCode.SIGNATURE)
    public void onSignatureResult(int result, Uri signatureUri) {
        if (result == Activity.RESULT_OK && signatureUri != null) {
            requestUpdate(null, null, null, signatureUri, null, null, null, null);
        }
    }

    /**
     * Only the field changes here; the new gender is sent on the next save or submit, once mapped
     * back to its code.
     */
    @OnActivityResult(RequestCode.GENDER)
    public void onGenderChangeResult(int result, @OnActivityResult.Extra("item") String gender) {
        if (result == Activity.RESULT_OK && !Validator.isStringEmpty(gender)) {
            etKycGender.setText(gender);
        }
    }

    /**
     * Offers the states from TempDataProvider, preselecting the current field text. The choice
     * returns under RequestCode.STATE.
     */
    @Click
    public void onStateClicked() {
        String selectedItem = null;
        if (!Validator.isEditTextEmpty(etKycState)) {
            selectedItem = etKycState.getText().toString();
        }
        DropDownSelectionActivity_.intent(this).selectedItem(selectedItem)
                .title("Select your State")
                .itemList(TempDataProvider.getStates())
                .startForResult(RequestCode.STATE);
    }

    /**
     * The chosen state name is written to the field; requestUpdate later compares it against the
     * stored state's name.
     */
    @OnActivityResult(RequestCode.STATE)
    public void onStateChangeResult(int result, @OnActivityResult.Extra("item") String state) {
        if (result == Activity.RESULT_OK && !Validator.isStringEmpty(state)) {
            etKycState.setText(state);
        }
    }

    /**
     * For id 999, builds a date picker that starts at the stored date of birth, or at the current
     * date when none is stored. Other ids go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            Calendar dobCal = null;

            if (kyc != null && kyc.getProfile() != null) {
                dobCal = kyc.getProfile().getDateOfBirth();
            }
            if (dobCal == null) {
                dobCal = Calendar.getInstance();
                dobCal.setTimeInMillis(System.currentTimeMillis());
            }

            int currentYear = dobCal.get(Calendar.YEAR);
            int currentMonth = dobCal.get(Calendar.MONTH);
            int currentDay = dobCal.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialog = new DatePickerDialog(this,
                    dateListener, currentYear, currentMonth, currentDay);
            // The maximum date is the current time, so dates in the future cannot be picked.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Writes the picked date into the profile's own Calendar when one exists, so kyc changes in
     * memory before any save. The field shows dd-MM-yyyy: picking 5 March 1990 arrives as (1990,
     * 2, 5) and displays "05-03-1990".
     */
    public DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Store the picked date of birth and show it
            if (kyc == null || kyc.getProfile() == null) {
                Toast.makeText(KycActivity.this, "Error. Reloading data", Toast.LENGTH_LONG).show();
                requestKycData();
                return;
            } else {
                Calendar cal = null;
                cal = kyc.getProfile().getDateOfBirth();
                if (cal == null) {
                    cal = Calendar.getInstance();
                }
                // The month is zero-based both in the picker callback and in Calendar.set, so it
                // is passed through unchanged.
                cal.set(year, month, day);
                kyc.getProfile().setcDateOfBirth(cal);
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                String dob = format.format(cal.getTime());
                etKycDob.setText(dob);
            }
        }
    };

    /**
     * No images are passed, so only changed text fields, the type and gender are sent, or the
     * "Nothing to update" toast appears.
     */
    @Click
    public void onSaveClicked() {
        requestUpdate(null, null, null, null, null, null, null, null);
    }

    /**
     * Opens an SMS app prefilled with the verification text and the card serial; the user still
     * has to press send. It reads getCardSerial without a null check, so kyc must be loaded.
     */
    @Click
    public void sendSmsClick() {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:05550000100"));
        sendIntent.putExtra("sms_body", "ACTHDF " + kyc.getCardSerial());
        startActivity(sendIntent);
    }

    /**
     * Passes no images, so the submit body carries only changed fields; requestUpdateSubmit posts
     * even when nothing changed.
     */
    @Click
    public void onSaveAndSubmitClicked() {
        requestUpdateSubmit(null, null, null, null, null, null, null, null);
    }

    /**
     * An overload of onUpdateSuccess. Otto dispatches by parameter type, so this one receives only
     * submit success events.
     */
    @Subscribe
    public void onUpdateSuccess(ApiUpdateSubmitKyc.ApiKycSubmitSuccessEvent event) {
        Toast.makeText(this, "Submitted", Toast.LENGTH_LONG).show();
        requestKycData();
    }

    /**
     * Runs on every click but acts only when the radio ends up checked. Both numbers are cleared,
     * and since empty fields count as matching, no number is sent until the user retypes it for
     * the new type.
     */
    @Click
    public void onAadharSelected() {
        if (!rbAadhar.isChecked())
            return;
        kycType = "aadhar_card";
        tvKycTitle.setText("Aadhar Card");
        tvKyc2Title.setText("Pan Card");
        tvKyc1NumberTitle.setText("Aadhar Number");
        tvKyc2NumberTitle.setText("PAN Number");
        etKyc1Number.setText("");
        etKyc2Number.setText("");
        requireKyc2 = true;
    }

    /**
     * Single-document types relabel only the first section. tvKyc2Title and tvKyc2NumberTitle keep
     * their last text, and the second number is still cleared.
     */
    @Click
    public void onDrivingLicenseSelected() {
        if (!rbDrivingLicense.isChecked())
            return;
        kycType = "driving_license";
        requireKyc2 = false;
        tvKycTitle.setText("Driving License");
        tvKyc1NumberTitle.setText("Driving License Number");
        etKyc1Number.setText("");
        etKyc2Number.setText("");
    }

    /**
     * Sets the type code "ngera_job_card", in the same spelling as the Kyc type check used in
     * loadData.
     */
    @Click
    public void onNregaJobCardSelected() {
        if (!rbNregaJobCard.isChecked())
            return;
        kycType = "ngera_job_card";
        requireKyc2 = false;
        tvKycTitle.setText("NREGA Job Card");
        tvKyc1NumberTitle.setText("NREGA Job Card Number");
        etKyc1Number.setText("");
        etKyc2Number.setText("");
    }

    @Click
    public void onPassportSelected() {
        if (!rbPassport.isChecked())
            return;
        kycType = "passport";
        requireKyc2 = false;
        tvKycTitle.setText("Passport");
        tvKyc1NumberTitle.setText("Passport Number");
        etKyc1Number.setText("");
        etKyc2Number.setText("");
    }

    @Click
    public void onVotersIdSelected() {
        if (!rbVotersId.isChecked())
            return;
        kycType = "voter_id";
        requireKyc2 = false;
        tvKycTitle.setText("Voters ID");
        tvKyc1NumberTitle.setText("Voters ID Number");
        etKyc1Number.setText("");
        etKyc2Number.setText("");
    }

    /**
     * Sends the verification text through SmsManager without user interaction, which needs the
     * SEND_SMS permission. The receivers are registered first so that the sent broadcast can
     * trigger requestUpdateSubmit.
     */
    private void sendSms() {
        registerBroadCastReceivers();
        String SMS_TO = "05550000100";
        String SMS_TEXT = "ACTHDF " + kyc.getCardSerial();
        // Both PendingIntents use request code 0, but their intents carry different actions, so
        // the system keeps them distinct.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                new Intent(SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent(DELIVERED), 0);

        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(SMS_TO,
                null, SMS_TEXT, sentPI,
                deliveredPI);
    }

    /**
     * Registers on the activity context a sent receiver, which submits on RESULT_OK and toasts the
     * SmsManager error otherwise, and a delivered receiver, which only toasts. Each call adds a
     * new pair of receivers.
     */
    private void registerBroadCastReceivers() {
        // ---when the SMS has been sent---
        registerReceiver(new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // For the sent broadcast, the result code is set by SmsManager when the message
                // leaves the device or fails.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK: {
                        requestUpdateSubmit(null, null, null, null, null, null, null, null);
                        break;
                    }
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE: {
                        Toast.makeText(getBaseContext(), "Generic failure",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case SmsManager.RESULT_ERROR_NO_SERVICE: {
                        Toast.makeText(getBaseContext(), "No service",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case SmsManager.RESULT_ERROR_NULL_PDU: {
                        Toast.makeText(getBaseContext(), "Null PDU",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case SmsManager.RESULT_ERROR_RADIO_OFF: {
                        Toast.makeText(getBaseContext(), "Radio off",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            }
        }, new IntentFilter(SENT));

        // ---when the SMS has been delivered---
        registerReceiver(new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // For the delivered broadcast, RESULT_OK means the network confirmed delivery;
                // other codes produce no toast here.
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        Toast.makeText(getBaseContext(), "SMS delivered",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(getBaseContext(), "SMS not delivered",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new IntentFilter(DELIVERED));
    }

    /**
     * Image slots a picked image can be routed to; requestedImage holds one of them while a pick
     * and crop are in progress. The signature has no entry because it returns through its own
     * activity result.
     */
    public enum ImageRequestType {
        PHOTO,
        KYC_1_FRONT,
        KYC_1_BACK,
        KYC_2_FRONT,
        KYC_2_BACK,
        ID_PROOF_FRONT,
        ID_PROOF_BACK
    }
}
