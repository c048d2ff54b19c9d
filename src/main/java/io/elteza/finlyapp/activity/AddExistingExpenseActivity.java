/*
 * Lets the user pick expenses from a paged, multi-select list and attach them to the report the
 * caller passed in. afterViews requires that report, installs endless scrolling and requests page
 * 1. Each expense-list success event either replaces the adapter or appends to it. Tapping a row
 * toggles the expense's selected flag, and onAddExpenses posts the selected ids together with the
 * report id. A success event returns RESULT_OK to the caller, carrying the returned report when
 * the response holds one.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiAddExpenseBody;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpense;
import io.elteza.finlyapp.APIDefinitions.Report.ApiAddExpensesToReports;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.adapter.expenseList.ExpenseListAdapter;
import io.elteza.finlyapp.customViews.ObservableListView.EndlessScrollListener;
import io.elteza.finlyapp.customViews.ObservableListView.ObservableListView;
import io.elteza.finlyapp.interfaces.ApiInterface;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.ExpenseListResult;
import io.elteza.finlyapp.models.Report;

import java.util.HashMap;

public class AddExistingExpenseActivity extends DataControllerActivity
{
	public static final String REPORT = "addExpenseReport";

	ExpenseListAdapter adapter;

	Report report;

	ObservableListView lv;

	@Override
	public void afterViews()
	{
		super.afterViews();
		// Without a report there is no id to post expenses to, so the screen closes before any
		// request or listener is set up.
		if (report == null)
		{
			finish();
			return;
		}
		lv.setOnScrollListener(new EndlessScrollListener()
		{
			@Override
			public boolean onLoadMore(int page, int totalItemsCount)
			{
				// Pages after the first load without the loading indicator; only the initial call
				// below shows it.
				loadData(page, false);
				return true;
			}
		});

		lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		lv.setItemsCanFocus(false);

		loadData(1, true);
	}

	private void loadData(int page, boolean showLoading)
	{
		Request request = new Request(getRequestApi());
		request.setQueryParams(getQueryParams(page));
		request.setLoading(showLoading);

		request(request);
	}

	/**
	 * Builds the query for one page, e.g. page 3 gives {"page": "3"}.
	 */
	protected HashMap<String, String> getQueryParams(int page)
	{
		HashMap<String, String> map = new HashMap<>();
		map.put("page", String.valueOf(page));
		return map;
	}

	protected ApiInterface getRequestApi()
	{
		return API.EXPENSE_LIST;
	}

	@Subscribe
	public void onPersonalExpenseFailure(ApiExpense.ApiExpenseFailureEvent event)
	{

	}

	@Subscribe
	public void onPersonalExpenseSuccess(ApiExpense.ApiExpenseSuccessEvent event)
	{

		// Later pages are appended; the first page (or a missing adapter) replaces the list
		if (adapter != null && lv.getAdapter() != null && event.page != 1)
		{
			ExpenseListResult data = (ExpenseListResult) event.getData();
			adapter.addExpenses(data.getExpense());
			adapter.notifyDataSetChanged();
		}
		else
		{
			ExpenseListResult data = (ExpenseListResult) event.getData();
			adapter = new ExpenseListAdapter(this, data.getExpense());
			lv.setAdapter(adapter);
		}
	}

	@Subscribe
	public void onAddExpensesToReportsSuccess(ApiAddExpensesToReports.ApiAddExpenseToReportsSuccessEvent event)
	{
		Intent intent = new Intent();
		// The result intent carries the report under REPORT only when the response data is a
		// Report; otherwise RESULT_OK is returned with no extra.
		if (event.getData() != null && event.getData() instanceof Report)
		{
			intent.putExtra(REPORT, (Report) event.getData());
		}
		setResult(Activity.RESULT_OK, intent);

		finish();
	}

	@Subscribe
	public void onAddExpensesToReportsFailure(ApiAddExpensesToReports.ApiAddExpenseToReportsFailureEvent event)
	{
		Toast.makeText(this, "Error adding expenses", Toast.LENGTH_SHORT).show();
	}

	public void onListItemClick(Expense expense)
	{
		// Selection is stored on the Expense itself, which is where onAddExpenses reads it back
		// through adapter.getExpenses().
		expense.setSelected(!expense.isSelected());
		adapter.notifyDataSetChanged();
	}

	public void onAddExpenses()
	{
		StringBuilder builder = new StringBuilder();
		// Joins selected ids with a comma only between entries, e.g. selected ids 4 and 9 give
		// "4,9".
		for (Expense expense : adapter.getExpenses())
		{
			if (expense.isSelected())
			{
				if (builder.length() > 0)
				{
					builder.append(",");
				}
				builder.append(expense.getId());
			}
		}

		// With nothing selected the user gets a toast and no request is sent.
		if (builder.length() == 0)
		{
			Toast.makeText(this, "No Expense Selected", Toast.LENGTH_SHORT).show();
			return;
		}

		addExpenses(builder.toString());

	}

	private void addExpenses(String ids)
	{
		HashMap<String, String> map = new HashMap<>();
		// The report id travels as the "id" query parameter, while the comma-joined expense ids go
		// in the request body.
		map.put("id", String.valueOf(report.getId()));

		ApiAddExpenseBody body = new ApiAddExpenseBody();
		body.setId(ids);

		Request request = new Request(API.ADD_EXPENSES_TO_REPORTS);

		request.setBody(body);
		request.setQueryParams(map);
		request.setShowFullScreenLoading(true);
		request(request);
	}
}
