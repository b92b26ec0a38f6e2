/*
 * Holds command and command-parameter id strings for connection handling, the connections view,
 * connection choice, preferences and result layout direction; the private constructor keeps it
 * from being instantiated.
 */
package com.raldaro.toad.ui.api.constants;

public final class CommandConstants {
    public static final String CONNECT_COMMAND = "com.raldaro.toad.connections.connect"; //$NON-NLS-1$

    /**
     * Its prefix is com.raldaro.toad.connect rather than the com.raldaro.toad.connections prefix
     * of CONNECT_COMMAND, so it cannot be built from that id.
     */
    public static final String CONNECT_COMMAND_UUUID_PARAM = "com.raldaro.toad.connect.commandparameter.uuid"; //$NON-NLS-1$

    public static final String DISCONNECT_COMMAND = "com.raldaro.toad.connections.disconnect";

    public static final String RECONNECT_COMMAND = "com.raldaro.toad.connections.reconnect";

    public static final String SHOW_CONNECTIONS_COMMAND = "com.raldaro.toad.ui.view.command.showConnections";

    /**
     * The Eclipse platform's standard radio-state parameter id, not one defined by this product.
     */
    public static final String SHOW_CONNECTIONS_PARAMETER = "org.eclipse.ui.commands.radioStateParameter";

    public static final String NEW_CONNECTION_COMMAND = "com.raldaro.toad.connections.newconnection";

    public static final String NEW_CONNECTION_DBSYSTEM_PARAMETER = "com.raldaro.toad.connections.newconnection.commandparameter.dbsystem";

    public static final String CONNECTION_LINK_WITH_EDITOR_COMMAND = "toad.ui.connectionsView.linkWithEditor";

    /**
     * The Eclipse workbench command that opens the preferences dialog; PREFERENCES_PAGE_ID is its
     * parameter for the page to show.
     */
    public static final String PREFERENCES = "org.eclipse.ui.window.preferences";

    public static final String PREFERENCES_PAGE_ID = "preferencePageId";
    
    public static final String CHOOSE_CONNECTION_COMMAND_ID = "com.raldaro.toad.command.choose-connection";
    
    /**
     * Same string as ModelConstants.TOGGLE_RESULT_LAYOUT_PARAMETER.
     */
    public static final String EXTENDED_EDITORS_LAYOUT_DIRECTION_PARAMETER = "com.raldaro.toad.commandparameter.resultlayoutdirection";

    private CommandConstants() {
    }

}
