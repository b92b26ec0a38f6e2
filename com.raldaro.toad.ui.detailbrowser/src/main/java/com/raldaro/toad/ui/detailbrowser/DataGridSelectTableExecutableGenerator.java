/*
 * Table variant of the grid generator. The base statement comes from the platform extension
 * together with the hasIdentifiedRow flag. When the platform needs ordered limit queries and the
 * caller gave no sort columns, every column of the table becomes a fallback sort column.
 */
package com.raldaro.toad.ui.detailbrowser;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.TableUtil;
import com.raldaro.toad.model.detail.ISqlQueryableDetail;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataGridSelectTableExecutableGenerator extends AbstractDataGridSelectExecutableGenerator {

    public DataGridSelectTableExecutableGenerator(IQueryable queryable, String whereFilterValue, List<SortColumn> sortColumns,
	    IConnector connector, IEdgePreferences preferences, boolean hasIdentifiedRow) {
	super(queryable, whereFilterValue, sortColumns, connector, preferences, hasIdentifiedRow);
    }

    @Override
    protected List<SortColumn> getUniqueSortCols(Map<SortColumn, Boolean> sortColumnSupportsOrdering) {
	List<SortColumn> result = new ArrayList<>();

	IDboCollection<? extends IColumn> uniqueColumns = null;
	// The cast requires the queryable's detail to be an ISqlQueryableDetail; any other detail type
	// throws ClassCastException here.
	ISqlQueryableDetail detail = (ISqlQueryableDetail) queryable.getDetail();

	// The detail is loaded before TableUtil.getColumns is called, so the columns are read after
	// the load.
	detail.load(LoadType.LOAD);
	uniqueColumns = TableUtil.getColumns(queryable);

	// Every column returned becomes a sort column, in the order given and each created with false
	// as its second argument; the map records whether the column's database type carries the
	// OrderingDataType extension.
	for (IColumn col : uniqueColumns) {
	    SortColumn sortColumn = new SortColumn(col.getName(), Boolean.FALSE);
	    result.add(sortColumn);
	    sortColumnSupportsOrdering.put(sortColumn,
		    col.getDbDataType().containsExtension(OrderingDataType.class));
	}

	return result;
    }

    @Override
    protected Executable getSelectStatement(IDatabasePlatformExtension platformExtension) {
	// Passes hasIdentifiedRow through to the platform's table form of getSelectStatement.
	return platformExtension.getSelectStatement(queryable, hasIdentifiedRow);
    }

}
