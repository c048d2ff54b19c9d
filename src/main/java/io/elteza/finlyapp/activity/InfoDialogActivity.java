/*
 * Shows a single information text in a window sized to full width and content height, closes by
 * going back, and reports that no logged-in user is needed.
 */
package io.elteza.finlyapp.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class InfoDialogActivity extends DataControllerActivity {
    public static final String EXTRA_INFO = "extraInfo";
    public static final String EXTRA_CLOSE_LISTENER = "extraCloseListener";
    String sInfoText;
    Toolbar toolbar;
    TextView tvInfo;

    @Override
    public void afterViews() {
        super.afterViews();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A missing info extra leaves sInfoText null, which the TextView shows as empty text.
        tvInfo.setText(sInfoText);
    }

    public void onClose() {
        onBackPressed();
    }

    @Override
    protected boolean requireLoggedInUser() {
        return false;
    }

}
