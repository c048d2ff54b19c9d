/*
 * Subclass of OTPVerificationActivity that binds the verification screen to its layout, launch
 * intent and event bus. onCreate first reads loginUsername, lookup and the other extras into the
 * superclass fields, then creates the superclass and sets the layout. Setting the layout triggers
 * onViewChanged, which looks up the views, wires the resend and verify buttons and calls
 * afterViews. That call is where the superclass sends the first OTP, so the extras have to be in
 * place by then. IntentBuilder_ writes the same extra keys that injectExtras_ reads.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Auth.ApiSendOtpVerification;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiVerifyOtp;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Lookup;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OTPVerificationActivity_
  extends OTPVerificationActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Each setContentView overload goes through this notifier to run onViewChanged after the layout
   * is inflated.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Keys written by IntentBuilder_ and read back by injectExtras_; loginUsername must be supplied,
   * or afterViews closes the screen at once.
   */
  public final static String LOOKUP_EXTRA = "lookup";
  public final static String LOGIN_USERNAME_EXTRA = "loginUsername";
  public final static String VIEW_EXTRA = "view";
  public final static String GCM_LOAD_EXTRA = "gcmLoad";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier current for the listener registration in init_, then restores
    // the previous one after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after super.onCreate so that the injected extras exist before onViewChanged calls
    // afterViews, which reads loginUsername and lookup.
    setContentView(R.layout.activity_otp_verification);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Runs before afterInject, so afterInject already sees the launch extras.
    injectExtras_();
    afterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only after the superclass has inflated the layout; otherwise the lookups in
    // onViewChanged would find nothing.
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

  public static OTPVerificationActivity_.IntentBuilder_ intent(Context context) {
    return new OTPVerificationActivity_.IntentBuilder_(context);
  }

  public static OTPVerificationActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new OTPVerificationActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
    etMobileNumber = ((EditText) hasViews.internalFindViewById(R.id.mobile_number));
    etOtp = ((EditText) hasViews.internalFindViewById(R.id.otp));
    tvResendTimer = ((TextView) hasViews.internalFindViewById(R.id.resend_timer));
    tvError = ((TextView) hasViews.internalFindViewById(R.id.otp_error_message));
    btnResend = ((Button) hasViews.internalFindViewById(R.id.resend_button));
    btnVerify = ((Button) hasViews.internalFindViewById(R.id.verify_button));
    // Buttons get handlers only if they are found in the layout; resend runs onResendOtpClicked
    // and verify runs onVerifyClicked.
    if (btnResend!= null) {
      btnResend.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          OTPVerificationActivity_.this.onResendOtpClicked();
        }

      }
      );
    }
    if (btnVerify!= null) {
      btnVerify.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          OTPVerificationActivity_.this.onVerifyClicked();
        }

      }
      );
    }
    // The mobile-number field doubles as tvMobileNumber, so the text that afterViews sets from
    // lookup appears in that same EditText.
    this.tvMobileNumber = ((TextView) etMobileNumber);
    // Runs last, so the countdown and the OTP request in afterViews find every view already bound.
    afterViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Only the up button is handled, by onBackAction; other items go to the superclass.
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackAction();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void injectExtras_() {
    // Keys that are absent leave their fields untouched, so a later setIntent without
    // loginUsername keeps the earlier value.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(GCM_LOAD_EXTRA)) {
        gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
      }
      if (extras_.containsKey(VIEW_EXTRA)) {
        view = extras_.getString(VIEW_EXTRA);
      }
      if (extras_.containsKey(LOOKUP_EXTRA)) {
        lookup = ((Lookup) extras_.getSerializable(LOOKUP_EXTRA));
      }
      if (extras_.containsKey(LOGIN_USERNAME_EXTRA)) {
        loginUsername = extras_.getString(LOGIN_USERNAME_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so that fields follow an intent set after creation.
    injectExtras_();
  }

  @Subscribe
  @Override
  public void onSuccess(ApiSuccessEvent event) {
    super.onSuccess(event);
  }

  @Subscribe
  @Override
  public void onFailure(ApiFailureEvent event) {
    super.onFailure(event);
  }

  @Subscribe
  @Override
  public void onOtpSendSuccess(ApiSendOtpVerification.ApiOtpSendSuccessEvent event) {
    super.onOtpSendSuccess(event);
  }

  @Subscribe
  @Override
  public void onOtpSendFailure(ApiSendOtpVerification.ApiOtpSendFailureEvent event) {
    super.onOtpSendFailure(event);
  }

  @Subscribe
  @Override
  public void onVerifyOtpSuccess(ApiVerifyOtp.ApiVerifyOtpSuccessEvent event) {
    super.onVerifyOtpSuccess(event);
  }

  @Subscribe
  @Override
  public void onVerifyOtpFailure(ApiVerifyOtp.ApiVerifyOtpFailureEvent event) {
    super.onVerifyOtpFailure(event);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<OTPVerificationActivity_.IntentBuilder_>
  {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, OTPVerificationActivity_.class);
    }

    /**
     * Keeps the fragment so a result started from it is returned to that fragment.
     */
    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), OTPVerificationActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The fragment comes first, then an Activity context with the stored options; a non-Activity
      // context can only start the screen, with no result delivered.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public OTPVerificationActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
      return super.extra(GCM_LOAD_EXTRA, gcmLoad);
    }

    public OTPVerificationActivity_.IntentBuilder_ view(String view) {
      return super.extra(VIEW_EXTRA, view);
    }

    public OTPVerificationActivity_.IntentBuilder_ lookup(Lookup lookup) {
      return super.extra(LOOKUP_EXTRA, lookup);
    }

    /**
     * Sets the address the OTP is sent to and verified for; without it afterViews finishes the
     * screen.
     */
    public OTPVerificationActivity_.IntentBuilder_ loginUsername(String loginUsername) {
      return super.extra(LOGIN_USERNAME_EXTRA, loginUsername);
    }

  }

}
