/*
 * Three load states: loaded, loading in progress, or invalid.
 */
package com.raldaro.toad.model;

public enum CurrentStatus
{
	LOADED, LOADING, INVALID;
}
