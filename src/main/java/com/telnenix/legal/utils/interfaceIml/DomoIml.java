/*
 * A single no-argument callback, clickToast, for its implementer to act on.
 */
package com.telnenix.legal.utils.interfaceIml;

public interface DomoIml {
    void clickToast();
}
