/*
 * Exports one statement result's dataset through a fixed dataset converter. It takes the selected
 * rows and the visible column order from that result, asks the feature support whether export is
 * available for the dataset's connector, and converts only when it is.
 */
package com.raldaro.toad.ui.editor.result;

import com.google.common.collect.Iterables;
import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.converter.IDatasetConverter;
import com.raldaro.toad.ui.execution.result.api.IExportDataGrid;
import com.raldaro.toad.ui.execution.result.api.IStatementResultExportDTO;

import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

class DatasetConverterExportData implements IExportDataGrid
{
    final IDatasetConverter converter;

    public DatasetConverterExportData(IDatasetConverter converter)
    {
        this.converter = converter;
    }

    @Override
    public void exportGridContent(List<IStatementResultExportDTO> multiStatementPartExportDataList,
            Shell shell)
    {
        final IStatementResultExportDTO multiStatementPartExportData =
                Iterables.getOnlyElement(multiStatementPartExportDataList);
        showExportWizard(multiStatementPartExportData.getStatement().getDataset(),
                multiStatementPartExportData.getSelectedRowFirstCells(),
                multiStatementPartExportData.getVisibleColumnsOrder(), shell);
    }

    private void showExportWizard(final IDataset dataset,
            final List<IDataModelCell> selectedRowFirstCells, final int[] columnOrder, Shell shell)
    {
        // The feature support is looked up from the workbench's Eclipse context on every call
        // rather than injected.
        IEclipseContext activeService = (IEclipseContext) PlatformUI.getWorkbench().getService(IEclipseContext.class);
        final FeatureSupport featureSupport = (FeatureSupport) activeService.get(FeatureSupport.class);
        
        // When the feature is not available the method returns without converting anything.
        if(!featureSupport.ensureFeatureAvailable(Feature.EXPORT, dataset.getConnector())){
        	return;
        }
        
        // Each selected cell contributes its row index, e.g. first cells in rows 4 and 9 give [4,
        // 9].
        int[] selectedRowIndexes =
                selectedRowFirstCells.stream().mapToInt(IDataModelCell::getRowIndex).toArray();
        converter.convert(dataset, selectedRowIndexes, columnOrder, shell);
    }

    @Override
    public boolean canOpenExportWizard(List<IStatementResultExportDTO> multiStatementPartExportDataList)
    {
        // True only for exactly one result, which matches the single element that
        // exportGridContent requires.
        if(multiStatementPartExportDataList.size() == 1){
            return true;
        }

        return false;
    }
}
