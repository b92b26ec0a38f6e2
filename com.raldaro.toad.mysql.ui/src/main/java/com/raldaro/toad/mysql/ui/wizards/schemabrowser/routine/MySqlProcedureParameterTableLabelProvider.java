/*
 * Supplies the column text for a table of MySQL routine parameters, with three columns: name, data
 * type and IN/OUT direction. The constructor hands the superclass observable maps of those three
 * properties over every element the content provider knows. For parameter elements, getColumnText
 * reads the getters directly instead.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.routine;

import com.raldaro.toad.mysql.ui.wizards.model.WMySqlRoutineParameter;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;

public final class MySqlProcedureParameterTableLabelProvider
    extends ObservableMapLabelProvider
{
    public MySqlProcedureParameterTableLabelProvider(final ObservableListContentProvider contentProvider)
    {
        super(Properties.observeEach(contentProvider.getKnownElements(), PojoProperties.values(WMySqlRoutineParameter.class, 
            new String[] { "name", "dataType", "inOut" })));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider#getColumnText(java
     * .lang.Object, int)
     */
    @Override
    public String getColumnText(final Object element, final int columnIndex)
    {
        // Parameter elements get their text from getText's direct getter calls; orElseGet falls
        // back to the superclass lookup in the observed maps.
        final String columnText = OptionalInstance.of(element, WMySqlRoutineParameter.class)
            .map(p -> getText(p, columnIndex)).orElseGet(() -> super.getColumnText(element, columnIndex));

        return columnText;
    }

    private String getText(final WMySqlRoutineParameter p, final int columnIndex)
    {
        // Column indexes follow the property array order: 0 is name, 1 is dataType, 2 is inOut.
        // Any other index yields an empty string rather than null.
        switch (columnIndex)
        {
        case 0:
            return p.getName();
        case 1:
            return p.getDataType();
        case 2:
            return p.getInOut();
        default:
            return "";
        }
    }
}
