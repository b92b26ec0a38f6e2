/*
 * Picks the popup editor for a PostgreSQL result cell from the data type that the convertor
 * reports. The checks run in a fixed order and the first match wins: arrays, date/time types,
 * three geometry shapes, intervals and enums each get a dedicated editor. Anything else, including
 * other geometry types, falls back to the default factory. The three package-level predicates
 * decide which parts of the date/time editor are enabled.
 */
package com.raldaro.toad.ui.execution.result.postgre;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.IUserSqlDataType;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.GeometryDataType;
import com.raldaro.toad.model.type.extension.IntervalDataType;
import com.raldaro.toad.postgre.core.type.Abstime;
import com.raldaro.toad.postgre.core.type.Box;
import com.raldaro.toad.postgre.core.type.Circle;
import com.raldaro.toad.postgre.core.type.Date;
import com.raldaro.toad.postgre.core.type.Point;
import com.raldaro.toad.postgre.core.type.TimeWithTimeZone;
import com.raldaro.toad.postgre.core.type.TimeWithoutTimeZone;
import com.raldaro.toad.postgre.core.type.TimestampWithTimeZone;
import com.raldaro.toad.postgre.core.type.TimestampWithoutTimeZone;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.DateTimePopupEditor;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.DefaultPopupEditorFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.TextPopupEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;

import java.util.Collection;

import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Shell;

public class PostgrePopupEditorFactory extends DefaultPopupEditorFactory {

    @Override
    public IPopupEditor createPopupEditor(final Shell parentShell, final IDataTypeConvertor convertor,
                                          final String label, final Collection<VerifyListener> listeners) {
        DbDataType type = convertor.getDataType();
        // Arrays are checked first, so an array type that also carries another extension still
        // gets the plain text editor.
        if (type.containsExtension(ArrayDataType.class)) {
            return new TextPopupEditor(parentShell, convertor, label);
        }
        if (type.containsExtension(DateTimeDataType.class)) {
            // For example, a timestamp with time zone enables date, time and zone, a Date enables
            // only the date part, and a time without time zone enables only the time part.
            DateTimePopupEditor popup = new DateTimePopupEditor(parentShell, convertor, label);
            popup.supportDate(isDateSupported(type));
            popup.supportTime(isTimeSupported(type));
            popup.supportTimezone(isTimeZoneSupported(type));
            return popup;
        }
        if (type.containsExtension(GeometryDataType.class)) {
            // Only point, box and circle have dedicated editors here; any other geometry type
            // leaves this block and continues to the interval, enum and default checks.
            if (type instanceof Point) {
                return new PointPopupEditor(parentShell, convertor, label);
            } else if (type instanceof Box) {
                return new BoxPopupEditor(parentShell, convertor, label);
            } else if (type instanceof Circle) {
                return new CirclePopupEditor(parentShell, convertor, label);
            }
        }
        if (type.containsExtension(IntervalDataType.class)) {
            return new IntervalPopupEditor(parentShell, convertor, label);
        }
        // Only user-defined types that report themselves as enums get the enum editor; other user
        // types reach the default factory.
        if (type instanceof IUserSqlDataType && ((IUserSqlDataType) convertor.getDataType()).isEnum()) {
            return getEnumPopupEditor(parentShell, convertor, label);
        }
        // The verify listeners are used only on this fallback path; none of the specialised
        // editors above receive them.
        return super.createPopupEditor(parentShell, convertor, label, listeners);
    }

    /**
     * True for types that carry a calendar date: date, both timestamp kinds and abstime.
     */
    boolean isDateSupported(final DbDataType type) {
        return (type instanceof com.raldaro.toad.postgre.core.type.Date
                || type instanceof TimestampWithTimeZone
                || type instanceof TimestampWithoutTimeZone
                || type instanceof Abstime);
    }

    /**
     * True for every time and timestamp type and abstime, but not for a plain date.
     */
    boolean isTimeSupported(final DbDataType type) {
        return (type instanceof TimeWithTimeZone
                || type instanceof TimeWithoutTimeZone
                || type instanceof TimestampWithTimeZone
                || type instanceof TimestampWithoutTimeZone
                || type instanceof Abstime);
    }

    /**
     * Abstime is counted as zone-aware along with the with-time-zone types, so it is the one type
     * that enables all three parts.
     */
    boolean isTimeZoneSupported(final DbDataType type) {
        return (type instanceof TimeWithTimeZone
                || type instanceof TimestampWithTimeZone
                || type instanceof Abstime);
    }
}
