/*
 * Adapts a report's comments to a list view, one CommentView row per comment. setComments replaces
 * the contents and clear empties them; neither notifies the list view, so callers must call
 * notifyDataSetChanged afterwards for the rows to change.
 */
package io.elteza.finlyapp.adapter.reportDetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.elteza.finlyapp.models.Report;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Report.Comment> comments;

    public CommentListAdapter(Context context, ArrayList<Report.Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    /**
     * Replaces the contents in place; a null argument leaves the current comments untouched.
     * Passing the very list already held clears it before the copy, leaving it empty.
     */
    public void setComments(ArrayList<Report.Comment> comments) {
        if(comments == null) {
            return;
        }
        if(this.comments == null) {
            this.comments = new ArrayList<>();
        }else{
            this.comments.clear();
        }
        this.comments.addAll(comments);
    }

    @Override
    public int getCount() {
        // Needs a non-null list: if the constructor got null, this throws until setComments
        // creates one.
        return comments.size();
    }

    @Override
    public Report.Comment getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommentView commentView;
        if(view == null) {
            commentView = CommentView_.build(context);
        } else {
            // Recycled rows must be CommentView instances; bind then overwrites their content.
            commentView = (CommentView) view;
        }
        commentView.bind(getItem(i));

        return commentView;
    }

    public void clear() {
        if(comments == null) {
            return;
        }
        comments.clear();

    }
}
