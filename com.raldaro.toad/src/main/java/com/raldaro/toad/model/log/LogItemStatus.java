/*
 * Status of a log item; ERROR is its only value.
 */
package com.raldaro.toad.model.log;

public enum LogItemStatus {
	ERROR
}
