/*
 * Holds a column type's name, whether it can be exported, and an ignore flag, notifying an
 * optional converter property each time that flag is set.
 */
package com.raldaro.toad.ui.wizards.data;

import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.ISqlConverterProperty;

public class ExportColumnType implements IExportColumnType {

    private final String name;
    private final boolean canExport;
    private boolean ignore;
    private final ISqlConverterProperty ep;

    public ExportColumnType(String name, boolean canExport, ISqlConverterProperty ep) {
        this.ignore = false;
        this.name = name;
        this.canExport = canExport;
        this.ep = ep;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isCanExport() {
        return canExport;
    }

    @Override
    public boolean isIgnore() {
        // Non-exportable types always report ignored whatever the stored flag says, and a subclass
        // that overrides isCanExport changes this result too.
        return isCanExport() ? ignore : true;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;

        // ep may be null, as every entry built by ExportColumnsProvider has; then only the flag
        // changes.
        if (ep != null) {
            ep.setNeedUpdateRStoAll(true);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
