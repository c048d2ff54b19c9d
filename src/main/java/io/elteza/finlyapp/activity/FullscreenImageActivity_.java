/*
 * Wraps FullscreenImageActivity with the wiring it relies on. onCreate injects the launch intent's
 * extras into the parent's fields and calls afterInject before the parent's onCreate runs. It then
 * sets the activity_image layout, which triggers onViewChanged: that binds the view fields, hooks
 * the add-expense button and calls afterViews. It also sends menu items and the results of request
 * codes 10 and 12 to the parent's handlers and forwards Otto bus events. IntentBuilder_ starts the
 * screen with typed extras.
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
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseConfiguration;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Image;
import io.elteza.finlyapp.models.Receipt;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FullscreenImageActivity_
        extends FullscreenImageActivity
        implements HasViews, OnViewChangedListener {

    /**
     * CONFIRM_EXTRA and EXPENSE_CREATED_EXTRA are read only from result intents in
     * onActivityResult; the other keys are written by IntentBuilder_ and read back in
     * injectExtras_, so both sides must use the same strings.
     */
    public final static String CONFIRM_EXTRA = "confirm";
    public final static String EXPENSE_CREATED_EXTRA = "expenseCreated";
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    public final static String IMAGE_EXTRA = "image";
    public final static String RECEIPT_EXTRA = "receipt";
    public final static String CREATE_EXPENSE_EXTRA = "createExpense";
    /**
     * Per-activity notifier; init_ registers this activity as its listener, so each setContentView
     * call reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ attaches to it; the
        // previous notifier is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the extras fields and afterInject are already set when
        // the parent's onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, but setContentView notifies onViewChangedNotifier_
        // directly, and that notifier still holds this listener, so views are bound here.
        setContentView(R.layout.activity_image);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T is taken from the assignment target, so an id pointing at a view of
        // another type fails with ClassCastException at the caller.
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
        // Each overload notifies only after the parent has inflated the content, so the lookups
        // can find views; a second setContentView call rebinds the fields and runs afterViews
        // again.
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

    public static FullscreenImageActivity_.IntentBuilder_ intent(Context context) {
        return new FullscreenImageActivity_.IntentBuilder_(context);
    }

    public static FullscreenImageActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new FullscreenImageActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these stays null if the current layout lacks the id; only fabCreate is checked
        // before use.
        toolbar = hasViews.internalFindViewById(R.id.toolbar);
        tabLayout = hasViews.internalFindViewById(R.id.tabs);
        imageView = hasViews.internalFindViewById(R.id.imageView);
        webView = hasViews.internalFindViewById(R.id.webView);
        fabCreate = hasViews.internalFindViewById(R.id.fab_add_expense);
        if (fabCreate != null) {
            fabCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FullscreenImageActivity_.this.onCreateClicked();
                }
            });
        }
        // Called last, so afterViews sees every view field and the button listener already in
        // place.
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        // Kept in a field; it stays null until the options menu has been created.
        menuDelete = menu.findItem(R.id.menu_delete);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow goes to onBackAction instead of the default navigation.
        if (itemId == android.R.id.home) {
            onBackAction();
            return true;
        }
        if (itemId == R.id.menu_delete) {
            onDelete();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A field is written only when its key is present, so a missing key leaves that field's
     * current value untouched, and a null extras bundle changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = ((boolean) extras_.getBoolean(GCM_LOAD_EXTRA));
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(IMAGE_EXTRA)) {
                image = ((Image) extras_.getSerializable(IMAGE_EXTRA));
            }
            if (extras_.containsKey(RECEIPT_EXTRA)) {
                receipt = ((Receipt) extras_.getSerializable(RECEIPT_EXTRA));
            }
            if (extras_.containsKey(CREATE_EXPENSE_EXTRA)) {
                createExpense = ((boolean) extras_.getBoolean(CREATE_EXPENSE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-injects so the fields follow a replacement intent; afterInject and afterViews are not
        // rerun here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes 10 and 12 are routed; any other code is handled by super alone.
        switch (requestCode) {
            // delete confirmation dialog
            case 10:
                Bundle bundle;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    bundle = data.getExtras();
                } else {
                    // With no result data, an empty bundle makes getBoolean return false; for
                    // example, backing out of the dialog passes confirm = false together with the
                    // unchanged resultCode.
                    bundle = new Bundle();
                }
                onDeleteConfirm(bundle.getBoolean(CONFIRM_EXTRA), resultCode);
                break;

            // new expense screen
            case 12:
                Bundle bundle0;
                if ((data!= null)&&(data.getExtras()!= null)) {
                    bundle0 = data.getExtras();
                } else {
                    bundle0 = new Bundle();
                }
                onNewExpenseSuccess(bundle0.getBoolean(EXPENSE_CREATED_EXTRA), resultCode);
                break;

            default:
                break;

        }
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
    public void onExpenseConfigurationLoadSuccess(ApiExpenseConfiguration.ApiExpenseConfigurationSuccessEvent event) {
        super.onExpenseConfigurationLoadSuccess(event);
    }

    /**
     * Collects extras into an intent for FullscreenImageActivity_; each setter returns the builder
     * for chaining.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<FullscreenImageActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FullscreenImageActivity_.class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            // Keeps the fragment so startForResult can deliver the result to the fragment rather
            // than to its activity.
            super(fragmentSupport.getActivity(), FullscreenImageActivity_.class);
            fragmentSupport_ = fragmentSupport;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment first, then an Activity context; with any other context the activity starts
            // without a result and requestCode is dropped.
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

        public FullscreenImageActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            // Booleans and strings go in directly; image and receipt below are stored as
            // Serializable, which injectExtras_ casts back.
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public FullscreenImageActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        public FullscreenImageActivity_.IntentBuilder_ image(Image image) {
            return super.extra(IMAGE_EXTRA, image);
        }

        public FullscreenImageActivity_.IntentBuilder_ receipt(Receipt receipt) {
            return super.extra(RECEIPT_EXTRA, receipt);
        }

        public FullscreenImageActivity_.IntentBuilder_ createExpense(boolean createExpense) {
            return super.extra(CREATE_EXPENSE_EXTRA, createExpense);
        }

    }

}
