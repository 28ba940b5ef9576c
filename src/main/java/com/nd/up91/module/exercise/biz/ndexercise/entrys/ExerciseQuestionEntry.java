package com.nd.up91.module.exercise.biz.ndexercise.entrys;
public class ExerciseQuestionEntry implements java.io.Serializable { }
