/*
 * Shared constants: application type codes, the backend base URLs, message strings, key strings,
 * transfer action names, KYC document types, notification keys, and the numeric status codes for
 * reports and money requests. Other classes read them statically. Only the two base URL fields are
 * mutable.
 */
package io.elteza.finlyapp.utils;

public class Constants {

	// APPLICATION TYPE
	public static final int APPLICATION_EXPENSE_MANAGEMENT = 0;
	public static final int APPLICATION_DISBURSE = 1;

	// BASE URL STARTS
	public static String BASE_URL_WITHOUT_EXT = System.getProperty("finly.backend", "https://www.backend-host.example/");
	/**
	 * Built once, when the class is initialised, by appending "api/mobile/" to the root read from
	 * the "finly.backend" system property or its default. The root must therefore end with a
	 * slash: a root of "X/" gives "X/api/mobile/". Reassigning the root later does not change this
	 * value.
	 */
	public static String BASE_URL = BASE_URL_WITHOUT_EXT + "api/mobile/";
	// BASE URL ENDS

	public static final String FORCE_UPDATE = "force.update.app";

	/* Error Message
	*/
	public static final String NETWORK_UNAVAILABLE = "Network unavailable";

	public enum Type {
		IMAGE_EDIT, IMAGE_CROP
	}

	// CONSTANT STRINGS
	public static final String COMPANY_NAME = "company_name";

	public static final String HEIGHT = "height";
	public static final String WIDTH = "width";

	public static final String ACCESS_TOKEN = "access_token";
	public static final String USER_NAME = "user_name";
	public static final String USER_MOBILE_NUMBER = "user_mobile_number";
	public static final String USER_ID = "user_id";
	public static final String USER_TYPE_ID = "user_type_id";
	public static final String USER_EMAIL = "user_email";
	public static final String TOKEN_EXPIRY = "token_expiry";

	public static final String MAP_CONFIGURATION = "map_api_key";
	public static final String EXPENSE_MANAGEMENT_ENABLED = "expense_management_enabled";
	public static final String DISBURSE_ENABLED = "disburse_enabled";
	// TRANSFER ACTIONS
	public static final String DEBIT_WALLET_TO_VIRTUAL_ACCOUNT = "debit_wallet_to_virtual_account";
	/**
	 * Each transfer action name pairs a debit or credit side with two account kinds among wallet,
	 * virtual account and card. These are the same type strings that TransferAction matches on.
	 */
	public static final String DEBIT_WALLET_TO_WALLET = "debit_wallet_to_wallet";
	public static final String CREDIT_WALLET_FROM_VIRTUAL_ACCOUNT = "credit_wallet_from_virtual_account";
	public static final String CREDIT_WALLET_FROM_CARD = "credit_wallet_from_card";
	public static final String CREDIT_WALLET_FROM_WALLET = "credit_wallet_from_wallet";
	public static final String CREDIT_CARD_FROM_VIRTUAL_ACCOUNT = "credit_card_from_virtual_account";
	public static final String CREDIT_CARD_FROM_WALLET = "credit_card_from_wallet";
	public static final String CREDIT_CARD_FROM_CARD = "credit_card_from_card";
	public static final String DEBIT_CARD_TO_VIRTUAL_ACCOUNT = "debit_card_to_virtual_account";
	public static final String DEBIT_CARD_TO_CARD = "debit_card_to_card";
	public static final String DEBIT_CARD_TO_WALLET = "debit_card_to_wallet";

	// KYC TYPE
	public static final String KYC_TYPE_PASSPORT = "passport";
	/**
	 * KYC document type values: five lowercase underscore strings in all.
	 */
	public static final String KYC_TYPE_VOTER_ID = "voter_id";
	public static final String KYC_TYPE_DRIVING_LICENSE = "driving_license";
	public static final String KYC_TYPE_NGERA_JOB_CARD = "ngera_job_card";
	public static final String KYC_TYPE_AADHAR = "aadhar_card";

	// NOTIFICATION KEYS
	public static final String GCM_REGISTRATION = "gcmRegistration";
	public static final String GCM_SERVER_POST = "gcmServerPost";
	public static final String GCM_NOTIFICATION_TYPE = "gcmNotificationType";
	public static final String GCM_NOTIFICATION_SUB_TYPE = "gcmNotificationSubType";
	public static final String GCM_NOTIFICATION_MESSAGE = "gcmNotificationMessage";
	public static final String GCM_NOTIFICATION_TYPE_ID = "gcmNotificationTypeId";
	public static final String GCM_NOTIFICATION_EXPENSE_ID = "gcmNotificationExpenseId";
	public static final String GCM_NOTIFICATION_EXPENSE_USER_ID = "gcmNotificationExpenseExpenseUserId";

	public static final String GCM_NOTIFICATION_USER_TYPE = "gcmNotificationUserType";
	public static final String GCM_NOTIFICATION_VIEW = "gcmNotificationView";
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String USER_NOT_LOGGED_IN = "401.Not.Logged.In";

	/**
	 * Report status codes run from 1 to 8 with no gaps, in the order declared.
	 */
	public static final int REPORT_STATUS_OPEN = 1;
	public static final int REPORT_STATUS_PROCESSING = 2;
	public static final int REPORT_STATUS_RETRACTED = 3;
	public static final int REPORT_STATUS_REJECTED = 4;
	public static final int REPORT_STATUS_APPROVED = 5;
	public static final int REPORT_STATUS_SETTLED = 6;
	public static final int REPORT_STATUS_SETTLEMENT_CONFIRMED = 7;
	public static final int REPORT_STATUS_CLOSED = 8;

	/**
	 * Money request codes reuse 1 to 5 with the same names as the report codes and add 6 for
	 * credited. A bare number therefore has meaning only once it is known whether it belongs to a
	 * report or a money request.
	 */
	public static final int MONEY_REQUESTS_STATUS_OPEN = 1;
	public static final int MONEY_REQUESTS_STATUS_PROCESSING = 2;
	public static final int MONEY_REQUESTS_STATUS_RETRACTED = 3;
	public static final int MONEY_REQUESTS_STATUS_REJECTED = 4;
	public static final int MONEY_REQUESTS_STATUS_APPROVED = 5;
	public static final int MONEY_REQUESTS_STATUS_CREDITED = 6;
}
