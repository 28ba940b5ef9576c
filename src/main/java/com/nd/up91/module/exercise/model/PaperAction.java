package com.nd.up91.module.exercise.model;
public enum PaperAction { }
