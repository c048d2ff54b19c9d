/*
 * Row view for one report comment. bind shows the comment text and date and sets the round badge
 * from the comment's action id: id 1 shows the user's initials, the other handled ids show a
 * colored background with an icon. The badge, text and date views are fields filled in after
 * inflation, so bind works only on views made through CommentView_.build. bind does not clear
 * earlier values, so a recycled row is only partly overwritten.
 */
package io.elteza.finlyapp.adapter.reportDetail;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.CircularTextView;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.Utils;

import java.util.Calendar;

public class CommentView extends FrameLayout {

    CircularTextView ctv;
    TextView tvComment;
    TextView tvDate;

    public CommentView(Context context) {
        super(context);
    }

    public void bind(Report.Comment comment) {
        String commentText = comment.getComment();

        // Nothing resets the badge first, so a recycled row keeps the earlier row's icon and
        // background unless the new id overwrites them. Case 1 sets the plain background and the
        // text, and ids outside 1 to 23 change nothing.
        switch (comment.getActionId()) {
            case 1: // show the user's initials
                // Trimming first keeps a leading space from making split return an empty first
                // word, whose substring(0, 1) would throw.
                String userName = comment.getUserName().trim();
                String[] names = userName.split("\\s+");
                // Two or more words give both first letters, so Ann Lee gives AL; one word gives
                // up to two letters, so Bob gives Bo and X gives X. A blank name trims to an empty
                // string, split returns one empty word, and substring(0, 0) yields empty initials.
                String initals =
                        names.length > 1?names[0].substring(0, 1) + names[1].substring(0, 1):
                        userName.substring(0, Math.min(2, userName.length()));
                ctv.setBackgroundColor(R.drawable.circle_background);
                ctv.setText(initals);
                break;
            // Ids 2 and 8 share the yellow reopen badge; 3 to 6, 11 to 13 and 23 use green with a
            // submitted, check or closed icon; 7 and 18 use red with the close icon.
            case 2:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.reopen);
                break;
            case 3:
            case 4:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.submitted);
                break;
            case 5:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.check);
                break;
            case 6:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.closed);
                break;
            case 7:
                ctv.setBackgroundColor(R.drawable.rounded_background_red);
                ctv.setIcon(R.drawable.ic_action_close);
                break;
            case 8:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.reopen);
                break;
            // Ids 9, 10, 14 to 17 and 19 to 22 all show the same yellow edit badge.
            case 9:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.edit_96);
                break;
            case 10:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.edit_96);
                break;
            case 11:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.check);
                break;
            case 12:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.closed);
                break;
            case 13:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.closed);
                break;
            case 14:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.edit_96);
                break;
            case 15:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.edit_96);
                break;
            case 16:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.edit_96);
                break;
            case 17:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.edit_96);
                break;
            case 18:
                ctv.setBackgroundColor(R.drawable.rounded_background_red);
                ctv.setIcon(R.drawable.ic_action_close);
                break;
            case 19:
            case 20:
            case 21:
            case 22:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.edit_96);
                break;
            case 23:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.closed);
                break;
        }

        tvComment.setText(commentText);

        Calendar date = comment.getDate();
        // A null date leaves the date text as it was, so a recycled row keeps the previous
        // comment's date.
        if(date != null) {
            tvDate.setText(Utils.formatTime(date.getTime()));
        }
    }
}
