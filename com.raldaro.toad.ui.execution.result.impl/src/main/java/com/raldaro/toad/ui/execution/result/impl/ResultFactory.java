/*
 * Creates result objects and injects each new result or helper with the factory's own Eclipse
 * context before returning it. Both statement-result paths build a fresh EditingSupportFactory
 * from the analyzer factory, inject it, and get either full or read-only editing support from it.
 * Both then share one private constructor path. The export resolver is evaluated once there and
 * stored as a plain boolean. The remaining methods create a convertable-object factory and an
 * ExportDataset whose columns come from the column factory.
 */
package com.raldaro.toad.ui.execution.result.impl;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.modifier.api.ModifierControllerDTO;
import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalyzerFactoryProvider;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.ui.execution.result.api.IConvertableObjectFactory;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultFactory;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.StatementResultDTO;
import com.raldaro.toad.ui.execution.result.api.export.IExportDataSetColumnFactory;
import com.raldaro.toad.ui.execution.result.editing.api.EditingSupportDTO;
import com.raldaro.toad.ui.execution.result.editing.api.IEditingSupport;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl.EditingSupportFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.function.BooleanSupplier;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class ResultFactory implements IResultFactory{
	
	/**
	 * Both fields are filled by e4 injection, so the factory must be created through the injection
	 * framework before any create method is called.
	 */
	@Inject
	private IEclipseContext context;
	
	@Inject
	private StatementAnalyzerFactoryProvider analyzerFactoryProvider;
	@Override
	public IResult createResult() {
		IResult result=new Result();
		// The result gets the same context as the factory.
		ContextInjectionFactory.inject(result, context);
		return result;
	}
	
	@Override
	public IStatementResult createStatementResult(StatementResultDTO statementResultDTO, IDataModel dataModel,
			StatementAnalysisDTO analyzerInput, EditingSupportDTO editingDTO, ModifierControllerDTO modificationDTO,
			IExecutionResult executionResult,IConvertableObjectFactory convertableObjectFactory,
			IDataset dataset,
			ResultSet resultSet,
			IReExecuteSupportFactory reExecuteSuppportFactory,
			BooleanSupplier canExportResolver) {
		
		// A new editing factory is made for each call and injected before use, so its injected
		// members are set before createEditingSupport runs.
		EditingSupportFactory editingSupportFactory=new EditingSupportFactory(analyzerFactoryProvider.getFactory());
		ContextInjectionFactory.inject(editingSupportFactory, context);
		// Full editing support built from the analysis, editing and modification DTOs.
		IEditingSupport editingSupport=editingSupportFactory.createEditingSupport(analyzerInput,editingDTO,modificationDTO);
		// Offset, start, duration and script come from the DTO. The rest is passed through
		// unchanged.
		return createResult(
				  statementResultDTO.getOffset(),
				  statementResultDTO.getStart(),
				  statementResultDTO.getDuration()
				, statementResultDTO.getScript(),
				dataModel,
				editingSupport,convertableObjectFactory, dataset, resultSet, reExecuteSuppportFactory, canExportResolver);
	}

	@Override
	public IStatementResult createReadOnlyStatementResult(int offset, LocalDateTime start, Duration duration, String script, IDataModel dataModel, IConvertableObjectFactory convertableObjectFactory, IDataset dataset, ResultSet resultSet,
			IReExecuteSupportFactory reExecuteSuppportFactory, BooleanSupplier canExportResolver) {
		EditingSupportFactory editingSupportFactory=new EditingSupportFactory(analyzerFactoryProvider.getFactory());
		ContextInjectionFactory.inject(editingSupportFactory, context);
		// Read-only editing support. The analyzer factory is still handed to the constructor.
		IEditingSupport editingSupport=editingSupportFactory.createReadOnlyEditingSupport();
		return createResult(offset, start, duration, script, 
				dataModel,editingSupport,convertableObjectFactory, dataset, resultSet, reExecuteSuppportFactory, canExportResolver);
	}

	private IStatementResult createResult(int offset, LocalDateTime start, Duration duration, String script, IDataModel dataModel, IEditingSupport editingSupport,
			IConvertableObjectFactory convertableObjectFactory,IDataset dataset,
			ResultSet resultSet,
			IReExecuteSupportFactory reExecuteSuppportFactory, BooleanSupplier canExportResolver) {
		// canExportResolver is called once here. Later changes in what it would answer are not
		// reflected in the stored flag.
		IStatementResult statementResult = new StatementResult(offset, start, duration, script, dataModel, editingSupport, convertableObjectFactory,dataset, resultSet,reExecuteSuppportFactory, canExportResolver.getAsBoolean());
		// Injection comes after the constructor, so the statement result's injected context is
		// null while its constructor runs and during the createSupport callback.
		ContextInjectionFactory.inject(statementResult, context);
		return statementResult;
	}

	@Override
	public IConvertableObjectFactory createConvertableObjectFactory(IDataset dataset, IExecutable command, IDataTypeHelper dataTypeHelper,String scopeName,ITextHelper textHelper) {
		return new ConvertableObjectFactory(dataset, command, dataTypeHelper, scopeName, textHelper);
	}

	@Override
	public IDataset createExportDataset(IExportDataSetColumnFactory exportDataSetColumnFactory, ResultSet resultSet, IDataModel dataModel, IConnector connector) throws SQLException {
		// SQLException from creating the columns out of the result set propagates to the caller.
		return new ExportDataset(dataModel, exportDataSetColumnFactory.createDatasetColumns(resultSet), connector);
	}

}
