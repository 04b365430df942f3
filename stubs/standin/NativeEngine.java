/*
 * Stand-in for the engine's native library, which these machines cannot have: Robolectric shadows
 * of the native methods of QueenEngine, Texture2D and QueenDebugUtil. It holds no licence and
 * always refuses it, so render answers -9 and detection never runs. It draws no air image and has
 * no input texture, so the native methods left unshadowed give Robolectric's null or 0. Pixels
 * live on the GPU stand-in, reached through GLES20 as native code reaches GL.
 */
package standin;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.aliyun.android.libqueen.QueenEngine;
import com.aliyun.android.libqueen.Texture2D;
import com.aliyun.android.libqueen.util.QueenDebugUtil;
import com.aliyun.android.libqueen.util.QueenRenderTargetBean;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NativeEngine {
    /** The licence refusal code, whose text is queen_log_license_verify_msg_1. */
    static final long LICENSE_REFUSED = 1L;

    static final Set<Long> engines = new HashSet<>();
    static final Map<Long, NativeTexture> textures = new HashMap<>();
    static long nextHandle = 1L;

    static class NativeTexture {
        long engine;
        int textureId;
        int target;
        int width;
        int height;
    }

    @Implements(QueenEngine.class)
    public static class Engine {
        @Implementation
        protected long nCreateEngine() {
            engines.add(nextHandle);
            return nextHandle++;
        }

        @Implementation
        protected HashMap<String, Object> nGetEngineRuntimeInfo(long enginehandle) {
            HashMap<String, Object> info = new HashMap<>();
            if (engines.contains(enginehandle)) {
                info.put("license_code", LICENSE_REFUSED);
            }
            return info;
        }

        @Implementation
        protected int nRender(long enginehandle) {
            return engines.contains(enginehandle) ? -9 : -2;
        }

        @Implementation
        protected void nRelease(long enginehandle) {
            engines.remove(enginehandle);
        }
    }

    @Implements(Texture2D.class)
    public static class Texture {
        @Implementation
        protected long nInit(long enginehandle, int textureId, boolean isoes) {
            if (!engines.contains(enginehandle)) {
                return 0L;
            }
            NativeTexture t = new NativeTexture();
            t.engine = enginehandle;
            t.textureId = textureId;
            t.target = isoes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
            textures.put(nextHandle, t);
            return nextHandle++;
        }

        @Implementation
        protected void nActive(long handle, int offset) {
            NativeTexture t = textures.get(handle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + offset);
            GLES20.glBindTexture(t.target, t.textureId);
        }

        @Implementation
        protected boolean nBeginRead(long handle) {
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, textures.get(handle).textureId, 0);
            return true;
        }

        @Implementation
        protected void nEndRead(long handle) {
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, 0, 0);
        }

        @Implementation
        protected void nSetSize(long handle, int width, int height) {
            NativeTexture t = textures.get(handle);
            if (t != null) {
                t.width = width;
                t.height = height;
            }
        }

        @Implementation
        protected void nGetSize(long handle, int[] pointSize) {
            NativeTexture t = textures.get(handle);
            pointSize[0] = t.width;
            pointSize[1] = t.height;
        }

        @Implementation
        protected void nRelease(long handle) {
            textures.remove(handle);
        }
    }

    @Implements(QueenDebugUtil.class)
    public static class Debug {
        @Implementation
        protected static Object[] nGetAllRenderTarget(long enginehande) {
            List<QueenRenderTargetBean> beans = new ArrayList<>();
            for (NativeTexture t : textures.values()) {
                if (t.engine == enginehande) {
                    QueenRenderTargetBean bean = new QueenRenderTargetBean();
                    bean.textureId = t.textureId;
                    bean.width = t.width;
                    bean.height = t.height;
                    beans.add(bean);
                }
            }
            return beans.toArray(new QueenRenderTargetBean[0]);
        }

        /** Copies the input bytes into the output, as many as fit; no format is converted. */
        @Implementation
        protected static void nConvertBufFormat(byte[] inputData, int inputFormat, int width, int height,
                int inputAngle, byte[] outData, int outFormat, int outAngle, int outScaled, int outFlipAxis) {
            System.arraycopy(inputData, 0, outData, 0, Math.min(inputData.length, outData.length));
        }
    }
}
