/*
 * Lets the user pick a spend account from a list and returns it to the caller. afterViews titles
 * the screen, hides the progress bar and finishes at once if no account list was supplied.
 * Otherwise it fills the ListView through UserAccountListAdapter, which marks the row whose id
 * matches the current selection. onUserAccountSelected puts the chosen account in a result intent
 * and closes the screen.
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
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Company.ApiCategoryList;
import io.elteza.finlyapp.customViews.UserAccountView;
import io.elteza.finlyapp.customViews.UserAccountView_;
import io.elteza.finlyapp.models.ExpenseConfiguration.UserAccount;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;

public class UserAccountSelectionActivity extends DataControllerActivity {

    /**
     * Result extra key. Callers read the chosen UserAccount under this name from the RESULT_OK
     * intent.
     */
    public static final String EXTRA_SELECTED_USER_ACCOUNT = "selectedUserAccount";

    protected TextView tvTitle;

    protected ListView listView;

    protected View progressBar;

    protected View rootView;

    ArrayList<UserAccount> userAccountList;

    UserAccount selectedUserAccount;

    @Override
    public void afterViews() {
        super.afterViews();

        tvTitle.setText("Spend Account");
        progressBar.setVisibility(View.GONE);
        // A null list means there is nothing to choose, so the screen closes without setting a
        // result and the caller gets the default canceled result.
        if (userAccountList == null) {
            finish();
            return;
        }

        UserAccountListAdapter adapter = new UserAccountListAdapter(this, userAccountList, selectedUserAccount);
        listView.setAdapter(adapter);
    }




    @Subscribe
    public void onCategoryListLoadFailure(ApiCategoryList.ApiCategoryListFailureEvent event)
    {
        // On a category list load failure only the progress bar is hidden, and the list is left as
        // it is.
        progressBar.setVisibility(View.GONE);
    }
    private void fixSizes() {
        Point screenSize = Utils.getDisplaySize(this);
        int dialogWidth = screenSize.x; // Max Width

        rootView.getLayoutParams().height = (int) (dialogWidth * 1.25f);
        rootView.requestLayout();
    }

    public void onUserAccountSelected(UserAccount userAccount)
    {
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_USER_ACCOUNT, userAccount);
        // The result is set before finish so it is delivered to the caller's onActivityResult.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public class UserAccountListAdapter extends BaseAdapter {

        Context context;
        ArrayList<UserAccount> userAccountList;
        UserAccount selectedUserAccount;
        public UserAccountListAdapter(Context context, ArrayList<UserAccount> userAccountList, UserAccount selectedUserAccount)
        {
            this.context = context;
            this.userAccountList = userAccountList;
            this.selectedUserAccount = selectedUserAccount;
        }

        @Override
        public int getCount() {
            return userAccountList.size();
        }

        @Override
        public UserAccount getItem(int position) {
            return userAccountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, so they do not stay with an account if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserAccountView userAccountView;
            // Recycled rows are reused by casting, which assumes this ListView only holds
            // UserAccountView rows.
            if (convertView == null) {
                userAccountView = UserAccountView_.build(context);
            } else {
                userAccountView =  (UserAccountView) convertView;
            }

            UserAccount account = getItem(position);
            // With no current selection no row is highlighted. Otherwise a row is marked when its
            // id equals the selection's id.
            boolean isSelected = selectedUserAccount != null && account.getId() == selectedUserAccount.getId();
            userAccountView.bind(account, isSelected);

            return userAccountView;
        }
    }

}
