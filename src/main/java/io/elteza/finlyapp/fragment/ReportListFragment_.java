/*
 * Fragment subclass that takes ReportListFragment through creation and view setup. In onCreate it
 * makes its own notifier current, registers with it, copies view and user from the arguments and
 * calls afterInject, then runs the superclass onCreate and restores the prior notifier.
 * onCreateView falls back to inflating fragment_reports when the superclass returns no view.
 * onViewCreated fires the notifier, so onViewChanged binds rootView and lv, routes row taps to
 * onListItemClick and calls afterViews, which starts paging. FragmentBuilder_ creates instances
 * with these arguments.
 */
package io.elteza.finlyapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Report.ApiReports;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.models.User;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReportListFragment_
    extends ReportListFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Must match the literals the builder puts into the bundle.
     */
    public static final String VIEW_ARG = "view";
    public static final String USER_ARG = "user";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before the view exists or after it is destroyed return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only registrations made between this swap and the restore below go to this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_reports, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears references to the destroyed hierarchy; they are bound again when a new view is
        // created.
        super.onDestroyView();
        contentView_ = null;
        rootView = null;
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
        // Needs contentView_, which onCreateView set earlier, so it must run after
        // super.onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ReportListFragment_.FragmentBuilder_ builder() {
        return new ReportListFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        lv = ((ObservableListView) hasViews.internalFindViewById(R.id.listView));
        // The click handler is attached only when the layout has a listView; afterViews is called
        // either way.
        if (lv != null) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the tapped row from the adapter attached at tap time and casts it to
                    // Report.
                    ReportListFragment_.this.onListItemClick(((Report) parent.getAdapter().getItem(position)));
                }

            })
            ;
        }
        // lv is bound by now, which the superclass afterViews needs to attach its scroll listener.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Missing keys leave the fields as they were.
        if (args!= null) {
            if (args.containsKey(VIEW_ARG)) {
                view = args.getString(VIEW_ARG);
            }
            if (args.containsKey(USER_ARG)) {
                user = ((User) args.getSerializable(USER_ARG));
            }
        }
    }

    @Override
    @Subscribe
    public void onPersonalReportSuccess(ApiReports.ApiReportSuccessEvent event) {
        // Declares the subscription again on this subclass and forwards to the superclass handler.
        super.onPersonalReportSuccess(event);
    }

    @Override
    @Subscribe
    public void onPersonalReportFailure(ApiReports.ApiReportFailureEvent event) {
        super.onPersonalReportFailure(event);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ReportListFragment_.FragmentBuilder_, ReportListFragment>
    {


        @Override
        public ReportListFragment build() {
            // Builds this subclass so the wiring above is active, with the builder's bundle set as
            // its arguments.
            ReportListFragment_ fragment_ = new ReportListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public ReportListFragment_.FragmentBuilder_ view(String view) {
            args.putString("view", view);
            return this;
        }

        public ReportListFragment_.FragmentBuilder_ user(User user) {
            args.putSerializable("user", user);
            return this;
        }

    }

}
