package com.nd.up91.industry.biz.model;
public class Train2CourseApplyItem implements java.io.Serializable { }
