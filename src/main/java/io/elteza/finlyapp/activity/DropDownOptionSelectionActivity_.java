/*
 * Opens the option picker for a custom field. Before the superclass's onCreate runs, it copies the
 * launching intent's extras into inherited fields. It then sets the layout, which triggers
 * onViewChanged to look up the views, attach the click, item-click and text-change listeners, and
 * call afterViews. The order matters: afterInject sees only the injected extras, while afterViews
 * sees both the extras and the bound views. IntentBuilder_ writes the same four extra keys that
 * injectExtras_ reads, and starts this screen for a result from a Context or a support Fragment.
 * Otto bus events are accepted here and handled by the superclass.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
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
import io.elteza.finlyapp.models.CustomField;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DropDownOptionSelectionActivity_
    extends DropDownOptionSelectionActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These extra keys are shared by injectExtras_ and IntentBuilder_. Changing one breaks the
     * match between what a caller writes and what this screen reads.
     */
    public final static String VIEW_EXTRA = "view";
    public final static String CONFIGURATION_EXTRA = "configuration";
    public final static String GCM_LOAD_EXTRA = "gcmLoad";
    public final static String SELECTED_ITEM_EXTRA = "selectedItem";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ and super.onCreate run, so
        // registerOnViewChangedListener in init_ attaches to it. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout runs the overridden setContentView, which notifies onViewChanged, so
        // views are bound only after super.onCreate has finished.
        setContentView(R.layout.activity_selection_dropdown_option);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners after the content is in place, so
        // onViewChanged can find views in the new hierarchy.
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
        // Window features must be requested before any content is set, which is why this runs
        // ahead of setContentView in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // afterInject runs with the extras already injected but before any view exists.
        afterInject();
    }

    private void injectExtras_() {
        // Only keys present in the extras overwrite fields; an absent key or a null bundle leaves
        // the field at its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(GCM_LOAD_EXTRA)) {
                this.gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
            }
            if (extras_.containsKey(VIEW_EXTRA)) {
                this.view = extras_.getString(VIEW_EXTRA);
            }
            if (extras_.containsKey(SELECTED_ITEM_EXTRA)) {
                // Object extras come back through getSerializable and are cast, so a value of
                // another type under this key throws ClassCastException.
                this.selectedItem = ((CustomField.Option) extras_.getSerializable(SELECTED_ITEM_EXTRA));
            }
            if (extras_.containsKey(CONFIGURATION_EXTRA)) {
                this.configuration = ((CustomField) extras_.getSerializable(CONFIGURATION_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading the extras keeps the fields in step with a replacement intent. Views are not
        // rebuilt, so afterViews does not run again.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static DropDownOptionSelectionActivity_.IntentBuilder_ intent(Context context) {
        return new DropDownOptionSelectionActivity_.IntentBuilder_(context);
    }

    public static DropDownOptionSelectionActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new DropDownOptionSelectionActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        rootView = hasViews.internalFindViewById(R.id.rootView);
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.title));
        etSearch = ((EditText) hasViews.internalFindViewById(R.id.search));
        // Each lookup returns null when the layout lacks that id, and each listener is attached
        // only if its view exists.
        View view_remove = hasViews.internalFindViewById(R.id.remove_button);
        View view_footer = hasViews.internalFindViewById(R.id.footer);
        if (view_remove!= null) {
            view_remove.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DropDownOptionSelectionActivity_.this.onRemoveClicked();
                }

            });
        }
        if (view_footer!= null) {
            view_footer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DropDownOptionSelectionActivity_.this.onFooterClicked();
                }

            });
        }
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items are cast to CustomField.Option, so the adapter installed on this list
                    // must return options from getItem.
                    DropDownOptionSelectionActivity_.this.onItemSelected(((CustomField.Option) parent.getAdapter().getItem(position)));
                }

            });
        }
        // The search field is looked up a second time, as a TextView, only to attach the watcher.
        // Only onTextChanged forwards, and it passes none of its arguments on.
        TextView textView_search = ((TextView) hasViews.internalFindViewById(R.id.search));
        if (textView_search!= null) {
            textView_search.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    DropDownOptionSelectionActivity_.this.onTextChanged();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

            });
        }
        // afterViews runs last, once every view field and listener above is set.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button is routed to onBackAction and reported as handled; any other
        // item falls through to the superclass.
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
        extends ActivityIntentBuilder<DropDownOptionSelectionActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DropDownOptionSelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached, because its activity becomes the context used to
            // build the intent.
            super(fragment.getActivity(), DropDownOptionSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // There are three launch paths. A fragment gets the result in its own
            // onActivityResult. An Activity context starts for a result with any options set on
            // the builder. Any other context is started plainly, so requestCode is dropped and no
            // result comes back.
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

        public DropDownOptionSelectionActivity_.IntentBuilder_ gcmLoad(boolean gcmLoad) {
            return super.extra(GCM_LOAD_EXTRA, gcmLoad);
        }

        public DropDownOptionSelectionActivity_.IntentBuilder_ view(String view) {
            return super.extra(VIEW_EXTRA, view);
        }

        public DropDownOptionSelectionActivity_.IntentBuilder_ selectedItem(CustomField.Option selectedItem) {
            return super.extra(SELECTED_ITEM_EXTRA, selectedItem);
        }

        public DropDownOptionSelectionActivity_.IntentBuilder_ configuration(CustomField configuration) {
            return super.extra(CONFIGURATION_EXTRA, configuration);
        }

    }

}
