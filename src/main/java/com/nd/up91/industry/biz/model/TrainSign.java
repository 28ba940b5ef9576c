package com.nd.up91.industry.biz.model;
public class TrainSign implements java.io.Serializable { }
