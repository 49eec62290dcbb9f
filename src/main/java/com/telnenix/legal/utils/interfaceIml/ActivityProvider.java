/*
 * Supplies the current Activity, the login state and the user type as an int.
 */
package com.telnenix.legal.utils.interfaceIml;

import android.app.Activity;

public interface ActivityProvider {
    Activity getActivity();

    boolean isLoggedIn();

    int getUserType();
}
