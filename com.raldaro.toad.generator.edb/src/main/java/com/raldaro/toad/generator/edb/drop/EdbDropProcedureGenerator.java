/*
 * Drop generator for EDB procedures. It reuses the inherited Postgre drop logic, supplying the
 * type name PROCEDURE and a DROP pattern with three %s slots in place of the parent's.
 */
package com.raldaro.toad.generator.edb.drop;

import com.raldaro.toad.generator.drop.PostgreDropGenerator;

public class EdbDropProcedureGenerator extends PostgreDropGenerator
{
	private static EdbDropProcedureGenerator instance = null;
	
	private EdbDropProcedureGenerator()
	{
	}
	
	/**
	 * Builds the instance on first use and returns the same object thereafter.
	 */
	public static EdbDropProcedureGenerator getInstance()
	{
		if(instance == null)
		{
			instance = new EdbDropProcedureGenerator();
		}
		return instance;
	}

	@Override
	protected Object getTypeName()
	{
		return "PROCEDURE";
	}
	
	@Override
	protected String getDropPattern()
	{
		return "DROP %s %s%s;";
	}
}
