package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

import java.io.Serializable;

/**
 * A routine extension interface - 
 * Generic interface for routine extensions.
 *
 */
public interface IRoutineExtension
extends Serializable {

	/**
	 * Extensions must copy themselves so routine copies stay independent.
	 */
	public abstract IRoutineExtension getCopy();
}
