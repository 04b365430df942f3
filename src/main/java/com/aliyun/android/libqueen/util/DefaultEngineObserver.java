/*
 * Receives before/after callbacks for engine operations and, by default, does nothing except turn
 * render result codes into log messages. afterInit must run first, because it stores the
 * resources, package name and weak engine reference the message handlers read; afterEnableDebugLog
 * turns on extra info logging. Subclasses can override any hook. A process-wide manager holds the
 * observer in use and substitutes a fresh default for null.
 */
package com.aliyun.android.libqueen.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import com.aliyun.android.libqueen.QueenConfig;
import com.aliyun.android.libqueen.QueenEngine;
import com.aliyun.android.libqueen.R;
import com.aliyun.android.libqueen.Texture2D;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 用于观察 QueenEngine的执行效果，帮助查找问题
 */
public class DefaultEngineObserver {

    /**
     * EngineObserver管理类
     * <p>
     * 内部单例，用以管理和设置 EngineObserver
     */
    public static class EngineObserverManager {
        /**
         * Lazy-holder idiom: the instance is created when getInstance first touches LAZY_HOLDER,
         * and class initialisation makes that happen only once, even under concurrent calls.
         */
        private static class LAZY_HOLDER {
            private static EngineObserverManager sInstance = new EngineObserverManager();
        }


        public static EngineObserverManager getInstance() {
            return LAZY_HOLDER.sInstance;
        }

        private EngineObserverManager() {
        }

        private DefaultEngineObserver mEngineObserver = new DefaultEngineObserver();

        public void setEngineObserver(DefaultEngineObserver engineObserver) {
            // Null is replaced by a default observer, so getEngineObserver never returns null.
            if (null == engineObserver) {
                engineObserver = new DefaultEngineObserver();
            }
            mEngineObserver = engineObserver;
        }

        public DefaultEngineObserver getEngineObserver() {
            return mEngineObserver;
        }
    }

    private boolean mEnableDebug = false;
    private Resources mCurContextResources;
    private String mCurAppPkgName;
    /**
     * Held weakly so the observer does not keep the engine alive; handlers that find the reference
     * cleared log nothing.
     */
    WeakReference<QueenEngine> mEngineWeakReference;

    private int mSkipFramCnt = 0;

    //  -------------------------------------------- init and release --------------------------------------------

    public void beforeInit(Context context, QueenConfig config) {

    }

    public void afterInit(Context context, QueenConfig config, QueenEngine queenEngine) {

        // Resources and package name are used later to build message strings; the message handlers
        // have nothing to read until this runs.
        mCurContextResources = context.getResources();
        mCurAppPkgName = context.getPackageName();
        mEngineWeakReference = new WeakReference<>(queenEngine);
    }

    public void afterSetInputTexture(int textureId, int width, int height, boolean isExternalOES) {

    }

    public void afterUpdateInputTexture(int textureId) {

    }

    public void afterSetInputBitmap(Bitmap bitmap, int targetTextureId) {

    }

    public void afterSetScreenViewport(int left, int bottom, int width, int height) {

    }

    public void afterSetOutputRect(int x, int y, int width, int height) {

    }

    public void afterUpdateOutTexture(int textureId, int width, int height, boolean keepInputDirection) {

    }

    public void afterSetRenderAndFaceFlip(int renderFlip, int faceFlip) {

    }

    public void afterEnableBeautyType(int beautyType, boolean enable, boolean debug, int mode) {

    }

    public void afterSetBeautyParam(int beautyType, float beautyParam) {

    }

    public void afterSetMakeupImage(int type, String[] path, int blend, int fps) {

    }

    public void afterSetMakeupAlpha(int type, float alpha, float maleAlpha) {

    }

    public void afterUpdateFaceShape(int beautyType, float faceParam) {

    }

    public void afterUpdateBodyShape(int id, float param) {

    }

    public void afterSetInputFlip(int flip) {

    }

    public void afterResetAllGLState() {

    }

    public void afterUpdateInputMatrix(float[] matrix) {

    }

    public void beforeRender() {
    }

    /**
     * afterRender and afterRenderTexture are the only hooks that act by default, and both pass the
     * code to handleResultCode.
     */
    public void afterRender(int resultCode) {
        handleResultCode(resultCode);
    }

    public void afterAutoGenOutTexture(boolean keepInputDirection, Texture2D outputTexture2D) {

    }

    public void beforeRenderTexture(float[] matrix) {

    }

    public void afterRenderTexture(float[] matrix, int resultCode) {
        handleResultCode(resultCode);
    }

    public void afterUpdateInputDataAndRunAlg(byte[] imageData, int format, int width, int height, int stride,
                                              int inputAngle, int outAngle, int flipAxis, final boolean reuseData,
                                              final boolean usePreviousFrame) {

    }

