/*
 * Gives the EDB platform its UI services, mostly by forwarding to one shared PostgreSQL UI
 * instance. Source viewers, SQL conversion, platform dialog settings, executable preparation,
 * refresh after execution and content assist all come from it. The EDB-specific pieces are the
 * search helper, the script creator and the script options. The options are chosen by an EDB
 * visitor but stored in the PostgreSQL plug-in's settings, and validation uses the PostgreSQL
 * validator factory.
 */
package com.raldaro.toad.edb.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.edb.core.sql.EdbSqlScriptOptionsVisitor;
import com.raldaro.toad.edb.ui.script.EdbScriptCreator;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.postgre.ui.PostgreUI;
import com.raldaro.toad.postgre.ui.PostgreUIPlugin;
import com.raldaro.toad.postgre.ui.model.validators.PgValidatorFactory;
import com.raldaro.toad.postgre.ui.search.PgDatabaseSearchHelper;
import com.raldaro.toad.postgre.ui.sqlviewer.contentassist.PgCompletionProposalComputerRegistry;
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

/**
 * Platform UI for EDB; delegates most functionality to the PostgreSQL UI.
 */
public class EdbUI extends AbstractPlatformUI {

    /**
     * A single static instance serves every EdbUI, so any state it holds is shared by all of them.
     */
    private static final PostgreUI wrappedPg = new PostgreUI();

    public EdbUI() {

    }

    @Override
    public ITeeSourceViewer createSourceViewer(Composite parent, IConnector connector, boolean useCallTipsInsteadOfAutoactivation, boolean showVerticalRuler, boolean showOverviewRuler,
        boolean showMargin) {
        return wrappedPg.createSourceViewer(parent, connector, useCallTipsInsteadOfAutoactivation, showVerticalRuler, showOverviewRuler, showMargin);
    }

    @Override
    public ITeeSourceViewer createSourceViewer(Composite parent, IConnector connector, int styles, boolean breakpointsSupport, boolean showOverviewRuler,
        boolean showMargin) {
        return wrappedPg.createSourceViewer(parent, connector, styles, breakpointsSupport, showOverviewRuler, showMargin);
    }

    @Override
    public ITeeSourceViewer createSourceViewer(Composite parent, IConnector connector, int styles, boolean breakpointsSupport, boolean showOverviewRuler,
        boolean showMargin, IAnnotationHover hover) {
        return wrappedPg.createSourceViewer(parent, connector, styles, breakpointsSupport, showOverviewRuler, showMargin, hover);
    }

    @Override
    public IDataConverter createSqlConverter() {
        return wrappedPg.createSqlConverter();
    }

    /**
     * The return type is narrowed to the PostgreSQL factory's singleton, so EDB objects are
     * validated by the same registry as PostgreSQL ones.
     */
    @Override
    public PgValidatorFactory getValidationRegistry() {
        return PgValidatorFactory.getInstance();
    }

    /**
     * Not delegated: it returns the EDB helper, so the search page offers EDB's object kinds,
     * including packages.
     */
    @Override
    public PgDatabaseSearchHelper getDatabaseSearchPageHelper(IConnector connector) {
        return new EdbDatabaseSearchHelper(connector);
    }

    @Override
    public IDialogSettings getPlatformDialogSettings() {
        return wrappedPg.getPlatformDialogSettings();
    }

    @Override
    public PrepareExecutableDboJob createPrepareExecutableDboJob(IDboExecutable dbo, boolean execute, boolean showDialogOnError) {
        return wrappedPg.createPrepareExecutableDboJob(dbo, execute, showDialogOnError);
    }

    /**
     * Per-class settings are read from the PostgreSQL plug-in's "options" section. For the same
     * class, EDB and PostgreSQL therefore read one shared section.
     */
    @Override
    protected IDialogSettings getSettings(Class<? extends IDbo> strategyClass) {
        return PostgreUIPlugin.getSettings(strategyClass, "options");
    }

    @Override
    public IScriptCreator getScriptCreator() {
        // An EDB singleton, so the scripts generated here differ from the wrapped PostgreSQL UI's.
        return EdbScriptCreator.getInstance();
    }

    /**
     * A static helper that builds a new configuration on each call, wired to the PostgreSQL
     * completion proposal registry.
     */
    static public SourceViewerConfiguration getSourceViewerConfiguration() {
        return new DefaultSourceViewerConfiguration(new PgCompletionProposalComputerRegistry());
    }

    @Override
    public DialogSettingsOptionSet getOptionsSet(IDbo dbo) {
        // The visitor picks the script options that apply to this object's kind. Their values are
        // bound to the settings section for the object's concrete class, which is the same section
        // getSettings returns for that class.
        EdbSqlScriptOptionsVisitor visitor = new EdbSqlScriptOptionsVisitor();
        dbo.accept(visitor);
        SqlScriptOption[] options = visitor.getOptions();
        return new DialogSettingsOptionSet(options, PostgreUIPlugin.getSettings(dbo.getClass(), "options"));
    }

    @Override
    public AbstractAfterSqlExecutionRefresher getAfterSqlExecutionRefresher(IConnector connector) {
        return wrappedPg.getAfterSqlExecutionRefresher(connector);
    }

    @Override
    public IPlatformSpecificContentAssistProvider getSpecificContentAssistProvider() {
        return wrappedPg.getSpecificContentAssistProvider();
    }
}
