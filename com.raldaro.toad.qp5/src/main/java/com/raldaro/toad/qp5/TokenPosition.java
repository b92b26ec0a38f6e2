package com.raldaro.toad.qp5;

/**
 * Enumerations for Token positions.
 */
public enum TokenPosition { 
	/**
	 * PREVIOUS and CURRENT name a token position relative to the caret; UNKNOWN is the fallback.
	 */
	PREVIOUS,
	CURRENT,
	UNKNOWN 
	}
