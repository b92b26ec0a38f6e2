/*
 * Marker type for event database objects; it adds nothing beyond IDbo.
 */
package com.raldaro.toad.model;

public interface IEvent extends IDbo
{
}
