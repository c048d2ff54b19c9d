/*
 * Shows users as UserItemView rows in a ListView. The list given may be null. addUsers appends a
 * page to it and clear empties it, but neither notifies the list, so the caller must call
 * notifyDataSetChanged.
 */
package io.elteza.finlyapp.adapter.userList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.elteza.finlyapp.models.User;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {
    List<User> users;
    Context context;

    public UserListAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    public void addUsers(List<User> users) {
        if (users == null) {
            return;
        }
        // With a null starting list, the first appended page goes into a new ArrayList.
        if (this.users == null) {
            this.users = new ArrayList<>();
        }
        this.users.addAll(users);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem is not reached while the list is null.
        return users == null ? 0 : users.size();
    }

    @Override
    public User getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not follow a user across pages.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserItemView itemView;

        if (view == null) {
            // Rows are built through the generated UserItemView_ so that their text views are
            // assigned; a recycled view is reused by a cast.
            itemView = UserItemView_.build(context);
        } else {
            itemView = (UserItemView) view;
        }

        itemView.bind(getItem(i));

        return itemView;
    }

    public void clear() {
        if (users == null) {
            return;
        }
        // Empties the list object itself, so a list the caller passed in is emptied too.
        users.clear();
    }
}
