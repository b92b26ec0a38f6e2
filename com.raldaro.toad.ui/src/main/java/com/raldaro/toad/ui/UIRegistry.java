/*
 * Maps each database platform to its UI add-in and offers static helpers that find the add-in for
 * a connector, object or platform and hand the call to it. A lookup goes from the object to its
 * connector, then to the connector's platform, then to the base registry's get on the singleton.
 * This class supplies two hooks for that base registry: getStringIdentifier gives the key and
 * loadExtension gives the loader. When no add-in resolves, each helper returns null, an empty list
 * or set, or a default provider. getOpenStrategy is the only helper that uses the UI factories
 * instead of the add-in.
 */
package com.raldaro.toad.ui;

import com.raldaro.toad.core.AbstractExtensionRegistry;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.solutions.ConnectionErrorFormatter;
import com.raldaro.toad.ui.celleditors.DefaultCellEditorListenersProvider;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.detailbrowser.DetailObject;
import com.raldaro.toad.ui.detailbrowser.DialogSettingsOptionSet;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.detailbrowser.OptionSet;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.jobs.PrepareExecutableDboJob;
import com.raldaro.toad.ui.script.DefaultScriptCreator;
import com.raldaro.toad.ui.script.IScriptCreator;
import com.raldaro.toad.ui.search.DatabaseSearchHelper;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.swt.widgets.Composite;

public class UIRegistry extends AbstractExtensionRegistry<IDbPlatform, IPlatformUI>
{
    /**
     * Extension point whose contributions getConfigurationElement scans, matching each contributed
     * element on its dbPlatformID attribute.
     */
    private static final String UI_REGISTRY_ID = "com.raldaro.toad.ui.dbPlatformUI";

    /**
     * Set on the first getInstance call and returned by every later call.
     */
    private static UIRegistry instance;

    /**
     * Always passes true as the add-in's last argument; returns null when the connector, its
     * platform or the add-in is missing.
     */
    public static ITeeSourceViewer createSourceViewer(Composite composite, IConnector connector, boolean border, boolean showVerticalRuler, boolean showOverviewRuler)
    {
        IPlatformUI platformUI = getPlatformUI(connector);

        if(platformUI != null)
            return platformUI.createSourceViewer(composite, connector, border, showVerticalRuler, showOverviewRuler, true);

        return null;
    }

    public static ITeeSourceViewer createSourceViewer(Composite composite, IConnector connector, int sourceViewerType, boolean showOverviewRuler, boolean vertical,
            boolean addLineNumberColumn)
    {
        IPlatformUI platformUI = getPlatformUI(connector);

        if(platformUI != null)
            return platformUI.createSourceViewer(composite, connector, sourceViewerType, showOverviewRuler, vertical, addLineNumberColumn);

        return null;
    }

    /**
     * The add-in is looked up from the IDbPlatform argument rather than from the connector; the
     * connector and the hover are only passed on to the add-in.
     */
    public static ITeeSourceViewer createSourceViewer(Composite composite, IDbPlatform platformUI, IConnector connector, int sourceViewerType, boolean showOverviewRuler, boolean vertical,
            boolean addLineNumberColumn, IAnnotationHover hover)
    {
        IPlatformUI addin = getPlatformUI(platformUI);

        if(addin != null)
            return addin.createSourceViewer(composite, connector, sourceViewerType, showOverviewRuler, vertical, addLineNumberColumn, hover);

        return null;
    }

    /**
     * dbo must not be null because its connector is read first; returns null when no add-in
     * resolves for that connector.
     */
    public static PrepareExecutableDboJob createPrepareExecutableDboJob(IDboExecutable dbo, boolean runImmediately, boolean focusOnEditor)
    {
        IPlatformUI platformUI = getPlatformUI(dbo.getConnector());

        if(platformUI != null)
            return platformUI.createPrepareExecutableDboJob(dbo, runImmediately, focusOnEditor);

        return null;
    }

    public static DatabaseSearchHelper getDatabaseSearchPageHelper(IConnector connector)
    {
        IPlatformUI platformUI = getPlatformUI(connector);
        if(platformUI != null)
            return platformUI.getDatabaseSearchPageHelper(connector);
        return null;
    }

    public static AbstractAfterSqlExecutionRefresher getAfterSqlExecutionRefresher(IConnector connector)
    {
        IPlatformUI platformUI = getPlatformUI(connector);
        if(platformUI != null)
            return platformUI.getAfterSqlExecutionRefresher(connector);
        else
            return null;
    }

    /**
     * Creates the registry on the first call and returns the same object afterwards.
     */
    public static UIRegistry getInstance()
    {
        if(instance != null)
            return instance;

        instance = new UIRegistry();
        return instance;
    }

    /**
     * Does not use the add-in registry: the strategy comes from the UI factory chosen for the
     * detail object's primary object.
     */
    public static IOpenStrategy getOpenStrategy(DetailObject detailObject)
    {
        IDbo model = detailObject.getPrimaryDbo();
        return DatabaseSystemUIFactories.getFactory(model).getOpenStrategyFactory().getStrategy(model);
    }

