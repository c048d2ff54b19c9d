/*
 * Reuses the user summary screen and layout, hiding the expense summary group once the base class
 * has bound its views.
 */
package io.elteza.finlyapp.fragment;

import android.view.View;

import io.elteza.finlyapp.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

/**
 * Card Index
 */
@EFragment(R.layout.fragment_user_summary)
public class CardIndexFragment extends UserSummaryFragment {

    @Override
    @AfterViews
    public void afterViews() {
        super.afterViews();
        vgExpenseSummary.setVisibility(View.GONE);
    }
}
