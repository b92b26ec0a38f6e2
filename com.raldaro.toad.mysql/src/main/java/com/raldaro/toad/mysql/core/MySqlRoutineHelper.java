/*
 * Maps a MySQL parameter mode string to a routine argument mode.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgument.ArgumentMode;
import com.raldaro.toad.util.string.Str;

public class MySqlRoutineHelper 
{

	public static RoutineArgument.ArgumentMode getArgumentMode(String parameterMode) 
	{
		ArgumentMode mode = ArgumentMode.UNKNOWN;

		// Text that Str.isEmpty accepts is read as OUT, not UNKNOWN. Matching below is
		// case-sensitive, so "in" or any other unknown text stays UNKNOWN.
		if (Str.isEmpty(parameterMode))
			return ArgumentMode.OUT;
		
		if (parameterMode.equals("OUT"))
		{
			mode = ArgumentMode.OUT;
		}
		else
		if (parameterMode.equals("IN"))
		{
			mode = ArgumentMode.IN;
		}
		else
		if (parameterMode.equals("INOUT"))
		{
			mode = ArgumentMode.IN_OUT;
		}			
		
		return mode;
	}

}
