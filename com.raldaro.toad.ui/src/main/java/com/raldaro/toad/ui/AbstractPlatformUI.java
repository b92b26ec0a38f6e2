package com.raldaro.toad.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.solutions.ConnectionErrorFormatter;
import com.raldaro.toad.ui.celleditors.DefaultCellEditorListenersProvider;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.detailbrowser.OptionSet;
import com.raldaro.toad.ui.script.DefaultScriptCreator;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.util.exception.ExceptionUtil;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;

/**
 * Abstract implementation of platform ui interface
 */
public abstract class AbstractPlatformUI implements IPlatformUI
{

    /**
      * {@inheritDoc} */
    @Override
    public OptionSet getPrivilegedOptionsSet(IDbo dbo)
    {
        // Subclasses override this when privileged options differ; by default they are the same
        // set that getOptionsSet answers.
        return getOptionsSet(dbo);
    }

    /**
      * {@inheritDoc} */
    @Override
    public List<SqlScriptOption> getOptions(IDbo dbo)
    {
        // A fresh option set is built for every call, so the returned list reflects the current
        // settings for the dbo.
        return getOptionsSet(dbo).getOptions();
    }
    
    /**
     * Answer the {@link IDialogSettings} object to be used to store settings
     * for the given dbo element class.
     * 
     * @param dboElementClass
     * 
     * @return IDialogSettings instance
     */
    protected abstract IDialogSettings getSettings(Class<? extends IDbo> dboElementClass);

    /**
      * {@inheritDoc} */
    @Override
    public void applyObjectsFilter(Viewer viewer, IDialogSettings settings)
    {
    }

    /**
      * {@inheritDoc} */ 
    @Override
    public AbstractAfterSqlExecutionRefresher getAfterSqlExecutionRefresher(IConnector connector)
    {
        // Platforms without extra reloads share one stateless refresher whose index and constraint
        // reloads do nothing.
        return DefaultAfterSqlExecutionRefresher.getInstance();
    }

    /**
     * Create a source viewer style for the given arguments.
     * 
     * @param showBorder <code>true</code> if a border should be drawn around the the
     *            text widget, <code>false</code> if no border should be drawn
     * 
     * @return an int for use as the {@code style} parameter of the
     *         {@link IPlatformUI} source viewer creation methods
     */
    protected int createSourceViewerStyle(boolean showBorder)
    {
        // The base style is fixed and the border flag is only ever OR-ed into it, so callers
        // cannot remove any of its bits.
        int teesourceViewerStyle = 840;
        if (showBorder)
            teesourceViewerStyle |= SWT.BORDER;

        return teesourceViewerStyle;
    }

    /**
      * {@inheritDoc} */
    @Override
    public IPlatformSpecificContentAssistProvider getSpecificContentAssistProvider()
    {
        return DefaultContentAssistProvider.getInstance();
    }

    /**
      * {@inheritDoc} */
    @Override
    public IScriptCreator getScriptCreator()
    {
        return DefaultScriptCreator.getInstance();
    }

    /**
      * {@inheritDoc} */
    @Override
    public String getContainerLabel()
    {
        // This label is used by platforms that do not override it.
        return "Schema"; //$NON-NLS-1$
    }

    /**
      * {@inheritDoc} */
    @Override
    public ICellEditorListenersProvider getCellEditorListenersProvider(IConnector connector)
    {
        // A new provider is created for each call, bound to the given connector and to the shared
        // preferences.
        return new DefaultCellEditorListenersProvider(connector, EdgePreferences.getInstance());
    }

    /**
      * {@inheritDoc} */
    @Override
    public String getTestConnectionErrorMessage(IConnector testConnector, Throwable e)
    {
        // A missing driver anywhere in the cause chain gives a message naming the database system;
        // any other error falls back to the short formatted text. The fallback is computed even
        // when the driver message is used.
        return ExceptionUtil.getCauseOfGivenClass(e, NoDriverFoundException.class)
                .map(t -> NLS.bind("JDBC driver for {0} is required.\nOpen Preferences where you can manage JDBC drivers.", //$NON-NLS-1$
                        testConnector.getPlatform().getDatabaseSystem().getDisplayName()))
                .orElse(ConnectionErrorFormatter.getShortFormattedError(e));
    }

}
