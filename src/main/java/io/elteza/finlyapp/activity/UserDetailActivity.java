/*
 * Shows one user's card and wallet details, with tabs of card, money, report and expense views,
 * and lets the card be blocked or unblocked from a switch. After the views are bound, afterViews
 * labels the screen with the passed-in user's name and requests that user from the server. Each
 * successful load replaces the user, builds the pager the first time, and repaints the balance and
 * card views. Flipping the switch opens a confirmation dialog for a result. A confirmed result
 * sends a status update whose success reloads the user, while a cancel or failure repaints the
 * views, putting the switch back to the card's real state.
 */
package io.elteza.finlyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import io.elteza.finlyapp.APIDefinitions.Body.ApiUpdateStatusBody;
import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateBalance;
import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateStatus;
import io.elteza.finlyapp.APIDefinitions.User.ApiUserShow;
import io.elteza.finlyapp.DataController.API;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.R;
import io.elteza.finlyapp.adapter.PagerAdapter;
import io.elteza.finlyapp.application.EltezaApplication;
import io.elteza.finlyapp.fragment.CardFragment;
import io.elteza.finlyapp.fragment.CardFragment_;
import io.elteza.finlyapp.fragment.ExpensesListFragment;
import io.elteza.finlyapp.fragment.ExpensesListFragment_;
import io.elteza.finlyapp.fragment.EltezaAccountFragment;
import io.elteza.finlyapp.fragment.EltezaAccountFragment_;
import io.elteza.finlyapp.fragment.ReportListFragment;
import io.elteza.finlyapp.fragment.ReportListFragment_;
import io.elteza.finlyapp.models.Card;
import io.elteza.finlyapp.models.User;
import io.elteza.finlyapp.models.ViewPagerInput;
import io.elteza.finlyapp.utils.RequestCode;
import io.elteza.finlyapp.utils.Validator;

import java.util.ArrayList;
import java.util.HashMap;

public class UserDetailActivity extends DataControllerActivity {

    /**
     * The view fields are assigned by the subclass's onViewChanged before afterViews runs.
     */
    TabLayout tabLayout;

    ViewPager viewPager;

    TextView tvCardBalance;

    TextView tvWalletBalance;

    Switch sCardStatus;

    View llCardEligibility;

    TextView tvCardEligibility;

    TextView tvCardAssignStatus;

    TextView tvCardSuspendStatus;

    /**
     * Starts as the user from the intent extra and is replaced by each successfully loaded user;
     * afterViews needs it non-null.
     */
    User user;

    /**
     * Created once by getFragments and kept so that later loads can pass the refreshed user to
     * them.
     */
    CardFragment cardFragment;
    EltezaAccountFragment eltezaAccountFragment;
    ExpensesListFragment expensesFragment;
    ReportListFragment reportsFragment;

    PagerAdapter adapter;

    ArrayList<ViewPagerInput> fragments;

    @Override
    public void afterViews() {
        super.afterViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setLabel(user.getName());
        loadUser();
    }

