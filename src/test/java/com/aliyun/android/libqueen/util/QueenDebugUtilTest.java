/*
 * Checks the debug queries of QueenDebugUtil against a live engine: the render targets it lists,
 * the air image it gives, and a buffer format conversion.
 */
package com.aliyun.android.libqueen.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.aliyun.android.libqueen.QueenConfig;
import com.aliyun.android.libqueen.QueenEngine;
import com.aliyun.android.libqueen.Texture2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QueenDebugUtilTest {
    @Test
    public void debugQueriesAnswerFromTheEngine() {
        QueenEngine engine = new QueenEngine(RuntimeEnvironment.getApplication(), new QueenConfig());
        long handle = engine.getEngineHandle();
        Texture2D texture = new Texture2D(handle);
        texture.initWithSize(4, 3, false);

        QueenRenderTargetBean[] targets = QueenDebugUtil.getAllRenderTarget(handle);
        // The one texture created on this engine is the one target, reported with its id and its
        // 4x3 size.
        assertEquals(1, targets.length);
        assertEquals(texture.getTextureId(), targets[0].textureId);
        assertEquals(4, targets[0].width);
        assertEquals(3, targets[0].height);
        // No air image is available here, so the query gives null.
        assertNull(QueenDebugUtil.getAirImageBean(handle));

        byte[] out = new byte[3];
        QueenDebugUtil.convertBufFormat(new byte[]{1, 2, 3, 4}, 0, 2, 2, 0, out, 0, 0, 1, 0);
        // Four input bytes into a 3-byte output: the test expects the first three bytes, copied as
        // they are.
        assertArrayEquals(new byte[]{1, 2, 3}, out);
        engine.release();
    }
}
