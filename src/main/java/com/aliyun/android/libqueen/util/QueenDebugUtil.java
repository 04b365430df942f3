/*
 * Static pass-throughs to native debug queries keyed by an engine handle, returning image bytes,
 * render-target beans or a texture id, plus a native buffer format converter.
 */
package com.aliyun.android.libqueen.util;

public class QueenDebugUtil {
    public static byte[] getAirImage(long enginehande) {
        return nGetAirImage(enginehande);
    }

    public static QueenRenderTargetBean getAirImageBean(long enginehande) {
        // The native methods return plain Object values, and the casts throw ClassCastException if
        // they are not a QueenRenderTargetBean or an array of that type.
        return (QueenRenderTargetBean) nGetAirImageBean(enginehande);
    }

    public static QueenRenderTargetBean[] getAllRenderTarget(long enginehande) {
        return (QueenRenderTargetBean[]) nGetAllRenderTarget(enginehande);
    }

    public static int getTextureAfterTransformMatrix(long enginehande) {
        return nGetTextureAfterTransformMatrix(enginehande);
    }

    private static native byte[] nGetAirImage(long enginehande);

    private static native Object nGetAirImageBean(long enginehande);

    private static native Object[] nGetAllRenderTarget(long enginehande);

    private static native int nGetTextureAfterTransformMatrix(long enginehande);

    /**
     * Returns nothing, so the converted result can only come back through the caller-supplied
     * outData array.
     */
    public static void convertBufFormat(byte[] inputData, int inputFormat, int width, int height, int inputAngle, byte[] outData, int outFormat, int outAngle, int outScaled, int outFlipAxis) {
        nConvertBufFormat(inputData, inputFormat, width, height, inputAngle, outData, outFormat, outAngle, outScaled, outFlipAxis);
    }

    private static native void nConvertBufFormat(byte[] inputData, int inputFormat, int width, int height, int inputAngle, byte[] outData, int outFormat, int outAngle, int outScaled, int outFlipAxis);
}
