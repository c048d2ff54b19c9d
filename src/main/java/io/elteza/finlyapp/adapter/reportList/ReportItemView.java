package io.elteza.finlyapp.adapter.reportList;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.utils.Validator;

/**
 * Row view for one report in the list: owner, name, id, date, total and status badge. Its fields
 * are assigned only after the layout is inflated, so instances come from ReportItemView_.build().
 */
public class ReportItemView extends FrameLayout {

    TextView tvUser;

    TextView tvName;

    TextView tvReportId;

    TextView tvDate;

    TextView tvTotal;

    TextView tvStatus;

    public ReportItemView(Context context) {
        super(context);
    }

    public void bind(Report report) {
        tvUser.setText(report.getUserName());
        tvName.setText(report.getName());
        // The ID is shown with a leading space, as on the detail screen.
        tvReportId.setText(" " + report.getId());
        if (!Validator.isStringEmpty(report.getDate())) {
            tvDate.setText(report.getDate());
            tvDate.setVisibility(VISIBLE);
        } else {
            tvDate.setVisibility(GONE);
        }
        tvTotal.setText(report.getTotalAmount() != null ? report.getTotalAmount().getString() : "");

        // Same colours as the detail screen's badge: 1 and 3 yellow, 2 blue when "Processing" and
        // yellow otherwise, 4 red, 5 to 8 green.
        switch (report.getStatusId()) {
            case 1:
            case 3:
                tvStatus.setBackgroundResource(R.drawable.status_background_yellow);
                break;
            case 2:
                if (report.getStatus().equalsIgnoreCase("Processing")) {
                    tvStatus.setBackgroundResource(R.drawable.status_background_blue);
                } else {
                    tvStatus.setBackgroundResource(R.drawable.status_background_yellow);
                }
                break;
            case 4:
                tvStatus.setBackgroundResource(R.drawable.status_background_red);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                tvStatus.setBackgroundResource(R.drawable.status_background_green);
                break;
        }
        tvStatus.setText(report.getStatus());
    }
}