    protected void setupPager(){
        // The guard builds the tabs only on the first successful load; later loads reuse the same
        // fragments and adapter.
        if(fragments == null && viewPager.getAdapter() == null) {
            fragments = getFragments();
            adapter = new PagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // A limit of 2 keeps two pages on each side alive, so with four tabs, showing the
            // first one also keeps the second and third loaded.
            viewPager.setOffscreenPageLimit(2);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Tab order is Card, Elteza Money, Reports when present, then Expenses. Every fragment gets the
     * same view and user.
     */
    protected ArrayList<ViewPagerInput> getFragments(){
        ArrayList<ViewPagerInput> fragments = new ArrayList<>();
        cardFragment = CardFragment_.builder()
                .view(view)
                .user(user)
                .build();
        fragments.add(new ViewPagerInput(cardFragment, "Card"));

        eltezaAccountFragment = EltezaAccountFragment_.builder()
                .view(view)
                .user(user)
                .build();
        fragments.add(new ViewPagerInput(eltezaAccountFragment, "Elteza Money"));

        // The reports tab only exists in app variant 0
        if(EltezaApplication.CURRENT_APP == 0) {
            reportsFragment = ReportListFragment_.builder()
                    .view(view)
                    .user(user)
                    .build();
            fragments.add(new ViewPagerInput(reportsFragment, "Reports"));
        }

        expensesFragment = ExpensesListFragment_.builder()
                .view(view)
                .user(user)
                .build();
        fragments.add(new ViewPagerInput(expensesFragment, "Expenses"));

        return fragments;
    }

    protected void loadUser(){
        // Asks for the user by id, together with the current view value, with a full-screen loader
        // shown while it runs.
        Request request = new Request(API.USERS_SHOW);
        HashMap<String, String> params  = new HashMap<>();
        params.put("user_id", String.valueOf(user.getId()));
        params.put("view", view);
        request.setQueryParams(params);
        request.setShowFullScreenLoading(true);
        request(request);
    }

    @Subscribe
    public void onBalanceUpdated(ApiUpdateBalance.ApiUpdateBalanceSuccessEvent event){
        refresh();
    }

    public void refresh(){
        // Clearing both balances first keeps old amounts from showing while the reload is in
        // flight.
        tvCardBalance.setText("");
        tvWalletBalance.setText("");
        loadUser();
    }

    @Subscribe
    public void onUserSuccess(ApiUserShow.ApiUserShowSuccessEvent event){
        // A success event without data is ignored, leaving the current user and views as they
        // were.
        if(event.getData() == null)
            return;
        this.user = (User) event.getData();
        // Pager setup must come before the setUser calls, because on the first load it is what
        // creates the fragments.
        setupPager();
        loadViews();
        // Only the card and Elteza Money fragments receive the refreshed user. The reports and
        // expenses fragments keep the user they were built with.
        cardFragment.setUser(user);
        eltezaAccountFragment.setUser(user);

    }

    @Subscribe
    public void onUserFailure(ApiUserShow.ApiUserShowFailureEvent event){

    }

    protected void loadViews(){
        // With no card the balance reads Card Unassigned, and with a card whose balance Validator
        // treats as empty it reads Error. Otherwise, for a balance of 500 it reads ₹ 500 and the
        // eligibility, assignment and suspension rows are filled.
        if(user.getCard() == null || Validator.isStringEmpty(user.getCard().getBalance())){
            if(user.getCard() == null){
                tvCardBalance.setText("Card Unassigned");
            }else{
                tvCardBalance.setText("Error");
            }
        }else{
            tvCardBalance.setText("₹ " + user.getCard().getBalance());
            tvCardEligibility.setText("You can add upto ₹" + user.getCard().getAvailableCardEligibility() +" into the card");
            llCardEligibility.setVisibility(View.VISIBLE);
            tvCardAssignStatus.setText(user.getCard().getAssignStatus());
            // Suspension text is green when it equals Active in any letter case, and red
            // otherwise.
            if(user.getCard().getSuspendStatus().equalsIgnoreCase("Active")){
                tvCardSuspendStatus.setTextColor(getResources().getColor(R.color.dark_text_green));
            }else{
                tvCardSuspendStatus.setTextColor(getResources().getColor(R.color.circle_red_hover));
            }
            tvCardSuspendStatus.setText(user.getCard().getSuspendStatus());
        }
        tvWalletBalance.setText("₹ " + user.getWallet().getBalance());
        // No card turns the switch off and disables it; otherwise the switch is enabled and
        // mirrors isActive. Because setChecked calls the change listener, onStateChanged then sees
        // the switch and the card agree and does nothing.
        if(user.getCard() == null){
            sCardStatus.setChecked(false);
            sCardStatus.setEnabled(false);
            sCardStatus.setClickable(false);
        }else if(!user.getCard().isActive()){
            sCardStatus.setChecked(false);
            sCardStatus.setEnabled(true);
            sCardStatus.setClickable(true);
        }else{
            sCardStatus.setChecked(true);
            sCardStatus.setEnabled(true);
            sCardStatus.setClickable(true);
        }
    }

    protected void onStateChanged(){
        if(user == null)
            return;
        Card card = user.getCard();
        if(card == null)
            return;
        // A switch that matches the card means the change came from loadViews rather than the
        // user, so no dialog opens. Example: flipping an active card off gives false against true,
        // so the block dialog starts.
        if(sCardStatus.isChecked() == card.isActive())
            return;
        if(card.isActive()){
            CardUpdateStatusDialogActivity_.intent(this)
                    .message("Are you sure you want to block this card?")
                    .requireReason(true)
                    .reasonHint("Reason")
                    .positiveText("Block")
                    .title("Block Card")
                    .startForResult(RequestCode.BLOCK_CARD);
        }else{
            CardUpdateStatusDialogActivity_.intent(this)
                    .message("Are you sure you want to unblock this card?")
                    .positiveText("Unblock")
                    .title("Unblock Card")
                    .startForResult(RequestCode.UNBLOCK_CARD);
        }
    }

    public void onBlocked(int resultCode, String password, String reason){
        // On confirmation the block is sent as action type 0. A cancel repaints the views, which
        // turns the switch back on.
        if(resultCode == Activity.RESULT_OK){
            updateStatusRequest("0", password, reason);
        }else{
            loadViews();
        }
    }

    public void onUnblocked(int resultCode, String password, String reason){
        // Unblocking is sent as action type 1, and a cancel turns the switch back off through
        // loadViews.
        if(resultCode == Activity.RESULT_OK){
            updateStatusRequest("1", password, reason);
        }else{
            loadViews();
        }
    }

    @Subscribe
    public void onStatusUpdateSuccess(ApiUpdateStatus.ApiUpdateStatusSuccessEvent event){
        refresh();
    }

    @Subscribe
    public void onStatusUpdateFailure(ApiUpdateStatus.ApiUpdateStatusFailureEvent event){
        // A failed status update leaves the card unchanged, so repainting moves the switch back to
        // the card's real state.
        loadViews();
    }

    /**
     * Needs a user with a card, which onStateChanged checks before any dialog opens. The view goes
     * in the query string, while card id, action, password and note go in the body.
     */
    public void updateStatusRequest(String actionType, String password, String disableNote){
        Request request = new Request(API.UPDATE_STATUS);
        HashMap<String, String> params = new HashMap<>();
        params.put("view", view);
        request.setQueryParams(params);
        ApiUpdateStatusBody body = new ApiUpdateStatusBody();
        body.setCardId(user.getCard().getId());
        body.setActionType(actionType);
        body.setPassword(password);
        body.setDisableNote(disableNote);
        request.setBody(body);
        request.setShowFullScreenLoading(true);
        request(request);
    }


    public void onCallClicked(){
        try {
            String number =  user.getMobileNumber();
            // ACTION_DIAL only opens the dialer with the number filled in. Any exception, such as
            // no app handling the intent, is caught and ignored.
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
            startActivity(dial);
        }catch (Exception e){

        }
    }

    public void onEmailClicked(){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            // The email address forms a mailto URI opened with ACTION_VIEW, and exceptions are
            // ignored as in onCallClicked.
            intent.setData(Uri.parse("mailto:"+ user.getEmail()));

            startActivity(intent);
        } catch (Exception e){

        }
    }
}
