/*
 * Integer request codes that the app's activities pass to startActivityForResult and match on when
 * results come back, grouped loosely by feature: money requests, receipts and images, reports,
 * payments, distance readings and tax fields. Values run from 0 to 83 but are not declared in
 * numeric order. Utils launches the camera, gallery, PDF picker and receipt list with
 * REQUEST_CAMERA, REQUEST_FILE, REQUEST_PDF and RECEIPTS or their RECEIPT_EDIT_ counterparts, and
 * passes REQUEST_REMOVE_CURRENT_RECEIPT straight into onActivityResult.
 */
package io.elteza.finlyapp.utils;

public class RequestCode {
  /**
   * Money-request actions take 33 to 39; delete (32) and memo update (49) are declared further
   * down.
   */
  public static final int APPROVE_MONEY_REQUEST = 33;
  public static final int REJECT_MONEY_REQUEST = 34;
  public static final int SUBMIT_MONEY_REQUEST = 35;
  public static final int UPDATE_MONEY_REQUEST_NAME = 36;
  public static final int APPROVE_AND_FORWARD = 37;
  public static final int APPROVE_ACTION_SELECTION = 38;
  public static final int APPROVE_AND_CREDIT = 39;
  /**
   * Codes 0 to 7 cover single-field editors, image sources and dialogs; no constant here uses 16.
   */
  public static final int NOTE = 0;
  public static final int MERCHANT = 1;
  public static final int CATEGORY = 2;
  public static final int COMMENT = 3;
  public static final int REQUEST_CAMERA = 4;
  public static final int REQUEST_FILE = 5;
  public static final int PERMISSION = 6;
  public static final int INFO_DIALOG = 7;

  public static final int REQUEST_REMOVE_CURRENT_RECEIPT = 8;
  public static final int DENY_CONFIRMATION = 9;
  public static final int DELETE_CONFIRMATION = 10;
  public static final int RECEIPTS = 11;
  public static final int NEW_EXPENSE = 12;
  public static final int FULL_SCREEN_RECEIPT = 13;
  public static final int UPDATE_REPORT_NAME = 14;
  public static final int ADD_EXPENSES = 15;
  public static final int EXPENSE_PAGER = 17;
  public static final int AUTO_CLOSE = 18;
  public static final int AMOUNT = 19;
  public static final int POLICY_SELECTION = 20;
  public static final int SUBMIT_REPORT = 21;
  public static final int APPROVE_REPORT = 22;
  public static final int REJECT_REPORT = 23;
  public static final int DELETE_REPORT = 24;
  public static final int PAYMENT_MODE = 25;
  public static final int NEW_PAYMENT = 26;
  public static final int BLOCK_CARD = 27;
  public static final int UNBLOCK_CARD = 28;
  public static final int PAYMENT_MODE_CREDIT = 29;
  public static final int PAYMENT_MODE_DEBIT = 30;
  public static final int PAYMENT_MODE_SELECTION = 31;
  public static final int DELETE_MONEY_REQUEST = 32;
  public static final int UPDATE_MONEY_REQUEST_MEMO = 49;
  public static final int UPDATE_REPORT_MEMO = 52;

  /**
   * This block counts down from 83 to 79, the highest values in the class, so a new code must be
   * checked against every value here rather than taken as the next number after the last line.
   */
  public static final int ADD_LOCATION_RESULT = 83;
  public static final int ADD_DETAIlS = 82;
  public static final int SEND_SMS = 81;
  public static final int ADD = 80;
  public static final int EDIT = 79;

  public static final int DELETE_EXPENSE = 40;
  public static final int PAYMENT_CONFIRMATION = 41;
  /**
   * Shares 41 with PAYMENT_CONFIRMATION, so one switch cannot list both as separate case labels,
   * and a result carrying 41 matches either name.
   */
  public static final int CUSTOM_FIELD = 41;
  public static final int MAPS_ORIGIN = 42;
  public static final int MAPS_DESTINATION = 43;
  public static final int DISTANCE = 44;
  public static final int TIME = 45;
  public static final int CURRENCY = 46;
  public static final int GENDER = 47;
  public static final int STATE = 48;
  /**
   * Shares 48 with STATE, with the same one-case limit in a switch.
   */
  public static final int DROPDOWN_OPTION_SELECTION = 48;
  public static final int PERDIEM_SELECTION = 50;
  public static final int QUANTITY = 51;
  public static final int DISTANCE_REQUEST_REMOVE_RECEIPT_END = 56;
  public static final int DISTANCE_REQUEST_REMOVE_RECEIPT_START = 55;
  public static final int END_READING_RECEIPT = 54;
  public static final int START_READING_RECEIPT = 53;
  /**
   * Image-crop and receipt-edit codes take 74 to 78, just after the tax-field codes, which end at
   * 73 below.
   */
  public static final int IMAGE_CROP = 74;
  public static final int RECEIPT_EDIT_CAMERA = 75;
  public static final int RECEIPT_EDIT_FILE = 76 ;
  public static final int RECEIPT_EDIT_PDF = 77;
  public static final int IMAGE_CROP_EDIT = 78;


  public static final int DELETE_CONFIRMATION_ODOMETER_END = 58;
  public static final int DELETE_CONFIRMATION_ODOMETER_START = 57;
  public static final int START_READING = 59;
  public static final int END_READING = 60;
  public static final int SIGNATURE = 61;
  public static final int SPENT_FROM_SELECTION = 62;
  public static final int VEHICLE_RATE_SELECTION = 63;
  public static final int REQUEST_PDF = 64;
  public static final int IMAGE_URI = 65;
  public static final int PDF_URI = 66;
  public static final int STATE_OF_VENDER = 67;
  public static final int STATE_OF_EXPENSE = 68;
  public static final int GST_TYPE = 69;
  public static final int GST_RATE = 70;
  public static final int VENDER_BILL_NO = 71;
  public static final int VENDER_GST  = 72;
  public static final int HSN_SAC = 73;
}
