package com.nd.up91.industry.biz.model;
public class VideoSubtitleCache implements java.io.Serializable { }
