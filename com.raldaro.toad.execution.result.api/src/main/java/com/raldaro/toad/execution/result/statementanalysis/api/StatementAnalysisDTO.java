/*
 * Gathers every input a statement analyzer needs into one holder: the SQL text, model lookup and
 * text helpers, the QP5 factory, platform id, row identification provider and identifier case
 * rules. IStatementAnalyzerFactory takes it to build an analyzer. All fields are final and are set
 * once in the constructor, stored as passed with no copying or null checks, and each getter
 * returns its field unchanged.
 */
package com.raldaro.toad.execution.result.statementanalysis.api;

import com.raldaro.toad.core.IRowIdentificationProvider;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;

import java.util.List;

public class StatementAnalysisDTO {//This DTO will contain the information needed to fully analyze a SQL statement
	private final String statement;
	private final IModelFinder modelFinder;
	/**
	 * Held as the caller's own list, so later changes to that list are visible through
	 * getAggregateFunctions.
	 */
	private final List<String> aggregateFunctions;
	private final IDbo dbModel;
	private final IDbo currentContainer;
	private final ITextHelper textHelper;
	private final IQP5Factory qp5factory;
	private final String platformId;
	private final IRowIdentificationProvider rowIdentificationProvider;
	private final IIdentifierCaseSensitivity identifierCaseSensitivity;

	public StatementAnalysisDTO(String statement,
			IModelFinder modelFinder,
			List<String> aggregateFunctions,
			IDbo dbModel,
			IDbo currentContainer,
			ITextHelper textHelper,
			IQP5Factory qp5factory,
			String platformId,
			IRowIdentificationProvider rowIdentificationProvider, IIdentifierCaseSensitivity identifierCaseSensitivity) {
		super();
		this.statement = statement;
		this.modelFinder = modelFinder;
		this.aggregateFunctions = aggregateFunctions;
		this.dbModel = dbModel;
		this.currentContainer = currentContainer;
		this.textHelper = textHelper;
		this.qp5factory = qp5factory;
		this.platformId = platformId;
		this.rowIdentificationProvider = rowIdentificationProvider;
		this.identifierCaseSensitivity = identifierCaseSensitivity;
	}

	public IQP5Factory getQP5Factory() {
		return qp5factory;
	}

	public String getStatement() {
		return statement;
	}

	public IModelFinder getModelFinder() {
		return modelFinder;
	}

	public List<String> getAggregateFunctions() {
		return aggregateFunctions;
	}

	public ITextHelper getTextHelper() {
		return textHelper;
	}

	public IDbo getCurrentContainer() {
		return currentContainer;
	}

	/**
	 * Returns the dbModel argument, not currentContainer; both are IDbo, so the two constructor
	 * arguments are easy to swap unnoticed.
	 */
	public IDbo getModel() {
		return dbModel;
	}

	public String getPlatformId() {
		return platformId;
	}

	public IRowIdentificationProvider getRowIdentificationProvider() {
		return rowIdentificationProvider;
	}

	public IIdentifierCaseSensitivity getIdentifierCaseSensitivity() {
		return identifierCaseSensitivity;
	}
}
