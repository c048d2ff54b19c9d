/*
 * Subclass of UsersListFragment that wires up its views, listeners and arguments at fixed points
 * in the fragment lifecycle. During onCreate it registers itself with its own view-change notifier
 * and copies the "view" argument into the parent's field. Once the view exists, onViewCreated
 * fires that notifier, which runs onViewChanged to look up the widgets, attach the click,
 * item-click and text listeners, and finally call afterViews. onDestroyView drops every view
 * reference, and builder() creates instances carrying the argument bundle.
 */
package io.elteza.finlyapp.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.User.ApiUserIndex;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UsersListFragment_ extends UsersListFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle key read by injectFragmentArguments_; FragmentBuilder_.view writes the same literal
     * "view", so the two must change together.
     */
    public static final String VIEW_ARG = "view";
    /**
     * Root view returned from onCreateView. It is null before the view is created and after
     * onDestroyView, so internalFindViewById returns null in both windows.
     */
    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this fragment's notifier makes the static registration inside init_ land on
        // onViewChangedNotifier_. The previous notifier is put back after super.onCreate so later
        // registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the argument is injected and afterInject has run by the
        // time the parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong target type surfaces as a ClassCastException at the
        // caller's assignment.
        return (contentView_== null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A view supplied by the parent takes priority; fragment_users is inflated only when the
        // parent returns null, with attachToRoot false because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_users, container, false);
        }
        return contentView_;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these references stops the fragment from holding the destroyed view hierarchy;
        // onViewChanged binds them again when a new view is created.
        contentView_ = null;
        rootView = null;
        etSearch = null;
        vgSearchFooter = null;
        vgAnimationFooter = null;
        lv = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calling this after super means the parent's handling is done before widgets are bound
        // and afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the id is absent from the inflated layout, leaving that
        // field null.
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        etSearch = ((EditText) hasViews.internalFindViewById(R.id.search_edit_text));
        vgSearchFooter = ((ViewGroup) hasViews.internalFindViewById(R.id.search_footer));
        vgAnimationFooter = ((ViewGroup) hasViews.internalFindViewById(R.id.search_animation_footer));
        lv = ((ObservableListView) hasViews.internalFindViewById(R.id.listView));
        {
            View view = hasViews.internalFindViewById(R.id.clear_search);
            if (view != null) {
                {
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            UsersListFragment_.this.onClearSearch();
                        }
                    });
                }
            }
        }
        if (lv!= null) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked position indexes the adapter, and each adapter item is cast to
                    // User, so the list's adapter must hold only User items.
                    UsersListFragment_.this.onListItemClick(((User) adapterView.getAdapter().getItem(i)));
                }
            });
        }
        {
            // Same id as etSearch, looked up again as a TextView to attach the watcher.
            TextView textView = ((TextView) hasViews.internalFindViewById(R.id.search_edit_text));
            if (textView != null) {
                {
                    textView.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void afterTextChanged(Editable editable) {
                            UsersListFragment_.this.afterSearchTextChange();
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // onTextChanged fires during each edit and afterTextChanged after it,
                            // so the two parent hooks run in that order per change.
                            UsersListFragment_.this.onSearchTextChange();
                        }

                    });
                }
            }
        }
        // Called last so every field and listener above is in place when afterViews runs.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = this.getArguments();
        // With no arguments or no "view" key, the view field keeps whatever value it already had.
        if (args!= null) {
            if (args.containsKey(VIEW_ARG)) {
                view = args.getString(VIEW_ARG);
            }
        }
    }

    /**
     * The fragment builder for the {@link UsersListFragment} fragment.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UsersListFragment> {


        @Override
        public UsersListFragment build() {
            // Builds the subclass rather than UsersListFragment itself, so the wiring above
            // applies to fragments from the builder.
            UsersListFragment_ fragment_ = new UsersListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            args.putString("view", view);
            return this;
        }
    }

    @Override
    @Subscribe
    public void onPersonalUserSuccess(ApiUserIndex.ApiUserIndexSuccessEvent event) {
        super.onPersonalUserSuccess(event);
    }



    @Override
    @Subscribe
    public void onPersonalUserFailure(ApiUserIndex.ApiUserIndexFailureEvent event) {
        super.onPersonalUserFailure(event);
    }

}
