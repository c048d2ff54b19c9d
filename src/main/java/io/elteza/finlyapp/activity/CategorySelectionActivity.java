/*
 * Loads the category list from the API and returns the one the user picks. afterViews sends a
 * CATEGORY_LIST request, and the success event hides the progress bar and fills the ListView
 * through CategoryListAdapter, marking the row whose id matches selectedCategory. A failure only
 * hides the progress bar. onCategorySelected hands the choice back as the activity result and
 * closes the screen.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Company.ApiCategoryList;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.customViews.CategoryView;
import io.elteza.finlyapp.customViews.CategoryView_;
import io.elteza.finlyapp.models.Category;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;

public class CategorySelectionActivity extends DataControllerActivity {

    public static final String EXTRA_SELECTED_CATEGORY = "selectedCategory";

    protected ListView listView;
    protected ArrayList<Category> categoryList;
    protected View progressBar;
    protected View rootView;

    //Extras
    Category selectedCategory;

    @Override
    public void afterViews() {
        super.afterViews();

        // The list stays without an adapter until one of the bus handlers below receives the
        // response.
        request(new Request(API.CATEGORY_LIST));
    }

    @Subscribe
    public void onCategoryListLoadSuccess(ApiCategoryList.ApiCategoryListSuccessEvent e) {
        progressBar.setVisibility(View.GONE);
        // Unchecked cast: the event's data must be an ArrayList of Category.
        categoryList = (ArrayList<Category>) e.getData();
        // A new adapter per response, capturing selectedCategory as it is at that moment.
        CategoryListAdapter adapter = new CategoryListAdapter(this, categoryList, selectedCategory);
        listView.setAdapter(adapter);
    }

    @Subscribe
    public void onCategoryListLoadFailure(ApiCategoryList.ApiCategoryListFailureEvent e) {
        // No adapter is set on failure, so the list stays empty.
        progressBar.setVisibility(View.GONE);
    }

    private void fixSizes() {
        Point displaySize  = Utils.getDisplaySize(this);
        float mult = (float) 5/4;

        rootView.getLayoutParams().height = (int)(displaySize.x * mult);
        rootView.requestLayout();
    }

    public void onCategorySelected(Category category) {
        Intent data = new Intent();
        // The caller reads the chosen category under this key together with RESULT_OK.
        data.putExtra(EXTRA_SELECTED_CATEGORY, category);

        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Adapter
     */
    public class CategoryListAdapter extends BaseAdapter {
        Context context;
        ArrayList<Category> categoryList;
        Category selectedCategory;

        /**
         * @param selectedCategory - may be null
         */
        public CategoryListAdapter(Context context, ArrayList<Category> categoryList, Category selectedCategory) {
            this.context = context;
            this.categoryList = categoryList;
            this.selectedCategory = selectedCategory;
        }

        @Override
        public int getCount() {
            // Counts the list passed to the constructor; the list is held, not copied.
            return categoryList.size();
        }

        @Override
        public Category getItem(int i) {
            return categoryList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable if the list changes.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            CategoryView categoryView;

            // Reuses the recycled row view when the ListView passes one; otherwise a new
            // CategoryView is built.
            if (view == null) {
                categoryView = CategoryView_.build(context);
            } else {
                categoryView = (CategoryView) view;
            }

            final Category category = getItem(position);
            // With a null selectedCategory no row is marked; otherwise a row is marked when its id
            // matches the selected one, and bind receives that flag.
            boolean selected = selectedCategory != null && category.getId() == selectedCategory.getId();
            categoryView.bind(category, selected);

            return categoryView;
        }
    }
}
