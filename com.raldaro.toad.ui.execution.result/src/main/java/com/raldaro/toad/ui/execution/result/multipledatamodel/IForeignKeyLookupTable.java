/*
 * A data-model viewer that finds and selects a row from search values keyed by integer.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

import java.util.Map;

public interface IForeignKeyLookupTable extends IDataModelViewer {

	void findAndSelect(Map<Integer, Object> searchValues);

}
