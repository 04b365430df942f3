/*
 * GL helpers shared by the engine's classes.
 */
package com.aliyun.android.libqueen;

import android.opengl.GLES30;

public class QueenUtil {
    public static void deleteTexture(int textureId) {
        GLES30.glDeleteTextures(1, new int[]{textureId}, 0);
    }
}
