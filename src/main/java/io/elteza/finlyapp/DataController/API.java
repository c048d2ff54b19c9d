/*
 * Lists each server endpoint the app uses as an enum constant, paired with a constructor reference
 * to its definition class. getApiDefinition passes the constant itself into that constructor, so
 * every definition knows which API it was built for. To add an endpoint, add a constant whose
 * definition class has a constructor that accepts an ApiInterface.
 */
package io.elteza.finlyapp.DataController;

import io.elteza.finlyapp.APIDefinitions.APIDefinition;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiAuth;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiLookup;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiRegisterGcm;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiSendOtpVerification;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiSetPassword;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiUnregisterGcm;
import io.elteza.finlyapp.APIDefinitions.Auth.ApiVerifyOtp;
import io.elteza.finlyapp.APIDefinitions.Card.ApiTransactionIndex;
import io.elteza.finlyapp.APIDefinitions.Company.ApiCategoryList;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiDeleteExpense;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpense;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseConfiguration;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiExpenseDetail;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiNewExpense;
import io.elteza.finlyapp.APIDefinitions.Expense.ApiUpdateExpense;
import io.elteza.finlyapp.APIDefinitions.Maps.AutoCompleteApi;
import io.elteza.finlyapp.APIDefinitions.Maps.DistanceMatrix;
import io.elteza.finlyapp.APIDefinitions.Maps.MapsConfiguration;
import io.elteza.finlyapp.APIDefinitions.Maps.PlaceDetails;
import io.elteza.finlyapp.APIDefinitions.Maps.RecentPlaces;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestCreate;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestDelete;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestIndex;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestShow;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiMoneyRequestUpdate;
import io.elteza.finlyapp.APIDefinitions.MoneyRequest.ApiNewMoneyRequestComment;
import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateBalance;
import io.elteza.finlyapp.APIDefinitions.Payment.ApiUpdateStatus;
import io.elteza.finlyapp.APIDefinitions.Receipt.ApiDeleteReceipt;
import io.elteza.finlyapp.APIDefinitions.Receipt.ApiNewReceipt;
import io.elteza.finlyapp.APIDefinitions.Receipt.ApiReceiptList;
import io.elteza.finlyapp.APIDefinitions.Receipt.ApiUpdateReceipt;
import io.elteza.finlyapp.APIDefinitions.Report.ApiAddExpensesToReports;
import io.elteza.finlyapp.APIDefinitions.Report.ApiApproveReport;
import io.elteza.finlyapp.APIDefinitions.Report.ApiCreateReport;
import io.elteza.finlyapp.APIDefinitions.Report.ApiNewReportComment;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRejectExpense;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRejectReport;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRemoveExpenseFromReports;
import io.elteza.finlyapp.APIDefinitions.Report.ApiReportDelete;
import io.elteza.finlyapp.APIDefinitions.Report.ApiReportDetails;
import io.elteza.finlyapp.APIDefinitions.Report.ApiReportSubmit;
import io.elteza.finlyapp.APIDefinitions.Report.ApiReportUpdate;
import io.elteza.finlyapp.APIDefinitions.Report.ApiReports;
import io.elteza.finlyapp.APIDefinitions.Report.ApiRetractReport;
import io.elteza.finlyapp.APIDefinitions.Report.ApiSettlementConfirmReport;
import io.elteza.finlyapp.APIDefinitions.Report.ApiTakeControlReport;
import io.elteza.finlyapp.APIDefinitions.Report.ApiUnapproveReport;
import io.elteza.finlyapp.APIDefinitions.User.ApiKyc;
import io.elteza.finlyapp.APIDefinitions.User.ApiRetractKyc;
import io.elteza.finlyapp.APIDefinitions.User.ApiUpdateKyc;
import io.elteza.finlyapp.APIDefinitions.User.ApiUpdateSubmitKyc;
import io.elteza.finlyapp.APIDefinitions.User.ApiUserIndex;
import io.elteza.finlyapp.APIDefinitions.User.ApiUserShow;
import io.elteza.finlyapp.APIDefinitions.User.ApiUserSummary;
import io.elteza.finlyapp.interfaces.ApiInterface;

/**
 * Every API the app calls. Each call of getApiDefinition builds a new definition, since a
 * definition carries its request id, listener and paging state.
 */
