/*
 * Routes a tapped push notification to a screen and then always finishes itself, all from
 * afterInject. With neither disburse nor expense management enabled it just closes. With only
 * disburse enabled it opens HomeDisburseActivity_. Otherwise it reads the gcmNotification* intent
 * extras, and only if a user is logged in and a type is present it clears the notification and
 * opens a report, money request or card expense screen, or the team or home screen.
 */
package io.elteza.finlyapp.activity;

import android.util.Log;

import io.elteza.finlyapp.DataController.APIUtils;
import io.elteza.finlyapp.DataController.UserProfileUtils;
import io.elteza.finlyapp.models.Expense;
import io.elteza.finlyapp.models.MoneyRequest;
import io.elteza.finlyapp.models.Report;

public class GcmNotificationHandlerActivity extends DataControllerActivity {

    @Override
    public void afterInject() {
        super.afterInject();

        //If disburse is not enabled
        //and expense management is not enabled
        //there is nothing to open, just close
        if (!UserProfileUtils.isDisburseEnabled() && !UserProfileUtils.isExpenseManagementEnabled()) {
            // Nothing to open, so the activity closes without starting any screen.
            finish();
        }else if(UserProfileUtils.isDisburseEnabled() && !UserProfileUtils.isExpenseManagementEnabled()){
            //If only disburse is enabled
            //redirect to card home screen
            HomeDisburseActivity_.intent(this).start();
            finish();
        }else {
            // Read straight from the intent under their own keys; typeId falls back to -1 when
            // absent.
            String type = getIntent().getStringExtra("gcmNotificationType");
            String subType = getIntent().getStringExtra("gcmNotificationSubType");
            int typeId = getIntent().getIntExtra("gcmNotificationTypeId", -1);
            String view = getIntent().getStringExtra("gcmNotificationView");
            Log.i("push notification", "push notification : type : " + type + " typeId: " + typeId + " view : " + view);
            //Check if user is in logged in state.
            if (APIUtils.isUserLoggedIn()) {
                if (type != null) {
                    // Clears by typeId when positive, otherwise by 1; for example typeId -1 clears
                    // message 1.
                    APIUtils.clearNotificationMessage((typeId > 0) ? typeId : 1);
                    switch (type) {
                        case "report":
                            if (typeId > 0) {
                                // The Report carries only the id; view and gcmLoad(true) are
                                // passed alongside it to the detail screen.
                                Report report = new Report();
                                report.setId(typeId);
                                ReportDetailActivity_.intent(this).view(view).gcmLoad(true).report(report).start();
                            } else {
                                // Constant-first equalsIgnoreCase means a null view simply falls
                                // through to the home screen.
                                if ("manager".equalsIgnoreCase(view) || "finance_manager".equalsIgnoreCase(view)) {
                                    TeamActivity_.intent(this).view(view).start();
                                } else {
                                    HomeActivity_.intent(this).start();
                                }
                            }
                            break;

                        case "money_request":
                            if (typeId > 0) {
                                MoneyRequest moneyRequest = new MoneyRequest();
                                moneyRequest.setId(typeId);
                                MoneyRequestDetailActivity_.intent(this).view(view).gcmLoad(true).moneyRequest(moneyRequest).start();
                            } else {
                                if ("manager".equalsIgnoreCase(view) || "finance_manager".equalsIgnoreCase(view)) {
                                    // Same role check as for reports, but the team screen is
                                    // opened with scrollTo(1).
                                    TeamActivity_.intent(this).view(view).scrollTo(1).start();
                                } else {
                                    HomeActivity_.intent(this).start();
                                }
                            }
                            break;

                        case "card_transaction":
                            // Both the subType and a positive id are required; the view is fixed
                            // to "personal" and the notification's view extra is ignored.
                            if ("card_expense".equalsIgnoreCase(subType) && typeId > 0) {
                                Expense expense = new Expense();
                                expense.setId(typeId);
                                expense.setType(2);
                                ExpenseDetailActivity_.intent(this).view("personal").gcmLoad(true).fetchExpense(true).expense(expense).start();
                            } else {
                                HomeActivity_.intent(this).start();
                            }
                            break;

                        // Unknown types go home; a null type skips the switch entirely and nothing
                        // is opened.
                        default:
                            HomeActivity_.intent(this).start();
                            break;
                    }
                }
            }
            // Runs whether or not a user is logged in, so a logged-out tap only closes this
            // activity.
            finish();
        }
    }
}
