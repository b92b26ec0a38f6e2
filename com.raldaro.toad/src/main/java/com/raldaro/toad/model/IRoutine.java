package com.raldaro.toad.model;

/**
 * An editable object with parameters; getRoutineArguments returns a sorted set, so argument order
 * comes from the set's ordering.
 */
public interface IRoutine extends IEditableDBO {
	
	    /**
	     * Gets the parameter list for this object (stored procedure or function)
	     *  @param detailed
	     * @return String containing a comma separated list of parameter names and types
	     */
	    public String getParameterString(boolean detailed);
	    
	    /**
	     * Gets a set of arguments of the routine.
	     * @return a set of arguments.
	     */
	    public RoutineArgumentSortedSet getRoutineArguments();

}
