/*
 * Builds the text control used to type a result filter: a source viewer for the stored connector,
 * with its content assistant removed and an empty document. Its background comes from a stored
 * color preference. The same connector, given once at construction, is used for every viewer this
 * factory creates.
 */
package com.raldaro.toad.ui.resultviewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.execution.result.api.IFilterSourceViewerFactory;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.Document;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.editors.text.EditorsUI;

public class FilterSourceViewerFactory implements IFilterSourceViewerFactory {

    private final IConnector connector;

    public FilterSourceViewerFactory(IConnector connector) {
        this.connector = connector;
    }

    @Override
    public ITeeSourceViewer createViewer(Composite parent) {
        IPreferenceStore preferenceStore = EdgePreferencesStore.getInstance();
        String color = "currentLineColor";
        // The "currentLineColor" entry in the application preference store is read as an RGB, and
        // the shared text colors supply the matching SWT color below.
        RGB backgroundRGB = CommonColorRegistry.getColorFromStore(preferenceStore, color);
        ITeeSourceViewer filterSearchControl = UIRegistry.createSourceViewer(parent, connector,
                64, false, false, false);
        // Removing the content assistant means the filter field offers no completion proposals.
        filterSearchControl.getContentAssistant().uninstall();
        filterSearchControl.setConnector(connector);
        filterSearchControl.setDocument(new Document());
        filterSearchControl.getControl().setBackground(EditorsUI.getSharedTextColors().getColor(backgroundRGB));
        return filterSearchControl;
    }
}
