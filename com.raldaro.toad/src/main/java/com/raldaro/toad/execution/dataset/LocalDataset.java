/*
 * In-memory dataset filled through append, insert, createRow and put. fetch throws
 * UnsupportedOperationException and update leaves the dataset unchanged.
 */
package com.raldaro.toad.execution.dataset;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.IExecutable;

import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;

public final class LocalDataset extends AbstractDataset {

    public LocalDataset(final IConnector db) {
        super(db);
    }

    @Override
    public void fetch(final boolean isFetchLimitEnabled, final IProgressMonitor monitor) {
        throw new UnsupportedOperationException("LocalDataset doesn't support fetch operation.");
    }

    @Override
    public Date getDate(final String columnName) {
        // Reads the cell once and returns null for any value that is not a Date.
        Object object = get(columnName);
        return object instanceof Date ? (Date) object : null;
    }

    @Override
    public String toString(final Object object) {
        // Uses the value's own toString() rather than the connector's type convertor, so no data
        // type lookup happens; null stays null.
        return object == null ? null : object.toString();
    }

    @Override
    public void update(final IExecutable resultCommand) {

    }
}
