/*
 * Builds a ModifierController for one analysed result set, giving it two asynchronous modifiers
 * that are each backed by their own command executor. Each executor gets a command factory made
 * from the analysis result: a mapping from result-set column index to a builder column and a
 * data-type convertor, the quoted parent and table name, and the table column names. The context
 * field is injected by the framework and must be set before createModificationController runs,
 * because each new modifier is injected from it. All other settings are copied from the DTO once,
 * at construction.
 */
package com.raldaro.toad.execution.result.modifier;

import com.raldaro.toad.core.connector.IAutoCommitState;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ResultSetEditEventBuilder;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertorFactory;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.execution.result.modifier.api.IModifierRow;
import com.raldaro.toad.execution.result.modifier.api.ModifierControllerDTO;
import com.raldaro.toad.execution.result.modifier.command.builder.BuilderColumn;
import com.raldaro.toad.execution.result.modifier.impl.CommandExecutorProvider;
import com.raldaro.toad.execution.result.modifier.impl.CommandFactoryProvider;
import com.raldaro.toad.execution.result.modifier.impl.DatabaseModifier;
import com.raldaro.toad.execution.result.modifier.impl.DatabaseModifierAsync;
import com.raldaro.toad.execution.result.modifier.impl.IDatabaseModifierAsync;
import com.raldaro.toad.execution.result.modifier.impl.IndependentDatabaseModifierAsync;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.model.IDataType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.util.structures.Tuples;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.inject.Inject;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class ModifierControllerFactory {
	@Inject
	private IEclipseContext context;
    private final IExecutorPool executorPool;
    private final Supplier<ILogSource> logSource;
    private final IDataModel dataModel;
    private final String platformIdentifier;
    private final IDataTypeConvertorFactory dataTypeConvertorFactory;
    private final ITextHelper textHelper;
    private final IAutoCommitState autoCommitState;
    private final String connectionId;

	public ModifierControllerFactory(ModifierControllerDTO modifierDTO) {
		this.executorPool = modifierDTO.getExecutorPool();
		this.logSource = modifierDTO.getLogSource();
		this.dataModel = modifierDTO.getDataModel();
		this.platformIdentifier = modifierDTO.getPlatformIdentifier();
		this.dataTypeConvertorFactory = modifierDTO.getDataTypeConvertorFactory();
		this.textHelper = modifierDTO.getTextHelper();
		this.autoCommitState = modifierDTO.getAutoCommitState();
		this.connectionId = modifierDTO.getConnectionId();
	}

    public IModifierController createModificationController(IStatementAnalyzerResult analysisResult) {
    	// createCommandExecutor runs once per modifier, so the two modifiers share no executor or
    	// command factory.
    	IDatabaseModifierAsync databaseModifier = createDatabaseModifier(analysisResult);
    	IDatabaseModifierAsync independentDatabaseModifier = createIndependentDatabaseModifier(analysisResult);
        
        // The controller starts with EMPTY_INSTANCE, so nothing is pending and a row can be added
        // or dropped at once.
        return new ModifierController(databaseModifier, independentDatabaseModifier, getDetailProviders(), IModifierRow.EMPTY_INSTANCE, autoCommitState);
    }

    private List<IDataModelCellDetailsProvider> getDetailProviders() {
        // One provider per header index from 0 to size minus 1, in column order; addRow builds its
        // cells in this order.
        return IntStream.range(0, dataModel.getHeaders().size()).mapToObj(dataModel::getCellDetailsProvider).collect(Collectors.toList());
    }

    private IDatabaseModifierAsync createDatabaseModifier(IStatementAnalyzerResult analysisResult) {
        ICommandExecutor commandExecutor = createCommandExecutor(analysisResult);
        
        DatabaseModifier databaseModifier = new DatabaseModifier(commandExecutor, dataModel);
        // Each modifier gets its own empty listener list, so listeners added through the
        // controller reach only the main modifier.
        DatabaseModifierAsync modifier =  new DatabaseModifierAsync(databaseModifier, new ListenerList<>(), EventBroker.getInstance(), new ResultSetEditEventBuilder(connectionId));
        // Fills the modifier's injectable members from the factory's context.
        ContextInjectionFactory.inject(modifier, context);
        return modifier;
    }

    private IDatabaseModifierAsync createIndependentDatabaseModifier (IStatementAnalyzerResult analysisResult) {
        ICommandExecutor commandExecutor = createCommandExecutor(analysisResult);
        
        DatabaseModifier databaseModifier = new DatabaseModifier(commandExecutor, dataModel);
        // Same construction as the main modifier, only with IndependentDatabaseModifierAsync.
        IndependentDatabaseModifierAsync modifier = new IndependentDatabaseModifierAsync(databaseModifier, new ListenerList<>(), EventBroker.getInstance(), new ResultSetEditEventBuilder(connectionId));
        ContextInjectionFactory.inject(modifier, context);
        return modifier;
    }
    
	private ICommandExecutor createCommandExecutor(IStatementAnalyzerResult analysisResult) {
    	// The platform identifier selects which executor is created.
    	return CommandExecutorProvider.getInstance().createExecutor(platformIdentifier, analysisResult, logSource, executorPool, createCommandFactory(analysisResult));
	}

	private ICommandFactory createCommandFactory(IStatementAnalyzerResult analysisResult) {
		BuilderColumnsProvider bColumnsProvider = createBuilderColumnsProvider(analysisResult);
		DataModelBuilderColumnMapper mapper = new DataModelBuilderColumnMapper(bColumnsProvider, analysisResult);
		String fullTableName = createFullTableName(analysisResult);
		List<String> tableColumnNames = getTableColumns(analysisResult);
		return CommandFactoryProvider.getInstance().createFactory(platformIdentifier, fullTableName, mapper, tableColumnNames);
	}

	private BuilderColumnsProvider createBuilderColumnsProvider(IStatementAnalyzerResult analysisResult) {
		// Keyed by the column's index in the result set, which the mapper uses to find each
		// column's builder column and convertor.
		Map<Integer, Tuples.Pair<BuilderColumn, IDataTypeConvertor>> indexedMap = new HashMap<>();
		addBuilderColumns(analysisResult, indexedMap);
		return new BuilderColumnsProvider(indexedMap);
	}

	private void addBuilderColumns(IStatementAnalyzerResult analysisResult,
			Map<Integer, Tuples.Pair<BuilderColumn, IDataTypeConvertor>> indexedMap) {
		// A set, so a column that is both a row-identification column and editable is mapped only
		// once.
		Set<IResultSetColumn> rsCols = new HashSet<>();
		rsCols.addAll(analysisResult.getRowIdentificationColumns());
		rsCols.addAll(analysisResult.getEditableColumns());
		for (IResultSetColumn rsCol : rsCols) {
			// Editable columns take the quoted column name, a bind replacement from the column's
			// size and scale, and a convertor made for that column.
			if (rsCol.isEditable()) {
				ISqlColumn sqlColumn = ((IEditableResultSetColumn) rsCol).getColumn();
				IDataType dataType = sqlColumn.getDataType();
				BuilderColumn builderColumn = new BuilderColumn(sqlDboToString(sqlColumn), 
						sqlColumn.getDbDataType().getBindVariableReplacement(dataType.getSize(), dataType.getScale()));
				IDataTypeConvertor convertor = dataTypeConvertorFactory.createConvertor(sqlColumn);
				indexedMap.put(analysisResult.getColumnIndex(rsCol), new Tuples.Pair<>(builderColumn, convertor));
			} else {
				// row identification column that is not editable
				BuilderColumn builderColumn = new BuilderColumn(rsCol.getColumnName(), 
						dataTypeConvertorFactory.getRowIdentificationDbDataType().getBindVariableReplacement(null, null));
				indexedMap.put(analysisResult.getColumnIndex(rsCol), new Tuples.Pair<>(builderColumn, dataTypeConvertorFactory
						.createConvertor(dataTypeConvertorFactory.getRowIdentificationDbDataType())));
			}
		}
	}

	/**
	 * Editable column names are quoted; all other names are passed through as given.
	 */
	List<String> getTableColumns(IStatementAnalyzerResult analysisResult) {
		return analysisResult.getTableColumns().stream()
				.map(this::getQuotedName)
				.collect(Collectors.toList());		
	}

	private String getQuotedName(IResultSetColumn col) {
		if(!col.isEditable()) {
			return col.getColumnName();
		} 
		return textHelper.makeQuoted(col.getColumnName());
	}
    
	String sqlDboToString(IDbo dbo) {
		// Only the object's name is quoted; its parent is not included.
		return textHelper.makeQuoted(dbo.getName());
	}
	
	String createFullTableName(IStatementAnalyzerResult analysisResult) {
		// The parent and the table are quoted separately and joined with a dot: the parent's
		// quoted name, then ".", then the table's quoted name.
		String parentName = sqlDboToString(analysisResult.getSource().getParent());
		String tableName = sqlDboToString(analysisResult.getSource());
		return new StringBuilder(String.valueOf(parentName)).append(".").append(tableName).toString();
	}
	
}
