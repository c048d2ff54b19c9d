/*
 * Shows the expenses of one report as swipeable detail pages, one page per expense, and opens on
 * the page of the expense it was given. The report and expense fields must be set before
 * afterViews runs, and afterInject must run before any bus event so that the handler exists.
 * Request results from other screens are forwarded to the page that is currently shown. Bus events
 * that carry a changed report rebuild the page list, keep or animate the current page, and hand
 * the new report back as the activity result.
 */
package io.elteza.finlyapp.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseDetail;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRejectExpense;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRemoveExpenseFromReports;
import io.elteza.finlyapp.adapter.PagerAdapter;
import io.elteza.finlyapp.fragment.showExpense.ExpenseCardDetailsDialogFragment_;
import io.elteza.finlyapp.fragment.showExpense.ExpenseCashDetailsDialogFragment;
import io.elteza.finlyapp.fragment.showExpense.ExpenseCashDetailsDialogFragment_;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDetailsBaseFragment;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDistanceDetailsDialogFragment_;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDistanceOdometerDialogFragment;
import io.elteza.finlyapp.fragment.showExpense.ExpenseDistanceOdometerDialogFragment_;
import io.elteza.finlyapp.fragment.showExpense.ExpensePerDiemDetailsDialogFragment_;
import io.elteza.finlyapp.fragment.showExpense.ExpenseTimeDetailsDialogFragment_;
import io.elteza.finlyapp.interfaces.IOnBackPressed;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.models.ViewPagerInput;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExpenseDetailDialogActivity extends DataControllerActivity {

	/**
	 * Result extra key under which a changed report is returned to the caller; it differs from the
	 * "report" key used to open this screen.
	 */
	public static final String REPORT = "expenseDetailReport";
	public static final String AUTO_CLOSE = "expenseDetailAutoClose";

	/**
	 * Report whose expenses become the pages; replaced by each success event that carries a new
	 * report.
	 */
	Report report;

	/**
	 * Expense to open on; only its id is used to pick the page, and its date is a fallback in the
	 * date picker.
	 */
	Expense expense;

	/**
	 * Last report put into the activity result.
	 */
	Report newReport;

	/**
	 * Pager adapter whose page count and ids follow the activity's current page list.
	 */
	private class ExpenseDetailPagerAdapter extends PagerAdapter {

        private long baseId = 0;

        public ExpenseDetailPagerAdapter(FragmentManager fm, List<ViewPagerInput> fragments) {
            super(fm, fragments);
        }

        @Override
        public int getCount() {
            // Reads the activity's fragments field, not the list given to the constructor, so the
            // list must be swapped before notifyDataSetChanged.
            return ExpenseDetailDialogActivity.this.fragments.size();
        }

        public long getItemId(int position) {
            // Example: with baseId 0 and three pages the ids are 0, 1, 2; after one notify baseId
            // is 4 and the ids become 4, 5, 6.
            return baseId + position;
        }

        // Shifting the id base makes every page count as new after a data change
        @Override
        public void notifyDataSetChanged() {
            baseId += getCount() + 1;
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone, so on each notify the pager drops all pages and
            // takes them again from the list.
            return POSITION_NONE;
        }
    }

	ViewPager container;

	ExpenseDetailPagerAdapter adapter;

	ArrayList<ViewPagerInput> fragments;

	Handler handler;

	@Override
	protected boolean useGlobalBus() {
		return true;
	}

	@Override
	public void afterInject() {
		super.afterInject();
		// Used to delay the removal animation and the scroll after a review.
		handler = new Handler();
	}

	@Override
	public void afterViews() {
		super.afterViews();
		// Both come from the launch extras; without either there is nothing to show, so the screen
		// closes.
		if ((report == null) || (expense == null)) {
			finish();
		} else {
			loadPager();
		}
	}

	public void loadPager() {
		fragments = getFragments();
		adapter = new ExpenseDetailPagerAdapter(getSupportFragmentManager(), fragments);
		container.setAdapter(adapter);
		// Keeps up to four pages on each side of the current one alive.
		container.setOffscreenPageLimit(4);
		// Opens on the page of the expense with the same id. With no match the pager stays on
		// page 0.
		for (int i =0; i < fragments.size(); i++) {
			// Page order follows the pages built, not the report's expense list, since expenses of
			// no known kind get no page.
			Expense pageExpense = ((ExpenseDetailsBaseFragment) fragments.get(i).fragment).getExpense();
			if ((pageExpense != null) && (pageExpense.getId() == expense.getId())) {
				container.setCurrentItem(i, false);
				break;
			}
		}
	}

	/**
	 * Builds one page per expense, choosing the page type by expense kind. Only cash and card
	 * pages get the merchant as their title; the others get null. An expense matching none of the
	 * kinds is skipped.
	 */
	private ArrayList<ViewPagerInput> getFragments() {
		ArrayList<ViewPagerInput> fragments = new ArrayList<>();
		for (int i = 0; i < report.getExpenses().size(); i++) {
            // Shadows the expense field inside this loop.
            Expense expense = report.getExpenses().get(i);
            ViewPagerInput input = null;
            if (expense.isCashExpense()) {
				input = new ViewPagerInput(ExpenseCashDetailsDialogFragment_.builder().expense(expense).view(view).stateCodes(report.getStateCodes()).taxRates(report.getTaxRates()).report(report).build(), expense.getMerchant());
				// Keep the GST edit state of the page being replaced
				if (this.fragments != null) {
					for (ViewPagerInput old : this.fragments) {
						if (old.fragment instanceof ExpenseCashDetailsDialogFragment && ((ExpenseCashDetailsDialogFragment) old.fragment).getExpense() != null && ((ExpenseCashDetailsDialogFragment) old.fragment).getExpense().getId() == expense.getId()) {
							((ExpenseCashDetailsDialogFragment)input.fragment).gstupdated = ((ExpenseCashDetailsDialogFragment) old.fragment).gstupdated;
							break;
						}
					}
				}
			}
			else if (expense.isCardExpense()) {
				input = new ViewPagerInput(ExpenseCardDetailsDialogFragment_.builder().expense(expense).view(view).report(report).build(), expense.getMerchant());
			}
			else if (expense.isDistanceExpense()) {
				// Distance type 2 gets the odometer page; any other distance type gets the plain
				// distance page.
				if (expense.getDistanceType() != 2)
				{
					input = new ViewPagerInput(ExpenseDistanceDetailsDialogFragment_.builder().expense(expense).view(view).report(report).build(), null);
				}
				else
				{
					input = new ViewPagerInput(ExpenseDistanceOdometerDialogFragment_.builder().expense(expense).view(view).report(report).build(), null);
				}
			}
			else if (expense.isTimeExpense()) {
				input = new ViewPagerInput(ExpenseTimeDetailsDialogFragment_.builder().expense(expense).view(view).report(report).build(), null);
			}
			else if (expense.isPerDiemExpense()) {
				input = new ViewPagerInput(ExpensePerDiemDetailsDialogFragment_.builder().expense(expense).view(view).report(report).build(), null);
			}
			if (input != null) {
				fragments.add(input);
			}
		}
		return fragments;
	}

	/**
	 * Forwarded only when the pager exists, to the page on screen.
	 */
	void onCameraResult(int resultCode) {
		if (container != null) {
			((ExpenseDetailsBaseFragment)fragments.get(container.getCurrentItem()).fragment).onCameraResult(resultCode);
		}
	}

	void onGalleryResult(Intent data, int resultCode) {
		if (container != null) {
			((ExpenseDetailsBaseFragment)fragments.get(container.getCurrentItem()).fragment).onGalleryResult(data, resultCode);
		}
	}

	void onReceiptsResult(Receipt receipt, int resultCode) {
		if (container != null) {
			((ExpenseDetailsBaseFragment)fragments.get(container.getCurrentItem()).fragment).onReceiptResult(receipt, resultCode);
		}
	}

	/**
	 * Delivered only when the current page is an odometer page; other pages ignore it.
	 */
	public void onStartReadingResult(Receipt receipt, int resultCode)
	{
		ExpenseDetailsBaseFragment fragment = (ExpenseDetailsBaseFragment) fragments.get(container.getCurrentItem()).fragment;
		if (fragment instanceof ExpenseDistanceOdometerDialogFragment)
			((ExpenseDistanceOdometerDialogFragment) fragment).onStartReadingResult(receipt, resultCode);
	}

	public void onEndReadingResult(Receipt receipt, int resultCode)
	{
		ExpenseDetailsBaseFragment fragment = (ExpenseDetailsBaseFragment) fragments.get(container.getCurrentItem()).fragment;
		if (fragment instanceof ExpenseDistanceOdometerDialogFragment)
			((ExpenseDistanceOdometerDialogFragment) fragment).onEndReadingResult(receipt, resultCode);
	}

	/**
	 * Passes true as the first argument; only an odometer page receives it.
	 */
	public void onRequestRemoveCurrentReceiptStart(int resultCode)
	{
		ExpenseDetailsBaseFragment fragment = (ExpenseDetailsBaseFragment) fragments.get(container.getCurrentItem()).fragment;
		if (fragment instanceof ExpenseDistanceOdometerDialogFragment)
			((ExpenseDistanceOdometerDialogFragment) fragment).onRequestRemoveCurrentReceiptStart(true, resultCode);
	}

	public void onRequestRemoveCurrentReceiptEnd(int resultCode)
	{
		ExpenseDetailsBaseFragment fragment = (ExpenseDetailsBaseFragment) fragments.get(container.getCurrentItem()).fragment;
		if (fragment instanceof ExpenseDistanceOdometerDialogFragment)
			((ExpenseDistanceOdometerDialogFragment) fragment).onRequestRemoveCurrentReceiptEnd(true, resultCode);
	}

	void onRequestRemoveCurrentReceipt(int resultCode) {
		if (container != null) {
			((ExpenseDetailsBaseFragment)fragments.get(container.getCurrentItem()).fragment).onRequestRemoveCurrentReceipt(resultCode);
		}
	}

	@Subscribe
	public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
		report = (Report)event.getData();
		updateFragments(true);
	}

	/**
	 * Publishes the report as the result, then rebuilds the pages. Without removing, the list is
	 * swapped at once and the pager returns to the same expense id; with removing, the old page is
	 * animated out first. If no page is left, the screen closes.
	 */
	private void updateFragments(boolean removing) {
		if (report != null) {
			newReport = report;
			Intent intent = new Intent();
			intent.putExtra(REPORT, newReport);
			setResult(RESULT_OK, intent);
		}
		if ((container.getAdapter() != null) && (report != null)) {
			final ExpenseDetailsBaseFragment currFragment = (ExpenseDetailsBaseFragment)fragments.get(container.getCurrentItem()).fragment;
			// Read before the rebuild, because the current page belongs to the old list.
			int currentExpenseId = currFragment.getExpense().getId();
			final ArrayList<ViewPagerInput> newFragments = getFragments();
			// The last expense was removed, so the screen closes with the result already set.
			if (newFragments.size() == 0) {
				finish();
				return;
			}
			if (!removing) {
				fragments = newFragments;
				adapter.setItems(fragments);
				adapter.notifyDataSetChanged();
				for (int i = 0; i < fragments.size(); i++) {
					ExpenseDetailsBaseFragment fragment = ((ExpenseDetailsBaseFragment)fragments.get(i).fragment);
					if ((fragment.getExpense() != null) && (fragment.getExpense().getId() == currentExpenseId)) {
						container.setCurrentItem(i, true);
						break;
					}
				}
			} else {
				// Waits 150 ms, plays the current page's removal animation, and swaps the list
				// only when it ends, so the old page stays visible while it animates.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						currFragment.animateRemove(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								fragments = newFragments;
								adapter.setItems(fragments);
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}
				}, 150);
			}
		}
	}

	@Subscribe
	public void onReviewSuccess(ApiRejectExpense.ApiRejectExpenseSuccessEvent event) {
		report = (Report)event.getData();
		// Runs first, so the search below walks the rebuilt list from the restored position.
		updateFragments(false);
		// Look for the next expense with a status id below 2, wrapping around to the start
		int scrollPos = -1;
		// Example: five pages, current page 3, statuses 1, 2, 2, 2, 2: pages 3 and 4 fail, the
		// second loop checks pages 0 to 2 and picks page 0.
		for (int i = container.getCurrentItem(); i < fragments.size(); i++) {
			 if (((ExpenseDetailsBaseFragment)fragments.get(i).fragment).getExpense().getStatus().getId() < 2) {
					scrollPos = i;
					break;
			 }
		}
		if (scrollPos < 0) {
			for (int i = 0; i < container.getCurrentItem(); i++) {
				if (((ExpenseDetailsBaseFragment)fragments.get(i).fragment).getExpense().getStatus().getId() < 2) {
					scrollPos = i;
					break;
				}
			}
		}
		if (scrollPos >= 0) {
			final int finalScrollPos = scrollPos;
			// The scroll waits 600 ms; if no page qualifies, the pager stays where it is.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					container.setCurrentItem(finalScrollPos, true);
				}
			}, 600);
		}
	}

	public void onAutoCloseConfirm(int resultCode, boolean confirm) {
		// Closes only when the confirmation screen returned OK and the confirm flag was true.
		if (resultCode == RESULT_OK && confirm)
		{
			finish();
		}
	}

	@Subscribe
	public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
		Toast.makeText(this, "Expense Updated", Toast.LENGTH_LONG).show();
		report = (Report) event.getData();
		if (report != null) {
			newReport = report;
			Intent intent = new Intent();
			intent.putExtra(REPORT, newReport);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The page is read before the id check, so any dialog id needs a valid current page.
		final ExpenseDetailsBaseFragment fragment = (ExpenseDetailsBaseFragment)fragments.get(container.getCurrentItem()).fragment;
		// 999 is the date picker dialog of the current page
		if (id == 999) {
			Calendar c = fragment.selectedDate;
			if (c == null)
			{
				// Falls back to the date of the expense the screen opened with, which may not be
				// the expense on the current page.
				c = expense.getDate();
			}
			if (c == null)
			{
				c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis());
			}
			int year = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero based, as DatePickerDialog expects.
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog dialog = new DatePickerDialog(this, fragment.dateListener, year, month, day);
			// Dates later than now cannot be picked.
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			return dialog;
		} else {
			return super.onCreateDialog(id);
		}
	}

	@Override
	public void onBackPressed() {
	    ViewPagerInput input = fragments.get(container.getCurrentItem());
        // A page that implements IOnBackPressed can keep the screen open by returning false; other
        // pages always let back through.
        if (!(input.fragment instanceof IOnBackPressed) || ((IOnBackPressed) input.fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

}
