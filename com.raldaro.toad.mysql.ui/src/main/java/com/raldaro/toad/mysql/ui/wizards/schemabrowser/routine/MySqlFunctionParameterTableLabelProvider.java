/*
 * Supplies column text for a table of MySQL routine parameters: column 0 shows the name and column
 * 1 the data type. Elements of any other type fall back to the superclass's map-based text.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.routine;

import com.raldaro.toad.mysql.ui.wizards.model.WMySqlRoutineParameter;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;

public final class MySqlFunctionParameterTableLabelProvider extends ObservableMapLabelProvider {

    public MySqlFunctionParameterTableLabelProvider(ObservableListContentProvider contentProvider) {
        // Watching name and dataType on every element the content provider knows lets the table
        // refresh a row when either property changes.
        super(Properties.observeEach(
                contentProvider.getKnownElements(),
                PojoProperties.values(WMySqlRoutineParameter.class, new String[] { "name", "dataType"})));
    }

    @Override
    public String getColumnText(Object element, int columnIndex) {
        // Elements that OptionalInstance yields as a WMySqlRoutineParameter are read directly; all
        // others use the observed maps through super.
        return OptionalInstance.of(element, WMySqlRoutineParameter.class)
                .map(p -> getText(p, columnIndex))
                .orElseGet(() -> super.getColumnText(element, columnIndex));
    }

    private String getText(WMySqlRoutineParameter p, int columnIndex) {
        switch (columnIndex) {
        case 0:
            return p.getName();
        case 1:
            return p.getDataType();
        // Any column past the second shows an empty string.
        default:
            return "";
        }
    }

}
