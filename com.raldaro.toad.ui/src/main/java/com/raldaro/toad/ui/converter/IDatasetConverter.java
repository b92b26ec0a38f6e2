/*
 * Converts the rows and columns of a dataset selected by index arrays, given an SWT shell.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.execution.dataset.IDataset;

import org.eclipse.swt.widgets.Shell;

public interface IDatasetConverter {
	void convert(
        IDataset rowSet
        , int[] selRows
        , int[] selColumns
        , Shell shell
	);
}
