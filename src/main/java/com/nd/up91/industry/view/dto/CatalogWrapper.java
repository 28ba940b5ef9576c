package com.nd.up91.industry.view.dto;
public class CatalogWrapper implements java.io.Serializable { }