    /**
     * Falls back to an empty immutable list when the object is null or no add-in resolves, so
     * callers can iterate without a null check.
     */
    public static List<SqlScriptOption> getOptions(IDbo dbo)
    {
        IPlatformUI platformUI = getPlatformUI(dbo);
        return platformUI != null ? platformUI.getOptions(dbo) : Collections.<SqlScriptOption> emptyList();
    }

    public static DialogSettingsOptionSet getOptionSet(IDbo dbo)
    {
        IPlatformUI platformUI = getPlatformUI(dbo);
        // The fallback is a set with no options, backed by a new DialogSettings instance created
        // for this call only.
        return platformUI != null ? platformUI.getOptionsSet(dbo) : new DialogSettingsOptionSet(new SqlScriptOption[0], new DialogSettings(""));
    }

    /**
     * Unlike getOptionSet, this returns null rather than an empty set when no add-in resolves.
     */
    public static OptionSet getPrivilegedOptionSet(IDbo dbo)
    {
        IPlatformUI platformUI = getPlatformUI(dbo);
        return platformUI != null ? platformUI.getPrivilegedOptionsSet(dbo) : null;
    }

    private static IPlatformUI getPlatformUI(IConnector connector)
    {
        // Returns null for a null connector, a connector without a platform, or a platform whose
        // ID is empty, before delegating to the platform lookup.
        if(connector == null || connector.getPlatform() == null)
            return null;

        if(connector.getPlatform() != null && "".equals(connector.getPlatform().getID()))
            return null;

        return getPlatformUI(connector.getPlatform());
    }

    private static IPlatformUI getPlatformUI(IDbo dbo)
    {
        // A null object yields null; otherwise the lookup follows the object's connector.
        if(dbo == null)
            return null;

        return getPlatformUI(dbo.getConnector());
    }

    private UIRegistry()
    {}

    /**
     * Scans every extension and its elements in order and returns the first element whose
     * dbPlatformID equals platformId. Elements without that attribute are skipped, and null means
     * no contribution matches.
     */
    private IConfigurationElement getConfigurationElement(String platformId)
    {
        IExtensionPoint extensionPoint = registry.getExtensionPoint(UI_REGISTRY_ID);
        IExtension[] extensions = extensionPoint.getExtensions();

        for(IExtension extension : extensions)
            for(IConfigurationElement element : extension.getConfigurationElements())
            {
                String id = element.getAttribute("dbPlatformID");
                if(id != null && id.equals(platformId))
                    return element;
            }

        return null;
    }

    /**
     * Public lookup keyed by platform; add must not be null, because getStringIdentifier reads its
     * ID.
     */
    public static IPlatformUI getPlatformUI(IDbPlatform add)
    {
        return getInstance().get(add);
    }

    @Override
    protected String getStringIdentifier(IDbPlatform dbPlatform)
    {
        // The platform ID serves as the registry key.
        return dbPlatform.getID();
    }

    /**
     * A missing contribution and a failed instantiation both surface as an ERROR CoreException
     * under the plugin ID. For a failure, only the original exception's message is carried over,
     * not its cause.
     */
    @Override
    public IPlatformUI loadExtension(String platformId) throws CoreException
    {
        IConfigurationElement configurationElement = getConfigurationElement(platformId);
        if(configurationElement == null)
            throw new CoreException(new Status(IStatus.ERROR, "com.raldaro.toad.ui", "UI for platform \"" + platformId + "\" not registered!"));

        try
        {
            return (IPlatformUI)configurationElement.createExecutableExtension("class");
        }
        catch(CoreException ex)
        {
            throw new CoreException(new Status(IStatus.ERROR, "com.raldaro.toad.ui", ex.getMessage()));
        }
    }

    public static IPlatformSpecificContentAssistProvider getSpecificContentAssistProvider(IConnector cn)
    {
        // When no add-in resolves, the shared default provider is returned instead of null.
        IPlatformUI pui = getPlatformUI(cn);

        if(pui != null)
            return pui.getSpecificContentAssistProvider();
        else
            return DefaultContentAssistProvider.getInstance();
    }

    public static IScriptCreator getScriptCreator(IDbo dbo)
    {
        // When no add-in resolves for the object, including a null object, the shared default
        // script creator is used.
        IPlatformUI pui = getPlatformUI(dbo);
        if(pui != null)
            return pui.getScriptCreator();
        else
            return DefaultScriptCreator.getInstance();
    }

    public static ICellEditorListenersProvider getCellEditorListenersProvier(IConnector cn)
    {
        // The fallback builds a new default provider for this connector on each call, using the
        // global preference instance.
        IPlatformUI pui = getPlatformUI(cn);

        if(pui != null)
            return pui.getCellEditorListenersProvider(cn);
        else
            return new DefaultCellEditorListenersProvider(cn, EdgePreferences.getInstance());
    }

    public static String getTestConnectionErrorMessage(IConnector testConnector, Throwable throwable)
    {
        // Platform add-ins format test-connection errors themselves; otherwise the generic short
        // formatter is applied to the throwable.
        IPlatformUI pui = getPlatformUI(testConnector);

        if(pui != null)
            return pui.getTestConnectionErrorMessage(testConnector, throwable);
        else
            return ConnectionErrorFormatter.getShortFormattedError(throwable);
    }
}
