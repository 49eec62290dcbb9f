/*
 * Callback that hands a single string value to its implementer.
 */
package com.telnenix.legal.utils.interfaceIml;

public interface ActivityInfoIml {
    void mActivityInfoListener(String value);
}
