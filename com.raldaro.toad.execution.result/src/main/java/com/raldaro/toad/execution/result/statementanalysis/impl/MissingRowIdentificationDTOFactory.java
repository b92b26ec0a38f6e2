/*
 * Builds MissingRowIdentificationDTO objects. Each one bundles the analysed statement, its
 * analysis result and the recommended row identifications with a statement formatter and a
 * select-list offset helper, both fixed once at construction.
 */
package com.raldaro.toad.execution.result.statementanalysis.impl;

import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.ISelectStatementNewColumnKeyPosition;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementFormatter;
import com.raldaro.toad.execution.result.statementanalysis.api.MissingRowIdentificationDTO;

import java.util.List;
import java.util.Map;

public class MissingRowIdentificationDTOFactory
	{

	private final IStatementFormatter statementFormatter;
	private final ISelectStatementNewColumnKeyPosition newColumnKeyPosition;

	public MissingRowIdentificationDTOFactory(IStatementFormatter statementFormatter, ISelectStatementNewColumnKeyPosition newColumnKeyPosition)
		{
			this.statementFormatter = statementFormatter;
			this.newColumnKeyPosition = newColumnKeyPosition;
		}

	/**
	 * recommendedRowIdentifications maps each identificator label to its columns, in the order
	 * RowIdentificationAnalyzer inserted them. It is handed to the DTO constructor as given.
	 */
	public MissingRowIdentificationDTO create(String statement, IStatementAnalyzerResult result,
			Map<String, List<IResultSetColumn>> recommendedRowIdentifications)
		{
			return new MissingRowIdentificationDTO(statement, statementFormatter, newColumnKeyPosition, result, recommendedRowIdentifications);
		}

	}
