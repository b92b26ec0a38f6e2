/*
 * Maps clicks on menus, toolbars and view parts of the application to the click-stream event
 * values that report them, using one static table that is filled once during class initialisation.
 * Each key is an IMonitoredItem built from plain strings: a command id, and where needed a parent
 * menu or dropdown id, a part id or label, an item type, or a tooltip. A caller builds a key that
 * describes the clicked item and passes it to get, which returns the registered
 * ReactiveClickStreamEvent or null. The table is private and only the static block writes to it,
 * so every lookup depends only on the entries registered there.
 */
package com.raldaro.toad.reactive;

import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-instance state, so every instance reads the same shared table and any number of
 * instances behave the same.
 */
public class ClickStreamMonitoredItems {
	/**
	 * Parent ids for the Sessions view's refresh dropdown and its popup menu; they are paired with
	 * SESSIONS_PART in the part-scoped keys at the end of the static block.
	 */
	private static final String SESSIONS_REFRESH_MENU = "toad.ui.sessionbrowser.menu.1";
	private static final String SESSIONS_CTX_MENU = "toad.ui.sessionbrowser.popupmenu";
	/**
	 * Part text for the Sessions view, with the "<disconnected>" suffix as literal characters; a
	 * lookup key must carry this exact string for any Sessions entry to be a candidate.
	 */
	private static final String SESSIONS_PART = "Sessions <disconnected>";
	/**
	 * Part text that scopes both the Object Explorer toolbar keys and its popup-menu keys.
	 */
	private static final String OBJECT_EXPLORER_PART = "Object Explorer";
	/**
	 * Ids of the application toolbar's dropdown containers, passed as the parent of the
	 * "Application Toolbar DropDownMenu" entries; that parent is the only thing separating those
	 * entries from main-menu entries with the same command id.
	 */
	private static final String APPTOOLBAR_EXECUTE_MENU = "executeSeparator";
	private static final String APPTOOLBAR_CONNECT_MENU = "connect.menu";
	private static final String APPTOOLBAR_MY_ACCOUNT = "signSeparator";
	private static final String APPTOOLBAR_COMPARE = "apptoolbar-compare";
	/**
	 * Main menu container ids used as the parent argument of MonitoredMenuItem keys; a command
	 * such as file save is registered once per parent, so each menu location resolves to its own
	 * event.
	 */
	private static final String MAIN_MENU_CONNECTIONS = "toad.edge.rcp.ui.menu.connections";
	private static final String MAIN_MENU_HELP = "toad.edge.common.menu.help";
	private static final String MAIN_MENU_WINDOW = "toad.edge.rcp.ui.menu.window";
	private static final String MAIN_MENU_DATABASE = "toad.edge.rcp.ui.menu.database";
	private static final String MAIN_MENU_DATABASE_NEW = "toad.edge.rcp.ui.menu.database.new";
	private static final String MAIN_MENU_EDIT = "toad.edge.rcp.ui.menu.edit";
	private static final String MAIN_MENU_EDIT_FIND = "toad.edge.rcp.ui.menu.edit.find";
	private static final String MAIN_MENU_EDIT_FORMAT = "toad.edge.rcp.ui.menu.edit.format";
	private static final String MAIN_MENU_FILE = "toad.edge.rcp.ui.menu.file";
	private static final String MAIN_MENU_VIEW = "toad.edge.common.menu.view";
	/**
	 * Used as the parent of the schema compare entry only; the same command id is also registered
	 * as a toolbar item and under APPTOOLBAR_COMPARE, giving three distinct events.
	 */
	private static final String MAIN_MENU_COMPARE = "toad.edge.rcp.ui.menu.database.compare";

	/**
	 * WORKSHEET_CTX_MENU_EXECUTE is a command id reused as a parent, so the worksheet
	 * execute-submenu keys differ from the worksheet toolbar dropdown keys only by this parent
	 * string.
	 */
	private static final String WORKSHEET_CTX_MENU_EXECUTE = "com.raldaro.toad.command.execute";
	private static final String WORKSHEET_CTX_MENU_FORMATTING = "com.raldaro.toad.sqleditor.context.formatting";
	private static final String WORKSHEET_CTX_MENU = "com.raldaro.toad.sqleditor.context";
	/**
	 * Part id for the SQL editor; it is a fully qualified class name, whereas the other parts here
	 * use plain text names, so worksheet lookup keys must carry this same class-name string.
	 */
	private static final String WORKSHEET = "com.raldaro.toad.ui.editor.SqlEditor";

	/**
	 * Tooltip texts for the result-set layout toggle; both toggle keys share the worksheet part
	 * and the item id, so the tooltip string is the only field that tells vertical from
	 * horizontal.
	 */
	private static final String HORIZONTAL_LAYOUT_TOOLTIP = "Horizontal Layout";
	private static final String VERTICAL_LAYOUT_TOOLTIP = "Vertical Layout";

