package com.nd.up91.industry.biz.model;
public class UserResourceStatus implements java.io.Serializable { }
