/*
 * Checks QueenEngine's life cycle as an app sees it: the order in which the engine calls the
 * observer's hooks, the context it leaves in ContextManager, the result codes render gives while
 * the engine lives and after release, and the runtime info it reports. Each test builds its own
 * engine. tearDown puts back the default observer, so a recording observer from one test cannot
 * reach the next.
 */
package com.aliyun.android.libqueen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.aliyun.android.libqueen.util.ContextManager;
import com.aliyun.android.libqueen.util.DefaultEngineObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueenEngineTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Passing null makes the manager give out a plain DefaultEngineObserver again, as
        // DefaultEngineObserverTest checks.
        DefaultEngineObserver.EngineObserverManager.getInstance().setEngineObserver(null);
    }

    @Test
    public void engineArmsTheObserverAndHoldsTheApplicationContext() {
        List<String> calls = new ArrayList<>();
        // beforeInit and afterRelease only record the call, while afterInit and afterRender also
        // call super. The default behaviour therefore still runs for those two hooks.
        DefaultEngineObserver.EngineObserverManager.getInstance().setEngineObserver(new DefaultEngineObserver() {
            @Override
            public void beforeInit(Context context, QueenConfig config) {
                calls.add("beforeInit");
            }

            @Override
            public void afterInit(Context context, QueenConfig config, QueenEngine queenEngine) {
                super.afterInit(context, config, queenEngine);
                // This records true because the constructor stores the handle from nCreateEngine
                // before it calls afterInit.
                calls.add("afterInit " + (queenEngine.getEngineHandle() != 0L));
            }

            @Override
            public void afterRender(int resultCode) {
                super.afterRender(resultCode);
                calls.add("afterRender " + resultCode);
            }

            @Override
            public void afterRelease() {
                calls.add("afterRelease");
            }
        });
        QueenEngine engine = new QueenEngine(app, new QueenConfig());
        assertSame(app, ContextManager.getContext());
        // -9 is the licence-refusal result of a live engine. After release the handle is 0, and
        // render on it gives -2.
        assertEquals(-9, engine.render());
        engine.release();
        assertEquals(0L, engine.getEngineHandle());
        assertEquals(-2, engine.render());
        // No entry for afterEnableDebugLog is expected, since enableDebugLog is never called. The
        // second afterRender shows that render still calls the hooks after release.
        assertEquals(Arrays.asList("beforeInit", "afterInit true", "afterRender -9", "afterRelease", "afterRender -2"), calls);
    }

    @Test
    public void renderLogsTheLicenceRefusal() {
        QueenEngine engine = new QueenEngine(app, new QueenConfig());
        engine.render();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("QUEEN_TAG_ERROR");
        assertEquals(1, logs.size());
        // The default observer logs the refusal once per render. Its verifyCode=1 matches the
        // license_code the engine reports; note the trailing space.
        assertEquals("[verifyCode=1, License refused] ", logs.get(0).msg);
        engine.release();
    }

    @Test
    public void runtimeInfoComesFromTheLiveEngine() {
        QueenEngine engine = new QueenEngine(app, new QueenConfig());
        assertNotEquals(0L, engine.getEngineHandle());
        assertTrue(engine.getEngineRuntimeInfo().get("license_code") instanceof Long);
        engine.release();
        // After release the info is fetched for handle 0, which no longer answers with
        // license_code.
        assertFalse(engine.getEngineRuntimeInfo().containsKey("license_code"));
    }
}
