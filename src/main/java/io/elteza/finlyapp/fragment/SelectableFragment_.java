/*
 * Extends SelectableFragment with view binding and argument reading for its root view. onCreate
 * installs this fragment's notifier so init_ can register it, read the "view" argument and call
 * afterInject ahead of the parent's onCreate. onViewCreated then fires onViewChanged, which binds
 * rootView from the view kept by onCreateView and calls afterViews. builder() produces instances
 * with the "view" argument set.
 */
package io.elteza.finlyapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.elteza.finlyapp.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectableFragment_
    extends SelectableFragment
    implements HasViews, OnViewChangedListener
{

    public final static String VIEW_ARG = "view";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier must be current before init_ registers this fragment; the previous one is
        // restored right after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The stored view is what internalFindViewById searches, so if the parent returns null,
        // rootView binds to null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropped so the fragment holds no reference to the destroyed hierarchy.
        rootView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rootView = ((ViewGroup) hasViews.internalFindViewById(R.id.rootView));
        // Called only after rootView is bound.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(VIEW_ARG)) {
                view = args_.getString(VIEW_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SelectableFragment>
    {


        @Override
        public SelectableFragment build() {
            SelectableFragment_ fragment_ = new SelectableFragment_();
            // Arguments set here are read back by injectFragmentArguments_ during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ view(String view) {
            args.putString(VIEW_ARG, view);
            return this;
        }

    }

}
