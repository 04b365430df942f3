/*
 * Holds one detection result: an overall score, face count, detect type and a per-action score map
 * keyed by integer action id.
 */
package com.aliyun.android.libqueen.algorithm;

import android.support.annotation.Keep;

import java.util.HashMap;

@Keep
public class ActionDetectData {
    protected int mFaceNum;     // 人脸数
    protected float score;      // 总分
    protected HashMap<Integer, Float> mScoresMap = new HashMap<>(5);  // 动作检测分值
    protected int mDetectType;  //检测类型

    public ActionDetectData(float s) {
        setScore(s);
    }

    /**
     * 获取动作检测算法检测出来的人脸个数
     *
     * @return mFaceNum 人脸个数
     */
    public int getFaceNum() {
        return mFaceNum;
    }

    /**
     * 设置动作检测算法检测出来的人脸个数
     *
     * @param faceNum 人脸个数
     */
    public void setFaceNum(int faceNum) {
        mFaceNum = faceNum;
    }

    public int getDetectType() {
        return mDetectType;
    }

    public void setDetectType(int detectType) {
        this.mDetectType = detectType;
    }

    /**
     * 获取动作检测分值
     *
     * @return score
     */
    public float getScore() {
        return score;
    }

    /**
     * 设置动作检测分值
     *
     * @param s 分值
     */
    public void setScore(float s) {
        score = s;
    }

    /**
     * 获取动作检测分值
     *
     * @return mScoresMap 动作和分值对应的HashMap
     */
    public HashMap<Integer, Float> getScoreMap() {
        // Returns the live map, so any change the caller makes alters this object's state.
        return mScoresMap;
    }

    /**
     * 设置动作检测结果列表
     *
     * @param actions 动作
     * @param score   分值
     */
    public void setScoreList(int[] actions, float[] score) {
        // Replaces the previous scores rather than merging. actions and score are parallel arrays,
        // and score must be at least as long as actions or an ArrayIndexOutOfBoundsException is
        // thrown. A repeated action id keeps the later score.
        mScoresMap.clear();
        for (int i = 0; i < actions.length ; i++) {
            mScoresMap.put(actions[i], score[i]);
        }
    }


}
