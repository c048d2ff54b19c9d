/*
 * Shows a distance expense's details as a dialog. It reuses the parent fragment's loading and then
 * adds a title with the distance text and lists of the expense's warning and block messages. When
 * warnings or blocks produce text, it tints the title yellow or red. It also overrides the removal
 * animation, the receipt image height, the placeholder image and two bus event handlers.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.TextView;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseDetail;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRemoveExpenseFromReports;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.utils.AnimationUtils;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.androidannotations.annotations.ViewById;

public class ExpenseDistanceDetailsDialogFragment extends ExpenseDetailsDistanceFragment {

    @ViewById TextView tvTitle;
    @ViewById TextView tvPrimaryWarning;
    @ViewById TextView tvPrimaryBlock;

    public ExpenseDistanceDetailsDialogFragment(){
        super();
    }

    @Override
    public void loadData() {
        super.loadData();
        //Date/Distance text
        loadText(tvTitle, getDistanceText());
        // Runs after super.loadData, so expense is already available when the violations are read.
        handleViolations();
    }

    private void handleViolations(){
        // Both maps are keyed by string with lists of messages as values; only the message lists
        // are shown, the keys are not used in the output.
        HashMap<String, ArrayList<String>> warningsMap = expense.getWarnings();
        HashMap<String, ArrayList<String>> blocksMap = expense.getBlocks();
        StringBuilder message;
        //Violations
        if (warningsMap != null && warningsMap.size() > 0){
            message = new StringBuilder();
            Iterator<Map.Entry<String, ArrayList<String>>> iterator = warningsMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, ArrayList<String>> entry = iterator.next();
                String key = entry.getKey();
                appendMessage(message, entry.getValue());
            }
            // An empty builder (all lists empty) leaves the warning view hidden and the title
            // colour unchanged.
            if (message.length() > 0){
                tvPrimaryWarning.setText(message.toString());
                tvPrimaryWarning.setVisibility(View.VISIBLE);
                tvTitle.setBackgroundColor(getResources().getColor(R.color.circle_yellow));
            }
        }
        // Blocks are handled after warnings, so when both exist the title ends up red, overriding
        // the yellow set above.
        if (blocksMap != null && blocksMap.size() > 0){
            message = new StringBuilder();
            StringBuilder warnings = new StringBuilder();
            Iterator<Map.Entry<String, ArrayList<String>>> iterator = blocksMap.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, ArrayList<String>> entry = iterator.next();
                String key = entry.getKey();
                appendMessage(message, entry.getValue());
            }
            if (message.length() > 0){
                tvPrimaryBlock.setText(message.toString());
                tvPrimaryBlock.setVisibility(View.VISIBLE);
                tvTitle.setBackgroundColor(getResources().getColor(R.color.circle_red));
            }
        }
    }

    private void appendMessage(StringBuilder message, ArrayList<String> content){
        // The separator goes before every message except the first in the builder. Because the
        // builder is shared across entries, lists ["a"] and ["b","c"] give "a\n\nb\n\nc".
        for (String string : content){
            if (message.length() > 0){
                message.append("\n\n");
            }
            message.append(string);
        }
    }

    @Override
    public Expense getExpense() {
        return expense;
    }

    /**
     * Transition this dialog
     */
    @Override
    public void animateRemove(Animation.AnimationListener listener) {
        // rootView, its current height, a duration argument of 500, the caller's listener and an
        // AccelerateInterpolator go to AnimationUtils, so the motion starts slowly and speeds up;
        // if rootView has not been laid out yet, getHeight returns 0.
        AnimationUtils.translateAnimateView(rootView, 0, 0, 0, rootView.getHeight(),
                500, listener, new AccelerateInterpolator());
    }

    @Override
    protected int getReceiptViewHeight(){
        // Takes 18% of the display height, truncated: a display height of 1920 gives (int) 345.6 =
        // 345.
        return (int)(Utils.getDisplaySize(getActivity()).y * .18);
    }

    @Override
    public int getPlaceholderImage() {
        return R.drawable.no_image_padded;
    }

    /**
     * The empty body replaces the parent's handling, so a detail-load success event does nothing
     * in this dialog.
     */
    @Override
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {

    }

    /**
     * The empty body likewise drops the parent's reaction to a remove-from-report success event.
     */
    @Override
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {

    }
}
