package com.raldaro.toad.ui.wizards.model.generators;

import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

/**
 *  Interface which is used for generation of db object script.
 * 
 *
 */
public interface IDbObjectGenerator
{
	/**
	 * Generates db object script.
	 * 
	 * @param newDbObject db object 
	 * @return generated DDL scripts
	 */
	public DbObjectDdlScript generate(NewDbObjectWizardStructure newDbObject);
}
