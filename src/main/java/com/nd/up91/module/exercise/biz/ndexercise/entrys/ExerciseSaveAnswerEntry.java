package com.nd.up91.module.exercise.biz.ndexercise.entrys;
public class ExerciseSaveAnswerEntry implements java.io.Serializable { }
