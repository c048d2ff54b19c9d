/*
 * Launches and wires UserSelectionActivity by hand. onCreate registers this activity as a
 * view-change listener, copies Intent extras into the inherited fields and then sets the layout.
 * Each setContentView fires onViewChanged, which looks up the views, hooks list clicks to
 * onUserSelected and calls afterViews. IntentBuilder_ is the caller's side: it writes the same
 * extra keys that injectExtras_ reads, and it starts the activity for a result from a fragment or
 * an activity. Because the parent class fills none of its fields itself, callers launch this
 * class.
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
import io.elteza.finlyapp.models.MoneyRequest;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("unused")
public final class UserSelectionActivity_
    extends UserSelectionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by IntentBuilder_ and injectExtras_. A key that does not match on both
     * sides is skipped quietly, and the field keeps its default.
     */
    public final static String VIEW_EXTRA = "view";
    public final static String USER_LIST_EXTRA = "userList";
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    /**
     * This notifier is installed as the current one only while init_ and super.onCreate run, so
     * listeners registered then attach to this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the previous notifier so it can be put back right after
        // super.onCreate. This keeps those registrations bound to this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, but setContentView notifies
        // onViewChangedNotifier_ directly. onViewChanged, and with it afterViews, therefore still
        // runs inside onCreate and after afterInject.
        setContentView(R.layout.activity_selection_listing);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier that is current at this point, which is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before afterInject and before any view exists, so afterViews sees
        // userList whenever the extra was supplied.
        injectExtras_();
        // Must come before setContentView, because Android accepts window feature requests only
        // before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the super call, so the views exist when onViewChanged looks
        // them up. Calling setContentView again repeats the lookup and afterViews.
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

    public static UserSelectionActivity_.IntentBuilder_ intent(Context context) {
        return new UserSelectionActivity_.IntentBuilder_(context);
    }

    public static UserSelectionActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UserSelectionActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // toolbar and tabLayout are inherited fields. If an id is absent from the layout, its
        // field is null.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        rootView = hasViews.internalFindViewById(R.id.rootView);
        progressBar = hasViews.internalFindViewById(R.id.progress_bar);
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        {
            // The click listener is attached only when the list view exists. It reads the item at
            // the clicked position from the adapter, so it depends on afterViews having set an
            // adapter whose items are ForwardableUser.
            View view = hasViews.internalFindViewById(R.id.listView);
            if (view!= null) {
                AdapterView<?> adapterView = ((AdapterView<?> ) view);
                adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        UserSelectionActivity_.this.onUserSelected(((MoneyRequest.ForwardableUser) parent.getAdapter().getItem(position)));
                    }

                });
            }
        }
        // Runs last, once every field above has been assigned.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button goes to onBackAction and reports the event as handled; every other
        // item falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackAction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Keys missing from the bundle leave their fields as they were, so a new Intent overrides
        // only the values it carries.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(USER_LIST_EXTRA)) {
                userList = ((ArrayList<MoneyRequest.ForwardableUser> ) extras_.getSerializable(USER_LIST_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras from a new Intent are re-read here, but the existing list keeps the adapter built
        // from the old userList, because afterViews is not called again.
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
        extends ActivityIntentBuilder<UserSelectionActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when it is set, the result is delivered to that
         * fragment.
         */
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UserSelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, so the fragment must already be
            // attached to an activity.
            super(fragment.getActivity(), UserSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is chosen first, then an Activity context with the stored options. Any
            // other context gets a plain startActivity with no request code, so no result comes
            // back.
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
         * Each setter stores its value under the key that injectExtras_ reads and returns the
         * builder, so calls can be chained.
         */
        public UserSelectionActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return ((UserSelectionActivity_.IntentBuilder_) super.extra(GCM_LOAD_EXTRA, gcmLoad));
        }

        public UserSelectionActivity_.IntentBuilder_ view(String view) {
            return ((UserSelectionActivity_.IntentBuilder_) super.extra(VIEW_EXTRA, view));
        }

        public UserSelectionActivity_.IntentBuilder_ userList(ArrayList<MoneyRequest.ForwardableUser> userList) {
            return ((UserSelectionActivity_.IntentBuilder_) super.extra(USER_LIST_EXTRA, userList));
        }

    }

}