public enum API implements ApiInterface {
    /**
     * Sign-in group: credentials, lookup, the OTP and password steps, then push-token
     * registration. Each Class::new fits Factory.create because that class has a constructor
     * accepting an ApiInterface.
     */
    AUTH(ApiAuth::new),
    LOOKUP(ApiLookup::new),
    SEND_OTP(ApiSendOtpVerification::new),
    VERIFY_OTP(ApiVerifyOtp::new),
    SET_PASSWORD(ApiSetPassword::new),
    REGISTER_GCM(ApiRegisterGcm::new),
    UNREGISTER_GCM(ApiUnregisterGcm::new),
    /**
     * Map-related definitions: configuration, autocomplete, distance matrix, place details and
     * recent places.
     */
    MAP_CONFIGURATION(MapsConfiguration::new),
    AUTO_COMPLETE(AutoCompleteApi::new),
    DISTANCE_MATRIX(DistanceMatrix::new),
    PLACE_DETAILS(PlaceDetails::new),
    RECENT_PLACES(RecentPlaces::new),
    /**
     * Expense endpoints, from the configuration and list down to create, update and delete.
     */
    EXPENSE_CONFIGURATION(ApiExpenseConfiguration::new),
    EXPENSE_LIST(ApiExpense::new),
    EXPENSE_DETAIL(ApiExpenseDetail::new),
    NEW_EXPENSE(ApiNewExpense::new),
    UPDATE_EXPENSE(ApiUpdateExpense::new),
    EXPENSE_DELETE(ApiDeleteExpense::new),
    CATEGORY_LIST(ApiCategoryList::new),
    /**
     * Report endpoints; each status change (submit, approve, unapprove, reject, retract, take
     * control, settlement confirm) has its own constant and definition class.
     */
    REPORTS(ApiReports::new),
    REPORT_DETAILS(ApiReportDetails::new),
    CREATE_REPORT(ApiCreateReport::new),
    REPORT_UPDATE(ApiReportUpdate::new),
    DELETE_REPORT(ApiReportDelete::new),
    SUBMIT_REPORT(ApiReportSubmit::new),
    APPROVE_REPORT(ApiApproveReport::new),
    UNAPPROVE_REPORT(ApiUnapproveReport::new),
    REJECT_REPORT(ApiRejectReport::new),
    RETRACT_REPORT(ApiRetractReport::new),
    TAKE_CONTROL(ApiTakeControlReport::new),
    REPORT_SETTLMENT_CONFIRM(ApiSettlementConfirmReport::new),
    NEW_REPORT_COMMENT(ApiNewReportComment::new),
    ADD_EXPENSES_TO_REPORTS(ApiAddExpensesToReports::new),
    REMOVE_EXPENSE_FROM_REPORTS(ApiRemoveExpenseFromReports::new),
    /**
     * This constant is backed by ApiRejectExpense, so look it up by either name.
     */
    APPROVE_DENY(ApiRejectExpense::new),
    /**
     * Money request endpoints: index, show, create, update, delete and comments.
     */
    MONEY_REQUEST_INDEX(ApiMoneyRequestIndex::new),
    MONEY_REQUEST_SHOW(ApiMoneyRequestShow::new),
    MONEY_REQUEST_CREATE(ApiMoneyRequestCreate::new),
    MONEY_REQUEST_UPDATE(ApiMoneyRequestUpdate::new),
    MONEY_REQUEST_DELETE(ApiMoneyRequestDelete::new),
    NEW_MONEY_REQUEST_COMMENT(ApiNewMoneyRequestComment::new),
    /**
     * Receipt endpoints; NEW_RECEIPT and UPDATE_RECEIPT are the ones whose bodies carry a file.
     */
    RECEIPT_LIST(ApiReceiptList::new),
    NEW_RECEIPT(ApiNewReceipt::new),
    UPDATE_RECEIPT(ApiUpdateReceipt::new),
    DELETE_RECEIPT(ApiDeleteReceipt::new),
    /**
     * User listing, details and summary, then the KYC steps.
     */
    USERS_INDEX(ApiUserIndex::new),
    USERS_SHOW(ApiUserShow::new),
    USER_SUMMARY(ApiUserSummary::new),
    KYC(ApiKyc::new),
    UPDATE_KYC(ApiUpdateKyc::new),
    SUBMIT_KYC(ApiUpdateSubmitKyc::new),
    RETRACT_KYC(ApiRetractKyc::new),
    /**
     * Card transactions and payment actions; UPDATE_BALANCE and UPDATE_STATUS match the transfer
     * and card-status bodies.
     */
    CARD_TRANSACTIONS(ApiTransactionIndex::new),
    UPDATE_BALANCE(ApiUpdateBalance::new),
    /**
     * Last constant; add new ones before the semicolon. The order here fixes ordinal() and
     * values(), so reordering changes both.
     */
    UPDATE_STATUS(ApiUpdateStatus::new);

    /**
     * Kept per constant and called on every getApiDefinition; the result is never cached.
     */
    private final Factory definition;

    API(Factory definition) {
        this.definition = definition;
    }

    @Override
    public APIDefinition getApiDefinition() {
        // Passes this constant in as the ApiInterface, so AUTH.getApiDefinition() runs the ApiAuth
        // constructor with AUTH as its argument.
        return definition.create(this);
    }

    /**
     * A private single-method interface, so each ::new reference above can serve as a factory
     * while staying hidden from users of the enum.
     */
    private interface Factory {
        APIDefinition create(ApiInterface api);
    }
}
