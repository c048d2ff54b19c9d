/*
 * Shows the user's expense policies in a list, marks the current one and returns the tapped policy
 * as an activity result. afterViews ensures the list is non-null, sets the title and builds a
 * PolicyListAdapter from policyList and selectedPolicyId. A tap goes through onPolicySelected,
 * which sets RESULT_OK with the policy and closes the screen.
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

import io.elteza.finlyapp.customViews.PolicyView;
import io.elteza.finlyapp.customViews.PolicyView_;
import io.elteza.finlyapp.models.Policy;
import io.elteza.finlyapp.utils.Utils;

import java.util.ArrayList;

/**
 * Список правил расходов пользователя
 */
public class PolicySelectionActivity extends DataControllerActivity {
    /**
     * Result key under which the chosen Policy is returned to the caller.
     */
    public static final String EXTRA_SELECTED_POLICY = "selectedPolicy";

    protected ListView listView;

    protected View progressBar;

    protected TextView tvTitle;

    protected View rootView;

    /**
     * Null when no list was passed; afterViews then substitutes a single default Policy, so the
     * adapter always has at least one row.
     */
    ArrayList<Policy> policyList;

    /**
     * A value above zero names a policy id; zero or below means nothing is preselected and the
     * first row is marked.
     */
    int selectedPolicyId;

    @Override
    public void afterViews() {
        // Done before super.afterViews and before the adapter is built, so both see a non-null
        // list.
        if (policyList == null) {
            policyList = new ArrayList<>();
            policyList.add(new Policy());
        }

        super.afterViews();

        // tvTitle must be bound by this point, or this call throws.
        tvTitle.setText("Select Policy");

        progressBar.setVisibility(View.GONE);

        PolicyListAdapter adapter = new PolicyListAdapter(this, policyList, selectedPolicyId);
        listView.setAdapter(adapter);
    }

    /**
     * Sets the root view's height to 1.25 times the display width, e.g. a width of 1080 px gives
     * 1350 px. requestLayout applies the changed params.
     */
    private void fixSizes() {
        Point screenSize = Utils.getDisplaySize(this);
        rootView.getLayoutParams().height = (int) (screenSize.x * 1.25f);
        rootView.requestLayout();
    }

    /**
     * Every tap ends the screen: the policy is put under EXTRA_SELECTED_POLICY, RESULT_OK is set
     * and finish is called.
     */
    public void onPolicySelected(Policy policy) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_POLICY, policy);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public class PolicyListAdapter extends BaseAdapter {

        Context context;
        ArrayList<Policy> policyList;
        int selectedPolicyId;

        public PolicyListAdapter(Context context, ArrayList<Policy> policyList, int selectedPolicyId) {
            this.context = context;
            this.policyList = policyList;
            this.selectedPolicyId = selectedPolicyId;
        }

        @Override
        public int getCount() {
            return policyList.size();
        }

        @Override
        public Policy getItem(int position) {
            return policyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PolicyView v;
            // Reuses convertView when one is given; the cast assumes recycled rows are PolicyView
            // instances.
            if (convertView == null) {
                v = PolicyView_.build(context);
            } else {
                v = (PolicyView) convertView;
            }
            // With selectedPolicyId 7, only the row whose policy id is 7 is marked, or none if no
            // policy has that id. With 0, only row 0 is marked, such as the lone default policy
            // added in afterViews.
            Policy item = getItem(position);

            // Without a selected policy the first entry is marked as selected
            v.bind(item, (selectedPolicyId > 0 && item.getId() == selectedPolicyId) || (selectedPolicyId <= 0 && position == 0));

            return v;
        }
    }
}
