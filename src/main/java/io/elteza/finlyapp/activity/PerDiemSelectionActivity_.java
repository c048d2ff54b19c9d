/*
 * Starts the per-diem selection screen: it fills the parent's fields from the launch extras, binds
 * the list layout and routes row taps to onPerDiemSelected. In onCreate, init_ runs before the
 * parent's onCreate. It registers this activity as a view-change listener, reads the gcmLoad,
 * view, configuration and selectedConfiguration extras, drops the title and calls afterInject.
 * Setting the layout afterwards fires onViewChanged, which binds the views and ends in afterViews,
 * so the adapter is built from values that are already injected. IntentBuilder_ writes the same
 * extra keys that injectExtras_ reads.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.ExpenseConfiguration;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PerDiemSelectionActivity_
    extends PerDiemSelectionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by IntentBuilder_ and injectExtras_; renaming one side silently drops that value
     * on launch.
     */
    public final static String CONFIGURATION_EXTRA = "configuration";
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String SELECTED_CONFIGURATION_EXTRA = "selectedConfiguration";
    public final static String VIEW_EXTRA = "view";
    /**
     * Private notifier, so only this activity's onViewChanged is called when content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so the registration in init_ lands on this activity's
        // notifier. The old notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after the extras are read and FEATURE_NO_TITLE is requested,
        // keeps the platform rule that window features come before content. It also triggers
        // onViewChanged, and through it afterViews.
        setContentView(R.layout.activity_selection_listing);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Extras are injected before afterInject, so that hook and the later afterViews both see
     * configuration and selectedConfiguration as passed in.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        afterInject();
    }

    /**
     * Each content overload notifies the listener, so any way of setting content rebinds the view
     * fields and reruns afterViews.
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

    public static PerDiemSelectionActivity_.IntentBuilder_ intent(Context context) {
        return new PerDiemSelectionActivity_.IntentBuilder_(context);
    }

    public static PerDiemSelectionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PerDiemSelectionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids the layout lacks; only listView is checked before use.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(R.id.tabs);
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        rootView = hasViews.internalFindViewById(R.id.rootView);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped row's adapter item is cast to PerDiemItemConfiguration, which
                    // matches what PerDiemConfigurationAdapter.getItem returns; any other adapter
                    // would throw ClassCastException here.
                    PerDiemSelectionActivity_.this.onPerDiemSelected((ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration) parent.getAdapter().getItem(position));
                }

            });
        }
        // Runs last so afterViews finds listView and progressBar assigned.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button is sent to onBackAction and consumed; other items fall through to the
        // parent.
        if (item.getItemId() == android.R.id.home) {
            this.onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Each field changes only if its key is present. With no configuration extra,
        // configuration stays null and the adapter built in afterViews cannot read its items.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(CONFIGURATION_EXTRA)) {
                // Both objects come back through getSerializable and are cast to their model
                // types, so the values passed to the builder must be those types.
                configuration = ((ExpenseConfiguration.PerDiemConfiguration) extras_.getSerializable(CONFIGURATION_EXTRA));
            }
            if (extras_.containsKey(SELECTED_CONFIGURATION_EXTRA)) {
                selectedConfiguration = ((ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration) extras_.getSerializable(SELECTED_CONFIGURATION_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from a replacing intent without rebuilding the list.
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PerDiemSelectionActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PerDiemSelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity becomes the context; the fragment itself is kept so results
            // return to it.
            super(fragment.getActivity(), PerDiemSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment delivers the result to the fragment. An Activity
            // context uses ActivityCompat with any stored options. Any other context gets a plain
            // start with no result.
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

        public PerDiemSelectionActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public PerDiemSelectionActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        /**
         * Chained setters, e.g.
         * intent(ctx).configuration(cfg).selectedConfiguration(item).startForResult(code) puts
         * both objects under the keys injectExtras_ reads.
         */
        public PerDiemSelectionActivity_.IntentBuilder_ configuration(ExpenseConfiguration.PerDiemConfiguration configuration) {
            return super.extra(CONFIGURATION_EXTRA, configuration);
        }

        public PerDiemSelectionActivity_.IntentBuilder_ selectedConfiguration(ExpenseConfiguration.PerDiemConfiguration.PerDiemItemConfiguration selectedConfiguration) {
            return super.extra(SELECTED_CONFIGURATION_EXTRA, selectedConfiguration);
        }

    }

}
