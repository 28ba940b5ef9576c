package com.nd.up91.module.exercise.model;
public class SubQuestion implements java.io.Serializable { }
