/*
 * Empty concrete model implementing BaseModel, carrying only a fixed serialVersionUID.
 */
package com.mivetia.gpclient.model;

/**
 * 模型的实现
 */
public class GPClientModel implements BaseModel {

	private static final long serialVersionUID = -6846234974647688912L;
}
