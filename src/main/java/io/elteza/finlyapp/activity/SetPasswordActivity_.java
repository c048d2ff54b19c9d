/*
 * Wires SetPasswordActivity to its layout, launch extras and bus events. During onCreate the
 * token, view and gcmLoad extras are read and afterInject runs, both before the base onCreate.
 * Setting activity_set_password then triggers onViewChanged, which looks up the two password
 * fields and the error text, hooks the set-password button to onSetPassword and ends in
 * afterViews, where a missing token closes the screen. IntentBuilder_ writes the same extra keys
 * that the injection reads.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Auth.ApiSetPassword;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SetPasswordActivity_ extends SetPasswordActivity
    implements HasViews, OnViewChangedListener {

  public final static String GCM_LOAD_EXTRA = "gcmLoad";
  public final static String TOKEN_EXTRA = "token";
  public final static String VIEW_EXTRA = "view";

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this instance's notifier so that the listener registered in init_ attaches to it;
    // the old one is restored after the base onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged through the setContentView override, so the fields are bound and
    // afterViews runs here.
    setContentView(R.layout.activity_set_password);
  }

  @SuppressWarnings({ "unchecked" })
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's expected type must match the view, and a missing id gives null.
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    afterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the base call, so views are looked up again whenever the
    // content changes.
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

  public static SetPasswordActivity_.IntentBuilder_ intent(Context context) {
    return new SetPasswordActivity_.IntentBuilder_(context);
  }

  public static SetPasswordActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new SetPasswordActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
    etPassword = ((EditText) hasViews.internalFindViewById(R.id.password));
    etPasswordConfirmation = ((EditText) hasViews.internalFindViewById(R.id.password_confirmation));
    tvError = ((TextView) hasViews.internalFindViewById(R.id.password_error_message));
    // The button is only held locally; when the layout lacks it, no click handler is attached.
    View view_set_password_button = hasViews.internalFindViewById(R.id.set_password_button);
    if (view_set_password_button!= null) {
      view_set_password_button.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          SetPasswordActivity_.this.onSetPassword();
        }
      });
    }
    // Runs after all fields are assigned, so the token check there sees the injected value.
    afterViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      // The toolbar's home item goes to onBackAction; all other items go to the base class.
      onBackAction();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void injectExtras_() {
    // Only keys present in the extras overwrite fields; a null Bundle or a missing token leaves
    // token null, which afterViews treats as a reason to finish.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(GCM_LOAD_EXTRA)) {
        gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
      }
      if (extras_.containsKey(VIEW_EXTRA)) {
        view = extras_.getString(VIEW_EXTRA);
      }
      if (extras_.containsKey(TOKEN_EXTRA)) {
        token = extras_.getString(TOKEN_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads extras so the fields follow a new Intent; keys it lacks keep their old values.
    injectExtras_();
  }

  @Override
  @Subscribe
  public void onSuccess(ApiSuccessEvent event) {
    // These overrides only call super; each is re-declared with @Subscribe so that the annotation
    // sits on this class for the Otto bus.
    super.onSuccess(event);
  }

  @Override
  @Subscribe
  public void onFailure(ApiFailureEvent event) {
    super.onFailure(event);
  }

  @Override
  @Subscribe
  public void onSetPasswordSuccess(ApiSetPassword.ApiSetPasswordSuccessEvent event) {
    super.onSetPasswordSuccess(event);
  }

  @Override
  @Subscribe
  public void onSetPasswordFailure(ApiSetPassword.ApiSetPasswordFailureEvent event) {
    super.onSetPasswordFailure(event);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<SetPasswordActivity_.IntentBuilder_> {

    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SetPasswordActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The context is fragment.getActivity(), which is null if the fragment is not attached.
      super(fragment.getActivity(), SetPasswordActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment receives the result itself; an Activity context uses ActivityCompat with any
      // options; any other context starts the activity plainly and drops requestCode.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if ((context instanceof Activity)) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    public SetPasswordActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
      return super.extra(GCM_LOAD_EXTRA, gcmLoad);
    }

    public SetPasswordActivity_.IntentBuilder_ view(String view) {
      return super.extra(VIEW_EXTRA, view);
    }

    public SetPasswordActivity_.IntentBuilder_ token(String token) {
      // Writes TOKEN_EXTRA, the key injectExtras_ reads into token.
      return super.extra(TOKEN_EXTRA, token);
    }

  }

}
