package com.raldaro.toad.ui;

import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.DbDataType;

import java.util.Collection;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.events.VerifyListener;

/**
 * Provides defaults validators and listeners (Validators and VerifyListener like character mask) for cell editors with support of column name
 * overrides (user settings) to change default behaviours.
 *
 */
public interface ICellEditorListenersProvider {
    /**
     * Verify listeners that mask characters typed into an editor for this column; per-column
     * settings may override the type defaults.
     */
    Collection<VerifyListener> getVerifyListeners(ISqlColumn col);

    /**
     * Same defaults chosen by data type alone, without any column-name override.
     */
    Collection<VerifyListener> getVerifyListeners(DbDataType columnType);

    /**
     * Validator for values entered in this column's cell editor.
     */
    ICellEditorValidator getValidator(ISqlColumn col);
}
