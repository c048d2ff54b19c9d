/*
 * Hosts a tabbed expense entry screen. afterViews enables the up button and fills a ViewPager with
 * one page per expense kind. Cash always comes first, then Distance, Time and Per Diem, each added
 * only when its configuration is enabled, and every page gets the same expenseConfiguration,
 * report and attachedReceipt. Receipt, camera, gallery, date and save events that reach the
 * activity are forwarded to the fragment on the selected page, found by indexing viewPagerInputs
 * with the pager's current item.
 */
package io.elteza.finlyapp.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import io.elteza.finlyapp.adapter.PagerAdapter;
import io.elteza.finlyapp.fragment.createExpense.CreateCashExpenseFragment_;
import io.elteza.finlyapp.fragment.createExpense.CreateDistanceExpenseParentFragment;
import io.elteza.finlyapp.fragment.createExpense.CreateDistanceExpenseParentFragment_;
import io.elteza.finlyapp.fragment.createExpense.CreateExpenseBaseFragment;
import io.elteza.finlyapp.fragment.createExpense.CreatePerDiemExpenseFragment_;
import io.elteza.finlyapp.fragment.createExpense.CreateTimeExpenseFragment_;
import io.elteza.finlyapp.models.ExpenseConfiguration;
import io.elteza.finlyapp.models.Receipt;
import io.elteza.finlyapp.models.Report;
import io.elteza.finlyapp.models.ViewPagerInput;

import java.util.ArrayList;
import java.util.Calendar;

