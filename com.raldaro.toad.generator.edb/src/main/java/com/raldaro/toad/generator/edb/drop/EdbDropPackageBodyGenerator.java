/*
 * Drop generator for EDB package bodies. It reuses the inherited Postgre drop logic, supplying the
 * type name PACKAGE BODY and its own DROP pattern with three %s slots.
 */
package com.raldaro.toad.generator.edb.drop;

import com.raldaro.toad.generator.drop.PostgreDropGenerator;

public class EdbDropPackageBodyGenerator extends PostgreDropGenerator
{
	private static EdbDropPackageBodyGenerator instance = null;
	
	private EdbDropPackageBodyGenerator()
	{
	}
	
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static EdbDropPackageBodyGenerator getInstance()
	{
		if(instance == null)
		{
			instance = new EdbDropPackageBodyGenerator();
		}
		return instance;
	}

	@Override
	protected Object getTypeName()
	{
		return "PACKAGE BODY";
	}
	
	@Override
	protected String getDropPattern()
	{
		return "DROP %s %s%s;";
	}
}
