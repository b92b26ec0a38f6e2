/*
 * Notified with the affected row when staged cell values change.
 */
package com.raldaro.toad.execution.result.modifier.api;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;

public interface IStageModificationListener {
	void stagedValuesChanged( IDataModelRow modifiedRow );
}
