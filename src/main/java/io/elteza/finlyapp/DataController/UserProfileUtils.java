/*
 * Reads the signed-in user's profile and feature flags from the GENERAL preferences file, each
 * getter returning null when its key is missing, and derives role checks, flag booleans and a User
 * object from them.
 */
package io.elteza.finlyapp.DataController;

import io.elteza.finlyapp.APIDefinitions.APIDefinition.StoragePreferenceType;
import io.elteza.finlyapp.models.User;

public class UserProfileUtils {
    public static String getUsername() {
        return SharedPrefsUtils.getSharedPrefs(StoragePreferenceType.GENERAL).getString("user_name", null);
    }

    public static String getUserId() {
        return SharedPrefsUtils.getSharedPrefs(StoragePreferenceType.GENERAL).getString("user_id", null);
    }

    public static String getUserEmail() {
        return SharedPrefsUtils.getSharedPrefs(StoragePreferenceType.GENERAL).getString("user_email", null);
    }

    public static String getUserMobileNumber() {
        return SharedPrefsUtils.getSharedPrefs(StoragePreferenceType.GENERAL).getString("user_mobile_number", null);
    }

    public static String getCompanyName() {
        return SharedPrefsUtils.getSharedPrefs(StoragePreferenceType.GENERAL).getString("company_name", null);
    }

    public static String getUserTypeId() {
        return SharedPrefsUtils.getSharedPrefs(StoragePreferenceType.GENERAL).getString("user_type_id", null);
    }

    public static String getExpenseManagementEnabled() {
        return SharedPrefsUtils.getSharedPrefs(StoragePreferenceType.GENERAL).getString("expense_management_enabled", null);
    }

    public static String getDisburseEnabled() {
        return SharedPrefsUtils.getSharedPrefs(StoragePreferenceType.GENERAL).getString("disburse_enabled", null);
    }

    /**
     * Role checks test whether the stored type id contains a digit rather than equals it, so a
     * value such as "13" makes both isAdmin and isManager true, and a missing id makes all four
     * false.
     */
    public static boolean isAdmin() {
        String usertype_id = getUserTypeId();
        return usertype_id != null && usertype_id.contains("1");
    }

    public static boolean isFinanceManager() {
        String usertype_id = getUserTypeId();
        return usertype_id != null && usertype_id.contains("2");
    }

    public static boolean isManager() {
        String usertype_id = getUserTypeId();
        return usertype_id != null && usertype_id.contains("3");
    }

    public static boolean isEmployee() {
        String usertype_id = getUserTypeId();
        return usertype_id != null && usertype_id.contains("4");
    }

    /**
     * Only the text true, in any letter case, counts; a missing value or "1" gives false.
     */
    public static boolean isExpenseManagementEnabled() {
        String expense_management_enabled = getExpenseManagementEnabled();
        return expense_management_enabled != null && expense_management_enabled.equalsIgnoreCase("true");
    }

    public static boolean isDisburseEnabled() {
        String disburse_enabled = getDisburseEnabled();
        return disburse_enabled != null && disburse_enabled.equalsIgnoreCase("true");
    }

    /**
     * Returns null when no user id is stored; the id must parse as an int or parseInt throws
     * NumberFormatException, and the other fields may be null.
     */
    public static User getUser() {
        String id = getUserId();
        if (id == null)
            return null;
        User user = new User();
        user.setId(Integer.parseInt(id));
        user.setName(getUsername());
        user.setEmail(getUserEmail());
        user.setMobileNumber(getUserMobileNumber());
        return user;
    }
}