    public void afterUpdateInputTextureBufferAndRunAlg(int inputAngle, int outAngle, int flipAxis, final boolean usePreviousFrame) {

    }

    public void afterUpdateInputDataAndRunAlg(Bitmap bitmap) {

    }

    public void afterUpdateInputNativeBufferAndRunAlg(long nativeBuffer, int format, int width, int height, int stride,
                                                      int inputAngle, int outAngle, int flipAxis) {

    }

    public void afterAllocateNativeBuffer(byte[] javaBuffer, long nativeBuff) {

    }

    public void afterCopyNativeBuffer(long nativeBufferPtr, long bufferSize, long result) {

    }

    public void afterReleaseNativeBuffer(long nativeBuffer) {

    }

    public void afterSetFilter(String pkgPath, boolean flipY) {

    }

    public void afterSetAISegmentBackgroundImage(String filePath) {

    }

    public void afterSetAISegmentForegroundPadding(int padding) {

    }

    public void afterSetSegmentBackgroundProcessType(int type) {
    }

    public void afterSetSegmentPerformanceMode(int mode) {

    }

    public void afterEnableDebugLog() {
       // Once set, debug logging stays on for this observer; nothing here turns it off.
       mEnableDebug = true;
    }

    public void afterSetAlgAsych(int alg, boolean asych) {
    }

    public void afterAddMaterial(String pkgPath, boolean result) {

    }

    public void afterRemoveMaterial(String pkgPath, boolean result) {

    }

    public void afterCreateTexture2D(Texture2D texture2D) {

    }

    public void afterRelease() {

    }

    public void afterEnableFacePointDebug(boolean b) {

    }

    public void afterEnableDetectPointDebug(int alg, boolean b) {
        
    }

    public void afterSetGreenScreen(String backgroundPath, boolean blueScreenEnabled, float threshold, boolean autoThresholdEnabled) {
        
    }

    public void afterSetSegmentInfoFlipY(boolean flipY) {
        
    }

    public void afterSetPowerSaving(boolean b) {
        
    }

    public void afterSetArWriting(boolean b, int i) {

    }

    public void afterSetAlgInputMode(int i) {
    }

    //----------------------------------------------------------      resultCode   ----------------------------------------------------------
    public void handleResultCode(int resultCode) {
        // The debug branch runs before the result checks, so with debugging on even a success code
        // of 0 is logged, as the face count.
        if (mEnableDebug) {
            handleDebugResultCode(resultCode);
        }
        // -9 is treated as a license failure and uses engine runtime info; every other non-zero
        // code goes to the failure table, where an unknown code logs nothing.
        if(0 == resultCode) {
            // do nothing
            return;
        } else if (resultCode == -9) {
            handleLicenseResultCode();
        } else {
            handelFailedResultCode(resultCode);
        }
    }

    protected boolean handleDebugResultCode(int resultCode) {
        boolean isHandle = false;
        QueenEngine engine;
        if (mEngineWeakReference != null) {
            engine = mEngineWeakReference.get();
        } else {
            engine = null;
        }
        if (engine == null) {
            return isHandle;
        }

        // Stays empty when face_num is absent, so code 0 then logs an empty info line rather than
        // nothing.
        String faceNumMsg = "";
        HashMap<String, Object> engineInfo = engine.getEngineRuntimeInfo();
        if (engineInfo == null) {
            return isHandle;
        }

        Object faceNumObj = engineInfo.get("face_num");
        if (faceNumObj != null) {
            // face_num must be a Long in the runtime info map; any other boxed type throws
            // ClassCastException here.
            long faceNum = (Long) faceNumObj;
            if (faceNum > 0) {
                faceNumMsg = mCurContextResources.getString(R.string.queen_log_result_detect_face_num) + faceNum + " ";
            } else {
                faceNumMsg = mCurContextResources.getString(R.string.queen_log_result_detect_face_none) + " ";
            }
        }

        StringBuffer noEffectMsgBuf = new StringBuffer();
        noEffectMsgBuf.append("[code=" + resultCode).append(", ").append(mCurContextResources.getString(R.string.queen_log_result_no_effect)).append("]");

        HashMap<Integer, String> debugCodeMsgHashMap = new HashMap<>();
        // Only codes 0 and -10 have debug text. For any other code debugMsg stays null and nothing
        // is logged, and the method returns false in every case.
        debugCodeMsgHashMap.put(0, faceNumMsg);
        debugCodeMsgHashMap.put(-10, noEffectMsgBuf.toString());


        String debugMsg = null;
        if (debugCodeMsgHashMap.containsKey(resultCode)) {
            debugMsg = debugCodeMsgHashMap.get(resultCode);
        }
        printInfoMesaage(debugMsg);
        return isHandle;
    }

