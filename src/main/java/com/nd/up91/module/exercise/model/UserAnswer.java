package com.nd.up91.module.exercise.model;
public class UserAnswer implements java.io.Serializable { }
