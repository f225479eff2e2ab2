package com.mivetia.gpclient.model;

/**
 * A named request value (or an account name with its password), read through the public fields or
 * the getters.
 */
public class NameValue {
	public String name;
	public Object value;

	public NameValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value == null ? null : value.toString();
	}
}
