/*
 * Stand-in for the GPU, which these machines do not have: Robolectric shadows of GLES20 (GLES30's
 * calls land there) and of GLUtils.texImage2D that keep each texture's pixels as a bitmap, so that
 * what is uploaded can be read back. GL calls that change nothing here stay Robolectric's no-ops.
 */
package standin;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class Gpu {
    static final Map<Integer, Bitmap> pixels = new HashMap<>();
    /** Texture bound to each "unit/target". */
    static final Map<String, Integer> bound = new HashMap<>();
    static int nextId = 1;
    static int activeUnit = 0;
    static int readTexture = 0;

    static Integer boundTexture(int target) {
        return bound.get(activeUnit + "/" + target);
    }

    @Implements(GLES20.class)
    public static class Gles {
        @Implementation
        protected static void glGenTextures(int n, int[] textures, int offset) {
            for (int i = 0; i < n; i++) {
                textures[offset + i] = nextId++;
            }
        }

        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            for (int i = 0; i < n; i++) {
                pixels.remove(textures[offset + i]);
            }
        }

        @Implementation
        protected static void glActiveTexture(int texture) {
            activeUnit = texture - GLES20.GL_TEXTURE0;
        }

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            bound.put(activeUnit + "/" + target, texture);
        }

        /** Gives the bound texture blank pixels of that size; the data passed is not read. */
        @Implementation
        protected static void glTexImage2D(int target, int level, int internalformat, int width, int height,
                int border, int format, int type, Buffer data) {
            pixels.put(boundTexture(target), Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        @Implementation
        protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture,
                int level) {
            readTexture = texture;
        }

        /**
         * Writes the pixels of the texture attached for reading, in the byte order of
         * Bitmap.copyPixelsToBuffer (RGBA on a device), which copyPixelsFromBuffer reads back.
         */
        @Implementation
        protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer data) {
            Bitmap texture = pixels.get(readTexture);
            if (texture != null) {
                Bitmap.createBitmap(texture, x, y, width, height).copyPixelsToBuffer((ByteBuffer) data);
            }
        }
    }

    @Implements(GLUtils.class)
    public static class Utils {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            pixels.put(boundTexture(target), bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }
}
