package com.nd.up91.module.exercise.biz.ndexercise.entrys;
public class StartExerciseEntry implements java.io.Serializable { }
