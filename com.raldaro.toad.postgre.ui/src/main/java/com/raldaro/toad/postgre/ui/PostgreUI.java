/*
 * Supplies the PostgreSQL implementations that the shared platform UI base class asks for, from
 * SQL source viewers and statement converters to validators, content assist and script creation.
 * Viewers, converters, search helpers, jobs and option sets are built fresh on each call, while
 * validators, content assist, the refresher and the script creator come from getInstance
 * accessors. Per-object option settings are looked up in the plugin's settings by object class
 * under the section name "options", the same key in getSettings and getOptionsSet.
 */
package com.raldaro.toad.postgre.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.postgre.core.sql.PgSqlScriptOptionsVisitor;
import com.raldaro.toad.postgre.ui.actions.jobs.PgPrepareExecutableDboJob;
import com.raldaro.toad.postgre.ui.converter.PgSqlStatementConverter;
import com.raldaro.toad.postgre.ui.model.validators.PgValidatorFactory;
import com.raldaro.toad.postgre.ui.script.PgScriptCreator;
import com.raldaro.toad.postgre.ui.search.PgDatabaseSearchHelper;
import com.raldaro.toad.postgre.ui.sqlviewer.contentassist.PgCompletionProposalComputerRegistry;
import com.raldaro.toad.postgre.ui.viewer.PgSqlSourceViewer;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.AbstractAfterSqlExecutionRefresher;
import com.raldaro.toad.ui.AbstractPlatformUI;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.detailbrowser.DialogSettingsOptionSet;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.jobs.PrepareExecutableDboJob;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.sqlviewer.configuration.DefaultSourceViewerConfiguration;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.swt.widgets.Composite;

@SuppressWarnings("unchecked")
public class PostgreUI extends AbstractPlatformUI {
    public PostgreUI() {
        super();
    }

    @Override
    public PgSqlSourceViewer createSourceViewer(Composite parent, IConnector conn, boolean border, boolean showVerticalRuler,
            boolean showOverviewRuler, boolean createLineNumberRuler) {
        // The border flag is turned into SWT style bits by the inherited createSourceViewerStyle;
        // the other overloads take style bits directly. Every viewer gets the E4 application
        // context from E4Services.
        return new PgSqlSourceViewer(parent, showVerticalRuler, showOverviewRuler, createLineNumberRuler,
                createSourceViewerStyle(border), conn, E4Services.getContext());
    }

    @Override
    public PgSqlSourceViewer createSourceViewer(Composite parent, IConnector conn, int styles, boolean showVerticalRuler,
            boolean showOverviewRuler, boolean createLineNumberRuler) {
        return new PgSqlSourceViewer(parent, showVerticalRuler, showOverviewRuler, createLineNumberRuler, styles, conn,
                E4Services.getContext());
    }

    @Override
    public PgSqlSourceViewer createSourceViewer(Composite parent, IConnector conn, int styles, boolean showVerticalRuler,
            boolean showOverviewRuler, boolean createLineNumberRuler, IAnnotationHover overviewRulerAnnotationHover) {
        // Same as the overload above, but it also passes the hover used for overview ruler
        // annotations.
        return new PgSqlSourceViewer(parent, showVerticalRuler, showOverviewRuler, createLineNumberRuler, styles, conn,
                overviewRulerAnnotationHover, E4Services.getContext());
    }

    @Override
    public PgSqlStatementConverter createSqlConverter() {
        // The case-sensitive dialogs preference is read once when the converter is made, so a
        // later change affects only converters created afterwards.
        return new PgSqlStatementConverter(EdgePreferences.getInstance().isCaseSensitiveDialogs());
    }

    @Override
    public PgDatabaseSearchHelper getDatabaseSearchPageHelper(IConnector conn) {
        return new PgDatabaseSearchHelper(conn);
    }

    @Override
    protected IDialogSettings getSettings(Class<? extends IDbo> dboClass) {
        // getOptionsSet uses the same key, object class plus "options", so both reach the same
        // stored settings for a given class.
        return PostgreUIPlugin.getSettings(dboClass, "options");
    }

    @Override
    public PgValidatorFactory getValidationRegistry() {
        return PgValidatorFactory.getInstance();
    }

    @Override
    public IDialogSettings getPlatformDialogSettings() {
        return PostgreUIPlugin.getDefault().getDialogSettings();
    }

    @Override
    public PrepareExecutableDboJob createPrepareExecutableDboJob(IDboExecutable
            executable, boolean run, boolean addToList) {
        // The run and list flags pass straight through to the PostgreSQL job subclass.
        return new PgPrepareExecutableDboJob(executable, run, addToList);
    }

    @Override
    public IPlatformSpecificContentAssistProvider getSpecificContentAssistProvider() {
        return PgSqlContentAssistProvider.getInstance();
    }

    @Override
    public AbstractAfterSqlExecutionRefresher getAfterSqlExecutionRefresher(IConnector con) {
        return PgAfterSqlExecutionRefresher.getInstance();
    }

    /**
     * Static, so it can be called without a PostgreUI instance; each call builds a new
     * configuration with its own PostgreSQL completion proposal registry.
     */
    public static DefaultSourceViewerConfiguration getSourceViewerConfiguration() {
        return new DefaultSourceViewerConfiguration(new PgCompletionProposalComputerRegistry());
    }

    @Override
    public IScriptCreator getScriptCreator() {
        return PgScriptCreator.getInstance();
    }

    @Override
    public DialogSettingsOptionSet getOptionsSet(IDbo dbo) {
        // initialize SQL Script options
        PgSqlScriptOptionsVisitor visitor = new PgSqlScriptOptionsVisitor();
        // The object dispatches to the visitor, which fills in the script options for its kind;
        // these are then paired with the settings stored for the object's concrete class.
        dbo.accept(visitor);
        SqlScriptOption[] options = visitor.getOptions();
        return new DialogSettingsOptionSet(options, PostgreUIPlugin.getSettings(dbo.getClass(), "options"));
    }
}
