package com.nd.up91.industry.biz.model;
public class TrainRemindMsg implements java.io.Serializable { }
