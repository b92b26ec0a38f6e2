/*
 * Supplies cell-editor helpers for database values: a key filter for single-line text types and a
 * validator that test-parses the typed text. The filter is added only for text types that are not
 * arrays. The validator converts the text with the column type's value convertor, using conversion
 * properties built through the extension registered for the connector's platform. Those properties
 * also carry the leading and trailing trim choices read from preferences.
 */
package com.raldaro.toad.ui.celleditors;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.core.extension.DatabasePlatformExtensionRegistry;
import com.raldaro.toad.core.extension.IDatabasePlatformExtension;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.IConversionPropertiesBuilder;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.ICellEditorListenersProvider;
import com.raldaro.toad.util.exception.ExceptionUtil;
import com.raldaro.toad.util.logging.Logger;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

public class DefaultCellEditorListenersProvider implements ICellEditorListenersProvider {
    private static final Logger logger = Logger.getLogger(DefaultCellEditorListenersProvider.class);

    private final IConnector connector;
    private final IEdgePreferences preferences;

    public DefaultCellEditorListenersProvider(IConnector connector, IEdgePreferences preferences) {
        this.connector = connector;
        this.preferences = preferences;
    }

    /**
     * Vetoes any edit that is a tab, contains a carriage return or line feed, or comes from the
     * Enter, keypad Enter or Tab key. Setting doit to false drops the edit, so the cell's text
     * never gets these characters, including ones arriving inside pasted text.
     */
    private static final class EditingManageKeyVerifyListener implements VerifyListener {
        @Override
        public void verifyText(VerifyEvent e) {
            boolean keyCode = e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.TAB;

            if (e.text.equals(String.valueOf('\t')) || keyCode || e.text.contains("\r") || e.text.contains("\n")) {
                e.doit = false;
            }
        }
    }

    @Override
    public Collection<VerifyListener> getVerifyListeners(DbDataType dataType) {
        Set<VerifyListener> listeners = new HashSet<>();

        // An array of text carries the text extension too, so the array check is needed to keep it
        // out. Any type that fails the test gets an empty set, never null.
        if (!dataType.containsExtension(ArrayDataType.class) && dataType.containsExtension(TextDataType.class)) {
            listeners.add(new EditingManageKeyVerifyListener());
        }

        return listeners;
    }

    public Collection<VerifyListener> getVerifyListeners(ISqlColumn sqlColumn) {
        return getVerifyListeners(sqlColumn.getDbDataType());
    }

    /**
     * The platform extension and the conversion properties are resolved once, when the validator
     * is built, not each time a value is checked.
     */
    public ICellEditorValidator getValidator(final ISqlColumn column) {
        final DbDataTypeValueConvertor convertor = column.getDbDataType().getValueConvertor();

        final IDbPlatform platform = connector.getPlatform();
        final IDatabasePlatformExtension databasePlatformExtension = DatabasePlatformExtensionRegistry.getInstance().getExtension(platform);
        IConversionPropertiesBuilder propertiesBuilder = databasePlatformExtension.getConversionPropertiesBuilder(connector);

        final ConversionProperties properties = propertiesBuilder.from(column)
                .trimLead(preferences::isTrimLeadingSpaces)
                .trimTrail(preferences::isTrimTrailingSpaces)
                .build();
        return value -> {
            try {
                // The converted value is thrown away; only whether parsing throws matters. An
                // empty string is returned when the text converts.
                convertor.convertTextToValue(value.toString(), properties);
                return "";
            } catch (DbDataTypeParseException e) {
                // Only a parse exception is caught and logged at debug level; any other exception
                // from the convertor leaves the validator. On failure the root cause's message
                // becomes the editor's error text.
                logger.debug("Cannot convert value", e);
                return ExceptionUtil.getRootCause(e).getMessage();
            }
        };
    }

}
