/*
 * Builds, once at class load, a table from each login status constant's ordinal to a fixed case
 * number from 1 to 4, so a switch can branch on stable numbers rather than on ordinals.
 */
package com.garvara.component.account.login;

// Maps LoginStatus ordinals to the case indexes used by switches over the status.
final class LoginStatusSwitchMap {
    /**
     * Sized from the live constant count; a slot that none of the assignments below fills keeps
     * the default 0.
     */
    static final int[] caseIndexByOrdinal = new int[LoginManager.LoginStatus.values().length];

    static {
        // Each entry has its own try, so if a named constant is absent at run time only that slot
        // stays 0 and the others are still filled.
        try {
            caseIndexByOrdinal[LoginManager.LoginStatus.NOT_LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseIndexByOrdinal[LoginManager.LoginStatus.LOGIN_PENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseIndexByOrdinal[LoginManager.LoginStatus.LOGIN_SUCCEED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseIndexByOrdinal[LoginManager.LoginStatus.LOGOUT_PENDING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
