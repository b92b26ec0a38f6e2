package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

/**
 * An interface to identify the language the function is implemented in.
 *
 */
public interface IPostgreLanguageRoutine extends IRoutineExtension {
	/**
	 * Name of the language the routine is implemented in.
	 */
	public String getLanguage();
}
