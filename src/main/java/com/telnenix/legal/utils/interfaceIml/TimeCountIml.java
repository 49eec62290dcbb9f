package com.telnenix.legal.utils.interfaceIml;

/**
 * Receives the ticks and the end of a {@link com.telnenix.legal.utils.TimeCount}.
 */
public interface TimeCountIml {
    /**
     * Called on every tick with the milliseconds still to go.
     */
    void onstartCount(long millisUntilFinished);

    /**
     * Called once when the count reaches zero (not after cancel).
     */
    void stopCount();
}
