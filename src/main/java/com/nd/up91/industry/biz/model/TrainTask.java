package com.nd.up91.industry.biz.model;
public class TrainTask implements java.io.Serializable { }
