/*
 * Extends LoginActivity with view binding, extras and bus wiring. onCreate registers this object
 * on its own notifier, reads the extras, runs the base onCreate, restores the previous notifier
 * and then sets the layout. That setContentView call fires onViewChanged, which binds the fields,
 * attaches onLogin to the login button and finally calls afterViews. Every bus handler is declared
 * again with @Subscribe and only delegates to the parent. IntentBuilder_ writes the gcmLoad and
 * view extras that injectExtras_ reads back on create and on setIntent.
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

import io.elteza.finlyapp.APIDefinitions.Auth.ApiAuth;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiLookup;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Wires views, the login click, intent extras and bus subscriptions onto LoginActivity.
 */
public final class LoginActivity_ extends LoginActivity
    implements HasViews, OnViewChangedListener {

  /**
   * These keys are shared by IntentBuilder_, which writes the extras, and injectExtras_, which
   * reads them, so both sides must keep using these constants.
   */
  public final static String GCM_LOAD_EXTRA = "gcmLoad";
  public final static String VIEW_EXTRA = "view";

  /**
   * Each instance has its own notifier, so a layout change here only reaches this activity's
   * listener.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static registration in init_ goes to whichever notifier is current. This one is swapped
    // in around init_ and the base onCreate, and the earlier notifier is put back after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so the extras are read before any base-class setup.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the notifier is restored. The overridden setContentView notifies this
    // instance's notifier, which runs onViewChanged and then afterViews, so a stored session
    // redirects right after the layout is set.
    setContentView(R.layout.activity_login);
  }

  @SuppressWarnings({ "unchecked" })
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a view of the wrong type only fails at the caller's explicit cast,
    // with ClassCastException.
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
    // Each of the three overloads notifies after the base call, so the fields are bound again
    // whichever form sets the content.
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

  public static LoginActivity_.IntentBuilder_ intent(Context context) {
    return new LoginActivity_.IntentBuilder_(context);
  }

  public static LoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new LoginActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // toolbar and tabLayout belong to a parent class. findViewById gives null for an id the layout
    // lacks, and the field is then left null.
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
    etUsername = ((EditText) hasViews.internalFindViewById(R.id.username));
    etPassword = ((EditText) hasViews.internalFindViewById(R.id.password));
    passwordLayout = hasViews.internalFindViewById(R.id.password_layout);
    tvError = ((TextView) hasViews.internalFindViewById(R.id.login_error_message));
    View view_login_button = hasViews.internalFindViewById(R.id.login_button);
    // The listener is attached only when the layout has the button; without it onLogin is never
    // reached from a tap.
    if (view_login_button!= null) {
      view_login_button.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          LoginActivity_.this.onLogin();
        }
      });
    }
    // Called last, once every field is assigned, because afterViews may open home straight away.
    afterViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // The toolbar's Up item is handed to onBackAction and reported as consumed; every other item
    // goes to the parent.
    if (itemId == android.R.id.home) {
      onBackAction();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * A field keeps its current value when its key is absent from the extras.
   */
  private void injectExtras_() {
    // getExtras is null for an intent with no extras, so the whole block is skipped and both
    // fields keep their values.
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(GCM_LOAD_EXTRA)) {
        gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
      }
      if (extras_.containsKey(VIEW_EXTRA)) {
        view = extras_.getString(VIEW_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Replacing the intent reads its extras again, so gcmLoad and view follow the newest intent.
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  @Subscribe
  public void onSuccess(ApiSuccessEvent event) {
    super.onSuccess(event);
  }

  @Override
  @Subscribe
  public void onFailure(ApiFailureEvent event) {
    super.onFailure(event);
  }

  @Override
  @Subscribe
  public void onLookupSuccess(ApiLookup.ApiLookupSuccessEvent event) {
    super.onLookupSuccess(event);
  }

  @Override
  @Subscribe
  public void onLookupFailure(ApiLookup.ApiLookupFailureEvent event) {
    super.onLookupFailure(event);
  }

  @Override
  @Subscribe
  public void onAuthSuccess(ApiAuth.ApiAuthSuccessEvent event) {
    super.onAuthSuccess(event);
  }

  @Override
  @Subscribe
  public void onAuthFailure(ApiAuth.ApiAuthFailureEvent event) {
    super.onAuthFailure(event);
  }

  /**
   * Fluent builder for the start intent. gcmLoad and view each add one extra and return the
   * builder for chaining.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_> {

    /**
     * Set only by the Fragment constructor, and it decides which way startForResult routes the
     * result.
     */
    private Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, LoginActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The context is the fragment's activity at construction time, and it is null if the
      // fragment is not attached then.
      super(fragment.getActivity(), LoginActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * The result goes to the fragment when there is one, and otherwise to the starting activity.
     * From a non-Activity context this is a plain start that never delivers a result.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if ((context instanceof Activity)) {
          // Any options set earlier on the builder, held in lastOptions, go along with the start.
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      // The starter wraps the builder context in every branch, including the fragment case.
      return new PostActivityStarter(context);
    }

    public LoginActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
      // Stored under GCM_LOAD_EXTRA, which injectExtras_ reads with getBoolean.
      return super.extra(GCM_LOAD_EXTRA, gcmLoad);
    }

    public LoginActivity_.IntentBuilder_ view(String view) {
      return super.extra(VIEW_EXTRA, view);
    }

  }

}
