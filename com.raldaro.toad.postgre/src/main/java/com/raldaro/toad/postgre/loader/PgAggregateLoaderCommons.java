/*
 * Marks each argument as ordered when parameterArgs is positive and the argument's position
 * exceeds it. For example, parameterArgs 1 with positions 1 and 2 marks only position 2. Every
 * element must be a PgAggregateArgument, or the cast fails.
 */
package com.raldaro.toad.postgre.loader;

import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.postgre.model.PgAggregateArgument;

public class PgAggregateLoaderCommons {

	public static void updateParameters(final RoutineArgumentSortedSet args, final long parameterArgs)
    {
            for (RoutineArgument arg : args)
            {
                if (arg.getPosition() > parameterArgs && parameterArgs > 0)
                {
                	((PgAggregateArgument)arg).setIsOrdered(Boolean.TRUE);
                }
            }
    }
}
