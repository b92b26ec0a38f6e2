package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.adapter.IValueComparator;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;

import java.util.Comparator;

/**
 * A {@link Comparator} implementation that compares the rows based
 * on the value of a cell defined by an index.
 * 
 *
 */
class DirectionComparator implements Comparator<IDataModelRow> {

	private final IValueComparator comparator;
	private final boolean ascending;
	private final int index;
	
    public DirectionComparator(final IValueComparator comparator, final int index, final boolean ascending) {
    	this.comparator = comparator;
    	this.index = index;
        this.ascending = ascending;
    }

	@Override
	public int compare(final IDataModelRow o1, final IDataModelRow o2) {
		// Multiplying by -1 reverses the order for descending sorts; the value comparator must
		// handle nulls itself.
		return getOrder() * comparator.compare(o1.getCell(index).getValue(), o2.getCell(index).getValue());
	}
	
	private int getOrder() {
		return !ascending ? -1 : 1;
	}
}
