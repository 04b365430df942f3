/*
 * Checks that ContextManager keeps the application context of what it is given, and that null
 * clears it.
 */
package com.aliyun.android.libqueen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextManagerTest {
    @Test
    public void holdsTheApplicationContextAndNullClearsIt() {
        // A wrapper goes in, but the test expects the application itself to come out.
        ContextManager.setContext(new ContextWrapper(RuntimeEnvironment.getApplication()));
        assertEquals(RuntimeEnvironment.getApplication(), ContextManager.getContext());
        ContextManager.setContext(null);
        assertNull(ContextManager.getContext());
    }
}
