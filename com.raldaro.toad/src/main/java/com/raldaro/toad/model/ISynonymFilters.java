package com.raldaro.toad.model;

/** A set of type specific filters */
public interface ISynonymFilters {
	
	/** Synonym pointing to a table. */
	IModelFilter<ISynonym> TABLE = obj -> obj != null && obj.getDBO(false) instanceof ISqlTable;
	
	/** Synonym pointing to a view. */
	IModelFilter<ISynonym> VIEW = obj -> obj != null && obj.getDBO(false) instanceof IView;
	
	/** Synonym pointing to a queryable. */
	IModelFilter<ISynonym> QUERYABLE = obj -> obj != null && obj.getDBO(false) instanceof ISqlQueryable;
	
	/** Synonym pointing to a function. */
	IModelFilter<ISynonym> FUNCTION = obj -> obj != null && obj.getDBO(false) instanceof IFunction;
	
	/** Synonym pointing to a procedure. */
	IModelFilter<ISynonym> PROCEDURE = obj -> obj != null && obj.getDBO(false) instanceof IProcedure;
	
	/** Synonym pointing to a package. */
	IModelFilter<ISynonym> PACKAGE = obj -> obj != null && 
			obj.getDBO(false) instanceof ISpec && 
			!(obj.getDBO(false) instanceof IUserDefinedType);
	
	/** Synonym pointing to a type. */
	IModelFilter<ISynonym> TYPE = obj -> obj != null && obj.getDBO(false) instanceof IUserDefinedType;
}
