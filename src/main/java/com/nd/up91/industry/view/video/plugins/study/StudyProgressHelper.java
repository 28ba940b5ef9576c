/*
 * Sends watch segments to the web server and removes the ones the server accepted from the local
 * store. uploadStudyProgress walks the list in chunks of four and passes each chunk to
 * splitRequest. splitRequest builds one STAT_VIDEO request per segment, signs it with encrypt and
 * sends the chunk as a single multi-request. After all chunks it posts a studyDelayCallback event
 * carrying the course id.
 */
package com.nd.up91.industry.view.video.plugins.study;

import android.content.Context;

import com.fuckhtc.gson.reflect.TypeToken;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.connect.NetStateManager;
import com.nd.up91.core.datadroid.request.Params;
import com.nd.up91.core.datadroid.request.ReqWrapper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.constants.Protocol;
import com.nd.up91.industry.data.connect.AppClient;
import com.nd.up91.industry.util.RemarkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 视频观看进度数据辅助类，直接提交观看数据到服务器
 */
public class StudyProgressHelper implements Serializable {

    private final static String TAG = StudyProgressHelper.class.getName();
    /**
     * Used only as the payload of the studyDelayCallback event.
     */
    private String mCourseId;

    public StudyProgressHelper(String courseId) {
        mCourseId = courseId;
    }

    /**
     * 提交观看进度到WEB服务器
     * 
     * @param context
     * @param studyInfos
     * @return 已上交的播放记录数
     */
    public int uploadStudyProgress(Context context, List<StudyProgressInfo> studyInfos) throws Exception {
        int successfulCount = 0;
        // Nothing is sent and 0 is returned when the list is empty or there is no network; a null
        // list throws.
        if (studyInfos.size() > 0 && NetStateManager.onNet()) {
            Ln.v(TAG, "committing...");
            List<StudyProgressInfo> watchedInfoSplit = new ArrayList<StudyProgressInfo>();
            for (StudyProgressInfo watchedInfo : studyInfos) {
                watchedInfoSplit.add(watchedInfo);
                // A chunk is sent once it reaches four records, with any remainder sent below: 10
                // records go as 4, 4 and 2. The count adds a chunk's size whenever splitRequest
                // returns true.
                if (watchedInfoSplit.size() > 3) {
                    if (splitRequest(context, watchedInfoSplit)) {
                        successfulCount += watchedInfoSplit.size();
                    }
                    watchedInfoSplit.clear();
                }
            }

            if (watchedInfoSplit.size() > 0) {
                if (splitRequest(context, watchedInfoSplit)) {
                    successfulCount += watchedInfoSplit.size();
                }
            }
            // Posted once after all chunks, whatever they returned.
            EventBus.postEvent("studyDelayCallback", mCourseId);
        }
        return successfulCount;
    }

    // 提交观看进度
    private boolean splitRequest(Context context, List<StudyProgressInfo> studyInfos) {
        // Returns false only when a result reports failure. Every other path, including no network
        // or a result count that differs from the chunk, returns true, and rows are deleted only
        // after a complete all-success reply.
        if (NetStateManager.onNet()) {
            List<ReqWrapper> reqWrapperList = new ArrayList<ReqWrapper>();
            for (StudyProgressInfo watchedInfo : studyInfos) {
                // resourceId and unitId must parse as ints. A NumberFormatException leaves
                // splitRequest and uploadStudyProgress and reaches the caller.
                String vs = encrypt(watchedInfo.getResourceId(), Integer.parseInt(watchedInfo.getUnitId()),
                        watchedInfo.getStart(), watchedInfo.getPause());
                Params params = new Params();
                params.put("videoId", watchedInfo.getResourceId());
                params.put("vs", vs);
                params.put("targetId", watchedInfo.getTrainId());
                params.put("courseId", watchedInfo.getCourseId());
                params.put("projectId", Config.APP_ID);
                String taskId = RemarkUtils.needTaskId(watchedInfo.getTrainId(), watchedInfo.getCourseId(),
                        watchedInfo.getCatalogId(),
                        watchedInfo.getResourceId());
                // taskId is added only when RemarkUtils returns a non-empty id for this train,
                // course, catalog and resource.
                if (!StringUtils.isEmpty(taskId)) {
                    params.put("taskId", taskId);
                }
                ReqWrapper formPostReqWrapper = new ReqWrapper()
                        .setCommand(Protocol.Commands.STAT_VIDEO)
                        .setParams(params);
                reqWrapperList.add(formPostReqWrapper);
                Ln.v(TAG, "info start = " + watchedInfo.getStart() + " pause = " + watchedInfo.getPause() + " reousrce id = "
                        + watchedInfo.getResourceId());
            }
            ReqWrapper reqMulti = AppClient.INSTANCE.packagingMultiRequest(reqWrapperList);
            Ln.d("Multi Request Command = " + reqMulti.getCommand() + " Params = " + reqMulti.getParams().toString());
            List<ResponseEntity> results = (List) AppClient.INSTANCE.doMultiRequest2(reqMulti,
                    new TypeToken<List<ResponseEntity>>() {
                    });
            // Results are matched to requests by count alone. One failed entry stops the check and
            // keeps the whole chunk in the database.
            if (results != null && results.size() == studyInfos.size()) {
                for (int i = 0; i < results.size(); i++) {
                    if (!results.get(i).isSuccess()) {
                        Ln.e(TAG, "Commit failed : " + results.get(i).getMessage());
                        return false;
                    }
                }
                Ln.v(TAG, "Commit successful delete from database : " + results.size());
                DBStudyProgressHelper.deleteStudyInfo(context, studyInfos);
            }

        }
        return true;
    }

    // 计算验证字符串
    private String encrypt(String resourceId, int unitId, int initPosition, int curPosition) {
        StringBuilder sb = new StringBuilder();

        // Builds v, resource, u, unit, i, start, c, pause, then the last digit of their sum. For
        // resource 1200, unit 5, start 10 and pause 70, the sum is 1285, giving v1200u5i10c705.
        sb.append("v").append(resourceId).append("u").append(unitId).append("i").append(initPosition).append("c")
                .append(curPosition);
        String code = String.valueOf((Integer.parseInt(resourceId) + unitId + initPosition + curPosition));
        // Keeps only the last character. A negative sum such as -7 yields 7, and a one-digit sum
        // is used as it is.
        if (code.length() > 1) {
            code = code.substring(code.length() - 1, code.length());
        }
        sb.append(code);

        return sb.toString();
    }

}
