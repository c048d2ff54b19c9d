/*
 * Wires the confirm dialog on top of ConfirmDialogActivity. onCreate copies the intent extras into
 * the title, message, button texts, reason flag and hint. Setting the dialog layout then fires
 * onViewChanged, which binds the views, attaches the OK and cancel handlers and calls afterViews.
 * The extras are read before the layout is set, so afterViews already sees every value the caller
 * supplied. Callers fill those extras through IntentBuilder_ and launch with startForResult to get
 * the CONFIRM and REASON answer back.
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

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ConfirmDialogActivity_
  extends ConfirmDialogActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * IntentBuilder_ writes these keys and injectExtras_ reads them back, so both sides must keep
   * using these same constants.
   */
  public final static String GCM_LOAD_EXTRA = "gcmLoad";
  public final static String VIEW_EXTRA = "view";
  public final static String TITLE_EXTRA = "title";
  public final static String MESSAGE_EXTRA = "message";
  public final static String POSITIVE_TEXT_EXTRA = "positiveText";
  public final static String NEGATIVE_TEXT_EXTRA = "negativeText";
  public final static String REQUIRE_REASON_EXTRA = "requireReason";
  public final static String REASON_HINT_EXTRA = "reasonHint";
  /**
   * Fired by every setContentView overload, so views are rebound and afterViews runs again
   * whenever the content is replaced.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This notifier is the static current one only while init_ registers this activity as a
    // listener. The previous one is restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after the extras and afterInject, so the view callbacks find every field ready.
    setContentView(R.layout.activity_dialog_confirm);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    afterInject();
  }

  @Override
  public void setContentView(int layoutResID) {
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

  public static ConfirmDialogActivity_ .IntentBuilder_ intent(Context context) {
    return new ConfirmDialogActivity_ .IntentBuilder_(context);
  }

  /**
   * Pairing the builder with a Fragment routes startForResult through that fragment, which then
   * receives the result.
   */
  public static ConfirmDialogActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
    return new ConfirmDialogActivity_ .IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
    etReason = ((EditText) hasViews.internalFindViewById(R.id.dialog_reason));
    tvTitle = ((TextView) hasViews.internalFindViewById(R.id.dialog_title));
    tvMessage = ((TextView) hasViews.internalFindViewById(R.id.dialog_text));
    tvConfirm = ((TextView) hasViews.internalFindViewById(R.id.ok_button));
    tvCancel = ((TextView) hasViews.internalFindViewById(R.id.cancel_button));
    root = hasViews.internalFindViewById(R.id.rootView);
    // A missing button id gives null, and then no handler is attached. OK leads to onOkClick and
    // cancel leads to onCancelClick.
    if (tvConfirm!= null) {
      tvConfirm.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ConfirmDialogActivity_.this.onOkClick();
        }

      }
      );
    }
    if (tvCancel!= null) {
      tvCancel.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ConfirmDialogActivity_.this.onCancelClick();
        }

      }
      );
    }
    // Called last so that every field above is bound when afterViews applies the dialog texts.
    afterViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home button goes to onBackAction and is consumed. Other items go to the
    // superclass.
    if (item.getItemId() == android.R.id.home) {
      onBackAction();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Fields are overwritten only for keys that are present. Absent keys keep the field defaults:
   * null for the strings and false for requireReason. E.g. with only TITLE_EXTRA supplied, message
   * and the button texts stay null, so afterViews changes only the title.
   */
  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(GCM_LOAD_EXTRA)) {
        gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
      }
      if (extras_.containsKey(VIEW_EXTRA)) {
        view = extras_.getString(VIEW_EXTRA);
      }
      if (extras_.containsKey(TITLE_EXTRA)) {
        title = extras_.getString(TITLE_EXTRA);
      }
      if (extras_.containsKey(MESSAGE_EXTRA)) {
        message = extras_.getString(MESSAGE_EXTRA);
      }
      if (extras_.containsKey(POSITIVE_TEXT_EXTRA)) {
        positiveText = extras_.getString(POSITIVE_TEXT_EXTRA);
      }
      if (extras_.containsKey(NEGATIVE_TEXT_EXTRA)) {
        negativeText = extras_.getString(NEGATIVE_TEXT_EXTRA);
      }
      if (extras_.containsKey(REQUIRE_REASON_EXTRA)) {
        requireReason = extras_.getBoolean(REQUIRE_REASON_EXTRA);
      }
      if (extras_.containsKey(REASON_HINT_EXTRA)) {
        reasonHint = extras_.getString(REASON_HINT_EXTRA);
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Re-reads the extras from the replacement intent. Keys missing from it keep their earlier
    // values.
    super.setIntent(newIntent);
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

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ConfirmDialogActivity_.IntentBuilder_>
  {

    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, ConfirmDialogActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ConfirmDialogActivity_.class);
      fragment_ = fragment;
    }

    /**
     * Uses the fragment when one was given, or ActivityCompat with lastOptions for an Activity
     * context. Otherwise it falls back to startActivity, where requestCode is dropped and no
     * CONFIRM result returns.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragment_!= null) {
        fragment_.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Each setter stores one extra and returns the builder, e.g.
     * intent(this).title(t).requireReason(true).reasonHint(h).startForResult(1).
     */
    public ConfirmDialogActivity_ .IntentBuilder_ gcmLoad(boolean gcmLoad) {
      return super.extra(GCM_LOAD_EXTRA, gcmLoad);
    }

    public ConfirmDialogActivity_ .IntentBuilder_ view(String view) {
      return super.extra(VIEW_EXTRA, view);
    }

    public ConfirmDialogActivity_ .IntentBuilder_ title(String title) {
      return super.extra(TITLE_EXTRA, title);
    }

    public ConfirmDialogActivity_ .IntentBuilder_ message(String message) {
      return super.extra(MESSAGE_EXTRA, message);
    }

    public ConfirmDialogActivity_ .IntentBuilder_ positiveText(String positiveText) {
      return super.extra(POSITIVE_TEXT_EXTRA, positiveText);
    }

    public ConfirmDialogActivity_ .IntentBuilder_ negativeText(String negativeText) {
      return super.extra(NEGATIVE_TEXT_EXTRA, negativeText);
    }

    public ConfirmDialogActivity_ .IntentBuilder_ requireReason(boolean requireReason) {
      return super.extra(REQUIRE_REASON_EXTRA, requireReason);
    }

    public ConfirmDialogActivity_ .IntentBuilder_ reasonHint(String reasonHint) {
      return super.extra(REASON_HINT_EXTRA, reasonHint);
    }

  }

}
