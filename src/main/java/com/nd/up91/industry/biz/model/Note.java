package com.nd.up91.industry.biz.model;
public class Note implements java.io.Serializable { public static class NoteItem implements java.io.Serializable { } }
