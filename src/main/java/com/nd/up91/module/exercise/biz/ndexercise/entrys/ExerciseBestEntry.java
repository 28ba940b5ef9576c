package com.nd.up91.module.exercise.biz.ndexercise.entrys;
public class ExerciseBestEntry implements java.io.Serializable { }
