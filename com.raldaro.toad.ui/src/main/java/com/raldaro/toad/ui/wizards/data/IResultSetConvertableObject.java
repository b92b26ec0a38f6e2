package com.raldaro.toad.ui.wizards.data;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.dataset.IDataset;

import java.sql.ResultSet;

/**
 * This interface represents object that is u result set of some query
 * 
 * 
 */
public interface IResultSetConvertableObject {

	/**
	 * @return result command of object
	 */
	IExecutable getResultComand();

	/**
	 * @return result set of object
	 */
	ResultSet getRs();

	/**
	 * @return data set of object
	 */
	IDataset getDs();

	/**
	 * @return array of indices in data set that represent selction in object
	 */
	int[] getSelectionIndices();

	/**
	 * @return array of indices of visible columnsInputs in order that is used
	 *         in object
	 */
	int[] getOrderedVisibleColumns();
}
