/*
 * Shows reports as ReportItemView rows in a ListView. The list passed in is kept as given and may
 * be null. addReports appends a page to it and clear empties it, but neither calls
 * notifyDataSetChanged, so the caller must.
 */
package io.elteza.finlyapp.adapter.reportList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.elteza.finlyapp.models.Report;

import java.util.ArrayList;

public class ReportListAdapter extends BaseAdapter {
    ArrayList<Report> reports;
    Context context;

    public ReportListAdapter(Context context, ArrayList<Report> reports) {
        this.context = context;
        this.reports = reports;
    }

    public void addReports(ArrayList<Report> reports) {
        if (reports == null) {
            return;
        }
        // With a null starting list, the first appended page goes into a new list.
        if (this.reports == null) {
            this.reports = new ArrayList<>();
        }
        this.reports.addAll(reports);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getItem for a row while the list
        // is null.
        return reports == null ? 0 : reports.size();
    }

    @Override
    public Report getItem(int i) {
        return reports.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across clear or replacement.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReportItemView itemView;

        if (view == null) {
            // Rows are built through the generated ReportItemView_ so that their text views are
            // assigned; a recycled view is reused by a cast.
            itemView = ReportItemView_.build(context);
        } else {
            itemView = (ReportItemView) view;
        }

        itemView.bind(getItem(i));

        return itemView;
    }

    public void clear() {
        if (reports == null) {
            return;
        }
        // Empties the same list object, so a list the caller passed in is emptied as well.
        reports.clear();
    }
}
