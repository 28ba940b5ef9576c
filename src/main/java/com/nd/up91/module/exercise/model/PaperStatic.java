package com.nd.up91.module.exercise.model;
public class PaperStatic implements java.io.Serializable { }
