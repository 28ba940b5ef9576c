package com.nd.up91.module.exercise.biz.ndexam.entrys;
public class StartExamEntry implements java.io.Serializable { }
