/*
 * Turns a selected column into whether an index prefix length may be entered. It returns true for
 * Blob types and for types that carry a text or geometry extension, and false otherwise. Both type
 * getters return null.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.index;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.GeometryDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.mysql.core.type.Blob;
import com.raldaro.toad.mysql.model.MySqlColumn;

import org.eclipse.core.databinding.conversion.IConverter;

public class MySqlIndexLengthConverter implements IConverter {

    @Override
    public Object getToType() {
        return null;
    }

    @Override
    public Object getFromType() {
        return null;
    }

    @Override
    public Object convert(Object fromObject) {
        // With no selection the result is false, which keeps the length spinner disabled.
        if (fromObject == null) {
            return Boolean.FALSE;
        }
        // Any non-null input must be a MySqlColumn, or the cast throws.
        DbDataType sqlDataType = ((MySqlColumn)fromObject).getSqlDataType();
        if ((Object) sqlDataType instanceof Blob) {
            return Boolean.TRUE;
        }
        // Example: a column whose type has the text extension gives true, and one with neither
        // extension gives false.
        return sqlDataType.containsExtension(TextDataType.class) || sqlDataType.containsExtension(GeometryDataType.class);
    }

}
