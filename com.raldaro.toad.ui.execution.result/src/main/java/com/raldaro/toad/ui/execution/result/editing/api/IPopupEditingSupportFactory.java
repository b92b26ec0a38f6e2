/*
 * Creates popup editing support for one result column. It is given the shell to open the popup in,
 * the column index and SQL column, the modifier controller, the result set and editable column
 * models, foreign keys, extended editors for the viewer and an Eclipse context. The column models
 * and foreign keys have the same types that IPopupEditorFactory.createForeignKeyPopupEditor takes,
 * so an implementation can pass them on to build a foreign key editor.
 */
package com.raldaro.toad.ui.execution.result.editing.api;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Shell;

public interface IPopupEditingSupportFactory {

    IPopupEditingSupport createPopupEditingSupport(Shell                              topControl,
                                                   int                                column,
                                                   ISqlColumn                         sqlColumn,
                                                   IModifierController                modifierController,
                                                   List<IResultSetColumn>             resultSetColumnModel,
                                                   List<IEditableResultSetColumn>     editableResultSetColumns,
                                                   Collection<IForeignKey>            foreignKeys,
                                                   Set<IExtendedEditor>               viewerEditingExtensions,
                                                   IEclipseContext                    context);
}