    protected boolean handelFailedResultCode(int resultCode) {
        boolean isHandle = false;
        String errorMsg = null;

        // The table is rebuilt on every call and maps codes -2 to -8 to string resources. A code
        // outside it leaves errorMsg null, which logs nothing and returns false.
        HashMap<Integer, Integer> failedCodeMsgHashMap = new HashMap<>();
        failedCodeMsgHashMap.put(-3, R.string.queen_log_result_invalid_params);
        failedCodeMsgHashMap.put(-4, R.string.queen_log_result_timeout);
        failedCodeMsgHashMap.put(-5, R.string.queen_log_result_file_error);
        failedCodeMsgHashMap.put(-6, R.string.queen_log_result_file_not_exist);
        failedCodeMsgHashMap.put(-7, R.string.queen_log_result_file_unzip_error);
        failedCodeMsgHashMap.put(-8, R.string.queen_log_result_net_error);
        failedCodeMsgHashMap.put(-2, R.string.queen_log_result_invalid_handle);

        if (failedCodeMsgHashMap.containsKey(resultCode)) {
            isHandle = true;
            errorMsg = mCurContextResources.getString(failedCodeMsgHashMap.get(resultCode));
        }

        printErrorMesaage(errorMsg);

        return isHandle;
    }

    protected boolean handleLicenseResultCode() {
        boolean isHandle = false;
        QueenEngine engine;
        if (mEngineWeakReference != null) {
            engine = mEngineWeakReference.get();
        } else {
            engine = null;
        }
        if (engine == null) {
            return isHandle;
        }


        StringBuffer licenseMsgBuf = new StringBuffer();
        HashMap<String, Object> engineInfo = engine.getEngineRuntimeInfo();
        if (engineInfo == null) {
            return isHandle;
        }

        Object expirTimeObj;
        // expiration_time must be a Long; it is read as milliseconds since the epoch and formatted
        // in the device's default time zone.
        expirTimeObj = engineInfo.get("expiration_time");
        if (expirTimeObj != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date((long) expirTimeObj);
            String expirTimeStr = simpleDateFormat.format(date);
            licenseMsgBuf.append("expire time=" + expirTimeStr).append(" ");
        }

        // This check comes after the expiry is formatted, so with no resources nothing at all is
        // logged, not even the expiry.
        if (null == mCurContextResources) {
            return isHandle;
        }

        Object licenseCodeObj;
        licenseCodeObj = engineInfo.get("license_code");
        int verifyCode = 0;
        if (null != licenseCodeObj) {
            long tmpVerifyCode = (long) licenseCodeObj;
            verifyCode = (int) tmpVerifyCode;

            // The verify text is chosen by resource-id arithmetic, which assumes the strings from
            // queen_log_license_verify_msg_0 up to _max have consecutive ids in the app package.
            // If _max sits 12 ids above _0, codes 0 to 11 print the string at _0 plus the code,
            // and larger codes add no text.
            int verifyCodeRIndexMin = mCurContextResources.getIdentifier("queen_log_license_verify_msg_0", "string", mCurAppPkgName);
            int verifyCodeRIndexMax = mCurContextResources.getIdentifier("queen_log_license_verify_msg_max", "string", mCurAppPkgName);

            if (verifyCode < verifyCodeRIndexMax - verifyCodeRIndexMin) {
                licenseMsgBuf.append("[verifyCode=").append(verifyCode).append(", ");

                licenseMsgBuf.append(mCurContextResources.getString(verifyCodeRIndexMin + verifyCode));
                licenseMsgBuf.append("] ");
            }
        }

        Object licenseFeatureCodeObj;
        licenseFeatureCodeObj = engineInfo.get("license_feature_code");
        if (null != licenseFeatureCodeObj) {
            // license_feature_code must be a String; it is appended in brackets as it is, with no
            // lookup.
            String licenseFeatureCode = (String) licenseFeatureCodeObj;

            licenseMsgBuf.append("[").append(licenseFeatureCode).append("]");
        }

        // The license message is logged as an error even when it is empty, and the method then
        // reports the code as handled.
        printErrorMesaage(licenseMsgBuf.toString());
        isHandle = true;
        return isHandle;
    }

    //----------------------------------------------------------      message    ----------------------------------------------------------
    private final static String TAG = "QUEEN_TAG_DEBUG";
    private final static String ERROR_TAG = "QUEEN_TAG_ERROR";

    private void printDebugMesaage(String msg) {
        if (null == msg) {
            return;
        }

        Log.d(TAG, msg);
    }

    private void printInfoMesaage(String msg) {
        if (null == msg) {
            return;
        }

        Log.i(TAG, msg);
    }

    /**
     * All print helpers drop null messages, which is how the handlers skip codes that have no
     * text.
     */
    private void printErrorMesaage(String msg) {
        if (null == msg) {
            return;
        }

        Log.e(ERROR_TAG, msg);
    }
}
