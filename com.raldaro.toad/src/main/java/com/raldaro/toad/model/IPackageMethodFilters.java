package com.raldaro.toad.model;

/** Filters for methods in packages. */
public interface IPackageMethodFilters {
	/** Filter for functions. */
	static IModelFilter<IDbo> FUNCTION = object -> object instanceof IFunction;

	/** Filter for procedures. */
	static IModelFilter<IDbo> PROCEDURE = object -> object instanceof IProcedure;
}
