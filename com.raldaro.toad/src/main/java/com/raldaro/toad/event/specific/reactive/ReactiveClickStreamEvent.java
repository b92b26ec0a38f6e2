/*
 * Defines a fixed set of user-interface click events, each pairing a dotted string id with a usage
 * category that groups it by screen area. Each constant hands its id and category to the
 * constructor, which stores them in two final fields. getId and getCategory return those fields
 * unchanged, so both values are set when the enum class loads and never change afterwards. The id,
 * not the constant name, is what getId exposes, and the two do not always match word for word.
 * Nothing here looks up a constant by id, checks ids for duplicates, or derives the category from
 * the id.
 */
package com.raldaro.toad.event.specific.reactive;

/**
 * Enum for Reactive ClickStream Events
 */
public enum ReactiveClickStreamEvent {
    /**
     * Worksheet constants cover the editor's toolbar, menu and grid. All of them use the WORKSHEET
     * category, and their ids follow the form Worksheet.<Toolbar|Menu|Grid>.<action>, with an
     * optional fourth segment for a sub-choice. Declaration order fixes ordinal() and the order of
     * values(), so inserting a constant anywhere shifts the ordinals of every constant after it.
     */
    WORKSHEET_TOOLBAR_EXECUTEALL("Worksheet.Toolbar.ExecuteAll", UsageEventCategory.WORKSHEET),

