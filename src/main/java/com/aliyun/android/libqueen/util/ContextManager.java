/*
 * Keeps one process-wide application context, never an Activity context, for later lookup; passing
 * null clears it.
 */
package com.aliyun.android.libqueen.util;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class ContextManager {
    private static Context sContext;
    public static void setContext(Context context) {
        sContext = null == context ? null : context.getApplicationContext();
    }

    @Keep
    public static Context getContext() {
        return sContext;
    }
}
