/*
 * Describes one column's export data type. Whether it can be exported comes from a wrapped column
 * type, and changing its ignore flag marks its owning object as needing a result-set refresh.
 */
package com.raldaro.toad.ui.wizards.data;

import com.raldaro.toad.ui.converter.IExportColumnDataType;
import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;

public class ExportColumnDataType extends ExportColumnType implements IExportColumnDataType {

    private final IExportColumnType columnType;
    private final IWSqlConvertableObject dbo;
    private final String typeLabel;

    public ExportColumnDataType(String name, IExportColumnType columnType, IWSqlConvertableObject dbo, String typeLabel) {
        // The null property means the inherited setIgnore notifies nothing; exportability comes
        // from the isCanExport override, which the inherited isIgnore also calls.
        super(name, false, null);
        this.columnType = columnType;
        this.dbo = dbo;
        this.typeLabel = typeLabel;
    }

    @Override
    public String getTypeLabel() {
        return typeLabel;
    }

    @Override
    public boolean isCanExport() {
        // True only while the wrapped type is exportable and not ignored; a wrapped type with
        // canExport true but ignore set gives false.
        if (columnType.isCanExport() && !columnType.isIgnore())
            return true;
        return false;
    }

    @Override
    public void setIgnore(boolean ignore) {
        if (dbo != null) {
            // dbo may be null, in which case only the flag changes.
            dbo.setNeedUpdateRS(true);
        }
        super.setIgnore(ignore);
    }
}
