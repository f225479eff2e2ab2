/*
 * Empty class with no fields or methods; an instance carries no data beyond its type.
 */
package com.mivetia.gpclient.model;

public class UserInfoEvent {

}
