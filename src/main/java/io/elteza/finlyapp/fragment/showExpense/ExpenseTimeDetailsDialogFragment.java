/*
 * Shows an expense's time details as a dialog and adds a title and violation messages to what the
 * time-details superclass loads. After the superclass's loadData, the title text is set, and the
 * expense's warnings and blocks are joined into two message views that tint the title yellow or
 * red. It also ignores two bus events, slides the root view out when the expense is removed, and
 * sizes the receipt image from the display height.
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

public class ExpenseTimeDetailsDialogFragment extends ExpenseDetailsTimeFragment {

    /**
     * These three views are set by view injection from their ids and stay null until it has run.
     */
    @ViewById(R.id.title)
    TextView tvTitle;
    @ViewById(R.id.primary_block_message)
    TextView tvPrimaryBlock;
    @ViewById(R.id.primary_warn_message)
    TextView tvPrimaryWarning;

    @Override
    protected void loadData(){
        // The superclass's loading runs first; the title and the violation messages are applied on
        // top of it.
        super.loadData();
        loadText(tvTitle, getTimeText());
        handleViolations();
    }

    /**
     * Warnings are handled before blocks, so when both produce text the title ends up red. Null or
     * empty maps, or maps whose lists are all empty, leave the views hidden as they were and the
     * title color unchanged.
     */
    private void handleViolations() {
        HashMap<String, ArrayList<String>> warnings = expense.getWarnings();
        HashMap<String, ArrayList<String>> blocks = expense.getBlocks();
        if(warnings !=  null && warnings.size() > 0){
            Iterator it = warnings.entrySet().iterator();
            StringBuilder builder = new StringBuilder();
            while(it.hasNext()){
                Map.Entry<String, ArrayList<String>> warning = (Map.Entry) it.next();
                String name = warning.getKey();
                appendMessage(builder, warning.getValue());
            }
            if(builder.length() > 0){
                tvPrimaryWarning.setText(builder.toString());
                tvPrimaryWarning.setVisibility(View.VISIBLE);
                tvTitle.setBackgroundColor(getResources().getColor(R.color.circle_yellow));
            }
        }

        if(blocks !=  null && blocks.size() > 0){
            Iterator it = blocks.entrySet().iterator();
            StringBuilder builder = new StringBuilder();
            while(it.hasNext()){
                Map.Entry<String, ArrayList<String>> block = (Map.Entry) it.next();
                String name = block.getKey();
                appendMessage(builder, block.getValue());
            }
            if(builder.length() > 0){
                tvPrimaryBlock.setText(builder.toString());
                tvPrimaryBlock.setVisibility(View.VISIBLE);
                tvTitle.setBackgroundColor(getResources().getColor(R.color.circle_red));
            }
        }
    }

    private void appendMessage(StringBuilder builder, ArrayList<String> list) {
        // A blank line goes before every message except the first in the builder, across all
        // entries: lists [a] and [b, c] give a, blank line, b, blank line, c.
        for(String detail : list){
            if(builder.length() > 0){
                builder.append("\n\n");
            }
            builder.append(detail);
        }
    }

    @Override
    public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
        //no-op
    }

    @Override
    public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
        //no-op
    }

    @Override
    public Expense getExpense(){
        return expense;
    }

    @Override
    public void animateRemove(Animation.AnimationListener listener) {
        // The root's height is read at call time, so a view that has not been laid out yet gives 0
        // and no visible slide.
        AnimationUtils.translateAnimateView(rootView, 0.0F, 0.0F, 0.0F,
                rootView.getHeight(), 500, listener, new AccelerateInterpolator());
    }

    @Override
    protected int getReceiptViewHeight() {
        // Takes 18% of the display height and truncates it: a height of 1920 gives 345.6, which
        // the cast turns into 345.
        return (int) (Utils.getDisplaySize(getActivity()).y * .18);
    }

    @Override
    public int getPlaceholderImage() {
        return R.drawable.no_image_padded;
    }

}
