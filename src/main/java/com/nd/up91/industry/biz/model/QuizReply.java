package com.nd.up91.industry.biz.model;
public class QuizReply implements java.io.Serializable { }
