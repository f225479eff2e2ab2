package com.mivetia.gpclient.model;

/**
 * A config answer of the config server; config holds the JSON of the config itself.
 */
public class War3GameConfig {
	private String config;

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}
}
