/*
 * Label provider for a column table that puts a checked, disabled checkbox image in column index 3
 * for some rows and otherwise defers to ObservableMapCheckBoxLabelProvider. The choice reads two
 * member values of an IColumnViewerSupport row and asks the data type helper and
 * DataTypeStringToNotNullEnabled whether the row's data type enables the parameter.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.model.databinding.DataTypeStringToNotNullEnabled;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.swt.graphics.Image;

public final class ColumnMapLabelProvider extends ObservableMapCheckBoxLabelProvider {

    private final IDataTypeHelper dataTypeHelper;
    private final DataTypeStringToNotNullEnabled dataTypeStringToNotNullEnabled;

    public ColumnMapLabelProvider(IObservableMap[] attributeMaps, IDataTypeHelper dataTypeHelper,
        DataTypeStringToNotNullEnabled dataTypeStringToNotNullEnabled) {

        super(attributeMaps);

        this.dataTypeHelper = dataTypeHelper;
        this.dataTypeStringToNotNullEnabled = dataTypeStringToNotNullEnabled;
    }

    @Override
    protected Image getCellValueImage(Object element, int columnIndex) {

        // Other column indexes, and index 3 for rows that fail the check, get the inherited image.
        if ((columnIndex == 3) && shouldShowDisabledCheckbox(element)) {
            return ImageAdapter.CHECKBOX_CHECKED_DISABLED.getImage();
        }

        return super.getCellValueImage(element, columnIndex);
    }

    private boolean shouldShowDisabledCheckbox(Object element) {

        if (element instanceof IColumnViewerSupport) {

            IColumnViewerSupport columnViewerSupport = (IColumnViewerSupport) element;

            // Member value 2 is cast to Boolean; when it is true the disabled image is chosen
            // without looking at the data type.
            if ((Boolean) columnViewerSupport.getMemberValue(2)) {
                return true;
            }

            // Otherwise member value 1 is taken as a data type name and resolved through the
            // helper; the disabled image is chosen when that type does not enable the parameter.
            String dataTypeName = columnViewerSupport.getMemberValue(1).toString();
            DbDataType dataType = dataTypeHelper.getType(dataTypeName, true);

            return (!dataTypeStringToNotNullEnabled.isParameterEnabled(dataType));
        }

        // Rows that are not IColumnViewerSupport never get the disabled image.
        return false;
    }
}
