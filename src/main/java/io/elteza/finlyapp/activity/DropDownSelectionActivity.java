/*
 * Shows a list of strings to pick from and returns the chosen one. afterViews fills the title and
 * a DropdownAdapter from fields set before the views exist. onItemSelected sends the choice back
 * under EXTRA_ITEM with RESULT_OK and closes the screen.
 */
package io.elteza.finlyapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.elteza.finlyapp.customViews.DropdownItemView;
import io.elteza.finlyapp.customViews.DropdownItemView_;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.util.ArrayList;

public class DropDownSelectionActivity extends DataControllerActivity {

    /**
     * This is the same key as the subclass's selected-item extra, so the caller reads the result
     * with the key it used to pass in the current choice.
     */
    public final static String EXTRA_ITEM = "selectedItem";
    protected TextView tvTitle;

    protected ListView listView;

    protected View progressBar;

    protected View rootView;

    ArrayList<String> itemList;

    String selectedItem;

    String title;



    @Override
    protected boolean requireLoggedInUser() {
        return false;
    }

    @Override
    public void afterViews() {
        super.afterViews();

        if (!Validator.isStringEmpty(title)) {
            tvTitle.setText(title);
        }

        // The list is already held in itemList, so the progress indicator is hidden straight away.
        progressBar.setVisibility(View.GONE);

        DropdownAdapter adapter = new DropdownAdapter(this, itemList, selectedItem);
        listView.setAdapter(adapter);
    }

    private void fixSizes() {
        Point size = Utils.getDisplaySize(this);

        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // Height is derived from screen width, not height: a 720-pixel-wide display gives 720 ×
        // 1.25 = 900 pixels.
        lp.height = (int) (size.x * 1.25f);

        rootView.requestLayout();
    }



    public void onItemSelected(String item) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra(EXTRA_ITEM, item);
        setResult(RESULT_OK, returnIntent);
        finish();
    }


    public class DropdownAdapter extends BaseAdapter {

        Context context;
        ArrayList<String> itemList;
        String selectedItem;

        public DropdownAdapter(Context context, ArrayList<String> itemList, String selectedItem){
            this.context = context;
            this.itemList = itemList;
            this.selectedItem = selectedItem;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public String getItem(int i) {
            return itemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply positions.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            DropdownItemView itemView;
            if(view == null){
                itemView = DropdownItemView_.build(context);
            }else {
                // Recycled rows are cast back to DropdownItemView, which holds because every row
                // built here is one.
                itemView = (DropdownItemView) view;
            }

            String value = getItem(i);
            // Matching ignores case: with selectedItem "usd", the row "USD" shows as selected. A
            // null selection marks no row.
            boolean selected = selectedItem != null && selectedItem.equalsIgnoreCase(value);
            itemView.bind(value, selected);
            return itemView;
        }
    }

}
