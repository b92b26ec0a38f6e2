/*
 * Picks a popup cell editor from the convertor's data type. Branches are checked in a fixed order:
 * date/time extension, enum, set, text, then the TINYINT boolean case. Anything unmatched goes to
 * the inherited factory. Date/time types get either a year spinner or a date-time popup whose date
 * and time parts are switched on by concrete type. The verify listeners are used only when the
 * choice falls through to the inherited factory.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.EnumDataType;
import com.raldaro.toad.model.type.extension.SetDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.mysql.core.type.Char;
import com.raldaro.toad.mysql.core.type.Date;
import com.raldaro.toad.mysql.core.type.Time;
import com.raldaro.toad.mysql.core.type.TinyInt;
import com.raldaro.toad.mysql.core.type.Varchar;
import com.raldaro.toad.mysql.core.type.Year;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;

import java.util.Collection;

import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Shell;

/**
 * MySQL provides special popup editors for Boolean, Enums (Strings from a list) and Sets (multiple choices from a list)
 * so this is what this class adds to the generic
 * {@link DefaultPopupEditorFactory}.
 */
public class MySqlPopupEditorFactory extends DefaultPopupEditorFactory {

    /**
     * {@inheritDoc}
     */
    @Override
    public IPopupEditor createPopupEditor(final Shell parentShell, final IDataTypeConvertor convertor,
            final String label, final Collection<VerifyListener> listeners) {

        DbDataType dataType = convertor.getDataType();
        // Order matters: a type carrying several extensions gets the first branch that matches, so
        // a type with both date/time and text extensions opens the date/time editor.
        if (dataType.containsExtension(DateTimeDataType.class)) {
            return getDateTimePopupEditor(parentShell, convertor, label);
        } else if (dataType.containsExtension(EnumDataType.class)) {
            return getEnumPopupEditor(parentShell, convertor, label);
        } else if (dataType.containsExtension(SetDataType.class)) {
            return getSetPopupEditor(parentShell, convertor, label);
        } else if (dataType.containsExtension(TextDataType.class)) {
            // Only text types that are Char or Varchar get the zero-size check; other text types
            // fall through to the default editor.
            if (isCharFamily(dataType)) {
                return new CharVarcharPopupEditor(parentShell, convertor, label);
            } else {
                return super.createPopupEditor(parentShell, convertor, label, listeners);
            }
        } else if (checkBoolean(convertor)) {
            return new BooleanPopupEditor(parentShell, convertor, label);
        }

        return super.createPopupEditor(parentShell, convertor, label, listeners);
    }

    private static boolean isCharFamily(final DbDataType dataType) {
        // This is an instanceof test on the type object, so subclasses of Char or Varchar also
        // count.
        return dataType instanceof Char || dataType instanceof Varchar;
    }

    /**
     * Compares against the TinyInt singleton, so the type must be that instance, with precision
     * exactly 1; a TINYINT with precision 4 returns false and gets the default editor.
     */
    private static boolean checkBoolean(final IDataTypeConvertor convertor) {
        // A TINYINT column with a null precision is not treated as a boolean column.
        return TinyInt.getInstance().equals(convertor.getDataType()) && convertor.getPrecision() != null
                && convertor.getPrecision().longValue() == 1;
    }

    /* YEAR columns get a year spinner, all other date/time columns share one popup */
    private static IPopupEditor getDateTimePopupEditor(final Shell parentShell, final IDataTypeConvertor convertor,
            final String columnName) {
        if (convertor.getDataType() instanceof Year) {
            return new YearPopupEditor(parentShell, convertor, columnName);
        } else {
            DateTimePopupEditor popup = new DateTimePopupEditor(parentShell, convertor, columnName);
            // Time types hide the date part, and Date types hide the time part; every other
            // non-YEAR date/time type keeps both.
            popup.supportDate(!(convertor.getDataType() instanceof Time));
            popup.supportTime(!(convertor.getDataType() instanceof Date));
            // Timezone input is off for every MySQL date/time popup.
            popup.supportTimezone(false);
            return popup;
        }
    }
}
