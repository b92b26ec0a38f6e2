/*
 * Contract for one way of identifying result set rows. Each implementation reports a label,
 * whether identification holds for the current query (exists), whether it could hold if columns
 * were added (existsPossible), the query columns it uses, and the full set of columns it needs.
 * EMPTY is a shared instance that reports nothing.
 */
package com.raldaro.toad.execution.result.statementanalysis.rowidentificator;

import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;

import java.util.Collections;
import java.util.List;

public interface IQueryRowIdentificator {
	public static final IQueryRowIdentificator EMPTY = new EmptyQueryRowIdentificator();
	
	public String getLabel();

	/** identification columns exists in query */
	public boolean exists();
	
	/** addition of positive identification columns possible in query */
	public boolean existsPossible();
	
	public List<IResultSetColumn> getRowIdentificationColumns();

	/**
	 * In the shown implementations this can include columns the query does not select, built as
	 * new column objects.
	 */
	public List<IResultSetColumn> getAllRowIdentificationColumns();

	
	/**
	 * Every check returns false, the label is empty and both lists are immutable empty lists; the
	 * factory adds EMPTY when no row identification provider is set.
	 */
	public static class EmptyQueryRowIdentificator implements IQueryRowIdentificator {

		@Override
		public String getLabel() {
			return "";
		}

		@Override
		public boolean exists() {
			return false;
		}

		@Override
		public boolean existsPossible() {
			return false;
		}

		@Override
		public List<IResultSetColumn> getRowIdentificationColumns() {
			return Collections.emptyList();
		}

		@Override
		public List<IResultSetColumn> getAllRowIdentificationColumns() {
			return Collections.emptyList();
		}
		
	}
}
