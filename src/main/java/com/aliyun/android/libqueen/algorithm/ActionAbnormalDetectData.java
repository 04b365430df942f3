/*
 * Turns the integer-keyed score map inherited from ActionDetectData into ActionScore entries typed
 * by the ActionType enum.
 */
package com.aliyun.android.libqueen.algorithm;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 动作检测数据结果
 */
@Keep
public class ActionAbnormalDetectData extends ActionDetectData {
    /**
     * The ids are not contiguous: scene checks use 0 to 5, object detections 31 to 39 and actions
     * 100 to 106. ActionScore matches on these ids, not on the ordinal.
     */
    public enum ActionType {

        Scene_Video_Left(0),
        Scene_Light_Dark_Out(1),    //过暗
        Scene_Light_Bright_Out(2),  //过亮
        Scene_Person_Enter(3),          //人物进入
        Scene_Person_Exit(4),       //人物离开
        Scene_Person_In_Rect_Ratio(5),  //人物占比

        ObjectDetect_Hat(31),           //帽子
        ObjectDetect_CellPhone(32),     //手机
        ObjectDetect_Watch(33),         //手表
        ObjectDetect_HeadPhone(34),     //头机
        ObjectDetect_EarPhone(35),      //耳机
        ObjectDetect_Picture(36),       //画
        ObjectDetect_Moniter(37),       //显示器
        ObjectDetect_Bracelet(38),      //手环
        ObjectDetect_Scarf(39),         //围巾

        Action_Head_UpDown(100),  // 上下点头
        Action_Head_LeftRight(101),  // 左右摆头
        Action_Head_Shaking(102),  // 摇头
        Action_Pose_Standup(103),  // 前倾
        Action_Pose_Sitting(104),  // 后倾
        Action_Pose_Handup(105),  // 举手
        Action_Person_Speech(106);   // 人嘴型

        public int id = 0;

        ActionType(int type) {
            id = type;
        }
    }

    public static class ActionScore {
        public ActionType type;
        public float score;

        ActionScore(int id, float s) {
            // Linear scan over all constants. An id with no matching constant leaves type null
            // while score is still set, so callers must check type.
            for (ActionType  actionType : ActionType.values()) {
                if (actionType.id == id){
                    type = actionType;
                    break;
                }
            }
            score = s;
        }
    }

    ActionAbnormalDetectData(float score) {
        super(score);
    }

    private ArrayList<ActionScore> mActionsScores = new ArrayList<>(8);  // 动作检测分值

    /**
     * 获取动作检测分值
     * @return
     */
    public ArrayList<ActionScore> getActionScores() {
        // The same list instance is cleared and refilled on every call, so a list returned earlier
        // changes when this runs again; order follows HashMap iteration, not id order.
        mActionsScores.clear();
        HashMap<Integer, Float> actionScoreMap = getScoreMap();
        if (actionScoreMap != null && actionScoreMap.size() > 0) {
            for (Map.Entry<Integer, Float> entry : actionScoreMap.entrySet()) {
                mActionsScores.add(new ActionScore(entry.getKey(), entry.getValue()));
            }
        }
        return mActionsScores;
    }
}
