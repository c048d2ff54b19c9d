/*
 * A list row that shows one money request: the requester's name, the request name, its id, an
 * optional required-by date and a status label whose background colour is picked from the status
 * id. The constructor does not set the TextView fields. They must be assigned before bind runs,
 * which MoneyRequestItemView_ does after it inflates the row layout.
 */
package io.elteza.finlyapp.adapter.moneyRequestIndex;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.MoneyRequest;

public class MoneyRequestItemView extends FrameLayout {

    TextView tvUser;

    TextView tvName;

    TextView tvStatus;

    TextView tvDate;

    TextView tvMoneyRequestId;

    public MoneyRequestItemView(Context context) {
        super(context);
    }
    
    public void bind(MoneyRequest moneyRequest)
    {
        tvUser.setText(moneyRequest.getUser().getName());
        tvName.setText(moneyRequest.getName());
        // The leading space is part of the shown text, so id 42 appears as " 42".
        tvMoneyRequestId.setText(" " + moneyRequest.getId());
        // With no required-by date the row is hidden with GONE, so it takes no space. The VISIBLE
        // branch brings it back when a recycled row is reused for a request that has a date.
        if (moneyRequest.getRequiredByDate() != null) {
            tvDate.setText("Required By: " + moneyRequest.getRequiredByDate());
            tvDate.setVisibility(VISIBLE);
        }
        else{
            tvDate.setVisibility(GONE);
        }

        // Status ids 1 and 3 get yellow, 4 gets red, and 5 and 6 get green. Id 2 is blue only when
        // its name equals Processing, ignoring case, and yellow otherwise. Any other id keeps
        // whatever background the recycled row last had.
        switch (moneyRequest.getStatus().getId()) {
            case 1:
            case 3:
                tvStatus.setBackgroundResource(R.drawable.status_background_yellow);
                break;
            case 2:
                if (moneyRequest.getStatus().getName().equalsIgnoreCase("Processing")) {
                    tvStatus.setBackgroundResource(R.drawable.status_background_blue);
                }
                else{
                    tvStatus.setBackgroundResource(R.drawable.status_background_yellow);
                }
                break;
            case 4:
                tvStatus.setBackgroundResource(R.drawable.status_background_red);
                break;
            case 5:
                tvStatus.setBackgroundResource(R.drawable.status_background_green);
                break;
            case 6:
                tvStatus.setBackgroundResource(R.drawable.status_background_green);
                break;
        }
        tvStatus.setText(moneyRequest.getStatus().getName());
    }
}
