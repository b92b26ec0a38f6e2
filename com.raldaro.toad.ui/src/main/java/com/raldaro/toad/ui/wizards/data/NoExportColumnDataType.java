package com.raldaro.toad.ui.wizards.data;

import com.raldaro.toad.ui.converter.IExportColumnDataType;

/**
 * Placeholder for columns that can never be exported: it is always ignored and not exportable,
 * with no setter to change either.
 */
public class NoExportColumnDataType implements IExportColumnDataType {
    private final String name;
    private final String typeLabel;

    /**
     * @param name name of type
     * @param typeLabel type label
     */
    public NoExportColumnDataType(String name, String typeLabel) {
        this.name = name;
        this.typeLabel = typeLabel;
    }

    /* (non-Javadoc)
     * @see com.raldaro.toad.ui.converter.IExportColumnDataType#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    /* (non-Javadoc)
     * @see com.raldaro.toad.ui.converter.IExportColumnType#isCanExport()
     */
    public boolean isCanExport() {
        // Fixed so the column can never be chosen for export.
        return false;
    }

    /* (non-Javadoc)
     * @see com.raldaro.toad.ui.converter.IExportColumnType#isIgnore()
     */
    public boolean isIgnore() {
        // Always ignored, matching what ExportColumnType reports when export is impossible.
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return name;
    }

    /* (non-Javadoc)
     * @see com.raldaro.toad.ui.converter.IExportColumnDataType#getTypeLabel()
     */
    @Override
    public String getTypeLabel() {
        return typeLabel;
    }

}
