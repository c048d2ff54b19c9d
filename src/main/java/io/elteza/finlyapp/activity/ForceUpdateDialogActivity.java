package io.elteza.finlyapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Shown when the backend asks for a newer build: OK opens the app's store page. The dialog can't
 * be dismissed and works without a logged-in user.
 */
public class ForceUpdateDialogActivity extends DataControllerActivity {

    @Override
    public void afterViews() {
        super.afterViews();
        setFinishOnTouchOutside(false);
    }

    public void onOkClick() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    @Override
    public void onBackPressed() {
        // must update
    }

    @Override
    protected boolean requireLoggedInUser() {
        return false;
    }
}
