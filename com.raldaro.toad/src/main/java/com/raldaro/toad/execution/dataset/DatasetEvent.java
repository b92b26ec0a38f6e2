package com.raldaro.toad.execution.dataset;

import java.util.EventObject;

/**
 * Dataset event, e.g. row added, changed or deleted.
 */
public final class DatasetEvent extends EventObject {

	private static final long serialVersionUID = -3514513724368470689L;

	/**
	 * A mutable flag listeners can set. Nothing in AbstractDataset reads it.
	 */
	public boolean cancel;

	public DatasetEvent(final IDataset ds) {
		super(ds);
	}

	@Override
	public IDataset getSource() {
		return (IDataset)super.getSource();
	}
}
