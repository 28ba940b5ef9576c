package com.nd.up91.module.exercise.model;
public class Question implements java.io.Serializable { }
