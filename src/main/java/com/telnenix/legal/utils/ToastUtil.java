/*
 * Shows short or long toast messages with the App.instance context, one at a time. Both public
 * methods hand their work to runOnMainThread. The posted runnable cancels any toast still held in
 * currentToast, then makes and shows the new one, so a quick run of messages replaces each other
 * instead of queueing.
 */
package com.telnenix.legal.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.telnenix.legal.App;

public class ToastUtil
{
    /**
     * The toast last shown. It is read and written only inside the runnables, so only on the main
     * thread.
     */
    private static Toast currentToast;

    /** Callers toast from any thread; the toast itself is always made and shown on the main one. */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static void runOnMainThread(Runnable runnable)
    {
        // On the main thread the toast shows at once. Other threads post to the main looper, where
        // runnables run in the order they were posted.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            runnable.run();
        } else
        {
            mainHandler.post(runnable);
        }
    }

    public final static void toastLongMessage(final String message)
    {
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Cancelling first keeps at most one toast from this class on screen.
                if (currentToast != null)
                {
                    currentToast.cancel();
                    currentToast = null;
                }
                currentToast = Toast.makeText(App.instance, message, Toast.LENGTH_LONG);
                currentToast.show();
            }
        });

    }

    public final static void toastShortMessage(final String message)
    {
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (currentToast != null)
                {
                    currentToast.cancel();
                    currentToast = null;
                }
                currentToast = Toast.makeText(App.instance, message, Toast.LENGTH_SHORT);
                currentToast.show();
            }
        });

    }

}
