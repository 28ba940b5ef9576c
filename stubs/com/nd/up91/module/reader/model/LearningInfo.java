// Stand-in for the maker's PDF-reader module: one user's reading of one document, as the server's
// USER_DOCUMENT_TIME answers it and as the app keeps it (finishSeconds read in all, ratedSeconds
// read but not yet reported).
package com.nd.up91.module.reader.model;

import com.fuckhtc.gson.annotations.SerializedName;

public class LearningInfo {
    @SerializedName("TrainId")
    private String trainId;
    @SerializedName("CourseId")
    private String courseId;
    @SerializedName("DocumentId")
    private int documentId;
    @SerializedName("UserId")
    private String userId;
    @SerializedName("FinishSeconds")
    private int finishSeconds;
    @SerializedName("RatedSeconds")
    private int ratedSeconds;

    public LearningInfo() {
    }

    public LearningInfo(String trainId, String courseId, int documentId, String userId) {
        this.trainId = trainId;
        this.courseId = courseId;
        this.documentId = documentId;
        this.userId = userId;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFinishSeconds() {
        return finishSeconds;
    }

    public void setFinishSeconds(int finishSeconds) {
        this.finishSeconds = finishSeconds;
    }

    public int getRatedSeconds() {
        return ratedSeconds;
    }

    public void setRatedSeconds(int ratedSeconds) {
        this.ratedSeconds = ratedSeconds;
    }
}
