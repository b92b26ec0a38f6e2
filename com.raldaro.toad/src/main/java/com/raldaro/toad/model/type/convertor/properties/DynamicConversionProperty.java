/*
 * Keys for conversion settings whose values are producers evaluated on each read.
 */
package com.raldaro.toad.model.type.convertor.properties;

public enum DynamicConversionProperty {
	TRIM_LEAD,
	TRIM_TRAIL;
}
