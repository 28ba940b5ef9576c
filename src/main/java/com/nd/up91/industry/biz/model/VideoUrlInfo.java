package com.nd.up91.industry.biz.model;
public class VideoUrlInfo implements java.io.Serializable { }
