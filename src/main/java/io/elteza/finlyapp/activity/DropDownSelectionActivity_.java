/*
 * Opens the string list picker. Before the superclass's onCreate, it copies the item list, current
 * selection, title and the other extras from the launching intent into inherited fields. Setting
 * the layout then runs onViewChanged, which binds the views, makes a list tap call onItemSelected
 * with the tapped string, and then calls afterViews. IntentBuilder_ writes the five extra keys
 * that injectExtras_ reads and launches this screen for a result from a Context or a support
 * Fragment. The launcher later reads the chosen string from the returned intent. Otto success and
 * failure events are accepted here and handled by the superclass.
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

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DropDownSelectionActivity_
    extends DropDownSelectionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are read by injectExtras_ and written by IntentBuilder_. SELECTED_ITEM_EXTRA also
     * equals the superclass's EXTRA_ITEM, so one key carries the choice both in and out.
     */
    public final static String VIEW_EXTRA = "view";
    public final static String TITLE_EXTRA = "title";
    public final static String SELECTED_ITEM_EXTRA = "selectedItem";
    public final static String ITEM_LIST_EXTRA = "itemList";
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets init_ and super.onCreate, so the listener registered in init_
        // lands on this instance's notifier. The caller's notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate; its setContentView override triggers
        // onViewChanged and, through it, afterViews.
        setContentView(R.layout.activity_selection_listing);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the superclass has installed the content lets onViewChanged find views
        // in the new hierarchy.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        // This must precede setContentView, since window features cannot be requested once content
        // exists.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        afterInject();
    }

    private void injectExtras_() {
        // A missing bundle or key leaves the matching field as it was.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                this.gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                this.view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(ITEM_LIST_EXTRA)) {
                // The list is read as an ArrayList<String>; IntentBuilder_.itemList stores it
                // under the same key.
                this.itemList = extras_.getStringArrayList(ITEM_LIST_EXTRA);
            }
            if (extras_.containsKey(SELECTED_ITEM_EXTRA)) {
                this.selectedItem = extras_.getString(SELECTED_ITEM_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                this.title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent refreshes the fields, but the adapter built in afterViews is not
        // rebuilt.
        injectExtras_();
    }

    public static DropDownSelectionActivity_.IntentBuilder_ intent(Context context) {
        return new DropDownSelectionActivity_.IntentBuilder_(context);
    }

    public static DropDownSelectionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new DropDownSelectionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        rootView = hasViews.internalFindViewById(R.id.rootView);
        // Unlike the option picker's layout, this one has a progress_bar view, which afterViews
        // hides.
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        // Only the list gets a listener. A tap passes the adapter's String item straight to
        // onItemSelected, which finishes the screen with the result.
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DropDownSelectionActivity_.this.onItemSelected(((String) parent.getAdapter().getItem(position)));
                }

            });
        }
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes to onBackAction and is consumed; other menu items use the
        // superclass's handling.
        if (item.getItemId() == android.R.id.home) {
            this.onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @Subscribe
    public void onSuccess(ApiSuccessEvent apiSuccessEvent) {
        super.onSuccess(apiSuccessEvent);
    }

    @Override
    @Subscribe
    public void onFailure(ApiFailureEvent apiFailureEvent) {
        super.onFailure(apiFailureEvent);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DropDownSelectionActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DropDownSelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment has to be attached
            // when the builder is made.
            super(fragment.getActivity(), DropDownSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result returns to that fragment. With an Activity context, it
            // returns to the activity and uses any launch options given. A non-Activity context
            // starts the screen without a result.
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

        public DropDownSelectionActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public DropDownSelectionActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        /**
         * Each setter returns the builder so calls chain, e.g.
         * intent(ctx).itemList(list).selectedItem("b").title("Pick").startForResult(code).
         */
        public DropDownSelectionActivity_.IntentBuilder_ itemList(ArrayList<String> itemList) {
            return super.extra(ITEM_LIST_EXTRA, itemList);
        }

        public DropDownSelectionActivity_.IntentBuilder_ selectedItem(String selectedItem) {
            return super.extra(SELECTED_ITEM_EXTRA, selectedItem);
        }

        public DropDownSelectionActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

    }

}
