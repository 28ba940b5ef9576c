package com.nd.up91.industry.biz.model;
public class Train2CourseApplyEntry implements java.io.Serializable { }
