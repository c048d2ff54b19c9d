/*
 * Lists forwardable users taken from the userList extra and returns the one the user taps to the
 * caller as an activity result. The view fields and userList are filled by the
 * UserSelectionActivity_ subclass before afterViews runs. afterViews hides the progress bar, sets
 * the title and attaches UserListAdapter. A click on a list item ends in onUserSelected, which
 * stores the user under EXTRA_SELECTED_USER with RESULT_OK and finishes.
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

import io.elteza.finlyapp.customViews.UserView;
import io.elteza.finlyapp.customViews.UserView_;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;

public class UserSelectionActivity extends DataControllerActivity {

    public static final String EXTRA_SELECTED_USER = "selectedUser";

    protected ListView listView;

    protected View rootView;

    protected View progressBar;

    protected TextView tvTitle;

    /**
     * Filled from the userList extra by injectExtras_ in the subclass, so it must be assigned
     * before afterViews builds the adapter from it.
     */
    ArrayList<MoneyRequest.ForwardableUser> userList;

    @Override
    public void afterViews() {
        super.afterViews();
        progressBar.setVisibility(View.GONE);
        tvTitle.setText("Forward Money Request To");
        // The adapter keeps this same list reference, so a list position maps directly onto
        // userList.
        UserListAdapter userListAdapter = new UserListAdapter(this, userList);
        listView.setAdapter(userListAdapter);
    }

    private void fixSizes() {
        Point p = Utils.getDisplaySize(this);
        int screenWidth = p.x;
        // Makes the root view 1.25 times as tall as the screen is wide; for example, a width of
        // 1080 px gives a height of 1350 px.
        rootView.getLayoutParams().height = (int) (screenWidth *1.25f);
        rootView.requestLayout();
    }

    public void onUserSelected(MoneyRequest.ForwardableUser user) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SELECTED_USER, user);
        // The result goes back to the activity or fragment that started this screen for a result;
        // finish delivers it.
        this.setResult(Activity.RESULT_OK, data);
        this.finish();
    }


    public class UserListAdapter extends BaseAdapter {

        Context context;
        ArrayList<MoneyRequest.ForwardableUser> userList;

        public UserListAdapter(Context context, ArrayList<MoneyRequest.ForwardableUser> userList) {
            this.context = context;
            this.userList = userList;
        }

        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public MoneyRequest.ForwardableUser getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids stay stable only while the list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            UserView userView;
            // A non-null convertView is a row this adapter built earlier, so casting it to
            // UserView matches what this method returns.
            if(convertView == null) {
                userView = UserView_.build(context);
            } else {
                userView = (UserView) convertView;
            }

            MoneyRequest.ForwardableUser user = getItem(position);
            userView.bind(user);
            return userView;
        }



    }

}
