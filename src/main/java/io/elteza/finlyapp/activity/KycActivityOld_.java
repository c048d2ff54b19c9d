/*
 * Extends KycActivityOld with AndroidAnnotations wiring for setup, views, menu and launching. On
 * creation it reads the gcmLoad and view extras into the parent's fields and calls afterInject,
 * then inflates activity_kyc; each setContentView call triggers onViewChanged, which binds the
 * toolbar and tab layout and then calls afterViews. The options menu inflates retract_menu and
 * sends the home button to onBackAction. The bus callbacks are re-declared with Otto's @Subscribe
 * on this class and forward to the parent. The nested IntentBuilder_ writes the same two extras
 * and starts this activity from a Context or a support Fragment.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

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

public final class KycActivityOld_
    extends KycActivityOld
    implements HasViews, OnViewChangedListener
{

    /**
     * The IntentBuilder_ setters write these Bundle keys and injectExtras_ reads them, so renaming
     * a key on one side silently stops the value from arriving.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    /**
     * The notifier belongs to this instance; onCreate installs it as the current static notifier
     * while init_ runs, so this activity's listener registration lands here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before.
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this swap has to happen before init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the extras are already in the fields and
        // afterInject has run by the time the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back stops listeners that register later from attaching to
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation goes through the overridden setContentView, which fires onViewChanged. Views
        // are therefore bound, and afterViews called, only after super.onCreate has returned.
        setContentView(R.layout.activity_kyc);
    }

    /**
     * The cast to the caller's type is unchecked. A view of a different class shows up as a
     * ClassCastException where the result is assigned, and an id missing from the layout gives
     * null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * The order matters: register for view changes, copy the extras, then call afterInject, so
     * afterInject can already read gcmLoad and view.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    /**
     * Every overload notifies after the hierarchy is set. Calling any setContentView again
     * re-binds the fields and runs afterViews again.
     */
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is null if the layout has no view with that id.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.retract_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled here and consumed by returning true; any other id falls
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                {
                    onBackAction();
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // getExtras() is null when the intent carries no extras. A key that is absent leaves its
        // field unchanged, so it keeps its default or an earlier value.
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
        // Re-reading extras here means a replacement intent overwrites only the fields whose keys
        // it contains.
        super.setIntent(newIntent);
        injectExtras_();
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<KycActivityOld_.IntentBuilder_>
    {

        /**
         * Only the Fragment constructor sets this; it decides which path startForResult takes.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, KycActivityOld_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), KycActivityOld_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * With a fragment, the result is delivered to that fragment. With an Activity context,
         * ActivityCompat starts it with lastOptions and the result goes to that activity. Any
         * other context starts it without a result, so requestCode is unused on that path.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
         * Returns this builder cast to its own type so calls can be chained, for example
         * intent(ctx).gcmLoad(true).view(v).start().
         */
        public KycActivityOld_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return ((KycActivityOld_.IntentBuilder_) super.extra(GCM_LOAD_EXTRA, gcmLoad));
        }

        public KycActivityOld_.IntentBuilder_ view(String view) {
            return ((KycActivityOld_.IntentBuilder_) super.extra(KycActivityOld_.VIEW_EXTRA, view));
        }

    }

}
