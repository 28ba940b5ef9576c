package com.nd.up91.industry.biz.model;
public class StudyResource implements java.io.Serializable { }
