/*
 * Starts and sets up the amount-entry dialog on top of EditTextAmountDialogActivity, using
 * AndroidAnnotations view binding. IntentBuilder_ packs launch options into intent extras under
 * the *_EXTRA keys. onCreate reads them back into fields through injectExtras_ before the
 * superclass onCreate runs, then sets the layout. Setting the layout fires onViewChanged, which
 * binds the views, wires the currency, OK and cancel clicks, and calls afterViews. Picker results
 * come back through onActivityResult, and bus events are relayed to the superclass handlers.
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
import io.elteza.finlyapp.models.Amount;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import java.util.HashMap;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTextAmountDialogActivity_
    extends EditTextAmountDialogActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys are shared by IntentBuilder_, which writes them, and injectExtras_, which reads
     * them, so changing one string changes both sides together.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    public final static String VALUE_EXTRA = "value";
    public final static String CURRENCY_EXTRA = "currency";
    /**
     * Only read from a returned result in onActivityResult; it is neither injected nor set by the
     * builder.
     */
    public final static String SELECTED_CURRENCY_EXTRA = "selectedCurrency";
    public final static String PARAMS_EXTRA = "params";
    /**
     * Holds the listeners registered during init_; it reaches onViewChanged only through the
     * setContentView overrides below.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for callers: chain the option setters, then start, e.g.
     * intent(ctx).value("10").currency(c).startForResult(code).
     */
    public static EditTextAmountDialogActivity_.IntentBuilder_ intent(Context context) {
        return new EditTextAmountDialogActivity_.IntentBuilder_(context);
    }

    /**
     * Fragment variant, so the result is delivered to the fragment's onActivityResult instead of
     * the hosting activity's.
     */
    public static EditTextAmountDialogActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new EditTextAmountDialogActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is made current only while init_ runs, so
        // registerOnViewChangedListener(this) lands in this activity's own notifier; the previous
        // one is restored afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Extras are injected before super.onCreate, so the superclass onCreate and afterInject
        // already see the launch values.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the previous notifier is restored; the setContentView override then
        // triggers onViewChanged, so views are bound and afterViews runs only once the layout
        // exists.
        setContentView(R.layout.activity_dialog_amount_edit_text);
    }

    /**
     * Lets the notifier's listeners look views up through this activity.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Order matters: listener registration, then extras, then afterInject, which can rely on the
     * injected fields.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies after the base call, so a newly set layout is
        // always rebound to the view fields.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Binds each view field by id and attaches the click handlers; a view missing from the layout
     * stays null and gets no listener instead of failing. afterViews is called last, so it sees
     * every bound field.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.dialog_title));
        etValue = ((EditText) hasViews.internalFindViewById(R.id.dialog_edit_text));
        tvCurrency = ((TextView) hasViews.internalFindViewById(R.id.dialog_currency_selector));
        View view_ok = hasViews.internalFindViewById(R.id.ok_button);
        View view_cancel = hasViews.internalFindViewById(R.id.cancel_button);
        if (tvCurrency!= null) {
            tvCurrency.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditTextAmountDialogActivity_.this.onCurrencyClicked();
                }


            }
            );
        }
        if (view_ok!= null) {
            view_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditTextAmountDialogActivity_.this.onOkClick();
                }


            }
            );
        }
        if (view_cancel!= null) {
            view_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditTextAmountDialogActivity_.this.onCancelClick();
                }


            }
            );
        }
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home (up) button is consumed here and routed to onBackAction; all other
        // items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only keys present in the extras overwrite fields, so an absent option keeps the field's
     * current value. The Serializable casts expect the exact types the builder puts in; anything
     * else fails with ClassCastException.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(VALUE_EXTRA)) {
                value = extras_.getString(VALUE_EXTRA);
            }
            if (extras_.containsKey(CURRENCY_EXTRA)) {
                currency = ((Amount.Currency) extras_.getSerializable(CURRENCY_EXTRA));
            }
            if (extras_.containsKey(PARAMS_EXTRA)) {
                params = ((HashMap<String, Object> ) extras_.getSerializable(PARAMS_EXTRA));
            }
        }
    }

    /**
     * Re-injects so the fields follow a replacement intent; keys missing from the new intent keep
     * the old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 46 is handled here and passed to onCurrencyResult; other codes get
        // only the superclass handling above.
        switch (requestCode) {
            case   46:
                // A cancelled or empty result gives an empty Bundle, so currency becomes null
                // rather than throwing, and onCurrencyResult still receives the result code.
                Bundle extras = ((data == null)||(data.getExtras() == null))?new Bundle():data.getExtras();
                Amount.Currency currency =  ((Amount.Currency) extras.getSerializable(SELECTED_CURRENCY_EXTRA));
                onCurrencyResult(currency, resultCode);
                break;
        }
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
        extends ActivityIntentBuilder<EditTextAmountDialogActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, EditTextAmountDialogActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), EditTextAmountDialogActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Three launch paths: through the fragment, through an Activity context with any stored
         * options, or, for a non-Activity context, a plain startActivity where no result can come
         * back and requestCode is unused.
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
         * Each setter stores one extra under the key injectExtras_ reads and returns the builder
         * for chaining.
         */
        public EditTextAmountDialogActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public EditTextAmountDialogActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        public EditTextAmountDialogActivity_.IntentBuilder_ value(String value) {
            return super.extra(VALUE_EXTRA, value);
        }

        public EditTextAmountDialogActivity_.IntentBuilder_ currency(Amount.Currency currency) {
            return super.extra(CURRENCY_EXTRA, currency);
        }

        public EditTextAmountDialogActivity_.IntentBuilder_ params(HashMap<String, Object> params) {
            return super.extra(PARAMS_EXTRA, params);
        }

    }

}
