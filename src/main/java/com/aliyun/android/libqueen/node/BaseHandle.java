/*
 * Base of the objects that wrap a native handle tied to an engine handle. A handle of 0 means not
 * initialised or already released; release clears it.
 */
package com.aliyun.android.libqueen.node;

public class BaseHandle {
    protected long mEngineHandle = 0L;
    protected long mHandle = 0L;

    public boolean isValid() {
        return mHandle != 0L;
    }

    public void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("handle is not initialised or already released");
        }
    }

    public void release() {
        mHandle = 0L;
    }
}
