/*
 * Read-only SQL source view of a database object whose text can be exported to a file.
 * createContent builds the source viewer through the superclass and only then creates the export
 * provider, so get returns null until content exists. The provider reads the viewer's whole
 * document at export time and names the file after the object's script name. Subclasses supply the
 * dialog settings the export uses.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.ui.export.AbstractExportDataProvider;
import com.raldaro.toad.ui.export.IExportDataProvider;
import com.raldaro.toad.ui.export.IExportDataProviderSupplier;
import com.raldaro.toad.ui.filedialog.FileDialogSettings;
import com.raldaro.toad.ui.filedialog.IFileDialogSettings;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractScriptPart extends AbstractSourcePart implements IExportDataProviderSupplier {

    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.script.popup";

    private IExportDataProvider editorExportDataProvider;

    private final class ExportDataProvider extends AbstractExportDataProvider {

        private ExportDataProvider(IDialogSettings fDialogSettings) {
            super(fDialogSettings);
        }

        @Override
        public String getContent() {
            return sqlSourceViewer.getDocument().get();
        }

        @Override
        public IFileDialogSettings getFileDialogSettings() {
            return FileDialogSettings.SQL;
        }

        @Override
        public String getFileName() {
            // With no object present, the file name is the empty string.
            StringBuilder builder = new StringBuilder();
            getDbo().ifPresent(d -> {
                builder.append(d.getScriptName(false));
            });
            return builder.toString();
        }
    }

    @Override
    protected void createContent(Composite composite, ESelectionService selectionService) {
        super.createContent(composite, selectionService);

        editorExportDataProvider = new ExportDataProvider(getSettings());
    }

    @Override
    public IExportDataProvider get() {
        return editorExportDataProvider;
    }

    protected abstract IDialogSettings getSettings();

    @Override
    protected void initSourceViewer(ITeeSourceViewer viewer) {

        // The context menu is registered on sqlSourceViewer's text widget, while the viewer passed
        // in is the one made read-only.
        menuService.registerContextMenu(sqlSourceViewer.getTextWidget(), POPUP_MENU_ID);
        viewer.setEditable(false);

    }

}
