/*
 * Marker interface with no methods, used for privilege lists.
 */
package com.raldaro.toad.model;

public interface IPrivilegeList
{
}
