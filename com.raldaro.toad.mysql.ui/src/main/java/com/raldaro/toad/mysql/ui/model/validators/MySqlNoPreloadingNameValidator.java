package com.raldaro.toad.mysql.ui.model.validators;

import com.raldaro.toad.model.ModelType;

/**
 * Name Validator without name preloading.
 *
 */
public final class MySqlNoPreloadingNameValidator extends MySqlObjectNameValidator
{

	/**
	 * MySqlNoPreloadingNameValidator namevalidator constructor.
	 *
	 * @param objectTypes
	 *            objects types to validate
	 */
	MySqlNoPreloadingNameValidator(final ModelType... objectTypes)
	{
		super(objectTypes);
	}

	@Override
	public ModelType[] getCollectionPreloaderTypes()
	{
		// An empty array turns off name preloading for every type this validator checks.
		return new ModelType[0];
	}
}
