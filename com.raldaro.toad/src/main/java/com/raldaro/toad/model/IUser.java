/*
 * Marker interface that adds no members to IDbo.
 */
package com.raldaro.toad.model;

public interface IUser extends IDbo {

}
