/*
 * Shows a list of payment modes, marks one as currently selected, and returns the tapped mode to
 * the caller as the activity result. afterViews builds a PaymentModeListAdapter from the list and
 * the preselected id. onPaymentModeSelected packages the chosen item into the result intent and
 * finishes.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.elteza.finlyapp.customViews.PaymentModeView;
import io.elteza.finlyapp.customViews.PaymentModeView_;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;

public class PaymentModeSelectionActivity extends DataControllerActivity {

    /**
     * Key under which the chosen PaymentMode is put in the result intent; the caller reads it back
     * under this key in onActivityResult.
     */
    public static final String EXTRA_SELECTED_PAYMENT_MODE = "selectedPaymentMode";

    protected ListView listView;

    ArrayList<MoneyRequest.PaymentMode> paymentModeList;

    protected View progressBar;

    protected View rootView;

    /**
     * Stays 0 unless set before afterViews, which makes the adapter mark the first row.
     */
    int selectedPaymentModeId;

    protected TextView tvTitle;

    @Override
    public void afterViews() {

        // When no list was supplied, one default PaymentMode is shown so the list is never empty.
        if(paymentModeList == null){

            paymentModeList = new ArrayList<>();
            paymentModeList.add(new MoneyRequest.PaymentMode());
        }

        super.afterViews();
        tvTitle.setText("Select Payment Mode");
        progressBar.setVisibility(View.GONE);
        PaymentModeListAdapter paymentModeListAdapter = new PaymentModeListAdapter(this, paymentModeList, selectedPaymentModeId);
        listView.setAdapter(paymentModeListAdapter);
    }

    private void fixSizes() {
        Point point = Utils.getDisplaySize(this);
        rootView.getLayoutParams().height = (int) (1.25F * point.x);
        rootView.requestLayout();
    }

    public void onPaymentModeSelected(MoneyRequest.PaymentMode paymentMode){

        // The mode is attached and the activity closes with RESULT_OK at once, so a single tap
        // both selects and dismisses.
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_SELECTED_PAYMENT_MODE, paymentMode);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    public class PaymentModeListAdapter extends BaseAdapter {

        Context context;

        ArrayList<MoneyRequest.PaymentMode> paymentModeList;

        int selectedPaymentModeId;

        public PaymentModeListAdapter(Context context, ArrayList<MoneyRequest.PaymentMode> paymentModeList, int selectedPaymentModeId) {
            this.context = context;
            this.paymentModeList = paymentModeList;
            this.selectedPaymentModeId = selectedPaymentModeId;
        }

        @Override
        public int getCount() {
            return this.paymentModeList.size();
        }

        @Override
        public MoneyRequest.PaymentMode getItem(int position) {
            return this.paymentModeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            PaymentModeView paymentModeView;

            // Rows are recycled: a new PaymentModeView is built only when there is no view to
            // reuse, otherwise the old one is rebound.
            if(convertView == null){
                paymentModeView = PaymentModeView_.build(context);
            }
            else{
                paymentModeView = (PaymentModeView)convertView;
            }

            // For example, with selectedPaymentModeId 7 only the row whose mode has id 7 is
            // checked; with 0 only position 0 is checked, whatever its id.
            MoneyRequest.PaymentMode paymentMode = getItem(position);

            // Without a valid preselected id, the first entry is marked as selected
            paymentModeView.bind(paymentMode, (selectedPaymentModeId > 0 && paymentMode.getId() == selectedPaymentModeId) || (selectedPaymentModeId <= 0 && position == 0));
            return paymentModeView;
        }
    }
}
