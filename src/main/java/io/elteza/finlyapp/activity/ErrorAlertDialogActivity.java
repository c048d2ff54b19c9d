/*
 * Shows an error dialog whose text comes from errorMessage, listing JSON array entries one per
 * line or falling back to the raw string.
 */
package io.elteza.finlyapp.activity;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;

public class ErrorAlertDialogActivity
        extends DataControllerActivity {

    // views

    TextView tvInfo;
    Toolbar toolbar;

    // params
    String errorMessage;

    @Override
    protected boolean requireLoggedInUser() {
        return false;
    }

    @Override
    public void afterViews() {
        super.afterViews();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String message = "";
        try{
            Log.i("errormessagecheck", "errormessagecheck : " + errorMessage);
            // Example: ["a","b"] builds "a\nb\n", and the substring drops the last newline to give
            // "a\nb". Non-JSON input, or an empty array whose substring(0, -1) throws, lands in
            // the catch and shows errorMessage as is.
            JSONArray errorMessages = new JSONArray(errorMessage);
            for (int index = 0; index < errorMessages.length(); index++) {
                message += errorMessages.get(index) + "\n";
            }
            message = message.substring(0, message.length() - 1);
            tvInfo.setText(message);
        }catch (Exception e){
            e.printStackTrace();
            tvInfo.setText(errorMessage);
        }

    }

    public void onClose() {
        onBackPressed();
    }

}
