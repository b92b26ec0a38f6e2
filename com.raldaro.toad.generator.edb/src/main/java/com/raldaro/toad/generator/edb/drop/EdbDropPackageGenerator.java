/*
 * Drop generator for EDB packages. It reuses the inherited Postgre drop logic, supplying the type
 * name PACKAGE and a DROP pattern with three %s slots.
 */
package com.raldaro.toad.generator.edb.drop;

import com.raldaro.toad.generator.drop.PostgreDropGenerator;

public class EdbDropPackageGenerator extends PostgreDropGenerator
{
	private static EdbDropPackageGenerator instance = null;
	
	private EdbDropPackageGenerator()
	{
	}
	
	/**
	 * Creates the instance lazily on the first call; later calls return the same object.
	 */
	public static EdbDropPackageGenerator getInstance()
	{
		if(instance == null)
		{
			instance = new EdbDropPackageGenerator();
		}
		return instance;
	}

	@Override
	protected Object getTypeName()
	{
		return "PACKAGE";
	}
	
	@Override
	protected String getDropPattern()
	{
		return "DROP %s %s%s;";
	}

}
