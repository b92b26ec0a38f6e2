/*
 * Minimal contract for objects that report an owner user name.
 */
package com.raldaro.toad.postgre.model;

public interface IPgObject {

	public String getOwnerUserName();

}
