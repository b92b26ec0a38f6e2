/*
 * Lists the workbench parts the application refers to. Each constant pairs the part's model
 * element id, which ViewService looks parts up by, with a display label. The ampersand in a label
 * marks its mnemonic character.
 */
package com.raldaro.toad.ui.views;

public enum PartConstant {
	CONNECTIONS("com.raldaro.toad.connections", "&Connections"),
	OBJECT_EXPLORER("com.raldaro.toad.explorer", "&Object Explorer"),
	OUTLINE("com.raldaro.toad.edge.view.Outline", "O&utline"),
	PROGRESS_MONITOR("org.eclipse.e4.ui.progress.ProgressView", "Pro&gress Monitor"),
	QUICK_DOC("com.raldaro.toad.ui.editors.QuickDocView", "&Quick Doc"),
	RUN_STORED_PROCEDURE("com.raldaro.toad.ui.views.runResultView", "Ru&n Routines"),
	TEXT_SEARCH("org.eclipse.search.ui.views.SearchView", "&Text Search"),
	SESSION("com.raldaro.toad.sessions", "&Sessions"),
	SQL_MONITOR("com.raldaro.toad.ui.views.ToadextSqlMonitorView", "SQL &Monitor"),
	ERROR("com.raldaro.toad.ui.views.ToadextWorkLogView", "&Error"),
	SQL_RECALL("com.raldaro.toad.ui.views.SqlRecallPart", "SQL &Recall"),
	DBMS_OUTPUT("com.raldaro.toad.ui.views.ToadextDbmsOutputView", "DBMS Output"),
	SNAPSHOT("com.raldaro.toad.ui.views.Snapshots", "Snaps&hots"),
	;

	private static final String VIEW = "View";
	private String helpId;
	private final String ID;
	private final String name;
	
	private PartConstant(String ID, String name) {
		this.ID = ID;
		this.name = name;
	}
	
	public String getHelpId() {
		return helpId;
	}

	public String getId() {
		return ID;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Adds a space and the word View to the label, mnemonic marker included. For example,
	 * CONNECTIONS gives "&Connections View".
	 */
	public String getNameView() {
		return name + " " + VIEW;
	}
}
