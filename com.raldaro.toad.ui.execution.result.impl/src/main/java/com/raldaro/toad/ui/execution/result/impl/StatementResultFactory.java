/*
 * Builds a statement result for an executed query. It gathers what the result view needs from the
 * executor pool's connector: analysis input for the statement text, a start time and duration, one
 * data model, editing and modification settings, and an export dataset over the statement's result
 * set. These pieces go to the supplied result factory, which assembles the result. The finished
 * object is then injected from the Eclipse context held in a field. The explain variant runs the
 * same path and wraps what it returns. Exceptions from the connector or factory calls propagate to
 * the caller.
 */
package com.raldaro.toad.ui.execution.result.impl;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.extension.DatabasePlatformExtensionRegistry;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.api.EditingComponent;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelFactory;
import com.raldaro.toad.execution.result.modifier.api.ModifierControllerDTO;
import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.intrinsinc.IIntrinsicFunction;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.impl.QP5;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.converter.ExecutionResultDataTypeConvertorFactory;
import com.raldaro.toad.ui.execution.result.api.IExplainStatementResult;
import com.raldaro.toad.ui.execution.result.api.IReExecuteSupportFactory;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultFactory;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultFactory;
import com.raldaro.toad.ui.execution.result.api.PopupEditorFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.StatementResultDTO;
import com.raldaro.toad.ui.execution.result.api.export.ExportDataSetColumnFactoryProvider;
import com.raldaro.toad.ui.execution.result.api.export.IExportDataSetColumnFactory;
import com.raldaro.toad.ui.execution.result.editing.api.EditingSupportDTO;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditorFactory;
import com.raldaro.toad.ui.log.WorkLogManager;

