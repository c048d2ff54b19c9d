/*
 * Gson-mapped summary of a user's funds and pending work. It holds the virtual account (exposed as
 * company credits), the wallet and cash-on-hand balances, the user's cards, the action data, and
 * count objects for personal, manager and finance-manager items. The accessors return the mapped
 * objects unchanged; only getCard adds logic.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserSummary implements Serializable {

	@SerializedName("virtual_account")
	VirtualAccount companyCredits;

	Actions actions;
	ArrayList<SummaryCard> cards;
	Wallet wallet;

	@SerializedName("cash_on_hand")
	CashOnHand cashOnHand;

	Personal personal;
	Manager manager;

	@SerializedName("finance_manager")
	FinanceManager financeManager;

	/**
	 * Read from the "request_update_kyc" key. When the key is absent, the field keeps Java's
	 * default of false.
	 */
	@SerializedName("request_update_kyc")
	boolean requestKycUpdate;

	public boolean requestKycUpdate() {
		return requestKycUpdate;
	}

	public ArrayList<SummaryCard> getCards() {
		return cards;
	}

	public Actions getActions() {
		return actions;
	}

	public VirtualAccount getCompanyCredits() {
		return companyCredits;
	}

	/**
	 * Returns the first card, or null when the list is missing or empty. Any further cards are
	 * reached only through getCards.
	 */
	public SummaryCard getCard(){
		if (cards == null || cards.size() == 0){
			return null;
		} else {
			return cards.get(0);
		}
	}

	public Wallet getWallet() {
		return wallet;
	}

	public CashOnHand getCashOnHand() {
		return cashOnHand;
	}

	public Personal getPersonal() {
		return personal;
	}

	public Manager getManager() {
		return manager;
	}

	public FinanceManager getFinanceManager() {
		return financeManager;
	}

	/**
	 * Balances are held as the raw strings from the JSON, not as numbers.
	 */
	public class Wallet implements Serializable{
		String balance;

		public String getBalance() {
			return balance;
		}
	}

	public class CashOnHand implements Serializable{
		String balance;

		public String getBalance() {
			return balance;
		}
	}

	public class Personal implements Serializable{

		@SerializedName("unreported_expenses")
		int unreportedExpenses;

		@SerializedName("unsubmitted_reports")
		int unsubmittedReports;

		@SerializedName("unsubmitted_money_requests")
		int unsubmittedMoneyRequests;

		public int getUnreportedExpenses() {
			return unreportedExpenses;
		}

		public int getUnsubmittedReports() {
			return unsubmittedReports;
		}

		public int getUnsubmittedMoneyRequests() {
			return unsubmittedMoneyRequests;
		}
	}

	/**
	 * Manager and FinanceManager read the same two JSON keys, but each from its own object in the
	 * summary.
	 */
	public class Manager implements Serializable{

		@SerializedName("pending_reports")
		int pendingReports;

		@SerializedName("pending_money_requests")
		int pendingMoneyRequests;

		public int getPendingReports() {
			return pendingReports;
		}

		public int getPendingMoneyRequests() {
			return pendingMoneyRequests;
		}
	}

	public class FinanceManager implements Serializable{

		@SerializedName("pending_reports")
		int pendingReports;

		@SerializedName("pending_money_requests")
		int pendingMoneyRequests;

		public int getPendingReports() {
			return pendingReports;
		}

		public int getPendingMoneyRequests() {
			return pendingMoneyRequests;
		}
	}

	/**
	 * Adds the value of the "available_eligibility" key and returns it through the overridden
	 * getter.
	 */
	public class SummaryCard extends Card implements Serializable {

		@SerializedName("available_eligibility")
		String availableCardEligibility;

		@Override
		public String getAvailableCardEligibility() {
			return availableCardEligibility;
		}
	}
}
