package io.elteza.finlyapp.application;

import android.app.Application;
import android.content.Context;

import io.elteza.finlyapp.DataController.DataController_;
import io.elteza.finlyapp.DataController.Request;
import io.elteza.finlyapp.models.EGlobalBus_;
import io.elteza.finlyapp.utils.Constants;

/**
 * The app's Application: keeps the process-wide context, starts the DataController that serves
 * every API call, and holds the flags that tell the home screens what to reload on resume.
 */
public class EltezaApplication extends Application {

    public static Context instance;

    /**
     * Constants.APPLICATION_EXPENSE_MANAGEMENT or Constants.APPLICATION_DISBURSE; sent as the App header.
     */
    public static int CURRENT_APP = Constants.APPLICATION_EXPENSE_MANAGEMENT;

    public static boolean userExpenseLoading = false;
    public static boolean reportListingLoading = false;
    public static boolean moneyRequestLoading = false;
    public static boolean reloadSummary = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DataController_.getInstance_(this);
    }

    public static EltezaApplication getInstance() {
        return (EltezaApplication) instance;
    }

    public static void setCurrentApp(int app) {
        CURRENT_APP = app;
    }

    public static String getCurrentAppName() {
        return CURRENT_APP == Constants.APPLICATION_DISBURSE ? "disburse" : "expense_management";
    }

    /**
     * Hands a request to the DataController through the global bus, for callers without a screen.
     */
    public void request(Request request) {
        EGlobalBus_.getInstance_(this).post(request);
    }

    public boolean isOngoingRequest(int requestId) {
        return DataController_.getInstance_(this).isOngoingRequest(requestId);
    }
}
