/*
 * Extends KycActivity with AndroidAnnotations wiring for the KYC form screen. onCreate reads the
 * gcmLoad and view extras, calls afterInject, then inflates activity_kyc. The resulting
 * onViewChanged binds every form widget, attaches click and radio-check listeners that forward to
 * the parent's handlers, and finally calls afterViews. The retract menu item is kept and routed to
 * retractKyc. onActivityResult routes results by request code to the parent's camera, gallery,
 * crop, signature, gender and state handlers. Otto @Subscribe re-declarations forward bus events
 * to the parent. IntentBuilder_ builds the launch intent.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.User.ApiKyc;
import io.elteza.finlyapp.APIDefinitions.User.ApiRetractKyc;
import io.elteza.finlyapp.APIDefinitions.User.ApiUpdateKyc;
import io.elteza.finlyapp.APIDefinitions.User.ApiUpdateSubmitKyc;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class KycActivity_
    extends KycActivity
    implements HasViews, OnViewChangedListener
{

    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    /**
     * Unlike the two keys above, the signature and selected-item keys are never read from the
     * launch intent. They are read only from result intents in onActivityResult: the signature key
     * for request code 61 and the selected-item key for codes 47 and 48.
     */
    public final static String SIGNATURE_URI_EXTRA = "signature_uri";
    public final static String SELECTED_ITEM_EXTRA = "selectedItem";
    /**
     * Belongs to this instance and is installed as the current notifier only while init_ runs in
     * onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this notifier before init_ makes registerOnViewChangedListener attach this
        // activity to it. The returned notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are copied and afterInject is called before the parent's onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView, so view binding and afterViews happen
        // here, after super.onCreate and the notifier restore.
        setContentView(R.layout.activity_kyc);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a layout view of an unexpected class fails at the assignment
        // in onViewChanged. An id missing from the layout yields null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // The order has afterInject see the injected gcmLoad and view values.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after the new hierarchy is set. Any later setContentView
        // call re-binds all fields and runs afterViews again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if activity_kyc has no view with that id. Later uses of the field
        // in the parent would then see null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        tvKycStatus = ((TextView) hasViews.internalFindViewById(R.id.kyc_status));
        llSendSms = ((LinearLayout) hasViews.internalFindViewById(R.id.llSendSms));
        smsTitle = ((TextView) hasViews.internalFindViewById(R.id.smsTitle));
        ivKyc1Front = ((ImageView) hasViews.internalFindViewById(R.id.kyc_1_front));
        ivKyc1Back = ((ImageView) hasViews.internalFindViewById(R.id.kyc_1_back));
        ivIdProofFront = ((ImageView) hasViews.internalFindViewById(R.id.id_proof_front));
        ivIdProofBack = ((ImageView) hasViews.internalFindViewById(R.id.id_proof_back));
        ivKyc2Front = ((ImageView) hasViews.internalFindViewById(R.id.kyc_2_front));
        ivKyc2Back = ((ImageView) hasViews.internalFindViewById(R.id.kyc_2_back));
        tvKycDetails = ((TextView) hasViews.internalFindViewById(R.id.kyc_details_title));
        tvKycTitle = ((TextView) hasViews.internalFindViewById(R.id.kyc_1_title));
        ivPhoto = ((ImageView) hasViews.internalFindViewById(R.id.photo));
        ivSignature = ((ImageView) hasViews.internalFindViewById(R.id.signature));
        vgKyc1Front = ((ViewGroup) hasViews.internalFindViewById(R.id.kyc_1_front_parent));
        vgKyc1Back = ((ViewGroup) hasViews.internalFindViewById(R.id.kyc_1_back_parent));
        vgIdProofFront = ((ViewGroup) hasViews.internalFindViewById(R.id.id_proof_front_parent));
        vgIdProofBack = ((ViewGroup) hasViews.internalFindViewById(R.id.id_proof_back_parent));
        vgKyc2Front = ((ViewGroup) hasViews.internalFindViewById(R.id.kyc_2_front_parent));
        vgKyc2Back = ((ViewGroup) hasViews.internalFindViewById(R.id.kyc_2_back_parent));
        vgKyc2Parent = ((ViewGroup) hasViews.internalFindViewById(R.id.kyc_2_parent));
        vgPhotoParent = ((ViewGroup) hasViews.internalFindViewById(R.id.photo_parent));
        // Assigned without a cast, because the field only needs to be a View.
        vPhotoDivider = hasViews.internalFindViewById(R.id.photo_divider);
        vgSignatureParent = ((ViewGroup) hasViews.internalFindViewById(R.id.signature_parent));
        etKyc1Number = ((EditText) hasViews.internalFindViewById(R.id.kyc_1_number));
        etKyc2Number = ((EditText) hasViews.internalFindViewById(R.id.kyc_2_number));
        etEmployeeCode = ((EditText) hasViews.internalFindViewById(R.id.kyc_employee_code));
        etKycFirstName = ((EditText) hasViews.internalFindViewById(R.id.kyc_first_name));
        etKycLastName = ((EditText) hasViews.internalFindViewById(R.id.kyc_last_name));
        etKycMMName = ((EditText) hasViews.internalFindViewById(R.id.kyc_mmn));
        etKycGender = ((EditText) hasViews.internalFindViewById(R.id.kyc_gender));
        etKycDob = ((EditText) hasViews.internalFindViewById(R.id.kyc_date_of_birth));
        etKycAddressLine1 = ((EditText) hasViews.internalFindViewById(R.id.kyc_address_line_1));
        etKycAddressLine2 = ((EditText) hasViews.internalFindViewById(R.id.kyc_address_line_2));
        etKycCity = ((EditText) hasViews.internalFindViewById(R.id.kyc_city));
        etKycState = ((EditText) hasViews.internalFindViewById(R.id.kyc_state));
        vgKycState = ((ViewGroup) hasViews.internalFindViewById(R.id.kyc_state_parent));
        etKycPinCode = ((EditText) hasViews.internalFindViewById(R.id.kyc_pin_code));
        vgSubmitFooter = ((ViewGroup) hasViews.internalFindViewById(R.id.action_parent));
        vgRoot = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        tvAdminNote = ((TextView) hasViews.internalFindViewById(R.id.admin_note));
        rbVotersId = ((RadioButton) hasViews.internalFindViewById(R.id.radio_voters_id));
        rbPassport = ((RadioButton) hasViews.internalFindViewById(R.id.radio_passport));
        rbAadhar = ((RadioButton) hasViews.internalFindViewById(R.id.radio_aadhar));
        rbDrivingLicense = ((RadioButton) hasViews.internalFindViewById(R.id.radio_driving_license));
        rbNregaJobCard = ((RadioButton) hasViews.internalFindViewById(R.id.radio_nrega_job_card));
        tvKyc2Title = ((TextView) hasViews.internalFindViewById(R.id.kyc_2_title));
        tvKyc1NumberTitle = ((TextView) hasViews.internalFindViewById(R.id.kyc_1_number_title));
        tvKyc2NumberTitle = ((TextView) hasViews.internalFindViewById(R.id.kyc_2_number_title));
        vgKyc2NumberParent = ((ViewGroup) hasViews.internalFindViewById(R.id.kyc_2_number_parent));
        // These three buttons are kept only as locals, to attach click listeners; the activity
        // keeps no field for them.
        View view_saveButton = hasViews.internalFindViewById(R.id.save);
        View view_sendButton = hasViews.internalFindViewById(R.id.sendButton);
        View view_submit = hasViews.internalFindViewById(R.id.submit);
        // Each listener is attached only if its view was found, so a layout without one of these
        // ids skips that binding rather than throwing.
        if (vgIdProofFront!= null) {
            vgIdProofFront.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onIdProofFrontClicked();
                }

            }
            );
        }
        if (vgIdProofBack!= null) {
            vgIdProofBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onIdProofBackClicked();
                }

            }
            );
        }
        if (vgKyc1Front!= null) {
            vgKyc1Front.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onKyc1FrontClicked();
                }

            }
            );
        }
        if (vgKyc2Back!= null) {
            vgKyc2Back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onKyc2BackClicked();
                }

            }
            );
        }
        if (vgKyc2Front!= null) {
            vgKyc2Front.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onKyc2FrontClicked();
                }

            }
            );
        }
        if (vgKyc1Back!= null) {
            vgKyc1Back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onKyc1BackClicked();
                }

            }
            );
        }
        if (vgPhotoParent!= null) {
            vgPhotoParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onPhotoClicked();
                }

            }
            );
        }
        // The date-of-birth, gender and state inputs are EditTexts that open pickers on click
        // instead of relying only on typing. Their results return through onActivityResult for
        // gender (47) and state (48).
        if (etKycDob!= null) {
            etKycDob.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onDateOfBirthClicked();
                }

            }
            );
        }
        if (etKycGender!= null) {
            etKycGender.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onGenderClicked();
                }

            }
            );
        }
        // Tapping the signature area calls onSignaturePad; the signature URI comes back under
        // request code 61.
        if (vgSignatureParent!= null) {
            vgSignatureParent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onSignaturePad();
                }

            }
            );
        }
        if (etKycState!= null) {
            etKycState.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onStateClicked();
                }

            }
            );
        }
        if (view_saveButton!= null) {
            view_saveButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onSaveClicked();
                }

            }
            );
        }
        if (view_sendButton!= null) {
            view_sendButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.sendSmsClick();
                }

            }
            );
        }
        // Submit triggers onSaveAndSubmitClicked, while the save button above triggers
        // onSaveClicked.
        if (view_submit!= null) {
            view_submit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    KycActivity_.this.onSaveAndSubmitClicked();
                }

            }
            );
        }
        // onCheckedChanged fires on every state change and the flag b is ignored here. The handler
        // therefore runs both when this button becomes checked and when it becomes unchecked, for
        // example when another radio in the same group is chosen.
        if (rbAadhar!= null) {
            rbAadhar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    KycActivity_.this.onAadharSelected();
                }

            }
            );
        }
        if (rbDrivingLicense!= null) {
            rbDrivingLicense.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    KycActivity_.this.onDrivingLicenseSelected();
                }

            }
            );
        }
        if (rbNregaJobCard!= null) {
            rbNregaJobCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    KycActivity_.this.onNregaJobCardSelected();
                }

            }
            );
        }
        if (rbPassport!= null) {
            rbPassport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    KycActivity_.this.onPassportSelected();
                }

            }
            );
        }
        if (rbVotersId!= null) {
            rbVotersId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    KycActivity_.this.onVotersIdSelected();
                }

            }
            );
        }
        // afterViews runs only after every field above is bound and every listener attached, so
        // the parent can rely on them there.
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.retract_menu, menu);
        // The retract item is kept so the parent can reach it after the menu exists. The field
        // stays null until the menu is first created.
        menuRetract = menu.findItem(R.id.menu_retract);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and retract are consumed by returning true; any other id falls through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                {
                    onBackAction();
                    return true;
                }
            // Choosing the retract item calls retractKyc. Its outcome arrives through the
            // ApiRetractKyc event handled in onRetractSuccess.
            case R.id.menu_retract:
                {
                    retractKyc();
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // getExtras() is null when the intent has none. A missing key leaves its field unchanged.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                this.gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                this.view = extras_.getString(VIEW_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A replacement intent updates only the fields whose keys it contains.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, then exactly one handler is chosen by request code. Codes not
        // listed fall to default and are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only resultCode is passed here; the result intent is not.
            case 4:
                onCameraResult(resultCode);
                break;
            case 5:
                // Cases 5, 203 and 74 hand data through unchecked, so those handlers may receive a
                // null intent.
                onGalleryResult(data, resultCode);
                break;
            case 203:
                onAndroidImageCrop(data, resultCode);
                break;
            case 74:
                onImageCropResult(data, resultCode);
                break;
            case 61:
                // When the result carries no intent or no extras, an empty Bundle stands in, so
                // the lookup returns null instead of throwing. For example, a code 61 result with
                // no data calls onSignatureResult(resultCode, null).
                Bundle extras48 = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                Uri signature_uri = extras48 .getParcelable(KycActivity_.SIGNATURE_URI_EXTRA);
                onSignatureResult(resultCode,signature_uri);
                break;
            case 47:
                Bundle extras56 = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                // Codes 47 and 48 read the same selected-item key but go to different handlers: 47
                // to the gender handler, 48 to the state handler.
                String selectedItem = extras56.getString(KycActivity_.SELECTED_ITEM_EXTRA);
                onGenderChangeResult(resultCode,selectedItem);
                break;
            case 48:
                Bundle extras64 = ((data != null)&&(data.getExtras() != null))?data.getExtras():new Bundle();
                String selectedItem1 = extras64 .getString(KycActivity_.SELECTED_ITEM_EXTRA);
                onStateChangeResult(resultCode,selectedItem1);
                break;
            default:
                break;
        }
    }

    @Subscribe
    @Override
    public void onSuccess(io.elteza.finlyapp.models.ApiSuccessEvent apiSuccessEvent) {
        super.onSuccess(apiSuccessEvent);
    }

    @Subscribe
    @Override
    public void onFailure(ApiFailureEvent apiFailureEvent) {
        super.onFailure(apiFailureEvent);
    }

    /**
     * Otto picks the handler by parameter type, so a KYC fetch result reaches onGetSuccess and a
     * generic ApiSuccessEvent reaches onSuccess.
     */
    @Subscribe
    @Override
    public void onGetSuccess(ApiKyc.ApiKycSuccessEvent apiKycSuccessEvent) {
        super.onGetSuccess(apiKycSuccessEvent);
    }

    @Subscribe
    @Override
    public void onRetractSuccess(ApiRetractKyc.ApiKycRetractSuccessEvent retractKycEvent) {
        super.onRetractSuccess(retractKycEvent);
    }

    /**
     * The two onUpdateSuccess overloads differ only in event type. A plain update event comes
     * here, and a save-and-submit event goes to the overload below.
     */
    @Subscribe
    @Override
    public void onUpdateSuccess(ApiUpdateKyc.ApiKycSuccessEvent apiKycSuccessEvent) {
        super.onUpdateSuccess(apiKycSuccessEvent);
    }

    @Subscribe
    @Override
    public void onUpdateSuccess(ApiUpdateSubmitKyc.ApiKycSubmitSuccessEvent apiKycSubmitSuccessEvent) {
        super.onUpdateSuccess(apiKycSubmitSuccessEvent);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<KycActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when present, startForResult launches through the
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, KycActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the intent's context, and the fragment itself
            // is kept for result delivery.
            super(fragment.getActivity(), KycActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The path decides where the result goes. A fragment receives it in its own
            // onActivityResult; an Activity context receives it through ActivityCompat with
            // lastOptions. A plain Context starts the activity with no result, so requestCode is
            // dropped on that path.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Writes the gcmLoad key that injectExtras_ reads back in the started activity. It returns
         * the builder, so calls can be chained.
         */
        public KycActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return ((KycActivity_.IntentBuilder_) super.extra(GCM_LOAD_EXTRA, gcmLoad));
        }

        public KycActivity_.IntentBuilder_ view(String view) {
            return ((KycActivity_.IntentBuilder_) super.extra(VIEW_EXTRA, view));
        }

    }

}
