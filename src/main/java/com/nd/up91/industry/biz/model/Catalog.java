package com.nd.up91.industry.biz.model;
public class Catalog implements java.io.Serializable { }
