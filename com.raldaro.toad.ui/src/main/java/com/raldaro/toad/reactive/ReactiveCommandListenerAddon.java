/*
 * Collects a fixed set of command IDs when the class is initialised, and attaches one shared
 * ReactiveCommandListener to each matching command from the E4 command service once the addon is
 * constructed. The static block always runs before init, because class initialisation happens
 * before any instance exists. The set is static, so every instance of the addon reads the same
 * IDs. Repeated IDs collapse into one entry. IDs for which the command service returns null are
 * logged as warnings and skipped, and registration of the remaining commands goes on.
 */
package com.raldaro.toad.reactive;

import com.raldaro.toad.util.logging.Logger;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.eclipse.core.commands.Command;
import org.eclipse.e4.core.commands.ECommandService;

public class ReactiveCommandListenerAddon {
	
	/**
	 * A mutable static HashSet that is written only by the static initialiser below and after that
	 * is only read by init. It keeps no insertion order, and adding an ID that is already present
	 * leaves it unchanged.
	 */
	private static Set<String> monitoredCommands = new HashSet<String>();
	
	static {
		// Connections View 
		monitoredCommands.add("com.raldaro.toad.connections.newconnection");
		monitoredCommands.add("com.raldaro.toad.connections.connect");
		monitoredCommands.add("com.raldaro.toad.connections.disconnect");
		monitoredCommands.add("com.raldaro.toad.connections.copyconnection");
		monitoredCommands.add("com.raldaro.toad.connections.removeconnection");
		// Not every ID uses the same prefix. Each string is passed unchanged to getCommand, so
		// each entry must be the exact command ID, character for character.
		monitoredCommands.add("toad.ui.connectionProperties");
		monitoredCommands.add("com.raldaro.toad.connections.reconnect");
		monitoredCommands.add("org.eclipse.ui.navigate.collapseAll");
		monitoredCommands.add("toad.ui.connectionsView.linkWithEditor");
		
		// Toolbar
		monitoredCommands.add("com.raldaro.toad.connections.newconnection");
		// These three IDs were already added under the Connections View heading. HashSet.add
		// returns false for an existing entry, so the set still holds each command once and its
		// listener is registered once.
		monitoredCommands.add("com.raldaro.toad.connections.connect");
		monitoredCommands.add("com.raldaro.toad.connections.disconnect");
		
		// Execution
		monitoredCommands.add("com.raldaro.toad.command.EXECUTE_ALL"); // Execute as script
		monitoredCommands.add("com.raldaro.toad.command.EXECUTE_FROM_CARRET");
		monitoredCommands.add("com.raldaro.toad.command.EXECUTE_TO_CARRET");
		monitoredCommands.add("com.raldaro.toad.command.executeExplainAll");
		monitoredCommands.add("com.raldaro.toad.command.executeExplainFrom");
		monitoredCommands.add("com.raldaro.toad.command.executeExplainTo");
		monitoredCommands.add("com.raldaro.toad.command.execute");
		monitoredCommands.add("com.raldaro.toad.command.executeExplain");
		monitoredCommands.add("com.raldaro.toad.command.cancel");
		monitoredCommands.add("com.raldaro.toad.command.commit");
		monitoredCommands.add("com.raldaro.toad.command.rollback");
		monitoredCommands.add("com.raldaro.toad.command.chooseConnection");
		
		// The align ID is added again under the Result toolbar heading just below. The second add
		// is a no-op.
		monitoredCommands.add("toad.ui.editor.resultset.align");		
		
		// Result toolbar
		monitoredCommands.add("toad.ui.editor.resultset.align");
		
		// File
		monitoredCommands.add("org.eclipse.ui.edit.undo");
		monitoredCommands.add("org.eclipse.ui.edit.redo");
		monitoredCommands.add("toad.edge.command.file.revert");
		monitoredCommands.add("org.eclipse.ui.file.save");
		monitoredCommands.add("org.eclipse.ui.file.saveAs");
		monitoredCommands.add("com.raldaro.toad.command.OPEN_DBO");
		
		monitoredCommands.add("org.eclipse.ui.edit.cut");
		monitoredCommands.add("org.eclipse.ui.edit.copy");
		monitoredCommands.add("org.eclipse.ui.edit.paste");
		
		
		monitoredCommands.add("com.raldaro.toad.command.FORMAT");

		
		monitoredCommands.add("com.raldaro.toad.command.OPEN_WORKSHEET");
		monitoredCommands.add("toad.edge.rcp.open");
		
		
		monitoredCommands.add("org.eclipse.ui.file.close");
		monitoredCommands.add("org.eclipse.ui.file.closeAll");
		monitoredCommands.add("org.eclipse.ui.file.closeOthers");
		// Save and saveAs repeat entries from the block above, and undo, redo, cut, copy and paste
		// repeat again under Edit. None of the repeats changes the set.
		monitoredCommands.add("org.eclipse.ui.file.save");
		monitoredCommands.add("org.eclipse.ui.file.saveAs");
		monitoredCommands.add("org.eclipse.ui.file.print");
		monitoredCommands.add("org.eclipse.ui.file.exit");
		
		// Edit
		monitoredCommands.add("org.eclipse.ui.edit.undo");
		monitoredCommands.add("org.eclipse.ui.edit.redo");
		monitoredCommands.add("org.eclipse.ui.edit.cut");
		monitoredCommands.add("org.eclipse.ui.edit.copy");
		monitoredCommands.add("org.eclipse.ui.edit.paste");
		monitoredCommands.add("org.eclipse.ui.edit.delete");		
		
		monitoredCommands.add("org.eclipse.ui.edit.selectAll");
		monitoredCommands.add("org.eclipse.ui.edit.findReplace");
		monitoredCommands.add("org.eclipse.ui.edit.findNext");
		monitoredCommands.add("org.eclipse.ui.edit.findPrevious");
		
		// FORMAT was already added in the File section, so this line leaves the set as it was.
		monitoredCommands.add("com.raldaro.toad.command.FORMAT");
		
		/**************************************************
		 * New COMMANDS
		 **************************************************/
		
		// New ( Create )
		monitoredCommands.add("com.raldaro.toad.command.NEW_TABLE");
		monitoredCommands.add("com.raldaro.toad.command.NEW_VIEW");
		monitoredCommands.add("com.raldaro.toad.command.NEW_PROCEDURE");
		monitoredCommands.add("com.raldaro.toad.command.NEW_FUNCTION");
		monitoredCommands.add("com.raldaro.toad.command.NEW_TRIGGER_FUNCTION");
		monitoredCommands.add("com.raldaro.toad.command.NEW_TRIGGER");
		monitoredCommands.add("com.raldaro.toad.command.NEW_PACKAGE");
		monitoredCommands.add("com.raldaro.toad.command.NEW_TYPE");
		monitoredCommands.add("com.raldaro.toad.command.NEW_SEQUENCE");
		monitoredCommands.add("com.raldaro.toad.command.NEW_EVENT");
		monitoredCommands.add("com.raldaro.toad.command.NEW_SYNONYM");
		monitoredCommands.add("com.raldaro.toad.command.NEW_USER");
		monitoredCommands.add("com.raldaro.toad.command.NEW_ROLE");
		monitoredCommands.add("com.raldaro.toad.command.NEW_DATABASE");
		monitoredCommands.add("com.raldaro.toad.command.NEW_SCHEMA");
		
		// Show Compare Schema View 
		monitoredCommands.add("com.raldaro.toad.compare.ui.compareSchemas"); 

		// Right click menu options
		monitoredCommands.add("com.raldaro.toad.command.OPEN_QUICKLY");  
		monitoredCommands.add("toad.ui.command.textSearch");
		
		// TOP MENU CONTAINER
		monitoredCommands.add("toad.edge.rcp.enableAutoCommit");
		// chooseConnection also appears under Execution. The later toad.edge.rcp.chooseConnections
		// is a different string, so it becomes a separate entry and a separate command lookup.
		monitoredCommands.add("com.raldaro.toad.command.chooseConnection");
		monitoredCommands.add("toad.edge.rcp.disconnect");
		monitoredCommands.add("toad.edge.rcp.reconnect");
		
		monitoredCommands.add("org.eclipse.ui.window.preferences");
		
		monitoredCommands.add("toad.edge.rcp.startPage");
		
		monitoredCommands.add("toad.edge.common.minimizePart");
		monitoredCommands.add("toad.edge.common.maximizePart");
		monitoredCommands.add("toad.edge.rcp.resetLayout");
		
		// Help menu
		monitoredCommands.add("toad.edge.common.command.help");
		monitoredCommands.add("toad.ui.command.showReleaseNotes");
		monitoredCommands.add("toad.edge.common.command.toadWorld");
		monitoredCommands.add("toad.edge.common.supportBundle");
		monitoredCommands.add("org.eclipse.ui.help.aboutAction");
		monitoredCommands.add("toad.edge.rcp.signout");
		monitoredCommands.add("toad.edge.common.showLicenses");
		
		/** 
		 * User Operations based on CONNECTION ID
		 * */
		
		monitoredCommands.add("com.raldaro.toad.connections.newconnection");
		monitoredCommands.add("toad.edge.rcp.chooseConnections");
		monitoredCommands.add("toad.edge.rcp.disconnect");
		
		monitoredCommands.add("com.raldaro.toad.command.OPEN_WORKSHEET");
		
		monitoredCommands.add("toad.compare.ui.cli"); 
		monitoredCommands.add("com.raldaro.toad.compare.ui.compareSchemas");
		
		monitoredCommands.add("com.raldaro.toad.command.OPEN_QUICKLY");  // Open Quickly
		
		/**
		 *  TOP MENU User -> Account 
		 */
		// toad.edge.rcp.myAccount - User -> Account
		monitoredCommands.add("toad.edge.rcp.myAccount");
		monitoredCommands.add("toad.edge.rcp.signout");
		monitoredCommands.add("toad.edge.common.showLicenses");
		/***  END TOP MENU User -> Account ****/
		
		monitoredCommands.add("com.raldaro.toad.compare.ui.compareSchemas");
		
		// Set Container
		monitoredCommands.add("com.raldaro.toad.command.set-active-container");
		
		// Rename Container 
		monitoredCommands.add("toad.edge.common.command.rename");
		
		// Object explorer actions
		monitoredCommands.add("toad.ui.command.collapseAll");
		monitoredCommands.add("com.raldaro.toad.command.defineVisibleCategories");
		monitoredCommands.add("toad.ui.objectexplorer.displayDescribeObject");
		monitoredCommands.add("com.raldaro.toad.refresh");
		monitoredCommands.add("toad.ui.objectexplorer.linkWithEditor");
		
		
		// These two repeat entries from the object explorer block just above and add nothing to
		// the set.
		monitoredCommands.add("com.raldaro.toad.command.defineVisibleCategories");
		monitoredCommands.add("toad.ui.objectexplorer.displayDescribeObject");
		
		// Right click view objects
		monitoredCommands.add("com.raldaro.toad.command.DROP");
		monitoredCommands.add("com.raldaro.toad.command.DROP_CASCADE");
		
		
		// Compare Schemas
		monitoredCommands.add("com.raldaro.toad.compare.ui.takeSnapshot");
		monitoredCommands.add("toad.ui.command.export_script");  // Export Script
		monitoredCommands.add("toad.ui.command.exportData"); 
		monitoredCommands.add("com.raldaro.toad.compare.ui.compareSelectedSchemas");
		monitoredCommands.add("com.raldaro.toad.compare.ui.compareWithMySchema");
		
		// Sessions view
		monitoredCommands.add("toad.ui.sessions.refresh");
		monitoredCommands.add("toad.ui.sessions.kill");
		monitoredCommands.add("toad.ui.sessions.cancel");
		monitoredCommands.add("toad.ui.sessions.hideInactive");
		monitoredCommands.add("toad.ui.sessions.refreshInterval");
		monitoredCommands.add("toad.ui.sessions.resizeColumnsToData");
		
		// This toggle ID is also one of the IDs that CommandResultUsageReporter.resolveEvent maps
		// to a click-stream event, the DBMS output on/off event.
		monitoredCommands.add("toad.ui.dbmsoutput.enableDisable"); // DBMS output view		
		
	}
	
	/**
	 * E4 dependency injection calls this once after construction and supplies the ECommandService
	 * argument from the context.
	 */
	@PostConstruct
	void init(ECommandService commandService) {
		// A single listener instance is shared by every monitored command, so any state it keeps
		// is common to all of them.
		ReactiveCommandListener commandListener = new ReactiveCommandListener();
		// HashSet iteration order is unspecified, so commands are not registered in the order
		// their IDs were added above.
		for (String commandId : monitoredCommands) {
			Command command = commandService.getCommand(commandId);
			// When getCommand returns null, that ID is skipped and the loop moves on, so one
			// unresolved ID does not stop the remaining registrations.
			if (command != null) {
				command.addExecutionListener(commandListener);
			} else {
				// The message names the ID that was not registered, which helps spot a misspelled
				// entry in the static block.
				Logger.getLogger(getClass()).warn("Listener not registred for command: " + commandId);
			}
		}
	}
}
