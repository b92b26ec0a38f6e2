/*
 * Picks and builds the popup editor for a result-set cell from the data type carried by its
 * convertor. createPopupEditor checks the type's extensions in a fixed order and falls back to a
 * plain text editor. createForeignKeyPopupEditor wires a foreign-key editor from data-model
 * factories and the preferences field, which must be set through setPreferences beforehand or null
 * is passed on. Set and enum editors are built by separate protected helpers that also load the
 * allowed values from the convertor.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.StatementExecutor;
import com.raldaro.toad.execution.result.datamodel.api.DataModelFactoryProvider;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.BinaryDataType;
import com.raldaro.toad.model.type.extension.BitDataType;
import com.raldaro.toad.model.type.extension.BooleanDataType;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditorFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.ForeignKeyControllersFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelInputFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelProvidersFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.impl.DataModelViewerFactory;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;
import com.raldaro.toad.util.logging.Logger;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Shell;

public class DefaultPopupEditorFactory implements IPopupEditorFactory {
    private static final Logger LOGGER = Logger.getLogger(DefaultPopupEditorFactory.class);

    /**
     * Handed unchanged to both the foreign-key controllers factory and the foreign-key editor;
     * stays null until setPreferences is called.
     */
    protected IEdgePreferences preferences;

    @Override
    public IPopupEditor createPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String label, Collection<VerifyListener> listeners) {
        final DbDataType dbDataType = convertor.getDataType();
        // The order decides types carrying several extensions: bit or binary wins over boolean,
        // boolean over date-time, date-time over numeric, and a type with none of them gets the
        // text editor. Only the bit editor receives the verify listeners.
        if (dbDataType.containsExtension(BitDataType.class) || dbDataType.containsExtension(BinaryDataType.class)) {
            return new BitPopupEditor(parentShell, convertor, label, listeners);
        } else if (dbDataType.containsExtension(BooleanDataType.class)) {
            return new BooleanPopupEditor(parentShell, convertor, label);
        } else if (dbDataType.containsExtension(DateTimeDataType.class)) {
            return new DateTimePopupEditor(parentShell, convertor, label);
        } else if (dbDataType.containsExtension(NumericDataType.class)) {
            return new NumericPopupEditor(parentShell, convertor, label);
        } else {
            return new TextPopupEditor(parentShell, convertor, label);
        }
    }

    @Override
    public IPopupEditor createForeignKeyPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String label, List<IResultSetColumn> columns, List<IEditableResultSetColumn> editableColumns, Collection<IForeignKey> foreignKeys, IEclipseContext context) {
        try {
            // Getting the provider or creating its factory may throw CoreException, which is
            // caught below.
            final DataModelFactoryProvider dataModelProvider = E4Services.getDataModelProvider();
            // A new StatementExecutor and new input and provider factories are created on every
            // call, so no execution state is shared between foreign-key editors.
            final ForeignKeyControllersFactory factory =
                    new ForeignKeyControllersFactory(columns,
                            editableColumns,
                            new StatementExecutor(),
                            new DataModelInputFactory(),
                            dataModelProvider.createFactory(),
                            new DataModelProvidersFactory(),
                            preferences);
            return new ForeignKeyPopupEditor(parentShell, convertor, label,
                    factory,
                    new DataModelViewerFactory(),
                    foreignKeys,
                    preferences,
                    context);
        } catch (CoreException e) {
            // On failure the error is only logged and the method returns null, so callers must
            // handle a missing editor.
            LOGGER.error(e);
        }
        return null;
    }

    /**
     * Loads the allowed values from the convertor into the editor right after construction, before
     * it is opened; getEnumPopupEditor follows the same steps for enums.
     */
    protected IPopupEditor getSetPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String columnName) {
        final SetPopupEditor popup = new SetPopupEditor(parentShell, convertor, columnName);
        popup.setTypeValues(convertor.getTypeValues());
        return popup;
    }

    protected IPopupEditor getEnumPopupEditor(Shell parentShell, IDataTypeConvertor convertor, String columnName) {
        final EnumPopupEditor popup = new EnumPopupEditor(parentShell, convertor, columnName);
        popup.setTypeValues(convertor.getTypeValues());
        return popup;
    }

    public void setPreferences(IEdgePreferences preferences) {
        this.preferences = preferences;
    }

}
