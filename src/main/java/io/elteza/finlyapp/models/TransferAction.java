/*
 * Gson-mapped model of the accounts on each side of a transfer. The initiating and receiving lists
 * are read from JSON, and the public accessors pick the virtual account, the wallet or the cards
 * out of each list by their type string. Each accessor runs the lookup in getAccount on its first
 * call and caches the result in its field. Null also means "not looked up yet", so a lookup that
 * finds nothing is repeated on every call.
 */
package io.elteza.finlyapp.models;

import com.google.gson.annotations.SerializedName;

import io.elteza.finlyapp.utils.Validator;

import java.io.Serializable;
import java.util.ArrayList;

public class TransferAction implements Serializable {

	@SerializedName("initiating_accounts")
	ArrayList<Account> initiatingAccounts;

	@SerializedName("receiving_accounts")
	ArrayList<Account> receivingAccounts;

	/**
	 * Cache fields for the accessors below. They start null and are filled by the first lookup
	 * that returns something.
	 */
	Account initiatingVirtualAccount = null;
	Account initiatingWallet = null;
	Account receivingVirtualAccount = null;
	Account receivingWallet = null;
	ArrayList<Account> initiatingCards = null;
	ArrayList<Account> receivingCards = null;

	public Account initiatingVirtualAccount(){
		if (initiatingVirtualAccount == null){
			initiatingVirtualAccount = (Account) getAccount(initiatingAccounts, "virtual_account");
		}
		return initiatingVirtualAccount;
	}

	public Account initiatingWallet(){
		if (initiatingWallet == null){
			initiatingWallet = (Account) getAccount(initiatingAccounts, "wallet");
		}
		return initiatingWallet;
	}

	public ArrayList<Account> initiatingCards(){
		if (initiatingCards == null){
			initiatingCards = (ArrayList<Account>) getAccount(initiatingAccounts, "card", true);
		}
		return initiatingCards;
	}

	public Account receivingVirtualAccount(){
		if (receivingVirtualAccount == null){
			receivingVirtualAccount = (Account) getAccount(receivingAccounts, "virtual_account");
		}
		return receivingVirtualAccount;
	}

	public Account receivingWallet(){
		if (receivingWallet == null){
			receivingWallet = (Account) getAccount(receivingAccounts, "wallet");
		}
		return receivingWallet;
	}

	public ArrayList<Account> receivingCards(){
		if (receivingCards == null){
			receivingCards = (ArrayList<Account>) getAccount(receivingAccounts, "card", true);
		}
		return receivingCards;
	}

	Object getAccount(ArrayList<Account> accounts, String type){
		return getAccount(accounts, type, false);
	}

	/**
	 * Returns null when the list is null or empty, or when type is empty, and matching ignores
	 * case. With plural false it returns the first matching Account, or null if none matches. With
	 * plural true it returns a new list of every match, which may be empty. For [wallet, card A,
	 * card B], "card" with plural gives [A, B], and "wallet" without plural gives the wallet.
	 */
	Object getAccount(ArrayList<Account> accounts, String type, boolean plural){
		if (accounts == null || accounts.size() == 0 || Validator.isStringEmpty(type)){
			return null;
		} else {
			ArrayList<Account> cards = null;
			if (plural){
				cards = new ArrayList<>();
			}
			for (Account account : accounts){
				if (account.type.equalsIgnoreCase(type)){
					if (plural){
						cards.add(account);
					} else {
						return account;
					}
				}
			}
			if (plural){
				return cards;
			}
		}
		return null;
	}

	public class Account implements Serializable{
		String type;
		int id;
		String name;
		Double balance;
		boolean active;

		public String getType() {
			return type;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public Double getBalance() {
			return balance;
		}

		public boolean isActive() {
			return active;
		}
	}
}
