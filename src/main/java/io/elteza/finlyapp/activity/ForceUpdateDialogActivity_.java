/*
 * Wires ForceUpdateDialogActivity into the AndroidAnnotations runtime. It first copies the gcmLoad
 * and view extras from the launching intent into fields and calls afterInject. Once the layout is
 * set, it binds the toolbar, tabs and OK button, then calls afterViews. onCreate swaps in this
 * activity's own view-change notifier around super.onCreate, so each setContentView overload leads
 * to onViewChanged. IntentBuilder_ writes the same two extra keys and starts the activity from a
 * Context or a support Fragment.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public final class ForceUpdateDialogActivity_
    extends ForceUpdateDialogActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by IntentBuilder_ and injectExtras_. Both sides must use the same
     * string, or the extra is silently dropped.
     */
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this activity's notifier as the current one, and init_
        // registers the listener into it. The previous notifier is restored right after
        // super.onCreate, so registrations do not leak into other components. init_ runs before
        // super.onCreate, so the extras are already in fields when the superclass's onCreate runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. It still reaches onViewChanged through
        // onViewChangedNotifier_, so afterViews runs after super.onCreate has finished.
        setContentView(R.layout.activity_dialog_update);
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with ClassCastException where the
     * result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    /**
     * Every overload notifies after setting the content. Setting content again rebinds the views
     * and calls afterViews once more.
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

    public static ForceUpdateDialogActivity_.IntentBuilder_ intent(Context context) {
        return new ForceUpdateDialogActivity_.IntentBuilder_(context);
    }

    public static ForceUpdateDialogActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ForceUpdateDialogActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A layout without these ids leaves the fields null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(io.elteza.finlyapp.R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(io.elteza.finlyapp.R.id.tabs));
        View view_ok_button = hasViews.internalFindViewById(io.elteza.finlyapp.R.id.ok_button);
        // If the layout has no ok_button, no click listener is attached and onOkClick is never
        // called from here.
        if (view_ok_button!= null) {
            view_ok_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ForceUpdateDialogActivity_.this.onOkClick();
                }

            });
        }
        afterViews();
    }

    /**
     * The toolbar's home/up item goes to onBackAction. Every other item falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * getExtras is null when the intent carries no extras. Only keys that are present overwrite
     * fields, so missing ones keep their current values.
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
        }
    }

    /**
     * Injects the extras again so the fields follow whichever intent was set last.
     */
    @Override
    public void setIntent(Intent newIntent) {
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

    /**
     * Fluent builder for the launching intent. Extras set here are read back by injectExtras_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ForceUpdateDialogActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ForceUpdateDialogActivity_.class);
        }

        /**
         * fragment.getActivity() must be non-null, so the fragment has to be attached when the
         * builder is created.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ForceUpdateDialogActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment starts the activity itself so the result returns to its onActivityResult. An
         * Activity context passes along any stored launch options. Any other Context cannot
         * receive a result, so it starts the activity without the request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        public ForceUpdateDialogActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public ForceUpdateDialogActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

    }

}
