/*
 * Marker subtype of ISqlRoutine; the PROCEDURE filters match objects by this type.
 */
package com.raldaro.toad.model;

public interface IProcedure extends ISqlRoutine {
	
}
