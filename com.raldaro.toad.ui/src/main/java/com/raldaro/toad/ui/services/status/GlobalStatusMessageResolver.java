/*
 * Picks one global status message from the connection state. If the connection service lists no
 * connections, it returns an info prompt whose action runs the new-connection command. If
 * connections exist but no real connector is active, it asks the user to connect; otherwise it
 * returns the empty event. One eagerly created instance is shared through getInstance.
 */
package com.raldaro.toad.ui.services.status;

import com.raldaro.toad.core.DbPlatformRegistry;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.services.IGlobalStatusMessageResolver;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.string.Str;

import org.eclipse.jface.preference.IPreferenceStore;

public class GlobalStatusMessageResolver implements IGlobalStatusMessageResolver {
    private static GlobalStatusMessageResolver instance = new GlobalStatusMessageResolver();
    
    public static GlobalStatusMessageResolver getInstance() {
        return instance;
    }

    @Override
    public StatusMessageEvent getMessage() {
        if( ConnectionService.getInstance().getConnections().isEmpty() ) {
            return new StatusMessageEvent( StatusMessageEventType.INFO, "Create a new database connection.", () -> 
            {
                final IPreferenceStore preferenceStore = EdgePreferencesStore.getInstance();
                final String platform = preferenceStore.getString( "com.raldaro.toad.defaultNewConnection" );
                // Uses the preferred platform only when it is non-empty and the platform registry
                // knows its family; otherwise it uses the preference's default value. For example,
                // an empty preference goes straight to the default.
                final DatabaseSystem databaseSystem = DatabaseSystem.getDatabaseSystemFromString( ( !Str.isEmpty( platform ) && DbPlatformRegistry.getInstance().getDbPlatformFamilyById( DatabaseSystem.getDatabaseSystemFromString( platform ) ) != null ) ? platform : preferenceStore.getDefaultString( "com.raldaro.toad.defaultNewConnection" ) );
                
                // Runs the new-connection command, passing the chosen system's enum name as the
                // dbsystem parameter.
                E4Services.getCommandRunner().execute( "com.raldaro.toad.connections.newconnection", "com.raldaro.toad.connections.newconnection.commandparameter.dbsystem", databaseSystem.name() );
            });
        } else {
            final IConnector cn = E4Services.getActiveConnectionService().getConnector(); 
            // Both null and the shared empty connector count as not connected.
            if( cn == null || cn == EmptyConnector.getInstance() ) {
                return new StatusMessageEvent( StatusMessageEventType.INFO, "Connect to some database to start working." );
            }
        }
        
        // Reached when at least one connection exists and a real connector is active.
        return StatusMessageEvent.EMPTY;
    }

}
