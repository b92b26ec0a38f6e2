/*
 * Lists the two values that the constraint generation type settings hold.
 */
package com.raldaro.toad.generator.settings;

public enum ConstraintGeneration {
	INLINE,
	OUT_OF_LINE;
}
