/*
 * Supplies platform UI services when the platform has no dedicated support. Each
 * createSourceViewer overload builds an UndefinedSourceViewer with the context from E4Services.
 * The converter, search helper, validator registry, platform dialog settings and executable-job
 * factory methods return null. Dialog settings and option sets are created fresh on each call
 * under the name "unknown", with no script options.
 */
package com.raldaro.toad.ui.undefined;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.ui.AbstractPlatformUI;
import com.raldaro.toad.ui.converter.IDataConverter;
import com.raldaro.toad.ui.detailbrowser.DialogSettingsOptionSet;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.jobs.PrepareExecutableDboJob;
import com.raldaro.toad.ui.search.DatabaseSearchHelper;
import com.raldaro.toad.ui.wizards.model.validators.IValidatorFactory;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.swt.widgets.Composite;

public class UndefinedPlatformUI extends AbstractPlatformUI {

    @Override
    public UndefinedSourceViewer createSourceViewer(Composite parent, IConnector connector,
                                                    boolean border, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn) {
        // The border flag is turned into SWT style bits by the inherited createSourceViewerStyle,
        // so this overload differs from the next only in how style is given.
        return new UndefinedSourceViewer(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn,
            createSourceViewerStyle(border), connector, E4Services.getContext());
    }
    
    @Override
    public UndefinedSourceViewer createSourceViewer(Composite parent, IConnector connector,
    		int style, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn) {
        // The caller's style bits pass straight through, and no annotation hover is set.
        return new UndefinedSourceViewer(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, style, connector, E4Services.getContext());
    }

    @Override
    public UndefinedSourceViewer createSourceViewer(Composite parent, IConnector connector,
    		int style, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn,
    		IAnnotationHover annotationHover) {
    	// Same as the overload above, but the given annotation hover is forwarded to the viewer.
    	return new UndefinedSourceViewer(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, style,
    			connector, annotationHover, E4Services.getContext());
    }
    
    public IDataConverter createSqlConverter() {
        return null;
    }

    public DatabaseSearchHelper getDatabaseSearchPageHelper(IConnector connector) {
        return null;
    }

    public IValidatorFactory getValidationRegistry() {
        return null;
    }

    public IDialogSettings getPlatformDialogSettings() {
        return null;
    }

    public PrepareExecutableDboJob createPrepareExecutableDboJob(
        IDboExecutable dbo,
        boolean runImmediately,
        boolean setParameters) {
        return null;
    }

    protected IDialogSettings getSettings(Class<? extends IDbo> strategy) {
        // A new DialogSettings is returned on each call and the strategy class is ignored, so
        // values written to one result are not seen through a later call.
        return new DialogSettings("unknown");
    }

    public DialogSettingsOptionSet getOptionsSet(IDbo dbo) {
        // The empty SqlScriptOption array yields an option set with no options, whatever dbo is
        // passed.
        return new DialogSettingsOptionSet(new SqlScriptOption[]{}, new DialogSettings("unknown"));
    }

}
