/*
 * Extends the signature screen to bind its layout, launch extras and click handlers. onCreate
 * swaps in this activity's OnViewChangedNotifier so that init_ and the superclass onCreate
 * register listeners with it. init_ reads the gcmLoad and view extras and calls afterInject, then
 * onCreate restores the prior notifier and sets the activity_signature layout. Setting any content
 * view fires onViewChanged, which looks up the toolbar, tabs and signature pad, wires the accept,
 * clear and cancel buttons, and finally calls afterViews. IntentBuilder_ builds the launching
 * intent with the same extra keys that injectExtras_ reads.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignatureActivity_ extends SignatureActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys written by IntentBuilder_ and read back by injectExtras_, so both sides always
     * agree on the names.
     */
    public static final String GCM_LOAD_EXTRA = "gcmLoad";
    public static final String VIEW_EXTRA = "view";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap both init_ and super.onCreate. Listeners registered in between attach
        // to onViewChangedNotifier_, and restoring the previous notifier afterwards keeps later
        // registrations off it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the extras and afterInject are already done when
        // onViewChanged and afterViews fire from the overridden setContentView.
        setContentView(io.elteza.finlyapp.R.layout.activity_signature);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    /**
     * Extras are injected before afterInject so that afterInject sees gcmLoad and view already set
     * from the launching intent.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout is attached, so a second setContentView call
        // rebinds every view field and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SignatureActivity_.IntentBuilder_ intent(Context context) {
        return new SignatureActivity_.IntentBuilder_(context);
    }

    public static SignatureActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SignatureActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout leaves its field null, and the buttons below only get
        // listeners when they are found.
        toolbar = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.tabs);
        signaturePad = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.signature_pad);
        {
            View view = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.accept);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SignatureActivity_.this.onAcceptClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.clear);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SignatureActivity_.this.onClearClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.cancel);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SignatureActivity_.this.onCancelClicked();
                    }
                });
            }
        }
        // Called last so afterViews can rely on toolbar, tabLayout and signaturePad being looked
        // up and the button listeners being set.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow is consumed here and routed to onBackAction. Any other item falls
        // through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Fields change only for keys that are present, so a missing extra keeps the field's
        // current value rather than resetting it.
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
        super.setIntent(newIntent);
        // Re-reads the extras so gcmLoad and view follow a new intent. Views are not rebound and
        // afterViews is not rerun.
        injectExtras_();
    }

    @Override
    @Subscribe
    public void onSuccess(final ApiSuccessEvent event) {
        super.onSuccess(event);
    }

    @Override
    @Subscribe
    public void onFailure(final ApiFailureEvent event) {
        super.onFailure(event);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SignatureActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SignatureActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must already be
            // attached when the builder is made.
            super(fragment.getActivity(), SignatureActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment sends the result to that fragment. An Activity
            // context uses ActivityCompat with any options held in lastOptions. Any other context
            // cannot receive a result, so the activity is started plainly and requestCode is
            // dropped.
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

        /**
         * Stored under GCM_LOAD_EXTRA, which injectExtras_ reads back with getBoolean.
         */
        public SignatureActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public SignatureActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

    }

}
