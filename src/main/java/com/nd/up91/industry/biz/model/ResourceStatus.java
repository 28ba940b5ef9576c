package com.nd.up91.industry.biz.model;
public enum ResourceStatus { }
