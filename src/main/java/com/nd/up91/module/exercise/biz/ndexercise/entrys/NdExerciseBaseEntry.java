package com.nd.up91.module.exercise.biz.ndexercise.entrys;
public class NdExerciseBaseEntry<T> implements java.io.Serializable { }
