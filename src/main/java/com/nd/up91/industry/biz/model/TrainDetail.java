/*
 * Holds one training program's hour targets and one user's progress toward them. Gson fills it
 * from the JSON keys named in each SerializedName, and it is passed around as Serializable.
 * toContentValues writes every field, plus a user id supplied by the caller, into a DBTrainDetail
 * row, and fromCursor rebuilds an instance from such a row by column position. The derived getters
 * cap the user's required, optional and exam hours at the program's own targets, and
 * computeUserValidHour adds those capped values into one credited total.
 */
package com.nd.up91.industry.biz.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.fuckhtc.gson.annotations.SerializedName;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainDetail;

import java.io.Serializable;
import java.util.Date;

/**
 * -------------------------------
 * 培训体系详细模型
 * -------------------------------
 */
@SuppressWarnings("unused")
public class TrainDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored value of isUserTrainPassed that means passed: isUserTrainPassed() returns true only
     * for this exact int, so 0, 2 or any other value reads as not passed.
     */
    public static final int VALUE_BOOLEAN_TRUE = 1;

    @SerializedName("Id")
    private String id;
    @SerializedName("TargetId")
    private String targetId;
    /**
     * The JSON key Name lands in title, which is written to and read from the NAME column.
     */
    @SerializedName("Name")
    private String title;
    @SerializedName("Status")
    private int status;
    @SerializedName("EndTime")
    private Date endTime;

    @SerializedName("TrainHour")
    private float trainHour;                  // 培训总学时
    @SerializedName("TrainOptionalCourseHour")
    private float trainOptionalCourseHour;     // 培训选修学时
    @SerializedName("TrainRequiredCourseHour")
    private float trainRequiredCourseHour;     // 培训必修学时
    @SerializedName("TrainExamPassHour")
    private float trainExamPassHour;          // 培训考试学时
    /**
     * Also widens hasValidTrainExam and getUserValidExamHour: either test passes when this is
     * true, even if trainExamPassHour is 0.
     */
    @SerializedName("TrainHasExam")
    private boolean trainHasExam;           // 培训是否有考试

    @SerializedName("UserRequiredHour")
    private float userRequiredHour;            // 用户已完成必修课
    @SerializedName("UserOptionalHour")
    private float userOptionalHour;            // 用户已完成选修课
    @SerializedName("UserExamHour")
    private float userExamHour;               // 用户考试学时
    @SerializedName("UserHour")
    private float userHour;                   // 用户总学时
    @SerializedName("UserCertificateNumber")
    private String certificateNumber;       // 用户证书编号
    @SerializedName("UserTrainPassed")
    private int  isUserTrainPassed;         // 1 表示培训已通过
    @SerializedName("ExamPassed")
    private boolean isExamPassed;           // 培训考试是否已经合格

    public TrainDetail() {
    }

    /**
     * The user id comes in as an argument because the model has no user field of its own. endTime
     * must be non-null here, since it is written as its millisecond value. The two boolean fields
     * go in as Boolean values, which fromCursor reads back as ints and treats as true when
     * nonzero.
     */
    public ContentValues toContentValues(long userId) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(DBTrainDetail.Columns.USER_ID.getName(), userId);
        contentValues.put(DBTrainDetail.Columns.TRAIN_ID.getName(), id);
        contentValues.put(DBTrainDetail.Columns.TARGET_ID.getName(), targetId);
        contentValues.put(DBTrainDetail.Columns.NAME.getName(), title);
        contentValues.put(DBTrainDetail.Columns.STATUS.getName(), status);
        contentValues.put(DBTrainDetail.Columns.END_TIME.getName(), endTime.getTime());

        contentValues.put(DBTrainDetail.Columns.TRAIN_HOUR.getName(), trainHour);
        contentValues.put(DBTrainDetail.Columns.TRAIN_HAS_EXAM.getName(), trainHasExam);
        contentValues.put(DBTrainDetail.Columns.TRAIN_REQUIRED_COURSE_HOUR.getName(), trainRequiredCourseHour);
        contentValues.put(DBTrainDetail.Columns.TRAIN_OPTIONAL_COURSE_HOUR.getName(), trainOptionalCourseHour);
        contentValues.put(DBTrainDetail.Columns.TRAIN_EXAM_PASS_HOUR.getName(), trainExamPassHour);

        contentValues.put(DBTrainDetail.Columns.USER_REQUIRED_HOUR.getName(), userRequiredHour);
        contentValues.put(DBTrainDetail.Columns.USER_OPTIONAL_HOUR.getName(), userOptionalHour);
        contentValues.put(DBTrainDetail.Columns.USER_EXAM_HOUR.getName(), userExamHour);
        contentValues.put(DBTrainDetail.Columns.USER_HOUR.getName(), userHour);

        contentValues.put(DBTrainDetail.Columns.USER_CERTIFICATE_NUMBER.getName(), certificateNumber);
        contentValues.put(DBTrainDetail.Columns.USER_TRAIN_PASSED.getName(), isUserTrainPassed);
        contentValues.put(DBTrainDetail.Columns.EXAM_PASSED.getName(), isExamPassed);

        return contentValues;
    }

    /**
     * Reads each column by its fixed getIndex position rather than by name, so the cursor must
     * already sit on a row and its projection must follow the DBTrainDetail column order. The
     * USER_ID column is not read back, so the returned object carries no user.
     */
    public static TrainDetail fromCursor(Cursor cursor) {
        final TrainDetail trainDetail = new TrainDetail();
        trainDetail.id = cursor.getString(DBTrainDetail.Columns.TRAIN_ID.getIndex());
        trainDetail.targetId = cursor.getString(DBTrainDetail.Columns.TARGET_ID.getIndex());
        trainDetail.title = cursor.getString(DBTrainDetail.Columns.NAME.getIndex());
        trainDetail.status = cursor.getInt(DBTrainDetail.Columns.STATUS.getIndex());
        // END_TIME holds the epoch milliseconds written by toContentValues, so it is turned back
        // into a Date here.
        trainDetail.endTime = new Date(cursor.getLong(DBTrainDetail.Columns.END_TIME.getIndex()));

        trainDetail.trainHour = cursor.getFloat(DBTrainDetail.Columns.TRAIN_HOUR.getIndex());
        trainDetail.trainHasExam = (cursor.getInt(DBTrainDetail.Columns.TRAIN_HAS_EXAM.getIndex()) != 0);
        trainDetail.trainRequiredCourseHour = cursor.getFloat(DBTrainDetail.Columns.TRAIN_REQUIRED_COURSE_HOUR.getIndex());
        trainDetail.trainOptionalCourseHour = cursor.getFloat(DBTrainDetail.Columns.TRAIN_OPTIONAL_COURSE_HOUR.getIndex());
        trainDetail.trainExamPassHour = cursor.getFloat(DBTrainDetail.Columns.TRAIN_EXAM_PASS_HOUR.getIndex());

        trainDetail.userRequiredHour = cursor.getFloat(DBTrainDetail.Columns.USER_REQUIRED_HOUR.getIndex());
        trainDetail.userOptionalHour = cursor.getFloat(DBTrainDetail.Columns.USER_OPTIONAL_HOUR.getIndex());
        trainDetail.userExamHour = cursor.getFloat(DBTrainDetail.Columns.USER_EXAM_HOUR.getIndex());
        trainDetail.userOptionalHour = cursor.getFloat(DBTrainDetail.Columns.USER_OPTIONAL_HOUR.getIndex());
        trainDetail.userHour = cursor.getFloat(DBTrainDetail.Columns.USER_HOUR.getIndex());

        trainDetail.certificateNumber = cursor.getString(DBTrainDetail.Columns.USER_CERTIFICATE_NUMBER.getIndex());
        // Kept as the raw int; isUserTrainPassed() compares it with VALUE_BOOLEAN_TRUE.
        trainDetail.isUserTrainPassed = cursor.getInt(DBTrainDetail.Columns.USER_TRAIN_PASSED.getIndex());
        trainDetail.isExamPassed = (cursor.getInt(DBTrainDetail.Columns.EXAM_PASSED.getIndex()) != 0);
        return trainDetail;
    }

    /**
     * 用户必修学时，超过培训必修学时时取培训必修学时。
     */
    public float getUserValidRequireHour() {
        // For example, a user with 12 required hours in a program requiring 10 gets 10; with 8
        // hours the user keeps 8.
        return userRequiredHour > trainRequiredCourseHour ? trainRequiredCourseHour : userRequiredHour;
    }

    /**
     * Same cap for optional hours, with no special case for a target of 0: a program with 0
     * optional hours credits 0 here even if the user logged 3.
     */
    public float getUserValidOptionalHour() {
        return userOptionalHour > trainOptionalCourseHour ? trainOptionalCourseHour : userOptionalHour;
    }

    /**
     * Exam hours count only when the program has an exam or a positive pass threshold, and then
     * they are capped at trainExamPassHour. Example: no exam and threshold 0 gives 0 for any
     * userExamHour. With the exam flag true and threshold 0 it also gives 0, because 5 > 0 selects
     * the threshold. With threshold 2 and 1.5 user hours it gives 1.5.
     */
    public float getUserValidExamHour() {
        return trainHasExam || (trainExamPassHour > 0)
                ? (userExamHour > trainExamPassHour ? trainExamPassHour : userExamHour)
                : 0;
    }

    /**
     * Uses the three capped values, not the stored userHour total. Example: targets of 10
     * required, 5 optional and an exam threshold of 2 with an exam, against user hours of 12, 3
     * and 2, give 10 + 3 + 2 = 15.
     */
    public float computeUserValidHour() {
        return getUserValidRequireHour() + getUserValidOptionalHour() + getUserValidExamHour();
    }

    /**
     * Compares the raw, uncapped user hours, so exceeding the target still counts as complete, and
     * a target of 0 is met by any non-negative value.
     */
    public boolean isRequiredHourComplete() {
        return getUserRequiredHour() >= getTrainRequiredCourseHour();
    }

    public boolean isOptionalHourComplete() {
        return getUserOptionalHour() >= getTrainOptionalCourseHour();
    }

    /**
     * Gives the same capped value as getUserValidRequireHour.
     */
    public float getUserRequiredHourForShow() {
        return userRequiredHour > trainRequiredCourseHour ? trainRequiredCourseHour : userRequiredHour;
    }

    /**
     * Unlike getUserValidOptionalHour, the cap applies only when the program sets a positive
     * optional target. With a target of 0 the user's raw hours are shown, e.g. 3 rather than 0.
     */
    public float getUserOptionalHourForShow() {
        return (trainOptionalCourseHour > 0 && userOptionalHour > trainOptionalCourseHour
                    ? trainOptionalCourseHour
                    : userOptionalHour);
    }

    /**
     * A broader test than the one in getUserValidExamHour: exam hours the user has already earned
     * also make it true.
     */
    public boolean hasValidTrainExam() {
        return trainHasExam() || getUserExamHour() > 0 || getTrainExamPassHour() > 0;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public float getTrainHour() {
        return trainHour;
    }

    public void setTrainHour(float trainHour) {
        this.trainHour = trainHour;
    }

    public float getTrainRequiredCourseHour() {
        return trainRequiredCourseHour;
    }

    public void setTrainRequiredCourseHour(float trainRequiredCourseHour) {
        this.trainRequiredCourseHour = trainRequiredCourseHour;
    }

    public float getTrainOptionalCourseHour() {
        return trainOptionalCourseHour;
    }

    public void setTrainOptionalCourseHour(float trainOptionalCourseHour) {
        this.trainOptionalCourseHour = trainOptionalCourseHour;
    }

    public float getTrainExamPassHour() {
        return trainExamPassHour;
    }

    public void setTrainExamPassHour(float trainExamPassHour) {
        this.trainExamPassHour = trainExamPassHour;
    }

    public float getUserRequiredHour() {
        return userRequiredHour;
    }

    public void setUserRequiredHour(float userRequiredHour) {
        this.userRequiredHour = userRequiredHour;
    }

    public float getUserOptionalHour() {
        return userOptionalHour;
    }

    public void setUserOptionalHour(float userOptionalHour) {
        this.userOptionalHour = userOptionalHour;
    }

    public float getUserExamHour() {
        return userExamHour;
    }

    public void setUserExamHour(float userExamHour) {
        this.userExamHour = userExamHour;
    }

    public float getUserHour() {
        return userHour;
    }

    public void setUserHour(float userHour) {
        this.userHour = userHour;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public boolean isExamPassed() {
        return isExamPassed;
    }

    public boolean isUserTrainPassed() {
        return isUserTrainPassed == VALUE_BOOLEAN_TRUE;
    }

    public boolean trainHasExam() {
        return trainHasExam;
    }
}
