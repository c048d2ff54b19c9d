/*
 * Extends WebviewActivity with view lookup, click wiring, intent-extra injection and Otto event
 * hooks, and offers IntentBuilder_ to launch it with title, URL, view and gcmLoad extras. In
 * onCreate it reads the extras and calls afterInject before super.onCreate, then sets
 * activity_webview. That setContentView call notifies onViewChanged, which binds the toolbar,
 * tabs, WebView, title and progress bar, attaches the three icon buttons and then calls
 * afterViews. The close, back and front icons route to onCloseClicked, onBackClicked and
 * onFrontClicked, and the home menu item routes to onBackAction.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public final class WebviewActivity_
    extends WebviewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder setters below and by injectExtras_, so a value put under
     * one name is read back under the same name.
     */
    public final static String TITLE_EXTRA = "title";
    public final static String URL_TO_LOAD_EXTRA = "urlToLoad";
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String VIEW_EXTRA = "view";
    /**
     * This activity registers itself on this notifier in init_; setContentView fires it, which
     * runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in first so that registerOnViewChangedListener in init_
        // attaches this activity to its own notifier, and the previous one is restored after
        // super.onCreate. Extras and afterInject therefore run before super.onCreate, while view
        // binding waits for setContentView on the last line.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_webview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies only after the layout is attached, so onViewChanged
        // finds the new views.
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
        // These fields are assigned even when the id is absent, leaving them null; only the three
        // icons are null-checked before a click listener is attached.
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        pb = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        View view_close_icon = hasViews.internalFindViewById(R.id.close_icon);
        View view_back_icon = hasViews.internalFindViewById(R.id.back_icon);
        View view_front_icon = hasViews.internalFindViewById(R.id.front_icon);
        if (view_close_icon!= null) {
            view_close_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebviewActivity_.this.onCloseClicked();
                }

            }
            );
        }
        if (view_back_icon!= null) {
            view_back_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebviewActivity_.this.onBackClicked();
                }

            }
            );
        }
        if (view_front_icon!= null) {
            view_front_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WebviewActivity_.this.onFrontClicked();
                }

            }
            );
        }
        // Runs last, once every field and listener above is set.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue_;
        int itemId_ = item.getItemId();
        // The toolbar's home/up item is consumed here by onBackAction; any other item goes to the
        // superclass.
        if (itemId_ == android.R.id.home) {
            this.onBackAction();
            returnValue_ = true;
        } else {
            returnValue_ = super.onOptionsItemSelected(item);
        }
        return returnValue_;
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields, so absent keys keep their existing
        // values and a null bundle leaves all four untouched. For example, an intent carrying only
        // urlToLoad leaves title, view and gcmLoad as they were.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(URL_TO_LOAD_EXTRA)) {
                urlToLoad = extras_.getString(URL_TO_LOAD_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so a replacement intent updates the fields; views are not rebound
        // here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    @Subscribe
    public void onSuccess(ApiSuccessEvent apiSuccessEvent) {
        // Carries Otto's @Subscribe on this class and forwards the event unchanged to the
        // superclass handler.
        super.onSuccess(apiSuccessEvent);
    }

    @Override
    @Subscribe
    public void onFailure(ApiFailureEvent apiFailureEvent) {
        super.onFailure(apiFailureEvent);
    }

    /**
     * Fluent builder that stores extras under the keys above; when built from a Fragment it keeps
     * the fragment so results return to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WebviewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's current activity serves as the context for the intent.
            super(fragment.getActivity(), WebviewActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher: a fragment receives the result in its own callback, and an
            // Activity context goes through ActivityCompat with any stored options. Any other
            // context, such as an application context, cannot receive results, so it just starts
            // the activity and requestCode is dropped.
            if (fragmentSupport_ != null) {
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

        public IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        public IntentBuilder_ urlToLoad(String urlToLoad) {
            return super.extra(URL_TO_LOAD_EXTRA, urlToLoad);
        }

        public IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

    }

}