public class CreateExpenseActivity
        extends DataControllerActivity
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Must be set before afterViews, because getFragments reads its distance, time and per-diem
     * configurations.
     */
    ExpenseConfiguration expenseConfiguration;

    Receipt attachedReceipt;

    Report report;

    ViewPager viewPager;

    TabLayout tabLayout;

    PagerAdapter adapter;

    /**
     * Both fields end up holding the same list, since getFragments assigns viewPagerInputs and
     * returns it, so indexes in either match the pager's items.
     */
    ArrayList<ViewPagerInput> fragments;
    ArrayList<ViewPagerInput> viewPagerInputs;

    Calendar selectedDate = null;

    /**
     * The page to reopen. loadPager applies it only from 1 up to the last index, since 0 is
     * already the first page and larger values are out of range.
     */
    int pagerPos;

    @Override
    public void afterViews() {
        super.afterViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadPager();
    }

    public void loadPager() {
        fragments = getFragments();

        adapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // There are at most four pages, Cash plus three optional ones, so a limit of 4 keeps every
        // other page alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.setupWithViewPager(viewPager);

        // E.g. with Time the only optional page enabled there are two pages, so pagerPos 1 selects
        // Time and pagerPos 2 is ignored.
        if (pagerPos > 0 && pagerPos < fragments.size())
            viewPager.setCurrentItem(pagerPos);

    }

    public ArrayList<ViewPagerInput> getFragments() {

        viewPagerInputs = new ArrayList<>();

        ViewPagerInput cashPage = new ViewPagerInput(CreateCashExpenseFragment_.builder()
                .expenseConfiguration(expenseConfiguration).report(report).attachedReceipt(attachedReceipt).build(), "Cash");
        viewPagerInputs.add(cashPage);

        // Page indexes follow the order of insertion. With Distance off and Time on, Time sits at
        // index 1.
        if (expenseConfiguration.getDistanceConfiguration().isEnabled()) {
            ViewPagerInput distancePage = new ViewPagerInput(CreateDistanceExpenseParentFragment_.builder()
                    .expenseConfiguration(expenseConfiguration).report(report).attachedReceipt(attachedReceipt).build(), "Distance");
            viewPagerInputs.add(distancePage);
        }

        if (expenseConfiguration.getTimeConfiguration().isEnabled()) {
            ViewPagerInput timePage = new ViewPagerInput(CreateTimeExpenseFragment_.builder()
                    .expenseConfiguration(expenseConfiguration).report(report).attachedReceipt(attachedReceipt).build(), "Time");
            viewPagerInputs.add(timePage);
        }

        if (expenseConfiguration.getPerDiemConfiguration().isEnabled()) {
            ViewPagerInput perDiemPage = new ViewPagerInput(CreatePerDiemExpenseFragment_.builder()
                    .expenseConfiguration(expenseConfiguration).report(report).attachedReceipt(attachedReceipt).build(), "Per Diem");
            viewPagerInputs.add(perDiemPage);
        }

        return viewPagerInputs;
    }

    public void showDatePicker(Calendar selectedDate) {

        // A null selectedDate makes onCreateDialog open the picker on today's date.
        this.selectedDate = selectedDate;
        // Activity.showDialog reuses a dialog it has made before, so the old one is dropped first
        // and onCreateDialog reads this selectedDate each time.
        removeDialog(999);
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the date picker dialog id used by showDatePicker
        if (id == 999) {
            Calendar calendar = selectedDate;
            if (selectedDate == null) {
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
            }

            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
            // adjustment is needed.
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, this, year, month, day);
            // Capping the picker at the current time stops the user from choosing a future date.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePickerDialog;
        }
        return super.onCreateDialog(id);
    }

    /**
     * This forwarder and those below cast the current page's fragment to
     * CreateExpenseBaseFragment. Any other page type would throw ClassCastException at the cast.
     */
    void onReceiptResult(Receipt receipt, int resultCode) {
        ((CreateExpenseBaseFragment) viewPagerInputs.get(viewPager.getCurrentItem()).fragment).onReceiptResult(receipt, resultCode);
    }

    void onRequestRemoveCurrentReceipt(int resultCode) {
        ((CreateExpenseBaseFragment) viewPagerInputs.get(viewPager.getCurrentItem()).fragment).onRequestRemoveCurrentReceipt(resultCode);
    }

    void onCameraResult(int resultCode) {
        ((CreateExpenseBaseFragment) viewPagerInputs.get(viewPager.getCurrentItem()).fragment).onCameraResult(resultCode);
    }

    void onGalleryResult(Intent intent, int resultCode) {
        ((CreateExpenseBaseFragment) viewPagerInputs.get(viewPager.getCurrentItem()).fragment).onGalleryResult(intent, resultCode);
    }

    /**
     * Meter reading results are passed on only when the selected page is the Distance page. On any
     * other page they are dropped.
     */
    public void onStartReadingResult(Receipt receipt, int resultCode) {
        CreateExpenseBaseFragment fragment = (CreateExpenseBaseFragment) viewPagerInputs.get(viewPager.getCurrentItem()).fragment;
        if (fragment instanceof CreateDistanceExpenseParentFragment) {
            CreateDistanceExpenseParentFragment distanceFragment = (CreateDistanceExpenseParentFragment) fragment;
            distanceFragment.onStartReadingResult(receipt, resultCode);
        }
    }

    public void onEndReadingResult(Receipt receipt, int resultCode) {
        CreateExpenseBaseFragment fragment = (CreateExpenseBaseFragment) viewPagerInputs.get(viewPager.getCurrentItem()).fragment;
        if (fragment instanceof CreateDistanceExpenseParentFragment) {
            CreateDistanceExpenseParentFragment distanceFragment = (CreateDistanceExpenseParentFragment) fragment;
            distanceFragment.onEndReadingResult(receipt, resultCode);
        }
    }

    public void onRequestRemoveCurrentReceiptStart(int resultCode) {
        CreateExpenseBaseFragment fragment = (CreateExpenseBaseFragment) viewPagerInputs.get(viewPager.getCurrentItem()).fragment;
        if (fragment instanceof CreateDistanceExpenseParentFragment) {
            CreateDistanceExpenseParentFragment distanceFragment = (CreateDistanceExpenseParentFragment) fragment;
            distanceFragment.onRequestRemoveCurrentReceiptStart(resultCode);
        }
    }

    public void onRequestRemoveCurrentReceiptEnd(int resultCode) {
        CreateExpenseBaseFragment fragment = (CreateExpenseBaseFragment) viewPagerInputs.get(viewPager.getCurrentItem()).fragment;
        if (fragment instanceof CreateDistanceExpenseParentFragment) {
            CreateDistanceExpenseParentFragment distanceFragment = (CreateDistanceExpenseParentFragment) fragment;
            distanceFragment.onRequestRemoveCurrentReceiptEnd(resultCode);
        }
    }

    /**
     * The chosen date goes to whichever page is selected when the dialog closes, not necessarily
     * the page that opened it.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        ((CreateExpenseBaseFragment) viewPagerInputs.get(viewPager.getCurrentItem()).fragment).onDateSet(view, year, monthOfYear, dayOfMonth);
    }

    /**
     * Returns 0 before the pager is bound, so it is safe to call before afterViews.
     */
    public int getPagerPos() {
        if (viewPager == null)
            return 0;
        return viewPager.getCurrentItem();
    }

    /**
     * Both save actions act only on the visible page's fragment.
     */
    public void onSaveAndAddAnotherClicked() {
        ((CreateExpenseBaseFragment) viewPagerInputs.get(viewPager.getCurrentItem()).fragment).onSendAndAddAnother();
    }

    public void onSaveClicked() {
        ((CreateExpenseBaseFragment) viewPagerInputs.get(viewPager.getCurrentItem()).fragment).onSend();
    }

}
