/*
 * Builds the viewer input from statement results or from a single data model. One result, or one
 * model, gets one column per header, named by that model's header text. Several results share one
 * set of untitled columns, as many as the widest result has headers. Each of those shared columns
 * is bound to the empty data model rather than to any single result.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.google.common.collect.Iterables;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class DataModelInputFactory {

    public IDataModelViewerInput createModel(List<IStatementResult> statements) {
        // A one-element list takes the single-model path; an empty list falls through to the
        // multiple path and yields no models and no columns.
        if (statements.size() == 1) {
            IStatementResult onlyStatement = Iterables.getOnlyElement(statements);
            return new DataModelViewerInput(getDataModels(statements), createSingleDataModelColumns(onlyStatement.getDataModel()));
        }
        return new DataModelViewerInput(getDataModels(statements), createMultipleDataModelColumns(statements));
    }

    public IDataModelViewerInput createModel(IDataModel dataModel) {
        return new DataModelViewerInput(Arrays.asList(dataModel), createSingleDataModelColumns(dataModel));
    }

    private List<IDataModel> getDataModels(List<IStatementResult> statements) {
        return statements.stream().map(IStatementResult::getDataModel).collect(Collectors.toList());
    }

    private int getColumnCount(List<IStatementResult> statements) {
        int columnCount = 0;
        for (IStatementResult statementResult : statements) {
            // Example: results with 3, 5 and 2 headers give 5 columns.
            columnCount = Math.max(columnCount, statementResult.getDataModel().getHeaders().size());
        }
        return columnCount;
    }

    private List<IDataModelViewerColumn> createSingleDataModelColumns(IDataModel dataModel) {
        List<IDataModelViewerColumn> columns = new ArrayList<>();
        for (int i = 0; i < dataModel.getHeaders().size(); i++) {
            columns.add(new DataModelViewerColumn(i, dataModel.getHeaders().get(i), dataModel));
        }
        return columns;
    }

    private List<IDataModelViewerColumn> createMultipleDataModelColumns(List<IStatementResult> statements) {
        List<IDataModelViewerColumn> columns = new ArrayList<>();
        int columnCount = getColumnCount(statements);
        for (int i = 0; i < columnCount; i++) {
            // Shared columns carry empty text and the empty data model, since headers can differ
            // between results.
            columns.add(new DataModelViewerColumn(i, "", IDataModel.EMPTY_DATA_MODEL)); //$NON-NLS-1$
        }
        return columns;
    }

}
