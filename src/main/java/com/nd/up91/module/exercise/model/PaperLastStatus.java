package com.nd.up91.module.exercise.model;
public class PaperLastStatus implements java.io.Serializable { }
