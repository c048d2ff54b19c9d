/*
 * Shows a per-diem expense in a dialog, on top of the inherited per-diem detail screen. loadData
 * lets the parent load first, then puts the per-diem name in the title and calls handleViolations.
 * handleViolations merges the expense's warning and block messages into two text views, makes them
 * visible and colors the title yellow or red. The receipt area height is limited to a share of the
 * screen.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseDetail;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRemoveExpenseFromReports;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ExpensePerDiemDetailsDialogFragment extends ExpenseDetailsPerDiemFragment {

    /**
     * The height is 18% of the display height, cast down to an int; for example, 2400 pixels gives
     * 432.
     */
    @Override
    protected int getReceiptViewHeight() {
        // Since this will be showed in a dialog, the receipt height is limited
        return (int) (Utils.getDisplaySize(getActivity()).y * 0.18);
    }

    @BindView(R.id.titleNameTV)
    TextView tvTitle;

    @BindView(R.id.policyWarningTV)
    TextView tvPrimaryWarning;
    @BindView(R.id.policyBlockTV)
    TextView tvPrimaryBlock;

    @Override
    protected void loadData() {
        super.loadData();

        loadText(tvTitle, expense.getPerDiemName());

        handleViolations();
    }

    /**
     * Blocks are processed after warnings, so red wins over yellow when both exist. Null or empty
     * maps, or lists with no text, change nothing.
     */
    private void handleViolations(){
        HashMap<String, ArrayList<String>> warnings = expense.getWarnings();
        HashMap<String, ArrayList<String>> blocks = expense.getBlocks();
        if(warnings!=null && warnings.size()>0){
            // Only the map values are read, and since HashMap order is unspecified, messages from
            // different keys have no fixed order.
            Iterator it = warnings.entrySet().iterator();
            StringBuilder sb = new StringBuilder();
            while(it.hasNext()){
                Map.Entry pair = (Map.Entry)it.next();
                appendMessage(sb, (ArrayList<String>)pair.getValue());
            }
            if(sb.length() > 0) {
                tvPrimaryWarning.setText(sb.toString());
                tvPrimaryWarning.setVisibility(View.VISIBLE);
                // warnings present: set the title background color to yellow
                tvTitle.setBackgroundColor(getResources().getColor(R.color.circle_yellow));
            }
        }
        if(blocks!=null && blocks.size()>0){
            Iterator it = blocks.entrySet().iterator();
            StringBuilder sb = new StringBuilder();
            while(it.hasNext()){
                Map.Entry pair = (Map.Entry)it.next();
                appendMessage(sb, (ArrayList<String>)pair.getValue());
            }
            if(sb.length() > 0) {
                tvPrimaryBlock.setText(sb.toString());
                tvPrimaryBlock.setVisibility(View.VISIBLE);
                // blocks present: set the title background color to red
                tvTitle.setBackgroundColor(getResources().getColor(R.color.circle_red));
            }
        }
    }

    /**
     * Messages are separated by one blank line, with none before the first; ["A","B"] into an
     * empty builder yields "A\n\nB".
     */
    private void appendMessage(StringBuilder sb, ArrayList<String> blocks){
        for(String alert : blocks){
            if(sb.length()>0){
                sb.append("\n\n");
            }
            sb.append(alert);
        }
    }

    @Override
    public Expense getExpense() {
        return expense;
    }

    @Override
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {

    }

    @Override
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {

    }

    @Override
    public int getPlaceholderImage() {
        return R.drawable.no_image_padded;
    }
}
