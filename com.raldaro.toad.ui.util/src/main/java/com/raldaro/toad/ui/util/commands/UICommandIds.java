/*
 * Holds the string identifiers that the UI uses for commands, as static final constants with no
 * logic, state or call order of their own. The values fall into several namespaces: standard
 * org.eclipse.ui workbench ids, com.raldaro.toad ids and shorter toad.* ids. A constant's name
 * does not reliably show which namespace its value uses. A few entries are parameter keys built by
 * appending a suffix to a command id. Every value is a literal, so an id that differs by one
 * character or by case names a different command.
 */
package com.raldaro.toad.ui.util.commands;

/**
 * Each field is a compile-time constant, so Java inlines its value into the classes that use it;
 * after changing a string, those classes must be recompiled or they keep the old id.
 */
public class UICommandIds {
    /**
     * The org.eclipse.ui.edit and org.eclipse.ui.file values that follow are the Eclipse
     * workbench's standard command ids, so these constants name commands the platform itself
     * defines.
     */
    public static final String ECLIPSE_COPY = "org.eclipse.ui.edit.copy";
    public static final String ECLIPSE_CUT = "org.eclipse.ui.edit.cut";
    public static final String ECLIPSE_PASTE = "org.eclipse.ui.edit.paste";
    public static final String ECLIPSE_DELETE = "org.eclipse.ui.edit.delete";
    public static final String ECLIPSE_UNDO = "org.eclipse.ui.edit.undo";
    public static final String ECLIPSE_REDO = "org.eclipse.ui.edit.redo";
    public static final String ECLIPSE_SELECTALL = "org.eclipse.ui.edit.selectAll";
    /**
     * This id comes from the Eclipse Java tooling namespace, org.eclipse.jdt.ui, rather than the
     * generic workbench namespace its neighbours use.
     */
    public static final String ECLIPSE_QUICK_FIX = "org.eclipse.jdt.ui.edit.text.java.correction.assist.proposals";
    public static final String ECLIPSE_FIND_REPLACE = "org.eclipse.ui.edit.findReplace";
    public static final String ECLIPSE_FIND_NEXT = "org.eclipse.ui.edit.findNext";
    public static final String ECLIPSE_FIND_PREVIOUS = "org.eclipse.ui.edit.findPrevious";
    public static final String ECLIPSE_UPPER_CASE = "org.eclipse.ui.edit.text.upperCase";
	public static final String ECLIPSE_LOWER_CASE = "org.eclipse.ui.edit.text.lowerCase";
    public static final String ECLIPSE_CLOSE = "org.eclipse.ui.file.close";
    public static final String ECLIPSE_CLOSE_ALL = "org.eclipse.ui.file.closeAll";
    public static final String ECLIPSE_CLOSE_OTHERS = "org.eclipse.ui.file.closeOthers";
    public static final String ECLIPSE_SAVE = "org.eclipse.ui.file.save";
    public static final String ECLIPSE_SAVEAS = "org.eclipse.ui.file.saveAs";
    public static final String ECLIPSE_PRINT = "org.eclipse.ui.file.print";
    public static final String ECLIPSE_EXIT = "org.eclipse.ui.file.exit";
    /**
     * Despite the ECLIPSE_ prefix, this value lies in the toad.edge namespace rather than
     * org.eclipse.
     */
    public static final String ECLIPSE_REVERT = "toad.edge.command.file.revert";
    /**
     * PREFERENCES and ABOUT have no ECLIPSE_ prefix, yet they hold standard org.eclipse.ui window
     * and help ids.
     */
    public static final String PREFERENCES = "org.eclipse.ui.window.preferences";
    public static final String ABOUT = "org.eclipse.ui.help.aboutAction";
    /**
     * Both shift ids carry ECLIPSE_ names but use com.raldaro.toad values.
     */
    public static final String ECLIPSE_SHIFT_LEFT = "com.raldaro.toad.command.shiftleft";
    public static final String ECLIPSE_SHIFT_RIGHT = "com.raldaro.toad.command.shiftright";
    public static final String GO_TO_LINE = "toad.ui.sourceviewer.command.gotToLine";
    public static final String REFRESH_OE = "com.raldaro.toad.refresh";
    public static final String DISPLAY_DESCRIBE_OBJECT = "toad.ui.objectexplorer.displayDescribeObject";
	public static final String SHOW_HELP = "toad.edge.common.command.help";
	/**
	 * The value is SHOW_HELP's id with .helpUrlParameter appended, the same id-plus-suffix form
	 * that the two connection properties parameter keys use.
	 */
	public static final String HELP_URL_PARAMETER = "toad.edge.common.command.help.helpUrlParameter";
    public static final String TOAD_WORLD = "toad.edge.common.command.toadWorld";
	public static final String EDIT_COMMENT = "com.raldaro.toad.command.edit-comment";
    public static final String EDIT_OBJECT = "com.raldaro.toad.command.edit-object";
	public static final String ACCOUNT = "com.raldaro.toad.command.account";
	public static final String RESTORE_DEFAULTS = "com.raldaro.toad.command.restoreDefaults";
	public static final String EDIT_COLUMN_DEFAULT_VALUE = "com.raldaro.toad.command.edit-column-default-value";
	/**
	 * DROP, DROP_CASCADE, EDIT_COLUMN_DATATYPE, RENAME and EXPORT_SCRIPT share their names with
	 * UICommand constants, but the strings are independent: UICommand.DROP.name() returns "DROP",
	 * not "com.raldaro.toad.command.DROP", so turning an enum value into one of these ids needs an
	 * explicit lookup.
	 */
	public static final String DROP = "com.raldaro.toad.command.DROP";
	public static final String DROP_CASCADE = "com.raldaro.toad.command.DROP_CASCADE";
	public static final String CHANGE_COLUMN_NOT_NULL = "com.raldaro.toad.command.change-column-not-null";
	public static final String EDIT_COLUMN_COMMENT =  "com.raldaro.toad.command.edit-column-comment";
	public static final String EDIT_COLUMN_DATATYPE =  "com.raldaro.toad.command.edit-column-datatype";
	public static final String ADD_QUOTATION_MARKS_MODEL = "com.raldaro.toad.command.ADD_QUOTATION_MODEL";
    public static final String ADD_QUOTATION_MARKS_LITERAL = "com.raldaro.toad.command.ADD_QUOTATION_LITERAL";
	public static final String EXECUTE = "com.raldaro.toad.command.execute";
	public static final String EXPLAIN = "com.raldaro.toad.command.executeExplain";
	public static final String RUN = "com.raldaro.toad.command.run";
	public static final String CANCEL = "com.raldaro.toad.command.cancel";
	public static final String COMMIT = "com.raldaro.toad.command.commit";
	public static final String ROLLBACK = "com.raldaro.toad.command.rollback";
	/**
	 * FORMAT ends in upper case, like DROP and the NEW_ ids, and string matching is
	 * case-sensitive, so "com.raldaro.toad.command.format" would not equal it.
	 */
	public static final String FORMAT = "com.raldaro.toad.command.FORMAT";
	public static final String CHOOSE_CONNECTION = "com.raldaro.toad.command.chooseConnection";
	/**
	 * The two connection ids sit under com.raldaro.toad.connections, not com.raldaro.toad.command,
	 * so a prefix test on the command namespace misses them.
	 */
	public static final String CONNECTIONS_COPY_CONNECTION = "com.raldaro.toad.connections.copyconnection";
    public static final String CONNECTIONS_REMOVE_CONNECTION = "com.raldaro.toad.connections.removeconnection";
	public static final String DEFINE_VISIBLE_CATEGORIES = "com.raldaro.toad.command.defineVisibleCategories";
	/**
	 * The compare ids share com.raldaro.toad.compare.ui, apart from CLI.
	 * COMPARE_WITH_DEFAULT_SCHEMA's value ends in compareWithMySchema, so here the last segment of
	 * the id does not match the constant name.
	 */
	public static final String COMPARE_SCHEMAS = "com.raldaro.toad.compare.ui.compareSchemas";
	public static final String COMPARE_SELECTED_SCHEMAS = "com.raldaro.toad.compare.ui.compareSelectedSchemas";
	public static final String COMPARE_WITH_DEFAULT_SCHEMA = "com.raldaro.toad.compare.ui.compareWithMySchema";
	public static final String TAKE_SHAPSHOT = "com.raldaro.toad.compare.ui.takeSnapshot";
	/**
	 * Unlike its neighbours, this id has no com.raldaro prefix, so matching on that prefix would
	 * miss it.
	 */
	public static final String CLI = "toad.compare.ui.cli";
    /**
     * Each NEW_ id through NEW_SCHEMA is "com.raldaro.toad.command." followed by the constant's
     * own name, so NEW_VIEW gives com.raldaro.toad.command.NEW_VIEW; OPEN_QUICKLY, OPEN_DBO and
     * OPEN_WORKSHEET follow the same form.
     */
    public static final String NEW_PACKAGE = "com.raldaro.toad.command.NEW_PACKAGE";
    public static final String NEW_PROCEDURE = "com.raldaro.toad.command.NEW_PROCEDURE";
    public static final String NEW_FUNCTION = "com.raldaro.toad.command.NEW_FUNCTION";
    public static final String NEW_VIEW = "com.raldaro.toad.command.NEW_VIEW";
    public static final String NEW_TRIGGER_FUNCTION = "com.raldaro.toad.command.NEW_TRIGGER_FUNCTION";
    public static final String NEW_TABLE = "com.raldaro.toad.command.NEW_TABLE";
    public static final String NEW_TYPE = "com.raldaro.toad.command.NEW_TYPE";
    public static final String NEW_TRIGGER = "com.raldaro.toad.command.NEW_TRIGGER";
    public static final String NEW_SEQUENCE = "com.raldaro.toad.command.NEW_SEQUENCE";
    public static final String NEW_EVENT = "com.raldaro.toad.command.NEW_EVENT";
    public static final String NEW_DATABASE = "com.raldaro.toad.command.NEW_DATABASE";
    public static final String NEW_SYNONYM = "com.raldaro.toad.command.NEW_SYNONYM";
    public static final String NEW_USER = "com.raldaro.toad.command.NEW_USER";
    public static final String NEW_ROLE = "com.raldaro.toad.command.NEW_ROLE";
    public static final String NEW_SCHEMA = "com.raldaro.toad.command.NEW_SCHEMA";
    public static final String OPEN_QUICKLY = "com.raldaro.toad.command.OPEN_QUICKLY";
    public static final String OPEN_DBO = "com.raldaro.toad.command.OPEN_DBO";
    public static final String OPEN_WORKSHEET = "com.raldaro.toad.command.OPEN_WORKSHEET";
	public static final String RESULTSET_ALIGN = "toad.ui.editor.resultset.align";
	public static final String LINK_CONNECTIOINS_VIEW_WITH_EDITOR = "toad.ui.connectionsView.linkWithEditor";
	public static final String LINK_OE_WITH_EDITOR = "toad.ui.objectexplorer.linkWithEditor";
	/**
	 * The value's last segment, enableAutoCommit, differs from the constant name
	 * CHANGE_AUTOCOMMIT.
	 */
	public static final String CHANGE_AUTOCOMMIT = "toad.edge.rcp.enableAutoCommit";
	public static final String RECONNECT = "toad.edge.rcp.reconnect";
	/**
	 * The two parameter keys below extend this id with .connection_uuid and .pageId.
	 */
	public static final String CONNECTION_PROPERTIES = "toad.ui.connectionProperties"; 
	public static final String CONNECTION_PROPERTIES_PARAM_CONNECTION_UUID = "toad.ui.connectionProperties.connection_uuid";
	public static final String CONNECTION_PROPERTIES_PARAM_PAGE_ID = "toad.ui.connectionProperties.pageId";
	/**
	 * EXIT is toad.edge.common.command.exit, a different string from ECLIPSE_EXIT's
	 * org.eclipse.ui.file.exit, so the two constants name separate commands.
	 */
	public static final String EXIT = "toad.edge.common.command.exit";
	public static final String CONTENT_ASSIST = "com.raldaro.toad.command.contentassist";
	public static final String TEXT_SEARCH = "toad.ui.command.textSearch";
	public static final String LINK_QUICKDOC_WITH_SELECTION = "toad.ui.quickdoc.linkWithSelection";
	public static final String EXPORT_DATA = "toad.ui.command.exportData";
	/**
	 * Unlike the dotted ids around it, this value is a phrase with spaces and a trailing ellipsis;
	 * like every other id, it matches only as an exact, case-sensitive string.
	 */
	public static final String IMPORT_DATA = "Import Data...";
	/**
	 * The three explain variants append From, To and All to EXPLAIN's value, which is
	 * com.raldaro.toad.command.executeExplain.
	 */
	public static final String EXPLAIN_FROM = "com.raldaro.toad.command.executeExplainFrom";
	public static final String EXPLAIN_TO = "com.raldaro.toad.command.executeExplainTo";
	public static final String EXPLAIN_ALL = "com.raldaro.toad.command.executeExplainAll";
	/**
	 * The execute variants are not built on EXECUTE's value: they use upper-case suffixes, so
	 * EXECUTE_ALL is com.raldaro.toad.command.EXECUTE_ALL rather than an executeAll form.
	 */
	public static final String EXECUTE_FROM_CARRET = "com.raldaro.toad.command.EXECUTE_FROM_CARRET";;
	public static final String EXECUTE_TO_CARRET = "com.raldaro.toad.command.EXECUTE_TO_CARRET";;
	public static final String EXECUTE_ALL = "com.raldaro.toad.command.EXECUTE_ALL";;
	
	
	public static final String START_PAGE = "toad.edge.rcp.startPage";
	public static final String OPEN_CELL = "toad.ui.execution.result.openCell";
	public static final String OPEN = "toad.edge.rcp.open";
	public static final String DISCONNECT = "toad.edge.rcp.disconnect";
	
//  Sessions view
	public static final String SESSION_BROWSER_HIDE_INACTIVE = "toad.ui.sessions.hideInactive";
	/**
	 * All six sessions ids in this group share the toad.ui.sessions prefix; SESSIONS_CANCEL is a
	 * different string from CANCEL.
	 */
	public static final String SESSION_BROWSER_REFRESH_INTERVAL = "toad.ui.sessions.refreshInterval";
	public static final String SESSIONS_REFRESH = "toad.ui.sessions.refresh";
	public static final String SESSIONS_KILL = "toad.ui.sessions.kill";
	public static final String SESSIONS_CANCEL = "toad.ui.sessions.cancel";
	public static final String SESSIONS_RESIZE_COLUMNS_TO_DATA = "toad.ui.sessions.resizeColumnsToData";
	
//  SQL Monitor view
	public static final String SQL_MONITOR_ENABLE_DISABLE = "toad.sqlmonitor.enableDisable";
	/**
	 * This id and the two show ids use toad.ui.sqlmonitor, while the enable/disable id just above
	 * uses toad.sqlmonitor, so a prefix test on toad.ui.sqlmonitor covers three of the four
	 * monitor ids.
	 */
	public static final String SQL_MONITOR_SCROLL_LOCK = "toad.ui.sqlmonitor.scrollLock";
	public static final String SQL_MONITOR_SHOW_USER_QUERIES = "toad.ui.sqlmonitor.showUserQueries";
	public static final String SQL_MONITOR_SHOW_INTERNAL_QUERIES = "toad.ui.sqlmonitor.showInternalQueries";

//  SQL Recall view
	public static final String SQL_RECALL_HIDE_UNPINNED = "toad.ui.sqlrecall.hideUnpinned";

//  DBMS Output view
	public static final String DBMS_OUTPUT_ENABLE_DISABLE = "toad.ui.dbmsoutput.enableDisable";
	/**
	 * Both DBMS output ids sit under toad.ui.dbmsoutput, so, unlike the monitor group, one prefix
	 * covers the enable and scroll-lock ids.
	 */
	public static final String DBMS_OUTPUT_SCROLL_LOCK = "toad.ui.dbmsoutput.scrollLock";
	
