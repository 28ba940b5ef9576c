package com.nd.up91.module.exercise.model;
public class SubAnswer implements java.io.Serializable { }
