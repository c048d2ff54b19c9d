/*
 * Shows a money request's comments as CommentView rows, recycling each row by casting the passed
 * view back to CommentView. setComments replaces the content and clear empties it. Both work in
 * place on the stored list and do not notify the view.
 */
package io.elteza.finlyapp.adapter.moneyRequestShow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.elteza.finlyapp.models.MoneyRequest;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

    ArrayList<MoneyRequest.Comment> comments;
    Context context;

    public CommentListAdapter(Context context,
                              ArrayList<MoneyRequest.Comment> comments
    ) {
        this.context = context;
        // Keeps the caller's list object itself, so later setComments and clear calls modify that
        // caller-owned list.
        this.comments = comments;
    }

    /**
     * A null argument is ignored and leaves the current comments as they are; it does not clear
     * them.
     */
    public void setComments(ArrayList<MoneyRequest.Comment> comments) {
        if (comments == null) {
            return;
        }

        if (this.comments == null) {
            this.comments = new ArrayList<>();
        } else {
            this.comments.clear();
        }

        // Copies the elements in, so later changes to the argument list are not seen here.
        this.comments.addAll(comments);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public MoneyRequest.Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the comments are replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentView itemView;

        // With no view to reuse, a new row is built; a reused view is assumed to be a CommentView
        // from this adapter.
        if (view == null) {
            itemView = CommentView_.build(context);
        } else {
            itemView = (CommentView) view;
        }

        itemView.bind(getItem(i));

        return itemView;
    }

    public void clear() {
        if (comments == null) {
            return;
        }
        comments.clear();
    }
}