	/**
	 * Popup menu id and part text for the Connections view, used together in every Connections
	 * key.
	 */
	private static final String CONNECTIONS_VIEW_MENU = "com.raldaro.toad.connections.popupmenu";
	private static final String CONNECTIONS_PART = "Connections";
	/**
	 * Table read by get. A key built at click time reaches its entry only when the key classes'
	 * equals and hashCode compare the identifying strings rather than object identity. A second
	 * put with an equal key replaces the first value, so a repeated registration keeps only the
	 * later event. Writes happen only during class initialisation, which finishes before any
	 * thread can call get.
	 */
	private static final Map<IMonitoredItem, ReactiveClickStreamEvent> monitoredItems = new HashMap<>();

	static {
		// Worksheet
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.EXECUTE_ALL", "com.raldaro.toad.command.EXECUTE_ALL"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_EXECUTEALL_ALL);
		// Entries of the worksheet toolbar's execute-all dropdown: part, command id, and the
		// dropdown owner's command id as parent. The "all" entry above uses the same id as both
		// item and parent; these from-caret and to-caret entries keep that parent, which separates
		// them from the execute submenu entries with WORKSHEET_CTX_MENU_EXECUTE as parent.
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.EXECUTE_FROM_CARRET", "com.raldaro.toad.command.EXECUTE_ALL"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_EXECUTEALL_FROM);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.EXECUTE_TO_CARRET", "com.raldaro.toad.command.EXECUTE_ALL"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_EXECUTEALL_TO);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.executeExplainAll", "com.raldaro.toad.command.executeExplainAll"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_EXPLAINALL_ALL);
		// Explain-all dropdown follows the same pattern, with executeExplainAll as the parent of
		// the all, from and to entries.
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.executeExplainFrom", "com.raldaro.toad.command.executeExplainAll"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_EXPLAINALL_FROM);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.executeExplainTo", "com.raldaro.toad.command.executeExplainAll"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_EXPLAINALL_TO);

		// Worksheet toolbar buttons are keyed by part, TOOLBAR_ITEM type and command id with no
		// parent, so a click on the EXECUTE_ALL or executeExplainAll button itself maps here
		// rather than to the dropdown entries that reuse those ids as parents.
		monitoredItems.put(new MonitoredItemInPart(WORKSHEET, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.EXECUTE_ALL"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_EXECUTEALL);
		monitoredItems.put(new MonitoredItemInPart(WORKSHEET, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.execute"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_EXECUTE);
		monitoredItems.put(new MonitoredItemInPart(WORKSHEET, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.executeExplainAll"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_EXPLAINALL);
		monitoredItems.put(new MonitoredItemInPart(WORKSHEET, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.executeExplain"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_EXPLAIN);
		monitoredItems.put(new MonitoredItemInPart(WORKSHEET, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.cancel"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_CANCEL);
		monitoredItems.put(new MonitoredItemInPart(WORKSHEET, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.commit"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_COMMIT);
		monitoredItems.put(new MonitoredItemInPart(WORKSHEET, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.rollback"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_ROLLBACK);
		monitoredItems.put(new MonitoredItemInPart(WORKSHEET, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.chooseConnection"),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_CHOOSECONNECTION);

		// Both layout keys use the same part and item id; given the tooltip from a vertical-layout
		// click, the lookup yields WORKSHEET_TOOLBAR_VERTICALLAYOUT, and with "Horizontal Layout"
		// it yields WORKSHEET_TOOLBAR_HORIZONTALLAYOUT.
		monitoredItems.put(new MonitoredToolItemInPartWithToolTip(WORKSHEET, "toad.ui.editor.resultset.align", VERTICAL_LAYOUT_TOOLTIP),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_VERTICALLAYOUT);
		monitoredItems.put(new MonitoredToolItemInPartWithToolTip(WORKSHEET, "toad.ui.editor.resultset.align", HORIZONTAL_LAYOUT_TOOLTIP),
				ReactiveClickStreamEvent.WORKSHEET_TOOLBAR_HORIZONTALLAYOUT);

		// Worksheet context menu entries. Undo, redo, cut, copy, paste, save, save-as and
		// preferences are also registered as main menu MonitoredMenuItem keys; here they carry the
		// worksheet part and WORKSHEET_CTX_MENU, so each location yields its own WORKSHEET_MENU or
		// MENU event.
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "org.eclipse.ui.edit.undo", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_UNDO);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "org.eclipse.ui.edit.redo", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_REDO);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "toad.edge.command.file.revert", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_REVERT);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "org.eclipse.ui.file.save", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_SAVE);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "org.eclipse.ui.file.saveAs", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_SAVEAS);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.OPEN_DBO", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_OPEN);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "toad.edge.common.command.rename", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_RENAME);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "org.eclipse.ui.edit.cut", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_CUT);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "org.eclipse.ui.edit.copy", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_COPY);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "org.eclipse.ui.edit.paste", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_PASTE);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.FORMAT", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_FORMAT);
		// Formatting submenu entries take WORKSHEET_CTX_MENU_FORMATTING as parent; the FORMAT
		// command registered just above sits under the top-level context menu, so the two parents
		// route to different events.
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.ADD_QUOTATION_MODEL", WORKSHEET_CTX_MENU_FORMATTING),
				ReactiveClickStreamEvent.WORKSHEET_MENU_FORMATTING_ADDOBJECTQUOTATIONMARKS);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.ADD_QUOTATION_LITERAL", WORKSHEET_CTX_MENU_FORMATTING),
				ReactiveClickStreamEvent.WORKSHEET_MENU_FORMATTING_ADDTEXTQUOTATIONMARKS);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "org.eclipse.ui.edit.text.upperCase", WORKSHEET_CTX_MENU_FORMATTING),
				ReactiveClickStreamEvent.WORKSHEET_MENU_FORMATTING_TOUPPERCASE);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "org.eclipse.ui.edit.text.lowerCase", WORKSHEET_CTX_MENU_FORMATTING),
				ReactiveClickStreamEvent.WORKSHEET_MENU_FORMATTING_TOLOWERCASE);

		// Execute submenu: the same four execute commands are also keyed with the EXECUTE_ALL id
		// as parent for the worksheet toolbar dropdown and with APPTOOLBAR_EXECUTE_MENU for the
		// application toolbar, and the parent string routes each to a WORKSHEET_MENU_EXECUTE,
		// WORKSHEET_TOOLBAR_EXECUTEALL or TOOLBAR_EXECUTE event. The execute command here has the
		// same string as its own parent.
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.EXECUTE_ALL", WORKSHEET_CTX_MENU_EXECUTE),
				ReactiveClickStreamEvent.WORKSHEET_MENU_EXECUTE_ALL);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.execute", WORKSHEET_CTX_MENU_EXECUTE),
				ReactiveClickStreamEvent.WORKSHEET_MENU_EXECUTE_SELECTED);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.EXECUTE_TO_CARRET", WORKSHEET_CTX_MENU_EXECUTE),
				ReactiveClickStreamEvent.WORKSHEET_MENU_EXECUTE_TOCURRENTPOSITION);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.EXECUTE_FROM_CARRET", WORKSHEET_CTX_MENU_EXECUTE),
				ReactiveClickStreamEvent.WORKSHEET_MENU_EXECUTE_FROMCURRENTPOSITION);

		// Quick fix is registered by the Eclipse JDT assist proposals command id, scoped like its
		// neighbours to the worksheet part and its context menu.
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "org.eclipse.jdt.ui.edit.text.java.correction.assist.proposals", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_QUICKFIX);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.shiftright", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_SHIFTRIGHT);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.shiftleft", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_SHIFTLEFT);
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "com.raldaro.toad.command.togglecomment", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_TOGGLECOMMENT);
		// Preferences is keyed here under the worksheet context menu; the same command under
		// MAIN_MENU_VIEW yields MENU_VIEW_PREFERENCES instead.
		monitoredItems.put(new MonitoredMenuItemInPart(WORKSHEET, "org.eclipse.ui.window.preferences", WORKSHEET_CTX_MENU),
				ReactiveClickStreamEvent.WORKSHEET_MENU_PREFERENCES);

		// Main Menu
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.OPEN_WORKSHEET", MAIN_MENU_FILE),
				ReactiveClickStreamEvent.MENU_FILE_NEWWORKSHEET);
		// Main menu keys carry only a command id and a parent menu id, with no part, so they
		// describe a place in the menu bar rather than a view.
		monitoredItems.put(new MonitoredMenuItem("toad.edge.rcp.open", MAIN_MENU_FILE),
				ReactiveClickStreamEvent.MENU_FILE_OPEN);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.file.close", MAIN_MENU_FILE),
				ReactiveClickStreamEvent.MENU_FILE_CLOSE);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.file.closeAll", MAIN_MENU_FILE),
				ReactiveClickStreamEvent.MENU_FILE_CLOSEALL);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.file.closeOthers", MAIN_MENU_FILE),
				ReactiveClickStreamEvent.MENU_FILE_CLOSEOTHERS);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.file.save", MAIN_MENU_FILE),
				ReactiveClickStreamEvent.MENU_FILE_SAVE);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.file.saveAs", MAIN_MENU_FILE),
				ReactiveClickStreamEvent.MENU_FILE_SAVEAS);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.file.print", MAIN_MENU_FILE),
				ReactiveClickStreamEvent.MENU_FILE_PRINT);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.file.exit", MAIN_MENU_FILE),
				ReactiveClickStreamEvent.MENU_FILE_EXIT);

		// Edit menu entries share command ids with the worksheet context menu entries, but those
		// use MonitoredMenuItemInPart; which event comes back depends on the kind of key the
		// caller builds and the parent it supplies.
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.edit.undo", MAIN_MENU_EDIT),
				ReactiveClickStreamEvent.MENU_EDIT_UNDO);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.edit.redo", MAIN_MENU_EDIT),
				ReactiveClickStreamEvent.MENU_EDIT_REDO);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.edit.cut", MAIN_MENU_EDIT),
				ReactiveClickStreamEvent.MENU_EDIT_CUT);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.edit.copy", MAIN_MENU_EDIT),
				ReactiveClickStreamEvent.MENU_EDIT_COPY);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.edit.paste", MAIN_MENU_EDIT),
				ReactiveClickStreamEvent.MENU_EDIT_PASTE);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.edit.delete", MAIN_MENU_EDIT),
				ReactiveClickStreamEvent.MENU_EDIT_DELETE);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.edit.selectAll", MAIN_MENU_EDIT),
				ReactiveClickStreamEvent.MENU_EDIT_SELECTALL);

		// FIND
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.edit.findReplace", MAIN_MENU_EDIT_FIND),
				ReactiveClickStreamEvent.MENU_EDIT_FIND_FINDANDREPLACE);
		// Find commands take MAIN_MENU_EDIT_FIND as parent rather than MAIN_MENU_EDIT, so keys
		// built with the plain edit menu id do not match them.
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.edit.findNext", MAIN_MENU_EDIT_FIND),
				ReactiveClickStreamEvent.MENU_EDIT_FIND_FINDNEXT);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.edit.findPrevious", MAIN_MENU_EDIT_FIND),
				ReactiveClickStreamEvent.MENU_EDIT_FIND_FINDPREVIOUS);

		// FORMAT
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.FORMAT", MAIN_MENU_EDIT_FORMAT),
				ReactiveClickStreamEvent.MENU_EDIT_FORMAT_FORMATCODE);

		// DATABASE/NEW
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_TABLE", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_TABLE);
		// New-object submenu entries; the same NEW_* command ids are also registered as Object
		// Explorer toolbar buttons and popup-menu entries, each with its own event.
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_VIEW", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_VIEW);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_PROCEDURE", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_PROCEDURE);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_FUNCTION", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_FUNCTION);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_TRIGGER_FUNCTION", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_TRIGGERFUNCTION);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_TRIGGER", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_TRIGGER);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_PACKAGE", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_PACKAGE);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_TYPE", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_TYPE);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_SEQUENCE", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_SEQUENCE);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_EVENT", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_EVENT);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_SYNONYM", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_SYNONYM);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_USER", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_USER);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_ROLE", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_ROLE);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_DATABASE", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_DATABASE);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.NEW_SCHEMA", MAIN_MENU_DATABASE_NEW),
				ReactiveClickStreamEvent.MENU_DATABASE_NEWDATABASEOBJECT_SCHEMA);
		// The compare submenu parent separates this entry from the compareSchemas toolbar button
		// and from the APPTOOLBAR_COMPARE dropdown entry.
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.compare.ui.compareSchemas", MAIN_MENU_COMPARE),
				ReactiveClickStreamEvent.MENU_DATABASE_SCHEMACOMPARE_NEW);

		// Database menu entries sit directly under MAIN_MENU_DATABASE, not under its new or
		// compare submenus.
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.OPEN_QUICKLY", MAIN_MENU_DATABASE),
				ReactiveClickStreamEvent.MENU_DATABASE_OBJECTSEARCH);
		monitoredItems.put(new MonitoredMenuItem("toad.ui.command.textSearch", MAIN_MENU_DATABASE),
				ReactiveClickStreamEvent.MENU_DATABASE_TEXTSEARCH);
		// One key covers the auto-commit toggle, so its event stands for both enabling and
		// disabling; the key has no field that tells the two states apart.
		monitoredItems.put(new MonitoredMenuItem("toad.edge.rcp.enableAutoCommit", MAIN_MENU_DATABASE),
				ReactiveClickStreamEvent.MENU_DATABASE_ENABLEDISABLEAUTOCOMMIT);

		// CONNECTIONS
		monitoredItems.put(new MonitoredMenuItem("toad.edge.rcp.chooseConnections", MAIN_MENU_CONNECTIONS),
				ReactiveClickStreamEvent.MENU_CONNECTIONS_MANAGECONNECTIONS);
		// Connections menu entries; chooseConnections is also registered under
		// APPTOOLBAR_CONNECT_MENU, which yields TOOLBAR_CONNECT_MANAGECONNECTIONS instead.
		monitoredItems.put(new MonitoredMenuItem("toad.edge.rcp.disconnect", MAIN_MENU_CONNECTIONS),
				ReactiveClickStreamEvent.MENU_CONNECTIONS_DISCONNECT);
		monitoredItems.put(new MonitoredMenuItem("toad.edge.rcp.reconnect", MAIN_MENU_CONNECTIONS),
				ReactiveClickStreamEvent.MENU_CONNECTIONS_RECONNECT);

		// View menu entries; MAIN_MENU_VIEW and MAIN_MENU_HELP come from a different id prefix
		// than the other main menu ids, and lookup keys must use these exact strings.
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.window.preferences", MAIN_MENU_VIEW),
				ReactiveClickStreamEvent.MENU_VIEW_PREFERENCES);
		monitoredItems.put(new MonitoredMenuItem("toad.edge.rcp.startPage", MAIN_MENU_VIEW),
				ReactiveClickStreamEvent.MENU_VIEW_STARTPAGE);

		// Window menu entries for minimise, maximise and layout reset, all keyed by command id and
		// MAIN_MENU_WINDOW.
		monitoredItems.put(new MonitoredMenuItem("toad.edge.common.minimizePart", MAIN_MENU_WINDOW),
				ReactiveClickStreamEvent.MENU_WINDOW_MINIMIZE);
		monitoredItems.put(new MonitoredMenuItem("toad.edge.common.maximizePart", MAIN_MENU_WINDOW),
				ReactiveClickStreamEvent.MENU_WINDOW_MAXIMIZE);
		monitoredItems.put(new MonitoredMenuItem("toad.edge.rcp.resetLayout", MAIN_MENU_WINDOW),
				ReactiveClickStreamEvent.MENU_WINDOW_RESETAPPLICATIONLAYOUT);

		// HELP
		monitoredItems.put(new MonitoredMenuItem("toad.edge.common.command.help", MAIN_MENU_HELP),
				ReactiveClickStreamEvent.MENU_HELP_HELP);
		// Help menu entries; showLicenses is also registered under APPTOOLBAR_MY_ACCOUNT, where it
		// yields TOOLBAR_MYACCOUNT_LICENSES.
		monitoredItems.put(new MonitoredMenuItem("toad.ui.command.showReleaseNotes", MAIN_MENU_HELP),
				ReactiveClickStreamEvent.MENU_HELP_RELEASENOTES);
		monitoredItems.put(new MonitoredMenuItem("toad.edge.common.command.toadWorld", MAIN_MENU_HELP),
				ReactiveClickStreamEvent.MENU_HELP_TOADWORLD);
		monitoredItems.put(new MonitoredMenuItem("toad.edge.common.supportBundle", MAIN_MENU_HELP),
				ReactiveClickStreamEvent.MENU_HELP_SUPPORTBUNDLE);
		monitoredItems.put(new MonitoredMenuItem("org.eclipse.ui.help.aboutAction", MAIN_MENU_HELP),
				ReactiveClickStreamEvent.MENU_HELP_ABOUT);
		monitoredItems.put(new MonitoredMenuItem("toad.edge.common.showLicenses", MAIN_MENU_HELP),
				ReactiveClickStreamEvent.MENU_HELP_LICENSES);

		// ToolBar
		monitoredItems.put(new MonitoredItem("toad.edge.rcp.disconnect", EMonitoredItemType.TOOLBAR_ITEM),
				ReactiveClickStreamEvent.TOOLBAR_DISCONNECT);
		// Application toolbar buttons are MonitoredItem keys with only a command id and
		// TOOLBAR_ITEM type, no part and no parent. Disconnect and OPEN_WORKSHEET also exist as
		// main menu keys, and the key kind and type keep the toolbar events apart.
		monitoredItems.put(new MonitoredItem("com.raldaro.toad.command.OPEN_WORKSHEET", EMonitoredItemType.TOOLBAR_ITEM),
				ReactiveClickStreamEvent.TOOLBAR_WORKSHEET);
		monitoredItems.put(new MonitoredItem("toad.compare.ui.cli", EMonitoredItemType.TOOLBAR_ITEM),
				ReactiveClickStreamEvent.TOOLBAR_CICD);
		monitoredItems.put(new MonitoredItem("com.raldaro.toad.compare.ui.compareSchemas", EMonitoredItemType.TOOLBAR_ITEM),
				ReactiveClickStreamEvent.TOOLBAR_COMPARE);
		monitoredItems.put(new MonitoredItem("com.raldaro.toad.command.OPEN_QUICKLY", EMonitoredItemType.TOOLBAR_ITEM),
				ReactiveClickStreamEvent.TOOLBAR_OBJECTSEARCH);
		monitoredItems.put(new MonitoredItem("toad.edge.rcp.myAccount", EMonitoredItemType.TOOLBAR_ITEM),
				ReactiveClickStreamEvent.TOOLBAR_MYACCOUNT);

		// Application Toolbar DropDownMenu
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.execute", APPTOOLBAR_EXECUTE_MENU),
				ReactiveClickStreamEvent.TOOLBAR_EXECUTE_CURRENT);
		// Application toolbar execute dropdown, parented by APPTOOLBAR_EXECUTE_MENU; these keys
		// have no part, unlike the worksheet dropdown keys with the same command ids.
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.EXECUTE_ALL", APPTOOLBAR_EXECUTE_MENU),
				ReactiveClickStreamEvent.TOOLBAR_EXECUTE_ALL);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.EXECUTE_FROM_CARRET", APPTOOLBAR_EXECUTE_MENU),
				ReactiveClickStreamEvent.TOOLBAR_EXECUTE_FROMCURRENTPOSITION);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.EXECUTE_TO_CARRET", APPTOOLBAR_EXECUTE_MENU),
				ReactiveClickStreamEvent.TOOLBAR_EXECUTE_TOCURRENTPOSITION);

		// Connect dropdown; newconnection also appears in the Connections view popup and toolbar,
		// where the keys carry CONNECTIONS_PART.
		monitoredItems.put(new MonitoredMenuItem("toad.edge.rcp.chooseConnections", APPTOOLBAR_CONNECT_MENU),
				ReactiveClickStreamEvent.TOOLBAR_CONNECT_MANAGECONNECTIONS);
		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.connections.newconnection", APPTOOLBAR_CONNECT_MENU),
				ReactiveClickStreamEvent.TOOLBAR_CONNECT_NEWCONNECTION);

		// Account dropdown entries, parented by APPTOOLBAR_MY_ACCOUNT.
		monitoredItems.put(new MonitoredMenuItem("toad.edge.rcp.signout", APPTOOLBAR_MY_ACCOUNT),
				ReactiveClickStreamEvent.TOOLBAR_MYACCOUNT_SIGNOUT);
		monitoredItems.put(new MonitoredMenuItem("toad.edge.common.showLicenses", APPTOOLBAR_MY_ACCOUNT),
				ReactiveClickStreamEvent.TOOLBAR_MYACCOUNT_LICENSES);

		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.compare.ui.compareSchemas", APPTOOLBAR_COMPARE),
				ReactiveClickStreamEvent.TOOLBAR_COMPARE_NEW);
		// The open command is registered twice: under APPTOOLBAR_COMPARE it yields
		// TOOLBAR_COMPARE_OPEN, and under MAIN_MENU_FILE it yields MENU_FILE_OPEN.
		monitoredItems.put(new MonitoredMenuItem("toad.edge.rcp.open", APPTOOLBAR_COMPARE),
				ReactiveClickStreamEvent.TOOLBAR_COMPARE_OPEN);

		// --------------------------------------Connections View---------------------------------------------------

		monitoredItems.put(new MonitoredMenuItemInPart(CONNECTIONS_PART, "com.raldaro.toad.connections.newconnection", CONNECTIONS_VIEW_MENU),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_MENU_NEW_CONNECTION);
		// Connections view popup entries, each keyed by CONNECTIONS_PART, a command id and
		// CONNECTIONS_VIEW_MENU.
		monitoredItems.put(new MonitoredMenuItemInPart(CONNECTIONS_PART, "com.raldaro.toad.connections.connect", CONNECTIONS_VIEW_MENU),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_MENU_CONNECT);
		monitoredItems.put(new MonitoredMenuItemInPart(CONNECTIONS_PART, "com.raldaro.toad.connections.disconnect", CONNECTIONS_VIEW_MENU),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_MENU_DISCONNECT);
		monitoredItems.put(new MonitoredMenuItemInPart(CONNECTIONS_PART, "com.raldaro.toad.connections.copyconnection", CONNECTIONS_VIEW_MENU),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_MENU_COPY_CONNECTION);
		monitoredItems.put(new MonitoredMenuItemInPart(CONNECTIONS_PART, "com.raldaro.toad.connections.removeconnection", CONNECTIONS_VIEW_MENU),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_MENU_REMOVE_CONNECTION);
		monitoredItems.put(new MonitoredMenuItemInPart(CONNECTIONS_PART, "toad.ui.connectionProperties", CONNECTIONS_VIEW_MENU),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_MENU_PROPERTIES);
		monitoredItems.put(new MonitoredMenuItemInPart(CONNECTIONS_PART, "com.raldaro.toad.connections.reconnect", CONNECTIONS_VIEW_MENU),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_MENU_RECONNECT);

		// Connections view toolbar buttons; newconnection, connect and disconnect are also popup
		// entries in the same part, and the TOOLBAR_ITEM keys with no parent keep the two sets of
		// events apart.
		monitoredItems.put(new MonitoredItemInPart(CONNECTIONS_PART, EMonitoredItemType.TOOLBAR_ITEM, "org.eclipse.ui.navigate.collapseAll"),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_TOOLBAR_COLLAPSE_ALL);
		monitoredItems.put(new MonitoredItemInPart(CONNECTIONS_PART, EMonitoredItemType.TOOLBAR_ITEM, "toad.ui.connectionsView.linkWithEditor"),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_TOOLBAR_LINK_WITH_EDITOR);
		monitoredItems.put(new MonitoredItemInPart(CONNECTIONS_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.connections.newconnection"),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_TOOLBAR_NEW_CONNECTION);
		monitoredItems.put(new MonitoredItemInPart(CONNECTIONS_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.connections.connect"),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_TOOLBAR_CONNECT);
		monitoredItems.put(new MonitoredItemInPart(CONNECTIONS_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.connections.disconnect"),
				ReactiveClickStreamEvent.CONNECTIONS_VIEW_TOOLBAR_DISCONNECT);

		// --------------------------------------------------Object Explorer Toolbar Menu-------------------------------------------------

		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.set-active-container"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_SET_CONTAINER_AS_DEFAULT);
		// Object Explorer toolbar buttons; rename shares its command id with the worksheet context
		// menu entry, but the part text differs.
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "toad.edge.common.command.rename"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_RENAME);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "toad.ui.command.collapseAll"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_COLLAPSE_ALL);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "toad.ui.objectexplorer.linkWithEditor"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_LINK_WITH_EDITOR);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.defineVisibleCategories"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_DEFINE_VISIBLE_CATEGORIES);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "toad.ui.objectexplorer.displayDescribeObject"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_ENABLE_COMMON_DETAIL_WINDOW);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.DROP"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_DROP);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.DROP_CASCADE"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_DROP_CASCADE);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.refresh"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_REFRESH);

		// New-object toolbar buttons in the Object Explorer, one key per NEW_* command id with no
		// parent.
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_TABLE"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_TABLE);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_DATABASE"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_DATABASE);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_SCHEMA"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_SCHEMA);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_VIEW"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_VIEW);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_PROCEDURE"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_PROCEDURE);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_FUNCTION"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_FUNCTION);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_TRIGGER"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_TRIGGER);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_EVENT"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_EVENT);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_USER"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_USER);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_ROLE"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_ROLE);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_SEQUENCE"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_SEQUENCE);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_TYPE"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_TYPE);
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.TOOLBAR_ITEM, "com.raldaro.toad.command.NEW_TRIGGER_FUNCTION"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_TOOLBAR_NEW_TRIGGER_FUNCTION);

		// -------------------------------------ObjectExplorer Context menu (general)-------------------------------------------------

		monitoredItems.put(new MonitoredMenuItem("com.raldaro.toad.command.OPEN_DBO", "com.raldaro.toad.explorer.popupmenu"), ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_OPEN_DETAIL);
		// The open-detail entry above is a MonitoredMenuItem keyed only by command id and the
		// explorer popup id, without a part; the entries from here on also carry
		// OBJECT_EXPLORER_PART.
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.set-active-container", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_SET_CONTAINER_AS_DEFAULT);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.DROP", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_DROP);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.DROP_CASCADE", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_DROP_CASCADE);
		// Snapshot and export entries in the explorer popup, keyed like the other part-scoped
		// popup entries.
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.compare.ui.takeSnapshot", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_TAKE_SNAPSHOT);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "toad.ui.command.export_script", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_EXPORT_SCRIPT);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "toad.ui.command.exportData", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_EXPORT_DATA);

		// Compare-selected-schemas is a popup entry with the explorer popup as parent.
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.compare.ui.compareSelectedSchemas", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_COMPARE_SELECTED_SCHEMAS);
		// This is the one key of type OTHER; it has no parent, so only a lookup built as an OTHER
		// item with this command id in the Object Explorer part maps to
		// OBJECT_EXPLORER_MENU_COMPARE_WITH_DEFAULT.
		monitoredItems.put(new MonitoredItemInPart(OBJECT_EXPLORER_PART, EMonitoredItemType.OTHER, "com.raldaro.toad.compare.ui.compareWithMySchema"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_COMPARE_WITH_DEFAULT);
		// Rename and refresh also exist as Object Explorer toolbar keys; these popup keys return
		// the OBJECT_EXPLORER_MENU events instead.
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "toad.edge.common.command.rename", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_RENAME);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.refresh", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_REFRESH);

		// New-object popup entries, mirroring the toolbar set above but keyed with the explorer
		// popup as parent.
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.NEW_SCHEMA", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_NEW_SCHEMA);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.NEW_DATABASE", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_NEW_DATABASE);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.NEW_TABLE", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_NEW_TABLE);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.NEW_VIEW", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_NEW_VIEW);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.NEW_FUNCTION", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_NEW_FUNCTION);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.NEW_TRIGGER_FUNCTION", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_NEW_TRIGGER_FUNCTION);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.NEW_TYPE", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_NEW_TYPE);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.NEW_SEQUENCE", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_NEW_SEQUENCE);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.NEW_ROLE", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_NEW_ROLE);
		monitoredItems.put(new MonitoredMenuItemInPart(OBJECT_EXPLORER_PART, "com.raldaro.toad.command.NEW_USER", "com.raldaro.toad.explorer.popupmenu"),
				ReactiveClickStreamEvent.OBJECT_EXPLORER_MENU_NEW_USER);

		// --------------------------------------------------Sessions View Toolbar Menu-------------------------------------------------------------

		monitoredItems.put(new MonitoredItemInPart(SESSIONS_PART, EMonitoredItemType.TOOLBAR_ITEM, "toad.ui.sessions.refresh"),
				ReactiveClickStreamEvent.SESSIONS_TOOLBAR_REFRESH);
		// Sessions toolbar buttons, keyed by the Sessions part text, TOOLBAR_ITEM type and command
		// id.
		monitoredItems.put(new MonitoredItemInPart(SESSIONS_PART, EMonitoredItemType.TOOLBAR_ITEM, "toad.ui.sessions.hideInactive"),
				ReactiveClickStreamEvent.SESSIONS_TOOLBAR_HIDE_INACTIVE_SESSIONS);
		monitoredItems.put(new MonitoredItemInPart(SESSIONS_PART, EMonitoredItemType.TOOLBAR_ITEM, "toad.ui.sessions.kill"),
				ReactiveClickStreamEvent.SESSIONS_TOOLBAR_KILL);
		monitoredItems.put(new MonitoredItemInPart(SESSIONS_PART, EMonitoredItemType.TOOLBAR_ITEM, "toad.ui.sessions.cancel"),
				ReactiveClickStreamEvent.SESSIONS_TOOLBAR_CANCEL);
		monitoredItems.put(new MonitoredItemInPart(SESSIONS_PART, EMonitoredItemType.TOOLBAR_ITEM, "toad.ui.sessions.resizeColumnsToData"),
				ReactiveClickStreamEvent.SESSIONS_TOOLBAR_RESIZE_COLUMNS_TO_DATA);

		// Refresh-interval entry lives in the refresh dropdown; the key identifies only the
		// command, not the interval that was picked.
		monitoredItems.put(new MonitoredMenuItemInPart(SESSIONS_PART, "toad.ui.sessions.refreshInterval", SESSIONS_REFRESH_MENU),
				ReactiveClickStreamEvent.SESSIONS_TOOLBAR_REFRESH_INTERVAL_CHANGED);

		// Sessions popup entries; refresh, kill and cancel are also toolbar keys in the same part,
		// and the key kind and parent decide which event comes back.
		monitoredItems.put(new MonitoredMenuItemInPart(SESSIONS_PART, "toad.ui.sessions.refresh", SESSIONS_CTX_MENU),
				ReactiveClickStreamEvent.SESSIONS_MENU_REFRESH);
		monitoredItems.put(new MonitoredMenuItemInPart(SESSIONS_PART, "toad.ui.sessions.kill", SESSIONS_CTX_MENU),
				ReactiveClickStreamEvent.SESSIONS_MENU_KILL);
		monitoredItems.put(new MonitoredMenuItemInPart(SESSIONS_PART, "toad.ui.sessions.cancel", SESSIONS_CTX_MENU),
				ReactiveClickStreamEvent.SESSIONS_MENU_CANCEL);
	}

	/**
	 * Hashes the given key and returns the event stored for an equal key, or null when nothing
	 * matches, including for a null argument, because no entry uses a null key. For example, a
	 * MonitoredItem built from "toad.edge.rcp.disconnect" and TOOLBAR_ITEM gives
	 * TOOLBAR_DISCONNECT, while a MonitoredMenuItem with that id and MAIN_MENU_CONNECTIONS gives
	 * MENU_CONNECTIONS_DISCONNECT, provided the key classes define equality by their fields.
	 * Callers must handle the null result.
	 */
	public ReactiveClickStreamEvent get(IMonitoredItem monitoredItem){
		return monitoredItems.get(monitoredItem);
	}
}
