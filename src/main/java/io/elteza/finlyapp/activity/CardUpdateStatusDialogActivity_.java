/*
 * Binds the card status dialog to its layout, its launch extras and its click handlers. onCreate
 * installs this instance's notifier while init_ registers the activity, injects the extras and
 * calls afterInject. It then restores the previous notifier and sets the dialog layout. That
 * layout change triggers onViewChanged, which binds the text fields, wires confirm and cancel to
 * onOkClick and onCancelClick, and calls afterViews, where the injected values reach the views.
 * IntentBuilder_ is how callers supply those values and launch the dialog for a result.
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Card;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardUpdateStatusDialogActivity_
    extends CardUpdateStatusDialogActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each key must match between its IntentBuilder_ setter and injectExtras_; CARD_EXTRA has the
     * same value as the CARD key the dialog uses for its result, so the card goes in and comes
     * back under one key.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    public final static String REQUIRE_REASON_EXTRA = "requireReason";
    public final static String REASON_HINT_EXTRA = "reasonHint";
    public final static String TITLE_EXTRA = "title";
    public final static String MESSAGE_EXTRA = "message";
    public final static String POSITIVE_TEXT_EXTRA = "positiveText";
    public final static String NEGATIVE_TEXT_EXTRA = "negativeText";
    public final static String CARD_EXTRA = "card";
    /**
     * Receives this activity's listener registration only while onCreate has it installed as the
     * current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ land on this instance's notifier; the
        // restore afterwards leaves the previous notifier in place for others.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate so the extras are set before afterViews copies them into the
        // views.
        setContentView(R.layout.activity_dialog_card_update_status);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before the parent's onCreate, so the parent's lifecycle code and afterInject already
     * see title, card and the other fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any layout replacement re-runs onViewChanged, rebinding all fields and calling
        // afterViews again.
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

    public static CardUpdateStatusDialogActivity_.IntentBuilder_ intent(Context context) {
        return new CardUpdateStatusDialogActivity_.IntentBuilder_(context);
    }

    public static CardUpdateStatusDialogActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CardUpdateStatusDialogActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(R.id.tabs);
        // Fields whose id is absent from the layout end up null; afterViews dereferences tvTitle,
        // tvMessage, tvConfirm, tvCancel and llReasonParent whenever their guarding value is set,
        // so those ids must exist.
        etReason = (EditText) hasViews.internalFindViewById(R.id.dialog_reason);
        etPassword = (EditText) hasViews.internalFindViewById(R.id.dialog_password);
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.dialog_title);
        tvMessage = (TextView) hasViews.internalFindViewById(R.id.dialog_text);
        tvConfirm = (TextView) hasViews.internalFindViewById(R.id.ok_button);
        tvCancel = (TextView) hasViews.internalFindViewById(R.id.cancel_button);
        llReasonParent = hasViews.internalFindViewById(R.id.dialog_reason_parent);
        // The confirm and cancel listeners are attached only when the buttons exist.
        if (tvConfirm!= null) {
            tvConfirm.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardUpdateStatusDialogActivity_.this.onOkClick();
                }


            });
        }
        if (tvCancel!= null) {
            tvCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CardUpdateStatusDialogActivity_.this.onCancelClick();
                }


            });
        }
        // Called after all lookups so afterViews can fill the bound views from the injected
        // extras.
        afterViews();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation is consumed by onBackAction; other items go to the parent.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Keys not present leave their fields untouched, so for example an absent requireReason
        // stays false and keeps the reason field hidden.
        Bundle extras_ = getIntent().getExtras();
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
            if (extras_.containsKey(CARD_EXTRA)) {
                card = ((Card) extras_.getSerializable(CARD_EXTRA));
            }
            // Stored with getBoolean and getString, so the caller must pass these types through
            // the matching builder setters.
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
        super.setIntent(newIntent);
        // Keeps the fields in step with a replacement intent, but the visible texts change only if
        // afterViews runs again.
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
        extends ActivityIntentBuilder<CardUpdateStatusDialogActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder was made from a fragment, which routes the result to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CardUpdateStatusDialogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context, so the fragment must be attached at
            // this point.
            super(fragment.getActivity(), CardUpdateStatusDialogActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three launch paths: through the fragment, through ActivityCompat for an Activity
            // context with any stored options, or plain startActivity for other contexts. The last
            // path drops the request code, so onOkClick's result reaches no one.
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

        public CardUpdateStatusDialogActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            // Each setter stores one extra under its key and casts the inherited return back to
            // this builder so calls chain.
            return ((CardUpdateStatusDialogActivity_.IntentBuilder_) super.extra(GCM_LOAD_EXTRA, gcmLoad));
        }

        public CardUpdateStatusDialogActivity_.IntentBuilder_ view(String view) {
            return ((CardUpdateStatusDialogActivity_.IntentBuilder_) super.extra(VIEW_EXTRA, view));
        }

        public CardUpdateStatusDialogActivity_.IntentBuilder_ title(String title) {
            return ((CardUpdateStatusDialogActivity_.IntentBuilder_) super.extra(TITLE_EXTRA, title));
        }

        public CardUpdateStatusDialogActivity_.IntentBuilder_ message(String message) {
            return ((CardUpdateStatusDialogActivity_.IntentBuilder_) super.extra(MESSAGE_EXTRA, message));
        }

        public CardUpdateStatusDialogActivity_.IntentBuilder_ positiveText(String positiveText) {
            return ((CardUpdateStatusDialogActivity_.IntentBuilder_) super.extra(POSITIVE_TEXT_EXTRA, positiveText));
        }

        public CardUpdateStatusDialogActivity_.IntentBuilder_ negativeText(String negativeText) {
            return ((CardUpdateStatusDialogActivity_.IntentBuilder_) super.extra(NEGATIVE_TEXT_EXTRA, negativeText));
        }

        public CardUpdateStatusDialogActivity_.IntentBuilder_ card(Card card) {
            return ((CardUpdateStatusDialogActivity_.IntentBuilder_) super.extra(CARD_EXTRA, card));
        }

        /**
         * requireReason and reasonHint only take effect together: the hint is applied only when
         * the reason field is shown.
         */
        public CardUpdateStatusDialogActivity_.IntentBuilder_ requireReason(boolean requireReason) {
            return ((CardUpdateStatusDialogActivity_.IntentBuilder_) super.extra(REQUIRE_REASON_EXTRA, requireReason));
        }

        public CardUpdateStatusDialogActivity_.IntentBuilder_ reasonHint(String reasonHint) {
            return ((CardUpdateStatusDialogActivity_.IntentBuilder_) super.extra(REASON_HINT_EXTRA, reasonHint));
        }

    }

}
