package com.raldaro.toad.dbmodel.postgre.api.postgre.index;

import com.raldaro.toad.dbmodel.api.IModelClause;

import java.util.Optional;

/**
 * Represents an optional storage parameters object for index creation
 * 
 * The index method is a required information to validate 
 * parameters and to create valid SQL constructs.
 * 
 */
public interface IPostgreIndexStorageParameters 
extends IModelClause {

	/**
	 * Integer values are not range-checked here.
	 */
	public Optional<Integer> getFillfactor();
	/**
	 * The GIN pending list limit is used by GIN indexes only.
	 */
	public Optional<Integer> getGinPendingListLimit();

	// -- GIN indices only -----/
	public Optional<OnOffStorageParameter> getFastupdate();

	// -- BRIN indices only -----/
	public Optional<Integer> getPagesPerRange();	
	/**
	 * Used by BRIN indexes only.
	 */
	public Optional<Boolean> getAutosummarize();

	// -- GIST indices only -----/
	public Optional<OnOffAutoStorageParameter> getBuffering();

	/**
	 * Copies all optional values.
	 */
	public IPostgreIndexStorageParameters getCopy();
	
	public void setAutosummarize(Boolean autosummarize);
	public void setBuffering(OnOffAutoStorageParameter buffering);
	public void setFastupdate(OnOffStorageParameter fastupdate);
	public void setFillfactor(Integer fillfactor);
	public void setGinPendingListLimit(Integer ginPendingListLimit);
	public void setPagesPerRange(Integer pagesPerRange);
}
