/*
 * Contract for a view that displays one or more warning messages and hides them.
 */
package com.telnenix.legal.widget.edittext;

public interface WarnViewStatus {
    void show(String... warnings);

    void hide();
}
