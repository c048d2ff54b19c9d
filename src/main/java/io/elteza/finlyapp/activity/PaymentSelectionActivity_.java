/*
 * Sets up the payment selection screen: it copies the launch intent's extras into the parent's
 * fields, binds the layout's views and row clicks, and offers a builder for starting the screen.
 * In onCreate, init_ registers this activity as a view-change listener, injects extras, removes
 * the window title and runs afterInject, all before the parent's onCreate runs. The layout is set
 * last. Each setContentView overload then fires onViewChanged, which finds the views, wires list
 * clicks to onItemSelected and finally calls afterViews.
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.TransferAction;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PaymentSelectionActivity_
    extends PaymentSelectionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys used both by the builder's setters and by injectExtras_, so launching and reading
     * stay in step only while both sides use these constants.
     */
    public final static String ACTIONS_EXTRA = "actions";
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    /**
     * Private notifier that holds this activity as its only listener, so notifyViewChanged calls
     * back into onViewChanged here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener attaches to whichever static notifier is current, so this
        // activity's notifier is swapped in first. The previous one is put back once
        // super.onCreate returns, leaving the global state as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after init_, so the extras are already injected and the no-title feature is
        // requested before any content exists, as the platform requires. This call triggers
        // onViewChanged and thus afterViews.
        setContentView(R.layout.activity_selection_listing);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The order matters: registering first means the later setContentView reaches onViewChanged,
     * and the extras are read before afterInject so that hook sees the launch values.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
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

    public static PaymentSelectionActivity_.IntentBuilder_ intent(Context context) {
        return new PaymentSelectionActivity_.IntentBuilder_(context);
    }

    public static PaymentSelectionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PaymentSelectionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A view missing from the layout comes back null; listView is the only one null-checked
        // before use here.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(R.id.tabs);
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        rootView = hasViews.internalFindViewById(R.id.rootView);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        if (listView != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked row's adapter item is cast to String, so the parent's adapter
                    // must hold strings or the click throws ClassCastException.
                    PaymentSelectionActivity_.this.onItemSelected((String) parent.getAdapter().getItem(position));
                }

            });
        }
        // Called after every field above is bound, so afterViews can use them.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up button goes to onBackAction instead of the default handling;
        // returning true consumes the event.
        if (item.getItemId() == android.R.id.home) {
            this.onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // A field is overwritten only when its key is present. Missing keys, or a null bundle,
        // leave earlier or default values in place.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(ACTIONS_EXTRA)) {
                actions = ((TransferAction) extras_.getSerializable(ACTIONS_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are re-read whenever the intent is replaced; this path does not rebind views or
        // rerun afterViews.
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
        extends ActivityIntentBuilder<PaymentSelectionActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PaymentSelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Keeping the fragment makes startForResult launch through it, so the result reaches
            // the fragment's onActivityResult. The fragment's activity serves as the context.
            super(fragment.getActivity(), PaymentSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context. A non-Activity context cannot receive
            // results, so the request code and lastOptions are dropped there and a plain start is
            // made.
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
         * Stores the value under the same key that injectExtras_ reads and returns the builder for
         * chaining, e.g. intent(ctx).gcmLoad(true).view(v).startForResult(code).
         */
        public PaymentSelectionActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public PaymentSelectionActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        public PaymentSelectionActivity_.IntentBuilder_ actions(TransferAction actions) {
            return super.extra(ACTIONS_EXTRA, actions);
        }

    }

}