import java.sql.SQLException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import lombok.SneakyThrows;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class StatementResultFactory implements IStatementResultFactory
{
	/**
	 * Filled by Eclipse injection, and it must be set before createNewStatementResult runs,
	 * because each new result is injected from it as the last step.
	 */
	@Inject
	private IEclipseContext context;
	
	/**
	 * Reads the connector once from the pool and derives every platform-specific helper from it,
	 * so all helpers in one result refer to the same connection. The result set and statement come
	 * from executionResult, while start time and execution time come from the command's own
	 * result.
	 */
	@Override
	@SneakyThrows
	public IStatementResult createNewStatementResult(IExecutorPool executorPool, IExecutable command, IDataModelFactory dataModelFactory,
		IExecutionResult executionResult, IResultFactory resultFactory, IResult result, IReExecuteSupportFactory reExecuteSupportFactory, EditingComponent editingComponent) throws SQLException
	{
		IConnector connector =executorPool.getConnector();
		// Keeps only the names of the intrinsic functions the connector's resolver reports,
		// because the analysis input takes a list of plain strings.
		List<String> functions =
				Arrays.asList(connector.getFunctionResolver().getFunctions()).stream()
						.map(IIntrinsicFunction::name)
						.collect(Collectors.toList());
		
		IDbPlatform platform = connector.getPlatform();
		// The platform extension is needed here only for the row identification provider passed
		// into the analysis input below.
		IDatabasePlatformExtension systemExtension = DatabasePlatformExtensionRegistry.getInstance().getExtension(platform);
		
		// The QP5 object is not built here: the analysis receives a supplier and creates it on
		// demand. When no container is active, IDboContainer.EMPTY is used.
		StatementAnalysisDTO analysisInput = new StatementAnalysisDTO(
			command.getSource(), connector.getModelFinder(),functions, connector.getModel(), 
			ActiveContainerService.getInstance().getCurrentContainer(connector).orElse(IDboContainer.EMPTY), 
			connector.getTextHelper(), () -> new QP5(connector.getLanguage()), connector.getPlatform().getID(),
			systemExtension.getRowIdentificationProvider(),
			connector.getIdentifierCaseSensitivity()
		);
		
		// Start time is held as epoch milliseconds and turned into a local date-time in the system
		// time zone, so the shown time follows the machine's zone.
		LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochMilli(command.getResult().getStartTime()), ZoneId.systemDefault());
		// Execution time is in milliseconds, so a value of 1500 becomes a Duration of 1.5 seconds.
		Duration duration = Duration.ofMillis(command.getResult().getExecutionTime());
		StatementResultDTO dto = new StatementResultDTO(command.getOffset(), start, duration, command.getOriginalSource());
		// This one data model is shared by the editing settings, the modification settings and the
		// export dataset, so all three act on the same rows. The work-log source is looked up
		// through a supplier when it is needed, not now.
		IDataModel dataModel = dataModelFactory.createDataModel(editingComponent, executionResult, connector, () -> WorkLogManager.getInstance().getCurrentSource());
		IPopupEditorFactory popupFactory = PopupEditorFactoryProvider.INSTANCE.getFactory(connector.getPlatform().getID());
		// One converter factory serves both editing and modification, so values convert the same
		// way in each.
		ExecutionResultDataTypeConvertorFactory convertorFactory = new ExecutionResultDataTypeConvertorFactory(connector, EdgePreferences.getInstance());
		// Editing is tied to the editable-result feature for this database system through the
		// FeatureContext.
		EditingSupportDTO editingDTO = new EditingSupportDTO(dataModel, convertorFactory, UIRegistry.getCellEditorListenersProvier(connector), popupFactory,
				new FeatureContext(Feature.EDITABLE_RESULT, connector.getPlatform().getDatabaseSystem()), editingComponent);
		// Modification settings carry the pool, the current auto-commit state and the connector's
		// UUID as a string.
		ModifierControllerDTO modificationDTO = new ModifierControllerDTO(executorPool, () -> WorkLogManager.getInstance().getCurrentSource(), dataModel, connector.getPlatform().getID(), 
				connector.getBackgroundRunner(), convertorFactory, connector.getTextHelper(), connector.getAutoCommitState(), connector.getUUID().toString());
		IExportDataSetColumnFactory factory = ExportDataSetColumnFactoryProvider.getInstance().createFactory(connector.getPlatform().getID());
		
		// The try-with-resources closes the export dataset when this block exits, after the
		// statement result has been built with it and injected.
		try (IDataset dataset = resultFactory.createExportDataset(
			factory, executionResult.getStatement().getResultSet(), dataModel, connector);)
		{
			// Unlike the analysis input above, the scope falls back to the connector's default
			// container here. If that is null too, the scope name is an empty string.
			IDboContainer scope = ActiveContainerService.getInstance().getCurrentContainer(connector).orElse(connector.getDefaultContainer());
			String scopeName = scope == null ? "" : scope.getName();

			// The convertible object factory gets the same dataset and the scope name. Export
			// support is resolved from the command.
			IStatementResult statementResult = resultFactory.createStatementResult(dto, dataModel, analysisInput, editingDTO, modificationDTO, executionResult,
				resultFactory.createConvertableObjectFactory(dataset, command, connector.getDataTypeHelper(),
					scopeName, connector.getTextHelper()),
					dataset,
				executionResult.getStatement().getResultSet(),reExecuteSupportFactory, new ExportSupportResolver(command));
			
			// Injection runs after construction, so the result's injected members come from this
			// factory's context.
			ContextInjectionFactory.inject(statementResult, context);
			
			return statementResult;
		}
		
	}

	@Override
	public IExplainStatementResult createNewExplainStatementResult(IExecutorPool executorPool, IExecutable command, IDataModelFactory dataModelFactory,
		IExecutionResult executionResult, IResultFactory resultFactory, IResult result, IReExecuteSupportFactory reExecuteSupportFactory, EditingComponent editingComponent) throws SQLException
	{
		// Reuses the whole statement result path and then wraps the result, so any exception
		// raised while building it reaches the caller unchanged.
		IStatementResult statementResult =createNewStatementResult(executorPool, command, dataModelFactory, executionResult, resultFactory, result, reExecuteSupportFactory,  editingComponent);
		return new ExplainStatementResult(statementResult);
	}
}