	public static final String RENAME = "toad.edge.common.command.rename";
	public static final String COLLAPSE_ALL = "toad.ui.command.collapseAll";
	public static final String MY_ACCOUNT = "toad.edge.rcp.myAccount";
	public static final String SIGN_OUT = "toad.edge.rcp.signout";
	public static final String RESET_LAYOUT = "toad.edge.rcp.resetLayout";
	public static final String CHOOSE_CONNECTIONS = "toad.edge.rcp.chooseConnections";
	public static final String MIGRATE_CONNECTIONS = "toad.edge.rcp.migrateConnections";
	public static final String SEARCH_LAYOUT = "toad.ui.search.command.searchLayout";
	/**
	 * The value uses an underscore, export_script, while the other toad.ui.command ids use camel
	 * case such as exportData.
	 */
	public static final String EXPORT_SCRIPT = "toad.ui.command.export_script";
	public static final String SUPPORT_BUNDLE = "toad.edge.common.supportBundle";
	public static final String CHECK_ALL = "com.raldaro.toad.command.checkAll";
	/**
	 * CANCEL_QUERY_E4 is com.raldaro.toad.command.cancelquery, a different string from both CANCEL
	 * and SESSIONS_CANCEL, so each of the three names a separate command.
	 */
	public static final String CANCEL_QUERY_E4 = "com.raldaro.toad.command.cancelquery";
	public static final String TOGGLE_COMMENT = "com.raldaro.toad.command.togglecomment";
	public static final String UNCHECK_ALL = "com.raldaro.toad.command.uncheckAll";
	public static final String SET_ACTIVE_CONTAINER = "com.raldaro.toad.command.set-active-container";
	public static final String MINIMIZE_PART = "toad.edge.common.minimizePart";
	public static final String MAXIMIZE_PART = "toad.edge.common.maximizePart";

	public static final String SHOW_IN_WORKSHEET = "toad.ui.execution.result.show-in-worksheet";
	
	public static final String OUTLINE_SORT = "toad.edge.outline.sort";
	public static final String SHOW_LICENSES = "toad.edge.common.showLicenses";
	public static final String SHOW_RELEASE_NOTES = "toad.ui.command.showReleaseNotes";
	/**
	 * The private constructor stops instances from being made. Because the class is not final, it
	 * is also what keeps other top-level classes from extending it, since a subclass would need a
	 * constructor it can call.
	 */
	private UICommandIds() {
	}

}
