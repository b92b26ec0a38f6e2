/*
 * Converts data per the given settings into a writer, reporting progress on the monitor.
 */
package com.raldaro.toad.ui.converter;

import java.io.Writer;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IDataConverter {
    void convert(
        Writer out
        , IConverterProperty cp
        , IProgressMonitor monitor
    );
}
