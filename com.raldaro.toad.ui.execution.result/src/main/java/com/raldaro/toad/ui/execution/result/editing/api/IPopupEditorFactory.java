/*
 * Creates popup editors for cell values in two forms, both opened in a given shell and both
 * working through a data type converter and the original text. The plain editor also takes input
 * validators. The foreign key editor instead takes the result set and editable column models, the
 * foreign keys and an Eclipse context. Preferences are set on the factory itself rather than on
 * each editor.
 */
package com.raldaro.toad.ui.execution.result.editing.api;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;

import java.util.Collection;
import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Shell;

public interface IPopupEditorFactory {

    /**
     * Validators are SWT VerifyListeners, which can reject a text change by setting the event's
     * doit field to false.
     */
    IPopupEditor createPopupEditor(Shell                          topControl,
                                   IDataTypeConvertor             converter,
                                   String                         originalValue,
                                   Collection<VerifyListener>     inputValidators);

    IPopupEditor createForeignKeyPopupEditor(Shell                         topControl,
                                             IDataTypeConvertor            converter,
                                             String                        originalValue,
                                             List<IResultSetColumn>        resultSetColumnModel,
                                             List<IEditableResultSetColumn> editableResultSetColumns,
                                             Collection<IForeignKey>       foreignKeys,
                                             IEclipseContext               context);

    /**
     * Update this factory with new editor preferences.
     *
     * @param preferences
     */
    void           setPreferences(IEdgePreferences preferences);

}
