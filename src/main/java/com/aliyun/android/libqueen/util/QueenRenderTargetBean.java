/*
 * One render target of the engine, filled by the native engine: its texture id and size.
 */
package com.aliyun.android.libqueen.util;

import android.support.annotation.Keep;

@Keep
public class QueenRenderTargetBean {
    public int textureId;
    public int width;
    public int height;
}