    /**
     * The .All, .From and .To ids extend the ExecuteAll id by one segment, so ExecuteAll and its
     * three children are four distinct events. Code that wants the whole family would need to
     * match the Worksheet.Toolbar.ExecuteAll prefix rather than one exact id.
     */
    WORKSHEET_TOOLBAR_EXECUTEALL_ALL("Worksheet.Toolbar.ExecuteAll.All", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_EXECUTEALL_FROM("Worksheet.Toolbar.ExecuteAll.From", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_EXECUTEALL_TO("Worksheet.Toolbar.ExecuteAll.To", UsageEventCategory.WORKSHEET),

    /**
     * At the string level, Worksheet.Toolbar.Execute is a prefix of Worksheet.Toolbar.ExecuteAll.
     * A plain startsWith test on this id would therefore also catch the ExecuteAll family. Compare
     * whole dot-separated segments to tell them apart.
     */
    WORKSHEET_TOOLBAR_EXECUTE("Worksheet.Toolbar.Execute", UsageEventCategory.WORKSHEET),

    /**
     * The Explain family repeats the Execute layout: ExplainAll with .All, .From and .To children,
     * plus a separate Explain whose id is likewise a string prefix of ExplainAll.
     */
    WORKSHEET_TOOLBAR_EXPLAINALL("Worksheet.Toolbar.ExplainAll", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_EXPLAINALL_ALL("Worksheet.Toolbar.ExplainAll.All", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_EXPLAINALL_FROM("Worksheet.Toolbar.ExplainAll.From", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_EXPLAINALL_TO("Worksheet.Toolbar.ExplainAll.To", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_EXPLAIN("Worksheet.Toolbar.Explain", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_CANCEL("Worksheet.Toolbar.Cancel", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_COMMIT("Worksheet.Toolbar.Commit", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_ROLLBACK("Worksheet.Toolbar.Rollback", UsageEventCategory.WORKSHEET),

    /**
     * ChooseConnection and ChooseConnection.ItemSelected have distinct ids, so each is counted as
     * its own event even though one id extends the other.
     */
    WORKSHEET_TOOLBAR_CHOOSECONNECTION("Worksheet.Toolbar.ChooseConnection", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_CHOOSECONNECTION_ITEMSELECTED("Worksheet.Toolbar.ChooseConnection.ItemSelected", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_HORIZONTALLAYOUT("Worksheet.Toolbar.HorizontalLayout", UsageEventCategory.WORKSHEET),

    WORKSHEET_TOOLBAR_VERTICALLAYOUT("Worksheet.Toolbar.VerticalLayout", UsageEventCategory.WORKSHEET),

    /**
     * The worksheet menu repeats actions that also appear in the application menu, such as Undo,
     * Redo, Save, Cut, Copy and Paste. The Worksheet. prefix and the WORKSHEET category keep these
     * apart from the MENU_EDIT_* and MENU_FILE_* events.
     */
    WORKSHEET_MENU_UNDO("Worksheet.Menu.Undo", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_REDO("Worksheet.Menu.Redo", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_REVERT("Worksheet.Menu.Revert", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_SAVE("Worksheet.Menu.Save", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_SAVEAS("Worksheet.Menu.SaveAs", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_OPEN("Worksheet.Menu.Open", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_RENAME("Worksheet.Menu.Rename", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_CUT("Worksheet.Menu.Cut", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_COPY("Worksheet.Menu.Copy", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_PASTE("Worksheet.Menu.Paste", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_FORMAT("Worksheet.Menu.Format", UsageEventCategory.WORKSHEET),

    /**
     * These ids use the segment Formatting, while WORKSHEET_MENU_FORMAT above uses Format. The
     * string Worksheet.Menu.Format is still a character prefix of
     * Worksheet.Menu.Formatting.ToUpperCase, so only a segment-wise comparison separates the two
     * groups.
     */
    WORKSHEET_MENU_FORMATTING_ADDOBJECTQUOTATIONMARKS("Worksheet.Menu.Formatting.AddObjectQuotationMarks", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_FORMATTING_ADDTEXTQUOTATIONMARKS("Worksheet.Menu.Formatting.AddTextQuotationMarks", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_FORMATTING_TOUPPERCASE("Worksheet.Menu.Formatting.ToUpperCase", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_FORMATTING_TOLOWERCASE("Worksheet.Menu.Formatting.ToLowerCase", UsageEventCategory.WORKSHEET),

    /**
     * The menu's Execute.All, Selected, ToCurrentPosition and FromCurrentPosition carry their own
     * ids. Using a command from the menu and from the toolbar is therefore recorded as two
     * different events.
     */
    WORKSHEET_MENU_EXECUTE_ALL("Worksheet.Menu.Execute.All", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_EXECUTE_SELECTED("Worksheet.Menu.Execute.Selected", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_EXECUTE_TOCURRENTPOSITION("Worksheet.Menu.Execute.ToCurrentPosition", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_EXECUTE_FROMCURRENTPOSITION("Worksheet.Menu.Execute.FromCurrentPosition", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_QUICKFIX("Worksheet.Menu.QuickFix", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_SHIFTRIGHT("Worksheet.Menu.ShiftRight", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_SHIFTLEFT("Worksheet.Menu.ShiftLeft", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_TOGGLECOMMENT("Worksheet.Menu.ToggleComment", UsageEventCategory.WORKSHEET),

    WORKSHEET_MENU_PREFERENCES("Worksheet.Menu.Preferences", UsageEventCategory.WORKSHEET),

    /**
     * Grid filtering appears twice: here under the worksheet, and on the next constant under the
     * object detail table with the OBJECT_DETAIL category. The category follows the screen area,
     * not the action.
     */
    WORKSHEET_GRID_FILTERING("Worksheet.Grid.Filtering", UsageEventCategory.WORKSHEET),

    DETAIL_TABLE_GRID_FILTERING("Detail.Table.Grid.Filtering", UsageEventCategory.OBJECT_DETAIL),

    /**
     * Application menu constants all use APPLICATION_MENU and ids of the form Menu.<menu>.<item>.
     * A fourth segment marks a submenu such as Find, Format, NewDatabaseObject or SchemaCompare.
     */
    MENU_HELP_HELP("Menu.Help.Help", UsageEventCategory.APPLICATION_MENU),

    MENU_HELP_RELEASENOTES("Menu.Help.ReleaseNotes", UsageEventCategory.APPLICATION_MENU),

    MENU_HELP_TOADWORLD("Menu.Help.ToadWorld", UsageEventCategory.APPLICATION_MENU),

    MENU_HELP_SUPPORTBUNDLE("Menu.Help.SupportBundle", UsageEventCategory.APPLICATION_MENU),

    MENU_HELP_LICENSES("Menu.Help.Licenses", UsageEventCategory.APPLICATION_MENU),

    MENU_HELP_ABOUT("Menu.Help.About", UsageEventCategory.APPLICATION_MENU),

    MENU_WINDOW_MINIMIZE("Menu.Window.Minimize", UsageEventCategory.APPLICATION_MENU),

    MENU_WINDOW_MAXIMIZE("Menu.Window.Maximize", UsageEventCategory.APPLICATION_MENU),

    MENU_WINDOW_RESETAPPLICATIONLAYOUT("Menu.Window.ResetApplicationLayout", UsageEventCategory.APPLICATION_MENU),

    /**
     * Connection actions here share the words Disconnect and Reconnect with the connections view
     * and toolbar events further down. Only the Menu.Connections prefix and the APPLICATION_MENU
     * category distinguish them.
     */
    MENU_CONNECTIONS_MANAGECONNECTIONS("Menu.Connections.ManageConnections", UsageEventCategory.APPLICATION_MENU),

    MENU_CONNECTIONS_DISCONNECT("Menu.Connections.Disconnect", UsageEventCategory.APPLICATION_MENU),

    MENU_CONNECTIONS_RECONNECT("Menu.Connections.Reconnect", UsageEventCategory.APPLICATION_MENU),

    MENU_FILE_NEWWORKSHEET("Menu.File.NewWorksheet", UsageEventCategory.APPLICATION_MENU),

    MENU_FILE_OPEN("Menu.File.Open", UsageEventCategory.APPLICATION_MENU),

    MENU_FILE_CLOSE("Menu.File.Close", UsageEventCategory.APPLICATION_MENU),

    MENU_FILE_OPENRECENT("Menu.File.OpenRecent", UsageEventCategory.APPLICATION_MENU),

    MENU_FILE_CLOSEALL("Menu.File.CloseAll", UsageEventCategory.APPLICATION_MENU),

    MENU_FILE_CLOSEOTHERS("Menu.File.CloseOthers", UsageEventCategory.APPLICATION_MENU),

    MENU_FILE_SAVE("Menu.File.Save", UsageEventCategory.APPLICATION_MENU),

    MENU_FILE_SAVEAS("Menu.File.SaveAs", UsageEventCategory.APPLICATION_MENU),

    MENU_FILE_PRINT("Menu.File.Print", UsageEventCategory.APPLICATION_MENU),

    MENU_FILE_EXIT("Menu.File.Exit", UsageEventCategory.APPLICATION_MENU),

    MENU_EDIT_UNDO("Menu.Edit.Undo", UsageEventCategory.APPLICATION_MENU),

    MENU_EDIT_REDO("Menu.Edit.Redo", UsageEventCategory.APPLICATION_MENU),

    MENU_EDIT_CUT("Menu.Edit.Cut", UsageEventCategory.APPLICATION_MENU),

    MENU_EDIT_COPY("Menu.Edit.Copy", UsageEventCategory.APPLICATION_MENU),

    MENU_EDIT_PASTE("Menu.Edit.Paste", UsageEventCategory.APPLICATION_MENU),

    MENU_EDIT_DELETE("Menu.Edit.Delete", UsageEventCategory.APPLICATION_MENU),

    MENU_EDIT_SELECTALL("Menu.Edit.SelectAll", UsageEventCategory.APPLICATION_MENU),

    MENU_EDIT_FIND_FINDANDREPLACE("Menu.Edit.Find.FindAndReplace", UsageEventCategory.APPLICATION_MENU),

    MENU_EDIT_FIND_FINDNEXT("Menu.Edit.Find.FindNext", UsageEventCategory.APPLICATION_MENU),

    MENU_EDIT_FIND_FINDPREVIOUS("Menu.Edit.Find.FindPrevious", UsageEventCategory.APPLICATION_MENU),

    MENU_EDIT_FORMAT_FORMATCODE("Menu.Edit.Format.FormatCode", UsageEventCategory.APPLICATION_MENU),

    /**
     * The NewDatabaseObject submenu has one event per object type. The id is a literal rather than
     * built from a parameter, so supporting a new object type means adding a new constant.
     */
    MENU_DATABASE_NEWDATABASEOBJECT_TABLE("Menu.Database.NewDatabaseObject.Table", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_VIEW("Menu.Database.NewDatabaseObject.View", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_PROCEDURE("Menu.Database.NewDatabaseObject.Procedure", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_FUNCTION("Menu.Database.NewDatabaseObject.Function", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_TRIGGERFUNCTION("Menu.Database.NewDatabaseObject.TriggerFunction", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_TRIGGER("Menu.Database.NewDatabaseObject.Trigger", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_PACKAGE("Menu.Database.NewDatabaseObject.Package", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_TYPE("Menu.Database.NewDatabaseObject.Type", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_SEQUENCE("Menu.Database.NewDatabaseObject.Sequence", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_EVENT("Menu.Database.NewDatabaseObject.Event", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_SYNONYM("Menu.Database.NewDatabaseObject.Synonym", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_USER("Menu.Database.NewDatabaseObject.User", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_ROLE("Menu.Database.NewDatabaseObject.Role", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_DATABASE("Menu.Database.NewDatabaseObject.Database", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_NEWDATABASEOBJECT_SCHEMA("Menu.Database.NewDatabaseObject.Schema", UsageEventCategory.APPLICATION_MENU),

    /**
     * Schema comparison from the Database menu uses Menu.Database.SchemaCompare.New and .History.
     * The toolbar records the same kind of choice under Toolbar.Compare.New and .History with a
     * different category.
     */
    MENU_DATABASE_SCHEMACOMPARE_NEW("Menu.Database.SchemaCompare.New", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_SCHEMACOMPARE_HISTORY("Menu.Database.SchemaCompare.History", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_OBJECTSEARCH("Menu.Database.ObjectSearch", UsageEventCategory.APPLICATION_MENU),

    MENU_DATABASE_TEXTSEARCH("Menu.Database.TextSearch", UsageEventCategory.APPLICATION_MENU),

    /**
     * A single event covers both enabling and disabling auto-commit. The id carries no on or off
     * state.
     */
    MENU_DATABASE_ENABLEDISABLEAUTOCOMMIT("Menu.Database.EnableDisableAutoCommit", UsageEventCategory.APPLICATION_MENU),

    MENU_VIEW_PREFERENCES("Menu.View.Preferences", UsageEventCategory.APPLICATION_MENU),

    MENU_VIEW_STARTPAGE("Menu.View.StartPage", UsageEventCategory.APPLICATION_MENU),

    /**
     * Application toolbar constants all use APPLICATION_TOOLBAR and ids starting with Toolbar.
     * Here Toolbar.Connect is the parent id of the three Connect children that follow.
     */
    TOOLBAR_CONNECT("Toolbar.Connect", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_CONNECT_MANAGECONNECTIONS("Toolbar.Connect.ManageConnections", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_CONNECT_NEWCONNECTION("Toolbar.Connect.NewConnection", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_CONNECT_CONNECTIONSELECTED("Toolbar.Connect.ConnectionSelected", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_DISCONNECT("Toolbar.Disconnect", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_WORKSHEET("Toolbar.Worksheet", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_BUYNOW("Toolbar.BuyNow", UsageEventCategory.APPLICATION_TOOLBAR),

    /**
     * Toolbar.Execute and Toolbar.Cancel are distinct from Worksheet.Toolbar.Execute and
     * Worksheet.Toolbar.Cancel. The first segment and the category decide which one was clicked.
     */
    TOOLBAR_EXECUTE("Toolbar.Execute", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_CANCEL("Toolbar.Cancel", UsageEventCategory.APPLICATION_TOOLBAR),

    /**
     * The four Execute children sit one segment below Toolbar.Execute. The run-everything case
     * here is Toolbar.Execute.All, whereas the worksheet toolbar uses
     * Worksheet.Toolbar.ExecuteAll.All.
     */
    TOOLBAR_EXECUTE_CURRENT("Toolbar.Execute.Current", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_EXECUTE_ALL("Toolbar.Execute.All", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_EXECUTE_FROMCURRENTPOSITION("Toolbar.Execute.FromCurrentPosition", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_EXECUTE_TOCURRENTPOSITION("Toolbar.Execute.ToCurrentPosition", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_CICD("Toolbar.CICD", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_COMPARE("Toolbar.Compare", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_COMPARE_HISTORY("Toolbar.Compare.History", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_COMPARE_NEW("Toolbar.Compare.New", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_COMPARE_OPEN("Toolbar.Compare.Open", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_OBJECTSEARCH("Toolbar.ObjectSearch", UsageEventCategory.APPLICATION_TOOLBAR),

    /**
     * Toolbar.MyAccount is the parent id of SignOut and Licenses. Each of the three is reported
     * separately.
     */
    TOOLBAR_MYACCOUNT("Toolbar.MyAccount", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_MYACCOUNT_SIGNOUT("Toolbar.MyAccount.SignOut", UsageEventCategory.APPLICATION_TOOLBAR),

    TOOLBAR_MYACCOUNT_LICENSES("Toolbar.MyAccount.Licenses", UsageEventCategory.APPLICATION_TOOLBAR),

    /**
     * Connections view ids start with ConnectionsView. and use CONNECTIONS_VIEW. The context menu
     * and the view toolbar both offer NewConnection, Connect and Disconnect, with separate Menu
     * and Toolbar ids for each.
     */
    CONNECTIONS_VIEW_MENU_NEW_CONNECTION("ConnectionsView.Menu.NewConnection", UsageEventCategory.CONNECTIONS_VIEW),

    CONNECTIONS_VIEW_MENU_CONNECT("ConnectionsView.Menu.Connect", UsageEventCategory.CONNECTIONS_VIEW),

    CONNECTIONS_VIEW_MENU_RECONNECT("ConnectionsView.Menu.Reconnect", UsageEventCategory.CONNECTIONS_VIEW),

    CONNECTIONS_VIEW_MENU_DISCONNECT("ConnectionsView.Menu.Disconnect", UsageEventCategory.CONNECTIONS_VIEW),

    CONNECTIONS_VIEW_MENU_COPY_CONNECTION("ConnectionsView.Menu.CopyConnection", UsageEventCategory.CONNECTIONS_VIEW),

    CONNECTIONS_VIEW_MENU_REMOVE_CONNECTION("ConnectionsView.Menu.RemoveConnection", UsageEventCategory.CONNECTIONS_VIEW),

    CONNECTIONS_VIEW_MENU_PROPERTIES("ConnectionsView.Menu.Properties", UsageEventCategory.CONNECTIONS_VIEW),

    /**
     * CollapseAll and LinkWithEditor reuse the same action words as the object explorer toolbar.
     * The ConnectionsView and ObjectExplorer prefixes and their categories keep the two sets
     * apart.
     */
    CONNECTIONS_VIEW_TOOLBAR_COLLAPSE_ALL("ConnectionsView.Toolbar.CollapseAll", UsageEventCategory.CONNECTIONS_VIEW),

    CONNECTIONS_VIEW_TOOLBAR_LINK_WITH_EDITOR("ConnectionsView.Toolbar.LinkWithEditor", UsageEventCategory.CONNECTIONS_VIEW),

    CONNECTIONS_VIEW_TOOLBAR_NEW_CONNECTION("ConnectionsView.Toolbar.NewConnection", UsageEventCategory.CONNECTIONS_VIEW),

    CONNECTIONS_VIEW_TOOLBAR_CONNECT("ConnectionsView.Toolbar.Connect", UsageEventCategory.CONNECTIONS_VIEW),

    CONNECTIONS_VIEW_TOOLBAR_DISCONNECT("ConnectionsView.Toolbar.Disconnect", UsageEventCategory.CONNECTIONS_VIEW),

    /**
     * Object explorer toolbar constants use the OBJECT_EXPLORER category. Many of these actions,
     * such as NewTable, Drop, DropCascade, Rename and Refresh, reappear as context menu events
     * further down with a Menu segment instead of Toolbar.
     */
    OBJECT_EXPLORER_TOOLBAR_SET_CONTAINER_AS_DEFAULT("ObjectExplorer.Toolbar.SetContainerAsDefault", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_TABLE("ObjectExplorer.Toolbar.NewTable", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_RENAME("ObjectExplorer.Toolbar.Rename", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_DATABASE("ObjectExplorer.Toolbar.NewDatabase", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_COLLAPSE_ALL("ObjectExplorer.Toolbar.CollapseAll", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_LINK_WITH_EDITOR("ObjectExplorer.Toolbar.LinkWithEditor", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_DEFINE_VISIBLE_CATEGORIES("ObjectExplorer.Toolbar.DefineVisibleCategories", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_ENABLE_COMMON_DETAIL_WINDOW("ObjectExplorer.Toolbar.EnableCommonDetailWindow", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_VIEW("ObjectExplorer.Toolbar.NewView", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_PROCEDURE("ObjectExplorer.Toolbar.NewProcedure", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_FUNCTION("ObjectExplorer.Toolbar.NewFunction", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_TRIGGER("ObjectExplorer.Toolbar.NewTrigger", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_TYPE("ObjectExplorer.Toolbar.NewType", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_TRIGGER_FUNCTION("ObjectExplorer.Toolbar.TriggerFunction", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_DROP("ObjectExplorer.Toolbar.Drop", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_DROP_CASCADE("ObjectExplorer.Toolbar.DropCascade", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_REFRESH("ObjectExplorer.Toolbar.Refresh", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_EVENT("ObjectExplorer.Toolbar.NewEvent", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_USER("ObjectExplorer.Toolbar.NewUser", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_ROLE("ObjectEplorer.Toolbar.NewRole", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_SEQUENCE("ObjectExplorer.Toolbar.NewSequence", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_TOOLBAR_NEW_SCHEMA("ObjectExplorer.Toolbar.NewSchema", UsageEventCategory.OBJECT_EXPLORER),
    /**
     * Object explorer context menu events begin here and share the OBJECT_EXPLORER category with
     * the toolbar events above. Only the second id segment, Menu versus Toolbar, separates the
     * same action taken from the two places.
     */
    OBJECT_EXPLORER_MENU_OPEN_DETAIL("ObjectExplorer.Menu.OpenDetail", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_NEW_DATABASE("ObjectExplorer.Menu.NewDatabase", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_SET_CONTAINER_AS_DEFAULT("ObjectExplorer.Menu.SetContainerAsDefault", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_DROP("ObjectExplorer.Menu.Drop", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_DROP_CASCADE("ObjectExplorer.Menu.DropCascade", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_NEW_SCHEMA("ObjectExplorer.Menu.NewSchema", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_TAKE_SNAPSHOT("ObjectExplorer.Menu.TakeSnapshot", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_NEW_TRIGGER_FUNCTION("ObjectExplorer.Menu.NewTriggerFunction", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_NEW_TYPE("ObjectExplorer.Menu.NewType", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_NEW_SEQUENCE("ObjectExplorer.Menu.NewSequence", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_COMPARE_SELECTED_SCHEMAS("ObjectExplorer.Menu.CompareSelectedSchemas", UsageEventCategory.OBJECT_EXPLORER),

    /**
     * The id ends in CompareWithDefaultSchema, which is longer than the constant name. Any filter
     * or report built on ids has to use that full string.
     */
    OBJECT_EXPLORER_MENU_COMPARE_WITH_DEFAULT("ObjectExplorer.Menu.CompareWithDefaultSchema", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_EXPORT_SCRIPT("ObjectExplorer.Menu.ExportScript", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_EXPORT_DATA("ObjectExplorer.Menu.ExportData", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_NEW_TABLE("ObjectExplorer.Menu.NewTable", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_IMPORT_DATA("ObjectExplorer.Menu.ImportData", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_NEW_VIEW("ObjectExplorer.Menu.NewView", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_NEW_FUNCTION("ObjectExplorer.Menu.NewFunction", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_RENAME("ObjectExplorer.Menu.Rename", UsageEventCategory.OBJECT_EXPLORER),

    /**
     * The id uses RecordCount while the constant name says COUNT_ROWS. Code that matches on
     * strings must use ObjectExplorer.Menu.RecordCount to reach this event.
     */
    OBJECT_EXPLORER_MENU_COUNT_ROWS("ObjectExplorer.Menu.RecordCount", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_TRUNCATE("ObjectExplorer.Menu.Truncate", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_COPY_TABLE("ObjectExplorer.Menu.CopyTable", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_NEW_ROLE("ObjectExplorer.Menu.NewRole", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_NEW_USER("ObjectExplorer.Menu.NewUser", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_REPAIR_TABLE("ObjectExplorer.Menu.RepairTable", UsageEventCategory.OBJECT_EXPLORER),

    OBJECT_EXPLORER_MENU_REFRESH("ObjectExplorer.Menu.Refresh", UsageEventCategory.OBJECT_EXPLORER),

    /**
     * Sessions view ids start with Sessions. while their category is SESSIONS_VIEW, so the id
     * prefix and the category name differ. Refresh, Kill and Cancel each exist once for the
     * toolbar and once for the menu.
     */
    SESSIONS_TOOLBAR_REFRESH("Sessions.Toolbar.Refresh", UsageEventCategory.SESSIONS_VIEW),

    SESSIONS_TOOLBAR_HIDE_INACTIVE_SESSIONS("Sessions.Toolbar.HideInactiveSessions", UsageEventCategory.SESSIONS_VIEW),

    SESSIONS_TOOLBAR_RESIZE_COLUMNS_TO_DATA("Sessions.Toolbar.ResizeColumnsToData", UsageEventCategory.SESSIONS_VIEW),

    SESSIONS_TOOLBAR_KILL("Sessions.Toolbar.Kill", UsageEventCategory.SESSIONS_VIEW),

    SESSIONS_TOOLBAR_CANCEL("Sessions.Toolbar.Cancel", UsageEventCategory.SESSIONS_VIEW),

    SESSIONS_TOOLBAR_CONNECTION_SELECTED("Sessions.Toolbar.ConnectionSelected", UsageEventCategory.SESSIONS_VIEW),

    /**
     * The event records that the refresh interval changed, but the enum holds no interval value.
     * Any new interval has to travel alongside the constant, outside it.
     */
    SESSIONS_TOOLBAR_REFRESH_INTERVAL_CHANGED("Sessions.Toolbar.RefreshIntervalChanged", UsageEventCategory.SESSIONS_VIEW),

    SESSIONS_MENU_REFRESH("Sessions.Menu.Refresh", UsageEventCategory.SESSIONS_VIEW),

    SESSIONS_MENU_KILL("Sessions.Menu.Kill", UsageEventCategory.SESSIONS_VIEW),

    SESSIONS_MENU_CANCEL("Sessions.Menu.Cancel", UsageEventCategory.SESSIONS_VIEW),

    /**
     * DBMS output and the SQL monitor each have a single OnOff event in a category of its own.
     * Switching on and switching off therefore map to the same constant.
     */
    DBMS_OUTPUT_ON_OFF("DbmsOutput.Toolbar.OnOff", UsageEventCategory.DBMS_OUTPUT),

    SQL_MONITOR_ON_OFF("SqlMonitor.Toolbar.OnOff", UsageEventCategory.SQL_MONITOR),

    /**
     * This is the only constant in the APPLICATION category. The id is fixed, so the URL that was
     * opened is not part of it.
     */
    APPLICATION_OPEN_URL("Application.OpenUrl", UsageEventCategory.APPLICATION),

    /**
     * Start page constants use START_PAGE. Their ids number repeated slots, such as
     * ProductHighlight1 to 4, rather than naming what each slot shows.
     */
    START_PAGE_CONNECT("StartPage.Connect", UsageEventCategory.START_PAGE),

    START_PAGE_CONNECT_LEARN_1("StartPage.ConnectLearn1", UsageEventCategory.START_PAGE),

    START_PAGE_PRODUCT_HIGHLIGHT_1("StartPage.ProductHighlight1", UsageEventCategory.START_PAGE),

    START_PAGE_PRODUCT_HIGHLIGHT_2("StartPage.ProductHighlight2", UsageEventCategory.START_PAGE),

    START_PAGE_PRODUCT_HIGHLIGHT_3("StartPage.ProductHighlight3", UsageEventCategory.START_PAGE),

    START_PAGE_PRODUCT_HIGHLIGHT_4("StartPage.ProductHighlight4", UsageEventCategory.START_PAGE),

    START_PAGE_PRODUCT_LEARN_1("StartPage.ProductLearn1", UsageEventCategory.START_PAGE),

    START_PAGE_PRODUCT_LEARN_2("StartPage.ProductLearn2", UsageEventCategory.START_PAGE),

    /**
     * The semicolon after the last constant is required before the fields and constructor that
     * follow. New constants go before it, separated by commas.
     */
    START_PAGE_CLOSE("StartPage.Close", UsageEventCategory.START_PAGE);

    /**
     * Dotted event id returned by getId. It is final and assigned once in the constructor, and
     * every shown constant passes a non-empty literal.
     */
    private final String id;

    /**
     * Screen-area category returned by getCategory. It is set per constant rather than derived
     * from the id, so an id prefix and its category can differ in wording.
     */
    private final UsageEventCategory category;

    /**
     * Enum constructors are implicitly private, so only the constants above call this. Neither
     * argument is checked, and both values are stored as given.
     */
    ReactiveClickStreamEvent(final String id, final UsageEventCategory category) {
        this.id = id;
        this.category = category;
    }

    /**
     * Returns the category fixed at construction. Calling it has no side effects, and it never
     * returns a different value for the same constant.
     */
    public UsageEventCategory getCategory() {
        return category;
    }

    /**
     * Returns the stored dotted id, not name() or toString(), which give the constant name. For
     * MENU_FILE_SAVE this returns Menu.File.Save, while WORKSHEET_MENU_SAVE returns
     * Worksheet.Menu.Save.
     */
    public String getId() {
        return id;
    }
}
