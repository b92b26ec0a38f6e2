/*
 * Produces one DataModelLabelProvider per grid column, handing each the same null placeholder,
 * tooltip flag, modification provider and foreign-key highlighting, plus the column index it
 * serves. The two-argument constructor fills the last two with the EMPTY constants of their
 * interfaces, for callers that have neither to supply.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.ui.execution.result.multipledatamodel.ICellLabelProviderFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.ICellModificationStatusProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey.IForeignKeyCellHighlighting;

import org.eclipse.jface.viewers.CellLabelProvider;

public class DataModelLabelProviderFactory implements ICellLabelProviderFactory {

    private final String nullValue;
    private final ICellModificationStatusProvider provider;
    private final boolean showResultViewerTooltips;
    private final IForeignKeyCellHighlighting fkHighlighting;

    public DataModelLabelProviderFactory(final String nullValue, boolean showResultViewerTooltips,
            final ICellModificationStatusProvider provider, final IForeignKeyCellHighlighting fkHighlighting) {
        this.nullValue = nullValue;
        this.provider = provider;
        this.fkHighlighting = fkHighlighting;
        this.showResultViewerTooltips = showResultViewerTooltips;
    }

    public DataModelLabelProviderFactory(final String nullValue, boolean showResultViewerTooltips) {
        this(nullValue, showResultViewerTooltips, ICellModificationStatusProvider.EMPTY_MODIFICATION_PROVIDER, IForeignKeyCellHighlighting.EMPTY);
    }

    @Override
    public CellLabelProvider createColumnLabelProvider(int columnIndex) {
        // A new provider per call, so each keeps its own column index while sharing the other
        // settings.
        return new DataModelLabelProvider(nullValue, showResultViewerTooltips, provider, fkHighlighting, columnIndex);
    }

}
