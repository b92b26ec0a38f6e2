/*
 * Platform UI for Redshift that hands most work to a single static PostgreUI shared by every
 * RedshiftUI object: source viewers, the SQL converter, dialog settings, executable preparation,
 * content assist and option sets all come from it. Database search, script creation and
 * after-execution refresh use Redshift classes instead. Validation and per-object settings come
 * straight from the Pg factory and the PostgreUIPlugin store. The static
 * getSourceViewerConfiguration is the hook RedshiftSourceViewer calls.
 */
package com.raldaro.toad.redshift.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.postgre.ui.PostgreUI;
import com.raldaro.toad.postgre.ui.PostgreUIPlugin;
import com.raldaro.toad.postgre.ui.model.validators.PgValidatorFactory;
import com.raldaro.toad.postgre.ui.sqlviewer.contentassist.PgCompletionProposalComputerRegistry;
import com.raldaro.toad.redshift.ui.script.RedshiftScriptCreator;
import com.raldaro.toad.redshift.ui.search.RedshiftDatabaseSearchHelper;
import com.raldaro.toad.ui.AbstractAfterSqlExecutionRefresher;
import com.raldaro.toad.ui.AbstractPlatformUI;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.converter.IDataConverter;
import com.raldaro.toad.ui.detailbrowser.DialogSettingsOptionSet;
import com.raldaro.toad.ui.jobs.PrepareExecutableDboJob;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.configuration.DefaultSourceViewerConfiguration;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Composite;

public class RedshiftUI extends AbstractPlatformUI {

    /**
     * Created once when the class loads; because it is static, every RedshiftUI delegates to the
     * same PostgreUI, and any state it holds is shared.
     */
    private static final PostgreUI wrappedPg = new PostgreUI();

    @Override
    public ITeeSourceViewer createSourceViewer(Composite parent, IConnector connector, boolean border, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn) {
        // Viewer creation is passed to PostgreUI with the same arguments; RedshiftSourceViewer is
        // not built by any of these overloads.
        return wrappedPg.createSourceViewer(parent, connector, border, showVerticalRuler, showOverviewRuler, addLineNumberColumn);
    }

    @Override
    public ITeeSourceViewer createSourceViewer(Composite parent, IConnector connector, int style, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn) {
        return wrappedPg.createSourceViewer(parent, connector, style, showVerticalRuler, showOverviewRuler, addLineNumberColumn);
    }

    @Override
    public ITeeSourceViewer createSourceViewer(Composite parent, IConnector connector, int style, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn, IAnnotationHover annotationHover) {
        return wrappedPg.createSourceViewer(parent, connector, style, showVerticalRuler, showOverviewRuler, addLineNumberColumn, annotationHover);
    }

    @Override
    public IDataConverter createSqlConverter() {
        return wrappedPg.createSqlConverter();
    }

    @Override
    public PgValidatorFactory getValidationRegistry() {
        // Not delegated to PostgreUI; returns the PgValidatorFactory instance directly.
        return PgValidatorFactory.getInstance();
    }

    @Override
    public RedshiftDatabaseSearchHelper getDatabaseSearchPageHelper(IConnector connector){
        // Builds a new helper on each call, bound to the given connector.
        return new RedshiftDatabaseSearchHelper(connector);
    }

    @Override
    public IDialogSettings getPlatformDialogSettings() {
        return wrappedPg.getPlatformDialogSettings();
    }

    @Override
    public PrepareExecutableDboJob createPrepareExecutableDboJob(IDboExecutable dbo, boolean runImmediately, boolean setParameters) {
        return wrappedPg.createPrepareExecutableDboJob(dbo, runImmediately, setParameters);
    }

    @Override
    protected IDialogSettings getSettings(Class<? extends IDbo> strategy) {
        // Per-object settings are read from PostgreUIPlugin, keyed by the strategy class and the
        // fixed section name "options", not from a Redshift-specific store.
        return PostgreUIPlugin.getSettings(strategy, "options");
    }

    @Override
    public IScriptCreator getScriptCreator() {
        return RedshiftScriptCreator.getInstance();
    }

    @Override
    public AbstractAfterSqlExecutionRefresher getAfterSqlExecutionRefresher(IConnector connector){
        // The connector is ignored; every connection gets the same lazily created refresher.
        return RedshiftAfterSqlExecutionRefresher.getInstance();
    }

    /**
     * Static so RedshiftSourceViewer can reach it without a RedshiftUI instance; each call returns
     * a new configuration with a new PgCompletionProposalComputerRegistry for completion
     * proposals.
     */
    public static SourceViewerConfiguration getSourceViewerConfiguration() {
        return new DefaultSourceViewerConfiguration(new PgCompletionProposalComputerRegistry());
    }

    @Override
    public IPlatformSpecificContentAssistProvider getSpecificContentAssistProvider() {
        return wrappedPg.getSpecificContentAssistProvider();
    }

    @Override
    public DialogSettingsOptionSet getOptionsSet(IDbo dbo) {
        return wrappedPg.getOptionsSet(dbo);
    }
}
