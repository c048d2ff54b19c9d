/*
 * Shows the card transaction list in R.id.container once the views are bound, and enables the up
 * button in the action bar.
 */
package io.elteza.finlyapp.activity;

import io.elteza.finlyapp.R;
import io.elteza.finlyapp.fragment.CardTransactionFragment;
import io.elteza.finlyapp.fragment.CardTransactionFragment_;

public class PassbookActivity extends DataControllerActivity {
    CardTransactionFragment transactionFragment;

    @Override
    public void afterViews() {
        super.afterViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        transactionFragment = CardTransactionFragment_.builder().build();
        loadFragment(transactionFragment, R.id.container);
    }

    public void onRefresh() {
        // Delegates to the fragment created in afterViews; transactionFragment is null until
        // afterViews has run.
        transactionFragment.refresh();
    }
}
