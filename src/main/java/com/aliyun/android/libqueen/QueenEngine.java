/*
 * The engine that textures and debug queries hang off. Its work is done by the native library
 * through the engine handle; each call is reported to the observer that
 * DefaultEngineObserver.EngineObserverManager holds at that moment.
 */
package com.aliyun.android.libqueen;

import android.content.Context;

import com.aliyun.android.libqueen.util.ContextManager;
import com.aliyun.android.libqueen.util.DefaultEngineObserver;

import java.util.HashMap;

/**
 * The object has no guard against use after release: each method below passes mEngineHandle on as
 * it stands.
 */
public class QueenEngine {

    /**
     * The field holds 0 until nCreateEngine answers and again after release.
     */
    private long mEngineHandle = 0L;

    public QueenEngine(Context context, QueenConfig config) {
        System.loadLibrary("queen");
        // beforeInit runs before ContextManager holds the context and before a handle exists.
        // afterInit runs after both, so it can use this engine.
        observer().beforeInit(context, config);
        ContextManager.setContext(context);
        mEngineHandle = nCreateEngine();
        observer().afterInit(context, config, this);
    }

    public long getEngineHandle() {
        return mEngineHandle;
    }

    public HashMap<String, Object> getEngineRuntimeInfo() {
        return nGetEngineRuntimeInfo(mEngineHandle);
    }

    public int render() {
        observer().beforeRender();
        // afterRender gets the same code the caller gets, so the observer can log failures.
        int resultCode = nRender(mEngineHandle);
        observer().afterRender(resultCode);
        return resultCode;
    }

    public void enableDebugLog() {
        nEnableDebugLog(mEngineHandle);
        observer().afterEnableDebugLog();
    }

    public void release() {
        nRelease(mEngineHandle);
        // The handle is cleared after the native release, so later calls pass 0 instead of a freed
        // handle.
        mEngineHandle = 0L;
        observer().afterRelease();
    }

    /**
     * The observer is looked up on every call rather than kept, so a setEngineObserver between
     * calls takes effect on the next hook.
     */
    private static DefaultEngineObserver observer() {
        return DefaultEngineObserver.EngineObserverManager.getInstance().getEngineObserver();
    }

    private native long nCreateEngine();

    private native HashMap<String, Object> nGetEngineRuntimeInfo(long enginehandle);

    private native int nRender(long enginehandle);

    private native void nEnableDebugLog(long enginehandle);

    private native void nRelease(long enginehandle);
}
