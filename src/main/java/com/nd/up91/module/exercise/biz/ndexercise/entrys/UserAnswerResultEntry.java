package com.nd.up91.module.exercise.biz.ndexercise.entrys;
public class UserAnswerResultEntry implements java.io.Serializable { }
