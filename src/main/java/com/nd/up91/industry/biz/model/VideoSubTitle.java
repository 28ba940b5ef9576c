package com.nd.up91.industry.biz.model;
public class VideoSubTitle implements java.io.Serializable { public static class IndustrySubTitle implements java.io.Serializable { } }
