/*
 * A plain bean of the enrolment form's fields, each with a getter and a setter and each tied to a
 * JSON key by its SerializedName. Setters store what they are given without checks or trimming,
 * and getters return the stored reference. Personal, address, contact, education and department
 * fields sit side by side, and nothing in the class ties one field to another. Being Serializable,
 * a filled form can be put into a Bundle or Intent as one value.
 */
package com.nd.up91.industry.view.apply.model;

import com.fuckhtc.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * The enrolment form sent to the server (and read back as the last enrolment). A field the form
 * does not ask for stays null, so an empty model enrols without any form data.
 */
public class Enrollmodel implements Serializable {

    /**
     * The annotation value, not the Java field name, is the JSON key, so renaming a field keeps
     * the wire format while editing an annotation changes it.
     */
    @SerializedName("PoliticalStatus")
    private String politicalStatus;

    @SerializedName("Gender")
    private String gender;

    @SerializedName("Nation")
    private String nation;

    @SerializedName("MaritalStatus")
    private String maritalStatus;

    @SerializedName("Education")
    private String education;

    /**
     * Province, city and district are three separate strings; the class does not check that the
     * district lies in the city or the city in the province.
     */
    @SerializedName("Province")
    private String province;

    @SerializedName("City")
    private String city;

    @SerializedName("District")
    private String district;

    /**
     * The department id is a String here while DeptInfo.getId returns an int, so a chosen
     * department's id must be converted before it is set.
     */
    @SerializedName("DepartmentId")
    private String departmentId;

    @SerializedName("DepartmentName")
    private String departmentName;

    /**
     * Mobile, tel, QQ and zip code are stored as given; the setters apply none of the formats that
     * InputLimitHelper checks.
     */
    @SerializedName("Mobile")
    private String mobile;

    @SerializedName("Tel")
    private String tel;

    @SerializedName("Qq")
    private String qq;

    @SerializedName("Addr")
    private String addr;

    @SerializedName("ZipCode")
    private String zipCode;

    @SerializedName("CensusRegister")
    private String censusRegister;

    /**
     * BirthDate and GraduateTime are java.util.Date objects, so how they appear in JSON depends on
     * the serializer's date settings, not on this class.
     */
    @SerializedName("BirthDate")
    private Date birthDate;

    @SerializedName("ProfessionalTitle")
    private String professionalTitle;

    @SerializedName("Major")
    private String major;

    @SerializedName("GraduateSchool")
    private String graduateSchool;

    @SerializedName("GraduateTime")
    private Date graduateTime;

    @SerializedName("RealName")
    private String realName;

    /**
     * Each getter returns null until its setter is called, and whether a null field is sent as a
     * null key or left out depends on the serializer's null handling.
     */
    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCensusRegister() {
        return censusRegister;
    }

    public void setCensusRegister(String censusRegister) {
        this.censusRegister = censusRegister;
    }

    /**
     * Returns the held Date itself, so changing the returned object changes this model too.
     */
    public Date getBirthDate() {
        return birthDate;
    }

    /**
     * Keeps the passed Date itself, so any later change the caller makes to it shows up here.
     */
    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public Date getGraduateTime() {
        return graduateTime;
    }

    public void setGraduateTime(Date graduateTime) {
        this.graduateTime = graduateTime;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
