/*
 * Shared comment length limit, 100, kept as one constant.
 */
package com.mivetia.gpclient.model;

public class CommentRule {
	public final static int MAX_LENGTH = 100;
}
