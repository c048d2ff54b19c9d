/*
 * Screen that lets the user pick an action and returns the choice to its caller. afterViews hides
 * the progress bar and sets the title, and onItemSelected sends the chosen string back.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import io.elteza.finlyapp.models.TransferAction;

public class PaymentSelectionActivity extends DataControllerActivity {

    TransferAction actions;
    public static final String EXTRA_SELECTED_ACTION = "selectedAction";

    protected ListView listView;

    protected View progressBar;

    protected View rootView;

    protected TextView tvTitle;

    @Override
    public void afterViews() {
        super.afterViews();
        progressBar.setVisibility(View.GONE);
        tvTitle.setText("Select an Action");
    }

    /**
     * Puts the choice under EXTRA_SELECTED_ACTION with RESULT_OK and closes the screen, so the
     * caller reads it in onActivityResult.
     */
    public void onItemSelected(String selectedAction) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_ACTION, selectedAction);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
