/*
 * Collects face detection output: a face count set on its own, plus three lists appended
 * independently for boxes, yaw/pitch/roll angles and landmark point sets. Nothing ties the count
 * to the list sizes, so index i refers to one face only if producers add each face's entries in
 * the same order.
 */
package com.aliyun.android.libqueen.algorithm;

import android.support.annotation.Keep;

import java.util.ArrayList;

/**
 * 人脸检测数据结果
 */
@Keep
public class FaceDetectData {
    private int mFaceNum;                    // 人脸数
    private ArrayList<FaceInfoBox> mFaceBoxs = new ArrayList<>(5);      // 人脸矩形信息列表
    private ArrayList<FaceInfoYPR> mFaceYPRs = new ArrayList<>(5);      // 人脸朝向信息
    private ArrayList<FaceInfoPoints> mFacePoints = new ArrayList<>(1); // 人脸关键点信息


    /**
     * 构造方法
     *
     * @param faceNum 人脸数
     */
    public FaceDetectData(int faceNum) {
        setFaceNum(faceNum);
    }


    /**
     * 设置人脸数
     *
     * @param faceNum 人脸数
     */
    public void setFaceNum(int faceNum) {
        mFaceNum = faceNum;
    }

    /**
     * 返回人脸数
     *
     * @return int
     */
    public int getFaceNum() {
        return mFaceNum;
    }

    /**
     * 添加 人脸检测 的人脸矩形数组
     *
     * @param l 左边距
     * @param b 下边距
     * @param w 宽度
     * @param h 高度
     */
    public void addFaceBox(float l, float b, float w, float h) {
        FaceInfoBox faceInfoBox = new FaceInfoBox(l, b, w, h);
        mFaceBoxs.add(faceInfoBox);
    }

    /**
     * 获取人脸矩形数组
     *
     * @return ArrayList<FaceInfoBox>
     */
    public ArrayList<FaceInfoBox> getFaceBoxs() {
        // Returns the live list; it only grows through addFaceBox and is never cleared here.
        return mFaceBoxs;
    }

    /**
     * 添加人脸朝向数组
     *
     * @param y yaw
     * @param p pitch
     * @param r roll
     */
    public void addFaceYPR(float y, float p, float r) {
        FaceInfoYPR faceInfoYPR = new FaceInfoYPR(y, p, r);
        mFaceYPRs.add(faceInfoYPR);
    }

    /**
     * 获取人脸朝向数组
     *
     * @return ArrayList<FaceInfoYPR>
     */
    public ArrayList<FaceInfoYPR> getFaceYPRs() {
        return mFaceYPRs;
    }

    /**
     * 添加人脸关键点信息
     *
     * @param facePoints 关键点
     */
    public void addFacePoints(float[] facePoints) {
        // facePoints is interleaved as x,y, so six floats give three points; a trailing odd value
        // is dropped by the integer division.
        int pointsNum = facePoints.length / 2;
        FaceInfoPoints oneFacePoints = new FaceInfoPoints(pointsNum);
        for (int i = 0; i < pointsNum; i++) {
            oneFacePoints.addFacePoint(i, facePoints[2 * i], facePoints[2 * i + 1]);
        }

        mFacePoints.add(oneFacePoints);
    }

    /**
     * 获取人脸关键点列表
     *
     * @return ArrayList<FaceInfoPoints>
     */
    public ArrayList<FaceInfoPoints> getFacePoints() {
        return mFacePoints;
    }

    /**
     * These are non-static inner classes, so each instance holds a reference to its enclosing
     * FaceDetectData.
     */
    @Keep
    public final class FaceInfoBox {
        public float left;
        public float bottom;
        public float width;
        public float height;

        public FaceInfoBox(float l, float b, float w, float h) {
            left = l;
            bottom = b;
            width = w;
            height = h;
        }
    }

    @Keep
    public final class FaceInfoYPR {
        public float yaw;
        public float pitch;
        public float roll;

        public FaceInfoYPR(float y, float p, float r) {
            yaw = y;
            pitch = p;
            roll = r;
        }
    }

    @Keep
    public final class FaceInfoPoints {
        /**
         * Sized up front in the constructor; any slot not filled by addFacePoint stays null.
         */
        public FacePoint[] points;

        public FaceInfoPoints(int num) {
            points = new FacePoint[num];
        }

        public void addFacePoint(int idx, float px, float py) {
            // idx must be below the size given to the constructor, or an
            // ArrayIndexOutOfBoundsException results.
            points[idx] = new FacePoint(px, py);
        }

        public final class FacePoint {
            public float x;
            public float y;

            public FacePoint(float px, float py) {
                x = px;
                y = py;
            }
        }
    }
}
