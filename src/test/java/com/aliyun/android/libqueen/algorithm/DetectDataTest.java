/*
 * Checks how the detection result classes store what they are given: action scores keyed by id,
 * and face boxes, angles and point lists.
 */
package com.aliyun.android.libqueen.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Map;

public class DetectDataTest {
    @Test
    public void actionScoresReplaceEarlierOnesAndTypeByKnownIds() {
        ActionAbnormalDetectData data = new ActionAbnormalDetectData(0.5f);
        data.setScoreList(new int[]{1, 2}, new float[]{0.1f, 0.2f});
        // The second call replaces the first pair of arrays rather than adding to it, so only ids
        // 32 and 7 remain.
        data.setScoreList(new int[]{32, 7}, new float[]{0.9f, 0.3f});
        assertEquals(Map.of(32, 0.9f, 7, 0.3f), data.getScoreMap());
        assertEquals(2, data.getActionScores().size());
        for (ActionAbnormalDetectData.ActionScore score : data.getActionScores()) {
            // Id 32 is typed as ObjectDetect_CellPhone. Id 7 has no known type and gets null.
            if (score.score == 0.9f) {
                assertEquals(ActionAbnormalDetectData.ActionType.ObjectDetect_CellPhone, score.type);
            } else {
                assertNull(score.type);
            }
        }
    }

    @Test
    public void faceResultsKeepBoxesAnglesAndPointPairs() {
        FaceDetectData data = new FaceDetectData(1);
        data.addFaceBox(1f, 2f, 3f, 4f);
        data.addFaceYPR(5f, 6f, 7f);
        // The floats are taken as x,y pairs, so five floats give two points: (1,2) and (3,4). The
        // odd fifth float is dropped.
        data.addFacePoints(new float[]{1f, 2f, 3f, 4f, 5f});
        assertEquals(4f, data.getFaceBoxs().get(0).height, 0f);
        assertEquals(6f, data.getFaceYPRs().get(0).pitch, 0f);
        FaceDetectData.FaceInfoPoints.FacePoint[] points = data.getFacePoints().get(0).points;
        assertEquals(2, points.length);
        assertEquals(3f, points[1].x, 0f);
        assertEquals(4f, points[1].y, 0f);
    }
}
