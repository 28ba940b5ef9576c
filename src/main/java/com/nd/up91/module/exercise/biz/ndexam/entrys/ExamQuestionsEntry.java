package com.nd.up91.module.exercise.biz.ndexam.entrys;
public class ExamQuestionsEntry implements java.io.Serializable { }
