package com.nd.up91.module.exercise.model;
public class UserPaper implements java.io.Serializable { }
