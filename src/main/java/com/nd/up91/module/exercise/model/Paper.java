package com.nd.up91.module.exercise.model;
public class Paper implements java.io.Serializable { }
