/*
 * Turns a statement result's data model into viewer input: a one-element model list plus one
 * viewer column per header, skipping columns whose details provider marks them as unique row
 * identifiers.
 */
package com.raldaro.toad.ui.execution.result.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelViewerInput;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@SuppressWarnings("static-method")
public class DataModelInputFactory {
	public IDataModelViewerInput createModel(final IStatementResult statementResult) {
		IDataModel model = statementResult.getDataModel();
		List<IDataModel> singleModel = Stream.of(model)
			.collect(Collectors.toList());
		return new DataModelViewerInput(singleModel, createColumns(model));
	}

	private List<IDataModelViewerColumn> createColumns(final IDataModel dataModel) {
		List<IDataModelViewerColumn> columns = new ArrayList<>();
		for (int i = 0; i < dataModel.getHeaders()
			.size(); i++) {
			IDataModelCellDetailsProvider provider = dataModel.getCellDetailsProvider(i);
			if (!provider.isUniqueRowIdentifier()) {
				// Each column keeps its header index in the model, so indices can have gaps: with
				// three headers where index 0 identifies rows, the columns get indices 1 and 2.
				columns.add(new DataModelViewerColumn(i, dataModel.getHeaders()
					.get(i), dataModel));
			}
		}
		return columns;
	}
}
