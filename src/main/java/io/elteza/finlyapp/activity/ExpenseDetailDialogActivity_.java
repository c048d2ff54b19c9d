/*
 * Completes the expense detail screen by reading launch extras, binding views and routing results
 * and bus events to the parent class. On create, a fresh view notifier is installed, extras are
 * copied into fields and afterInject runs before the parent's onCreate. Setting the layout then
 * notifies onViewChanged, which binds the views and calls afterViews, so the report, expense and
 * container are all set before the pager loads. The nested builder puts the same extra keys that
 * injectExtras_ reads and starts the screen from a context or fragment.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseDetail;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRejectExpense;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRemoveExpenseFromReports;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.models.ApiFailureEvent;
import io.elteza.finlyapp.models.ApiSuccessEvent;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpenseDetailDialogActivity_ extends ExpenseDetailDialogActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	public static final String GCM_LOAD_EXTRA = "gcmLoad";
	public static final String VIEW_EXTRA = "view";
	public static final String REPORT_EXTRA = "report";
	public static final String EXPENSE_EXTRA = "expense";
	public static final String RECEIPT_EXTRA = "receipt";
	public static final String CONFIRM_EXTRA = "confirm";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views changed during init_ are reported to this screen's notifier; the previous notifier
		// is restored after the parent's onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Triggers the view binding and afterViews through the overridden setContentView.
		setContentView(R.layout.activity_dialog_expenses_detail);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectExtras_();
		afterInject();
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant notifies listeners so onViewChanged binds the new views.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Binds the three views before afterViews, which needs the container to build the pager.
		toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar);
		tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs);
		container = (ViewPager) hasViews.internalFindViewById(R.id.container);
		afterViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The toolbar's up button runs onBackAction, not onBackPressed, so a page's
			// IOnBackPressed handler is not consulted here.
			onBackAction();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void injectExtras_() {
		// Only keys that are present overwrite fields; a missing report or expense leaves the
		// field null, and afterViews then closes the screen.
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey(GCM_LOAD_EXTRA)) {
				gcmLoad = extras_.getBoolean(GCM_LOAD_EXTRA);
			}
			if (extras_.containsKey(VIEW_EXTRA)) {
				view = extras_.getString(VIEW_EXTRA);
			}
			if (extras_.containsKey(REPORT_EXTRA)) {
				report = ((Report) extras_.getSerializable(REPORT_EXTRA));
			}
			if (extras_.containsKey(EXPENSE_EXTRA)) {
				expense = ((Expense) extras_.getSerializable(EXPENSE_EXTRA));
			}
		}
	}

	@Override
	public void setIntent(Intent intent) {
		super.setIntent(intent);
		// Only the fields are refreshed; the pager is not rebuilt here.
		injectExtras_();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Maps request codes to the parent's handlers; any other code is ignored. When no data
		// comes back, an empty Bundle is used, so the receipt is null and confirm is false.
		switch (requestCode) {
			case 4:
				onCameraResult(resultCode);
				break;
			case 5:
				onGalleryResult(data, resultCode);
				break;
			case 11:
				Bundle _extras = (data!= null && data.getExtras()!= null)?data.getExtras():new Bundle();
				Receipt receiptRes = ((Receipt) _extras.getSerializable(RECEIPT_EXTRA));
				onReceiptsResult(receiptRes, resultCode);
				break;
			case 53:
				Bundle _extras3 = (data!= null && data.getExtras()!= null)?data.getExtras():new Bundle();
				Receipt receiptRes4 = ((Receipt) _extras3.getSerializable(RECEIPT_EXTRA));
				onStartReadingResult(receiptRes4, resultCode);
				break;
			case 54:
				Bundle _extras4 = (data!= null && data.getExtras()!= null)?data.getExtras():new Bundle();
				Receipt receiptRes5 = ((Receipt) _extras4.getSerializable(RECEIPT_EXTRA));
				onEndReadingResult(receiptRes5, resultCode);
				break;
			case 8:
				onRequestRemoveCurrentReceipt(resultCode);
				break;
			case 18:
				Bundle _extras5 = (data!= null && data.getExtras()!= null)?data.getExtras():new Bundle();
				// Example: code 18 with no data gives confirm false, so onAutoCloseConfirm leaves
				// the screen open.
				boolean confirm = _extras5.getBoolean(CONFIRM_EXTRA);
				onAutoCloseConfirm(resultCode, confirm);
				break;
			case 55:
				onRequestRemoveCurrentReceiptStart(resultCode);
				break;
			case 56:
				onRequestRemoveCurrentReceiptEnd(resultCode);
				break;
		}
	}

	@Override
	@Subscribe
	public void onSuccess(ApiSuccessEvent event) {
		super.onSuccess(event);
	}

	@Override
	@Subscribe
	public void onFailure(ApiFailureEvent event) {
		super.onFailure(event);
	}

	@Override
	@Subscribe
	public void onReviewSuccess(ApiRejectExpense.ApiRejectExpenseSuccessEvent event) {
		super.onReviewSuccess(event);
	}

	@Override
	@Subscribe
	public void onRemoveExpenseFromReportSuccess(ApiRemoveExpenseFromReports.ApiRemoveExpenseToReportsSuccessEvent event) {
		super.onRemoveExpenseFromReportSuccess(event);
	}

	@Override
	@Subscribe
	public void onDetailLoadSuccess(ApiExpenseDetail.ApiExpenseDetailSuccessEvent event) {
		super.onDetailLoadSuccess(event);
	}

	/**
	 * Builds the launch intent; its extra methods use the keys that injectExtras_ reads back.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, ExpenseDetailDialogActivity_.class);
		}

		public IntentBuilder_(Fragment fragment_) {
			super(fragment_.getActivity(), ExpenseDetailDialogActivity_.class);
			this.fragment_ = fragment_;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragment_!= null) {
				fragment_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					Activity activity_ = ((Activity) context);
					ActivityCompat.startActivityForResult(activity_, intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

		public IntentBuilder_ gcmLoad(boolean gcmLoad) {
			return super.extra(GCM_LOAD_EXTRA, gcmLoad);
		}

		public IntentBuilder_ view(String view) {
			return super.extra(VIEW_EXTRA, view);
		}

		public IntentBuilder_ report(Report report) {
			return super.extra(REPORT_EXTRA, report);
		}

		public IntentBuilder_ expense(Expense expense) {
			return super.extra(EXPENSE_EXTRA, expense);
		}

	}

}
