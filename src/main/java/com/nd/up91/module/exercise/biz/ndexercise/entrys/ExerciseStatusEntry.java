package com.nd.up91.module.exercise.biz.ndexercise.entrys;
public class ExerciseStatusEntry implements java.io.Serializable { }
