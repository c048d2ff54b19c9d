/*
 * Shows an expense's details in a dialog, adding a merchant title and policy-violation messages to
 * the base cash-details loading. After the base loadData runs, the merchant name goes into the
 * title, and the warning and block maps are flattened into text for their two views. Each
 * non-empty group also recolours the title background: yellow for warnings, then red for blocks.
 * Because blocks are handled second, red wins when both groups are present. A successful removal
 * from a report is ignored, and the receipt area takes 18% of the display height.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.view.View;
import android.widget.TextView;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseDetail;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRemoveExpenseFromReports;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ExpenseCashDetailsDialogFragment extends ExpenseDetailsCashFragment {

    TextView tvTitle;

    TextView tvPrimaryBlock;

    TextView tvPrimaryWarning;

    @Override
    protected void loadData() {
        super.loadData();
        // Runs after super.loadData so that expense is populated.
        loadText(tvTitle, expense.getMerchant());
        handleViolations();
    }

    /**
     * The map keys are read but only the list values reach the text. For example, warnings holding
     * one key mapped to ["x","y"] give "x\n\ny".
     */
    private void handleViolations() {
        HashMap<String, ArrayList<String>> warnings = expense.getWarnings();
        HashMap<String, ArrayList<String>> blocks = expense.getBlocks();
        // A null or empty map skips its group entirely; if every list in it is empty, the message
        // stays empty and the view and colour are left unchanged.
        if (warnings != null && warnings.size() > 0) {
            Iterator iterator = warnings.entrySet().iterator();
            StringBuilder warningMessage = new StringBuilder();
            while(iterator.hasNext()) {
                Map.Entry<String, ArrayList> pair = (Map.Entry)iterator.next();
                String title = pair.getKey();
                appendMessage(warningMessage, pair.getValue());
            }
            if (warningMessage.length() > 0) {
                tvPrimaryWarning.setText(warningMessage.toString());
                tvPrimaryWarning.setVisibility(View.VISIBLE);
                tvTitle.setBackgroundColor(getResources().getColor(R.color.circle_yellow));
            }
        }
        if (blocks != null && blocks.size() > 0) {
            Iterator iterator = blocks.entrySet().iterator();
            StringBuilder blockMessage = new StringBuilder();
            StringBuilder blockTitle = new StringBuilder();
            while(iterator.hasNext()) {
                Map.Entry<String, ArrayList> pair = (Map.Entry)iterator.next();
                String title = pair.getKey();
                appendMessage(blockMessage, pair.getValue());
            }
            if (blockMessage.length() > 0) {
                tvPrimaryBlock.setText(blockMessage.toString());
                tvPrimaryBlock.setVisibility(View.VISIBLE);
                tvTitle.setBackgroundColor(getResources().getColor(R.color.circle_red));
            }
        }
    }

    /**
     * Inserts a blank line only between messages, never before the first. Because one builder is
     * shared across keys, the separation carries on from one group of messages to the next.
     */
    private void appendMessage(StringBuilder warningMessage, ArrayList<String> values) {
        for (String s : values) {
            if (warningMessage.length() > 0) {
                warningMessage.append("\n\n");
            }
            warningMessage.append(s);
        }
    }


    @Override
    public Expense getExpense() {
        return expense;
    }

    @Override
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        super.onDetailLoadSuccess(event);
    }

    /**
     * Left empty, so the base handling of this event does not run in this dialog.
     */
    @Override
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
    }

    @Override
    protected int getReceiptViewHeight() {
        // Truncates toward zero; for example, a display 1920 pixels tall gives 1920 × 0.18 =
        // 345.6, so the height is 345.
        return (int)(Utils.getDisplaySize(getActivity()).y * .18);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public int getPlaceholderImage() {
        return R.drawable.no_image_padded;
    }

}
