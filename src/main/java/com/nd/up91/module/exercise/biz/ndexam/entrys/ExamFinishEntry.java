package com.nd.up91.module.exercise.biz.ndexam.entrys;
public class ExamFinishEntry implements java.io.Serializable { }
