/*
 * A single no-argument click callback, onDoClick, for its implementer.
 */
package com.telnenix.legal.utils.interfaceIml;

public interface NoteListener {
    void onDoClick();
}
