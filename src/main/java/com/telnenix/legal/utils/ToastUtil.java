package com.fenrivan.legal.utils;

import android.widget.Toast;

import com.fenrivan.legal.App;

public class ToastUtils
{
    private static Toast currentToast;

    public final static void showLongToast(final String message)
    {
        ThreadDispatcher.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (currentToast != null)
                {
                    currentToast.cancel();
                    currentToast = null;
                }
                currentToast = Toast.makeText(App.appContext, message, Toast.LENGTH_LONG);
                currentToast.show();
            }
        });

    }

    public final static void showShortToast(final String message)
    {
        ThreadDispatcher.getInstance().runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (currentToast != null)
                {
                    currentToast.cancel();
                    currentToast = null;
                }
                currentToast = Toast.makeText(App.appContext, message, Toast.LENGTH_SHORT);
                currentToast.show();
            }
        });

    }

}
