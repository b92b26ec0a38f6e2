/*
 * Builds result objects: an empty IResult container, editable or read-only statement results, the
 * convertible-object factory those results use, and an export dataset built from a JDBC result
 * set.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.modifier.api.ModifierControllerDTO;
import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.ui.execution.result.api.export.IExportDataSetColumnFactory;
import com.raldaro.toad.ui.execution.result.editing.api.EditingSupportDTO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.function.BooleanSupplier;

public interface IResultFactory {
    IResult createResult();

    /**
     * Takes offset, start, duration and script through StatementResultDTO and adds editing,
     * modifier and statement-analysis data; isExecutorPoolBusy is a supplier, so the pool state is
     * read when the supplier is called, not fixed at creation.
     */
    IStatementResult createStatementResult(StatementResultDTO statementResultDto, IDataModel dataModel, StatementAnalysisDTO analyzedStatement, EditingSupportDTO editingSupportDTO, ModifierControllerDTO modifierControllerDTO, IExecutionResult executionResult, IConvertableObjectFactory convertableObjectFactory, IDataset dataSet, ResultSet resultSet, IReExecuteSupportFactory reExecuteSupportFactory, BooleanSupplier isExecutorPoolBusy);

    /**
     * Read-only variant: takes offset, start, duration and script as separate values and has no
     * editing, modifier or analysis arguments.
     */
    IStatementResult createReadOnlyStatementResult(int offset, LocalDateTime start, Duration duration, String script, IDataModel dataModel, IConvertableObjectFactory convertableObjectFactory, IDataset dataset, ResultSet resultSet, IReExecuteSupportFactory reExecuteSupportFactory, BooleanSupplier isExecutorPoolBusy);

    IConvertableObjectFactory createConvertableObjectFactory(IDataset dataSet, IExecutable executable, IDataTypeHelper dataTypeHelper, String dbPlatform, ITextHelper textHelper);

    /**
     * Declares SQLException, so callers must handle failures while building the dataset.
     */
    IDataset createExportDataset(IExportDataSetColumnFactory exportDataSetColumnFactory, ResultSet resultSet, IDataModel dataSet, IConnector connector) throws SQLException;
}
