/*
 * Shows a category list screen on top of CategorySelectionActivity. onCreate copies the intent
 * extras into gcmLoad, view and selectedCategory. Setting the layout then fires onViewChanged,
 * which binds the toolbar, tabs, list, root and progress views, sends list clicks to
 * onCategorySelected and calls afterViews. Callers build the launching intent through
 * IntentBuilder_, whose setters write the same keys that injectExtras_ reads back.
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

import io.elteza.finlyapp.APIDefinitions.Company.ApiCategoryList;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Category;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategorySelectionActivity_
  extends CategorySelectionActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * IntentBuilder_ writes these keys and injectExtras_ reads them, so a key renamed on one side
   * alone breaks the hand-off.
   */
  public final static String GCM_LOAD_EXTRA = "gcmLoad";
  public final static String VIEW_EXTRA = "view";
  public final static String SELECTED_CATEGORY_EXTRA = "selectedCategory";
  /**
   * The setContentView overloads fire this notifier, so onViewChanged runs each time the content
   * view is replaced.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this notifier the static current one so the listener registration inside init_
    // attaches to it. The previous notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set last, so the extras are injected and afterInject has run before
    // onViewChanged binds views and calls afterViews.
    setContentView(R.layout.activity_selection_listing);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectExtras_();
    // A window feature must be requested before any content view is set, which is why this runs
    // ahead of super.onCreate and setContentView.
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

  /**
   * With the Fragment variant, startForResult delivers the result to that fragment rather than to
   * its host activity.
   */
  public static CategorySelectionActivity_ .IntentBuilder_ intent(Context context) {
    return new CategorySelectionActivity_ .IntentBuilder_(context);
  }

  public static CategorySelectionActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
    return new CategorySelectionActivity_ .IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabs));
    listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
    rootView = hasViews.internalFindViewById(R.id.rootView);
    progressBar = hasViews.internalFindViewById(R.id.progress_bar);
    // A lookup returns null when the layout lacks that id, and then no click handler is attached.
    if (listView!= null) {
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The adapter's items must be Category objects, since the clicked item is cast straight
          // to Category.
          CategorySelectionActivity_.this.onCategorySelected(((Category) parent.getAdapter().getItem(position)));
        }

      }
      )
      ;
    }
    afterViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home button goes to onBackAction and is consumed. Other items fall through to
    // the superclass.
    if (item.getItemId() == android.R.id.home) {
      onBackAction();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Only keys that are present overwrite fields. An absent key, or no extras at all, leaves the
   * current values.
   */
  private void injectExtras_() {
    Bundle extras_ = this.getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey(GCM_LOAD_EXTRA)) {
        gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
      }
      if (extras_.containsKey(VIEW_EXTRA)) {
        view = extras_.getString(VIEW_EXTRA);
      }
      if (extras_.containsKey(SELECTED_CATEGORY_EXTRA)) {
        selectedCategory = ((Category) extras_.getSerializable(SELECTED_CATEGORY_EXTRA));
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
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

  @Subscribe
  @Override
  public void onCategoryListLoadSuccess(ApiCategoryList.ApiCategoryListSuccessEvent event) {
    super.onCategoryListLoadSuccess(event);
  }

  @Subscribe
  @Override
  public void onCategoryListLoadFailure(ApiCategoryList.ApiCategoryListFailureEvent event) {
    super.onCategoryListLoadFailure(event);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<CategorySelectionActivity_.IntentBuilder_>
  {

    private Fragment fragment_;

    public IntentBuilder_(Context context) {
      super(context, CategorySelectionActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CategorySelectionActivity_.class);
      fragment_ = fragment;
    }

    /**
     * Launches through the fragment when there is one, or through ActivityCompat with lastOptions
     * for an Activity context. Otherwise it uses a plain startActivity, where requestCode is
     * ignored and no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragment_!= null) {
        fragment_.startActivityForResult(intent, requestCode);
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
     * Each setter stores one extra under its key and returns the builder for chaining, e.g.
     * intent(ctx).gcmLoad(true).startForResult(1).
     */
    public CategorySelectionActivity_ .IntentBuilder_ gcmLoad(boolean gcmLoad) {
      return super.extra(GCM_LOAD_EXTRA, gcmLoad);
    }

    public CategorySelectionActivity_ .IntentBuilder_ view(String view) {
      return super.extra(VIEW_EXTRA, view);
    }

    public CategorySelectionActivity_ .IntentBuilder_ selectedCategory(Category selectedCategory) {
      return super.extra(SELECTED_CATEGORY_EXTRA, selectedCategory);
    }

  }

}
