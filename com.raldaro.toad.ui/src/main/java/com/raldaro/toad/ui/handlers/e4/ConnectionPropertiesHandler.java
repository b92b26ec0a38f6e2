/*
 * Opens the connection properties dialog for a connection given by a UUID string. It can be used
 * directly as an e4 handler, or through the static helpers, which run the same command with the
 * UUID and a page id as parameters. The UUID is resolved through the connection service; a missing
 * id resolves to EmptyConnector. Both canExecute and execute accept only connectors whose status
 * is READY, CONNECTED or NO_DRIVER. When no page id is given, the start page depends on whether
 * the connector is logged on.
 */
package com.raldaro.toad.ui.handlers.e4;

import static java.util.Optional.ofNullable;
import static java.util.function.Predicate.not;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.connection.wizards.ConnectionPropertiesDialog;
import com.raldaro.toad.ui.connection.wizards.DriverSettingsPage;
import com.raldaro.toad.ui.services.e4.CommandRunner;

import java.util.HashMap;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class ConnectionPropertiesHandler
{
    /**
     * The field is static so the static helpers can run the command, and they rely on injection
     * having set it before they are called.
     */
    @Inject
    private static CommandRunner commandRunner;

    @Inject
    private IConnectionService connectionService;

    @Inject
    private IEclipseContext context;

    /**
     * Same as openConnectionProperties, with the page fixed to DriverSettingsPage.ID. The Object
     * returned by commandRunner is cast to int, so it must be a non-null Integer.
     */
    public static int openConnectionDriverProperties(IConnector cn)
    {
        var params = new HashMap<String, Object>();
        params.put("toad.ui.connectionProperties.pageId", DriverSettingsPage.ID);
        params.put("toad.ui.connectionProperties.connection_uuid", cn.getUUID().toString());
        return (int)commandRunner.execute("toad.ui.connectionProperties", params);
    }

    /**
     * The caller's pageId and the connector's UUID string become the named parameters that execute
     * receives.
     */
    public static int openConnectionProperties(IConnector cn, String pageId)
    {
        var params = new HashMap<String, Object>();
        params.put("toad.ui.connectionProperties.pageId", pageId);
        params.put("toad.ui.connectionProperties.connection_uuid", cn.getUUID().toString());
        return (int)commandRunner.execute("toad.ui.connectionProperties", params);
    }

    @CanExecute
    boolean canExecute(@Optional @Named("toad.ui.connectionProperties.connection_uuid") String uuid)
    {
        return validateConnector(getConnector(uuid));
    }

    @Execute
    Integer execute(@Optional @Named("toad.ui.connectionProperties.pageId") String page,
                    @Optional @Named("toad.ui.connectionProperties.connection_uuid") String uuid,
                    @Named(IServiceConstants.ACTIVE_SHELL) Shell shell,
                    IConnectionService connectionService)
    {
        // The connector is resolved through the injected connectionService field, not the
        // parameter of the same name; that parameter is only passed to the dialog.
        var connector = getConnector(uuid);
        if (!validateConnector(connector))
            return Window.CANCEL;

        var dialog = new ConnectionPropertiesDialog(shell, connector, getPageId(page, connector), connectionService);
        // The dialog is injected from this handler's context before it opens, so its injected
        // members are filled in.
        ContextInjectionFactory.inject(dialog, context);
        return dialog.open();
    }

    /**
     * A null or blank id gives the EmptyConnector singleton, and so does a null result from
     * getConnection, because Optional.map turns null into empty. A malformed id makes
     * UUID.fromString throw IllegalArgumentException.
     */
    IConnector getConnector(String uuidStr)
    {
        return getUuid(uuidStr)
            .map(connectionService::getConnection)
            .orElseGet(EmptyConnector::getInstance);
    }

    String getDefaultPage(IConnector connector)
    {
        return connector.isLoggedOn()? "connection.details" : "connection.settings";
    }

    /**
     * A given page is used only if it is not blank. For example, "  " on a logged-on connector
     * gives "connection.details".
     */
    String getPageId(String page, IConnector connector)
    {
        return ofNullable(page)
            .filter(not(String::isBlank))
            .orElseGet(() -> getDefaultPage(connector));
    }

    java.util.Optional<UUID> getUuid(String uuid)
    {
        return ofNullable(uuid)
            .filter(not(String::isBlank))
            .map(UUID::fromString);
    }

    boolean validateConnector(IConnector connector)
    {
        // The identity check against the singleton comes first, so a missing connection is
        // rejected before its status is read.
        if (EmptyConnector.getInstance() == connector)return false;
        switch(connector.getStatus()) {
            case READY:
            case CONNECTED:
            case NO_DRIVER:
                return true;
            case CONNECTING:
            case DISCONNECTING:
                return false;
            // CONNECTING, DISCONNECTING and any other status disable the command, and make execute
            // return Window.CANCEL.
            default:
                return false;
        }
    }
}
