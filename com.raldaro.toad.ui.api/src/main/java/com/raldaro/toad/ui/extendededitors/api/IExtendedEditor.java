/*
 * Contract for a data editor opened on a cell value. Implementations are initialized with an
 * Eclipse context and report through canOpen whether they handle a column data type. They take and
 * return the value, notify cell-editor listeners, and close by saving, by cancelling or plainly.
 */
package com.raldaro.toad.ui.extendededitors.api;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.model.type.DbDataType;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.ICellEditorListener;

public interface IExtendedEditor {

    void initialize(IEclipseContext context) throws Exception;

    boolean canOpen(DbDataType columnDataType);

    void open();

    void removeListener(ICellEditorListener cellEditorListener);

    void addListener(ICellEditorListener cellEditorListener);

    boolean isValueValid();

    Object getValue();

    void setValue(String value);

    void close();

    void saveAndClose();

    boolean canApply();

    void cancelAndClose();

    void setConvertor(IDataTypeConvertor convertor);

    boolean isEditorActive();
}
