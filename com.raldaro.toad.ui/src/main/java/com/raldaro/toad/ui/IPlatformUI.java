package com.raldaro.toad.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.converter.IDataConverter;
import com.raldaro.toad.ui.detailbrowser.DialogSettingsOptionSet;
import com.raldaro.toad.ui.detailbrowser.OptionSet;
import com.raldaro.toad.ui.jobs.PrepareExecutableDboJob;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.search.DatabaseSearchHelper;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.wizards.model.validators.IValidatorFactory;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;

/**
 * Platform specific UI services.
 */
public interface IPlatformUI
{

    /**
     * Create an {@link ITeeSourceViewer} for the given arguments.
     * 
     * @param parent the parent {@link Composite}
     * @param connector the connexion to use
     * @param showBorder <code>true</code> if a border should be drawn around the the
     *            text widget, <code>false</code> if no border should be drawn
     * @param showEditor <code>true</code> if the editor is shown and can be edited,
     *           it is shown but cannot be edited with <code>false</code>
     * @param fLineNumberBar flag showing whether or not to show the Line number bar
     * @param showOverview flag showing whether or not to show the Overview mark
     * 
     * @return the {@link ITeeSourceViewer}
     */
    ITeeSourceViewer createSourceViewer(Composite parent, IConnector connector, //
        boolean showBorder, boolean showEditor, boolean fLineNumberBar, boolean showOverview);

    /**
     * Create an {@link ITeeSourceViewer} for the given arguments in the
     * specified style.
     * 
     * @param parent the parent {@link Composite}
     * @param connexion the connexion to use
     * @param style the SWT style of the source viewer
     * @param showEditor <code>true</code> if the editor is shown and can be edited
     * @param fLineNumberBar flag showing whether or not to show the Line number bar
     * @param showOverview flag showing whether or not to show the Overview mark
     * 
     * @return the {@link ITeeSourceViewer}
     */
    ITeeSourceViewer createSourceViewer(Composite parent, IConnector connexion, int style, //
        boolean showEditor, boolean fLineNumberBar, boolean showOverview);

    /**
     * Create an {@link ITeeSourceViewer} in the specified style using the given
     * annotation hover.
     *
     * @return the {@link ITeeSourceViewer}
     */
    ITeeSourceViewer createSourceViewer(Composite parent, IConnector connexion, int style, //
        boolean readOnly, boolean showLine, boolean showCorner, IAnnotationHover hover);

    /**
     * Create an {@link IDataConverter} for SQL.
     * 
     * @return An {@link IDataConverter} instance
     */
    IDataConverter createSqlConverter();

    /**
     * Answer an {@link DatabaseSearchHelper} for the specific platform.
     * 
     * @param connexion the connexion to use
     * 
     * @return DatabaseSearchHelper
     */
    DatabaseSearchHelper getDatabaseSearchPageHelper(IConnector connexion);
    
    /**
     * Answer the list of {@link SqlScriptOption}s to be applied against the given
     * {@link IDbo}.
     * 
     * @param dbo to be scripted
     * 
     * @return List<SqlScriptOption>
     */
    List<SqlScriptOption> getOptions(IDbo dbo);
    
    /**
     * Answer the {@link IValidatorFactory} to use for named element validation.
     * 
     * @return IValidatorFactory
     */
    IValidatorFactory getValidationRegistry();
    
    /**
     * Answer the {@link IDialogSettings} for this platform.
     * 
     * @return IDialogSettings instance
     */
    IDialogSettings getPlatformDialogSettings();

    /**
     * Answer the {@link PrepareExecutableDboJob} instance to be used for the
     * given {@link IDboExecutable}.
     * 
     * @param executable to configure
     * @param isAutomatedExecution whether the automated or popup approach
     *            should be used to acquire execution parameters
     * @param recompile whether the data source is being refreshed from the
     *            server before running the command
     * 
     * @return PrepareExecutableDboJob instance
     */
    PrepareExecutableDboJob createPrepareExecutableDboJob(IDboExecutable executable,
            boolean isAutomatedExecution, boolean recompile);

    /**
     * Platform specific content assist provider
     * @return  content assist provider instance to provide content assist proposals for the platform
     */
    IPlatformSpecificContentAssistProvider getSpecificContentAssistProvider();

    /**
     * Object filter (server objects selection dialog) settings specific handle for each platform
     * @param objectFilterViewer
     * @param objectFilterDialogSettings
     */
    void applyObjectsFilter(Viewer objectFilterViewer, IDialogSettings objectFilterDialogSettings);

    /**
     * Answers the instance of an {@link AbstractAfterSqlExecutionRefresher} for the underlying {@link IConnector}.
     * @return {@link AbstractAfterSqlExecutionRefresher}
     */
    AbstractAfterSqlExecutionRefresher getAfterSqlExecutionRefresher(IConnector connector);

    /**
     * Answers the {@link IScriptCreator} instance for the underlying platform.
     * 
     * @return {@link IScriptCreator}
     */
    IScriptCreator getScriptCreator();

    /**
     * Answer the platform specific Container label for Server Objects Browser and Schema Browser Views.
     * Default is "Schema".
     * @return The container label
     */
    String getContainerLabel();

    /**
     * Answer the platform specific {@link ICellEditorListenersProvider} for the given {@link IConnector}
     * @param connector
     * @return   {@link ICellEditorListenersProvider}
     */
    ICellEditorListenersProvider getCellEditorListenersProvider(IConnector connector);

    /**
     * Answers the {@link DialogSettingsOptionSet} instance for the give {@link IDbo}
     * @param dbo
     * @return {@link DialogSettingsOptionSet}
     */
    DialogSettingsOptionSet getOptionsSet(IDbo dbo);

    /**
     * Allows to override default implementation of the options set
     * @param database
     * @return the options set
     */
    OptionSet getPrivilegedOptionsSet(IDbo database);

    /**
	 * A given throwable is formatted depending on the platform specific error throwable. If
	 * error throwable is unknown, a default based on
	 * {@link ConnectionErrorFormatter#getShortFormattedError(Throwable)} formatter is used.
	 *
	 * @param testConnector
	 * @param e
	 * @return the error message
	 */
	String getTestConnectionErrorMessage(IConnector testConnector, Throwable e);

}
