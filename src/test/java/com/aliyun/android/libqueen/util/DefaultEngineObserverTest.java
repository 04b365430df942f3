/*
 * Checks how DefaultEngineObserver turns result codes and the engine's runtime info into log
 * lines. The observer is installed before the engine is built, so afterInit hands it this engine.
 * The engine's runtime info is replaced by the test's own map, so each test chooses the values the
 * observer reads. Log lines are read per tag through Robolectric's ShadowLog.
 */
package com.aliyun.android.libqueen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.aliyun.android.libqueen.QueenConfig;
import com.aliyun.android.libqueen.QueenEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultEngineObserverTest {
    /**
     * The keys put here are what the observer sees as the engine's runtime info.
     */
    private final HashMap<String, Object> info = new HashMap<>();
    private final DefaultEngineObserver observer = new DefaultEngineObserver();
    private QueenEngine engine;

    @Before
    public void setUp() {
        DefaultEngineObserver.EngineObserverManager.getInstance().setEngineObserver(observer);
        Application app = RuntimeEnvironment.getApplication();
        engine = new QueenEngine(app, new QueenConfig()) {
            @Override
            public HashMap<String, Object> getEngineRuntimeInfo() {
                return info;
            }
        };
    }

    @After
    public void tearDown() {
        engine.release();
        DefaultEngineObserver.EngineObserverManager.getInstance().setEngineObserver(null);
    }

    /**
     * The log is reset after reading, so each call returns only the lines logged since the
     * previous call.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        ShadowLog.reset();
        return messages;
    }

    @Test
    public void failureCodesLogTheirTextAndUnknownCodesNothing() {
        String[] texts = {"Invalid handle", "Invalid parameters", "Timed out", "File error",
                "File does not exist", "File unzip error", "Network error"};
        for (int i = 0; i < texts.length; i++) {
            // Codes count down from -2 in the order of texts: -2 gives "Invalid handle", and -8
            // gives "Network error".
            observer.handleResultCode(-2 - i);
            assertEquals(List.of(texts[i]), logs("QUEEN_TAG_ERROR"));
        }
        observer.handleResultCode(-1);
        observer.handleResultCode(-10);
        observer.handleResultCode(0);
        // Without debug logging, -1, -10 and 0 log nothing under any tag.
        assertTrue(ShadowLog.getLogs().isEmpty());
    }

    @Test
    public void licenceFailureLogsExpiryVerifyTextAndFeatureCode() {
        // Expiry 0 is the epoch. In local time it can fall on the last day of 1969 or the first of
        // 1970, so the pattern accepts any 19xx date.
        info.put("expiration_time", 0L);
        info.put("license_code", 0L);
        info.put("license_feature_code", "F7");
        observer.handleResultCode(-9);
        String msg = logs("QUEEN_TAG_ERROR").get(0);
        assertTrue(msg, msg.matches("expire time=19\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[verifyCode=0, License verified\\] \\[F7\\]"));

        info.put("license_code", 2L);
        observer.handleResultCode(-9);
        // With licence code 2 the test expects no verifyCode part in the message.
        assertFalse(logs("QUEEN_TAG_ERROR").get(0).contains("verifyCode"));
    }

    @Test
    public void debugLogLogsFaceCountAndNoEffect() {
        // This goes through the engine to afterEnableDebugLog. The debug lines below appear only
        // after it.
        engine.enableDebugLog();
        info.put("face_num", 2L);
        observer.handleResultCode(0);
        info.put("face_num", 0L);
        observer.handleResultCode(0);
        observer.handleResultCode(-10);
        // With debug on, code 0 reports the face count. The count of 0 has its own text, and -10
        // is logged as a code with no effect.
        assertEquals(List.of("Faces detected:2 ", "No face detected ", "[code=-10, no effect]"), logs("QUEEN_TAG_DEBUG"));
    }

    @Test
    public void nullObserverGivesAFreshDefault() {
        DefaultEngineObserver.EngineObserverManager manager = DefaultEngineObserver.EngineObserverManager.getInstance();
        assertSame(observer, manager.getEngineObserver());
        manager.setEngineObserver(null);
        // After null the manager builds a new observer of the exact default class, not the one set
        // earlier.
        assertNotSame(observer, manager.getEngineObserver());
        assertSame(DefaultEngineObserver.class, manager.getEngineObserver().getClass());
    }
}
