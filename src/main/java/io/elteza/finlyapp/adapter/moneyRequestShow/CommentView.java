/*
 * A row for one entry in a money request's history: a round badge, the comment text and a
 * formatted time. bind picks the badge from the comment's action id. It is either an icon on a
 * coloured background or, for plain comments, the commenter's initials. bind then sets the text
 * and the time. The constructor leaves the view fields unset, so they must be assigned before bind
 * is called.
 */
package io.elteza.finlyapp.adapter.moneyRequestShow;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.customViews.CircularTextView;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.utils.Utils;
import io.elteza.finlyapp.utils.Validator;

import java.util.Calendar;

public class CommentView extends FrameLayout {

    TextView tvComment;

    TextView tvDate;

    CircularTextView ctv;

    public CommentView(Context context) {
        super(context);
    }

    public void bind(MoneyRequest.Comment comment) {

        // The comment text is shown unchanged for every action id; only the badge depends on the
        // action.
        String textToBeShown = comment.getComment();

        // Ids 2 and 8 give a yellow reopen badge and 9 and 11 a yellow edit badge. Ids 3 and 5
        // give green submitted, 4 gives green check, and 6 and 12 through 16 give green closed. Id
        // 7 gives a red close badge and 10 the initials badge. An unlisted id leaves the badge as
        // the recycled row last had it.
        switch (comment.getActionId()) {
            case 2:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.reopen);
                break;
            case 3:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.submitted);
                break;
            case 4:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.check);
                break;
            case 5:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.submitted);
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
            case 9:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.edit_96);
                break;
            case 10:
                // Plain comment: show the commenter's initials
                String letters = "";

                // Covers names too short to slice. A one-character single-word name makes
                // substring(0, 2) throw; the trace is printed and the badge shows an empty string.
                try {
                    String fullName = comment.getUserName();

                    // An empty name, as Validator.isStringEmpty judges it, skips the lookup and
                    // leaves the initials blank.
                    if (!Validator.isStringEmpty(fullName)) {
                        // Trimming and collapsing runs of spaces keeps split from yielding empty
                        // parts, so "  Ann   Lee " becomes "Ann Lee" and gives AL.
                        fullName = fullName.trim().replaceAll(" +", " ");
                        String[] arrOfStr = fullName.split(" ");

                        // Two or more words give the first letters of the first two words, so
                        // "Mary Jane Smith" gives MJ. A single word gives the first two characters
                        // of the original, untrimmed name, so "Bob" gives Bo.
                        if (arrOfStr.length > 1) {
                            letters = arrOfStr[0].substring(0, 1) + arrOfStr[1].substring(0, 1);
                        } else {
                            letters = comment.getUserName().substring(0, 2);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                ctv.setBackgroundColor(R.drawable.circle_background);
                ctv.setText(letters);
                break;
            case 11:
                ctv.setBackgroundColor(R.drawable.rounded_background_yellow);
                ctv.setIcon(R.drawable.edit_96);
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
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.closed);
                break;
            case 15:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.closed);
                break;
            case 16:
                ctv.setBackgroundColor(R.drawable.rounded_background_green);
                ctv.setIcon(R.drawable.closed);
                break;
        }

        tvComment.setText(textToBeShown);

        // A null date clears tvDate.
        Calendar calendar = comment.getDate();
        // Setting an empty string, rather than leaving the field alone, stops a recycled row from
        // keeping the previous comment's time.
        if (calendar != null) {
            tvDate.setText(Utils.formatTime(calendar.getTime()));
        } else {
            tvDate.setText("");
        }
    }
}
