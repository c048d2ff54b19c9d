/*
 * Shows a distance or odometer expense in a dialog, reusing the inherited detail screen and adding
 * a title and policy messages. loadData runs the parent's loading first, then writes the distance
 * text into the title and calls handleViolations. handleViolations reads the expense's warning and
 * block maps, joins their messages, reveals the matching text views and tints the title. The
 * receipt area is capped to a fraction of the screen height, and removal slides the root view
 * away.
 */
package io.elteza.finlyapp.fragment.showExpense;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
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

public class ExpenseDistanceOdometerDialogFragment extends ExpenseDetailsDistanceOdometerFragment {

    @BindView(R.id.titleNameTV)
    TextView tvTitle;
    /**
     * The result is 18% of the display height, truncated to an int; a 1920-pixel tall display
     * gives 345 (from 345.6).
     */
    @Override
    protected int getReceiptViewHeight() {
        // Since this will be showed in a dialog, the receipt height is limited
        return (int) (Utils.getDisplaySize(getActivity()).y * 0.18);
    }

    @BindView(R.id.policyWarningTV)
    TextView tvPrimaryWarning;
    @BindView(R.id.policyBlockTV)
    TextView tvPrimaryBlock;

    @Override
    protected void loadData() {
        super.loadData();

        loadText(tvTitle, getDistanceText());

        handleViolations();
    }

    /**
     * Warnings are handled before blocks, so when both produce text the red block color overwrites
     * the yellow on the title. A map that is null or empty, or whose lists add no text, leaves its
     * view and the title unchanged.
     */
    private void handleViolations(){
        HashMap<String, ArrayList<String>> warnings = expense.getWarnings();
        HashMap<String, ArrayList<String>> blocks = expense.getBlocks();
        if(warnings!=null && warnings.size()>0){
            // HashMap iteration order is unspecified, so message groups from different keys may
            // appear in any order; the keys themselves are ignored.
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
     * A blank line goes before each message unless the builder is still empty, so the separators
     * carry across calls: "C" followed by ["A","B"] becomes "C\n\nA\n\nB".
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
    public void animateRemove(Animation.AnimationListener listener) {
        // Passes the root view's current height as the final offset, with a 500 duration and an
        // accelerating interpolator; the caller's listener receives the animation callbacks.
        AnimationUtils.translateAnimateView(rootView, 0, 0, 0, rootView.getHeight(),
                500, listener, new AccelerateInterpolator());
    }

    @Override
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {

    }

    @Override
    public int getPlaceholderImage() {
        return R.drawable.no_image_padded;
    }
}
