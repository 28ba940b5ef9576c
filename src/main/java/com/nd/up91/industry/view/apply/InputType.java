/*
 * Defines the kinds of input a form field can ask for, each tied to a fixed integer code. Each
 * constant stores its code, getValue reads it back, and convert maps a code back to its constant,
 * using UNKNOWN (code 999) for any code it does not recognise.
 */
package com.nd.up91.industry.view.apply;

/**
 * 该credit对应的标签所示的信息输入类型
 */
public enum InputType {

    /**
     * 手机(数字)
     */
    MOBILE(1),
    /**
     * 电话
     */
    TEL(2),
    /**
     * QQ
     */
    QQ(3),
    /**
     * 省
     */
    PROVINCE(4),
    /**
     * 城市
     */
    CITY(5),
    /**
     * 区
     */
    DISTRICT(6),
    /**
     * 地址
     */
    ADDRESS(7),
    /**
     * 邮政编码
     */
    POST_CODE(8),
    /**
     * 户籍
     */
    HOUSE_HOLD(9),
    /**
     * 民族
     */
    NATION(10),
    /**
     * 政治面貌
     */
    POLITICS_STATUS(11),
    /**
     * 出生日期
     */
    BIRTHDAY(12),
    /**
     * 性别
     */
    GENDER(13),
    /**
     * 婚姻状态
     */
    MARRIAGE(14),
    /**
     * 最高学历
     */
    EDUCATION(15),
    /**
     * 工作部门
     */
    DEPARTMENT(16),
    /**
     * 职称
     */
    JOB_TITLE(17),
    /**
     * 所学专业
     */
    MAJOR(18),
    /**
     * 毕业院校
     */
    SCHOOL(19),
    /**
     * 毕业时间
     */
    GRADUATION_DATE(20),
    /**
     * 真实姓名
     */
    REAL_NAME(21),
    /**
     * 未定义
     */
    UNKNOWN(999);

    /**
     * Integer code passed to the constructor by each constant. Codes run 1 to 21 with no gaps,
     * plus 999 for UNKNOWN.
     */
    private int typeCode = 0;

    private InputType(int code) {
        this.typeCode = code;
    }

    /**
     * Returns the code this constant was declared with, so that convert(c.getValue()) gives back c
     * for every constant.
     */
    public int getValue() {
        return typeCode;
    }

    /**
     * Compares the given code with each constant's code in declaration order and returns the first
     * match. For example, 12 gives BIRTHDAY. Any code with no match, such as 0 or 22, gives
     * UNKNOWN, so the result is never null. Passing 999 also gives UNKNOWN, from the final
     * fallback.
     */
    public static InputType convert(int inputType) {
        return inputType == MOBILE.getValue() ?
                MOBILE : inputType == TEL.getValue() ?
                TEL : inputType == QQ.getValue() ?
                QQ : inputType == PROVINCE.getValue() ?
                PROVINCE : inputType == CITY.getValue() ?
                CITY : inputType == DISTRICT.getValue() ?
                DISTRICT : inputType == ADDRESS.getValue() ?
                ADDRESS : inputType == POST_CODE.getValue() ?
                POST_CODE : inputType == HOUSE_HOLD.getValue() ?
                HOUSE_HOLD : inputType == NATION.getValue() ?
                NATION : inputType == POLITICS_STATUS.getValue() ?
                POLITICS_STATUS : inputType == BIRTHDAY.getValue() ?
                BIRTHDAY : inputType == GENDER.getValue() ?
                GENDER : inputType == MARRIAGE.getValue() ?
                MARRIAGE : inputType == EDUCATION.getValue() ?
                EDUCATION : inputType == DEPARTMENT.getValue() ?
                DEPARTMENT : inputType == JOB_TITLE.getValue() ?
                JOB_TITLE : inputType == MAJOR.getValue() ?
                MAJOR : inputType == SCHOOL.getValue() ?
                SCHOOL : inputType == GRADUATION_DATE.getValue() ?
                GRADUATION_DATE : inputType == REAL_NAME.getValue() ?
                REAL_NAME : UNKNOWN;
    }
}
