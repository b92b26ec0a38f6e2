/*
 * Collects string ids, tags and keys for application model elements: windows, perspectives, part
 * stacks, sash containers, composite part snippets, parts, toolbars and tool items. Several values
 * repeat across fields and across the sibling constants classes, and several fields are prefixes
 * of others, which matters wherever ids are matched by prefix. The private constructor keeps the
 * class from being instantiated.
 */
package com.raldaro.toad.ui.api.constants;

public final class ModelConstants {
    public static String PARENT_CONTAINER_KEY = "parent_container";
	/**
	 * EDITOR_STACK_TAG and TAG_REMOVE_ON_EXIT are short tag strings, not dotted ids like most
	 * fields here.
	 */
	public static final String EDITOR_STACK_TAG = "EditorStack";
	public static final String TAG_REMOVE_ON_EXIT = "removeOnExit";

	public static final String MAIN_PERSPECTIVE_STACK_ID = "com.raldaro.toad.perspectivestack";
	public static final String WORK_LOG_VIEW_ID = "com.raldaro.toad.ui.views.ToadextWorkLogView";
	/**
	 * Same string as EdgeElementIds.MAIN_WINDOW.
	 */
	public static final String MAIN_WINDOW = "toad.edge.trimmedwindow.main";
	/**
	 * EDITORS_STACK_ID and PRIMARY_DATA_STACK_TAG hold the same string, the one the Eclipse 4
	 * workbench uses to mark its primary data stack.
	 */
	public static final String EDITORS_STACK_ID = "org.eclipse.e4.primaryDataStack";
	public static final String PRIMARY_DATA_STACK_TAG = "org.eclipse.e4.primaryDataStack";
	/**
	 * Ids of composite part snippets, one each for the worksheet, compare, detail browser and
	 * describe-object composites.
	 */
	public static final String COMPOSITE_WORKSHEET_SNIPPET_ID = "com.raldaro.toad.compositepart.worksheetcomposite";
	public static final String COMPOSITE_COMPARE_SNIPPET_ID = "com.raldaro.toad.compositepart.comparecomposite";
	public static final String COMPOSITE_DETAILBROWSER_SNIPPET_ID = "com.raldaro.toad.compositepart.detailbrowsercomposite";
	public static final String COMPOSITE_DESCRIBE_OBJECT_SNIPPET_ID = "com.raldaro.toad.compositepart.describeobject";
	public static final String DETAILBROWSER_STACK_ID = "com.raldaro.toad.part.detailbrowser.stack";
	public static final String COMPARE_MERGE_VIEWERS_STACK_ID = "com.raldaro.toad.partstack.mergeviewers";
	public static final String DETAILBROWSER_AREA_ID = "com.raldaro.toad.part.detailbrowser.area";

	// IDs related to result area

	public static final String WORKSHEET_STACK_ID = "com.raldaro.toad.worksheetcomposite.partsashcontainer";
	public static final String RESULTS_STACK_ID = "com.raldaro.toad.partstack.results";

	public static final String RESULT_PARENT_PART_KEY = "result_parent_part";
	public static final String RESULT_SASH = "com.raldaro.toad.part.resultcomposite.partsashcontainer";
	public static final String WORKSHEET_SASH = "com.raldaro.toad.worksheetcomposite.partsashcontainer";


	// Toolbar IDs

	public static final String SHOW_RESULT_TOOLITEM = "com.raldaro.toad.ui.worksheet.handledtoolitem.showresult";
	/**
	 * Prefix of RESULT_EDITABLE_STATE_TOOLITEM and CANCEL_FETCHING_TOOLITEM;
	 * RESULT_SELECTED_ROW_TOOLITEM and STATUS_BAR_TOOLITEM continue with .toolcontrol instead, so
	 * a startsWith check on this prefix does not match them.
	 */
	public static final String RESULT_TOOLITEMS_PREFIX = "com.raldaro.toad.ui.execution.result.handledtoolitem";
	/**
	 * Equals STATEMENT_LIST_TOOLBAR in full, so a prefix match on it also matches that toolbar
	 * itself.
	 */
	public static final String RESULT_LIST_TOOLBAR_PREFIX = "com.raldaro.toad.ui.execution.result.list.toolbar";
	/**
	 * Prefix of SHOW_RESULT_TOOLITEM and both WORKSHEET_RESULT_LAYOUT tool items.
	 */
	public static final String WORKSHEET_TOOLITEMS_PREFIX = "com.raldaro.toad.ui.worksheet.handledtoolitem";
	/**
	 * Prefix of SELECT_VISIBLE_COLUMNS_TOOLITEM.
	 */
	public static final String DATA_TOOLITEMS_PREFIX = "com.raldaro.toad.ui.detailbrowser.data.handledtoolitem";
	/**
	 * Same string as CommandConstants.EXTENDED_EDITORS_LAYOUT_DIRECTION_PARAMETER.
	 */
	public static final String TOGGLE_RESULT_LAYOUT_PARAMETER = "com.raldaro.toad.commandparameter.resultlayoutdirection";
	public static final String RESULT_EDITABLE_STATE_TOOLITEM = "com.raldaro.toad.ui.execution.result.handledtoolitem.editablestate";
	public static final String RESULT_SELECTED_ROW_TOOLITEM = "com.raldaro.toad.ui.execution.result.toolcontrol.rowindex";
	public static final String STATUS_BAR_TOOLITEM="com.raldaro.toad.ui.execution.result.toolcontrol.statusbar";
	public static final String SELECT_VISIBLE_COLUMNS_TOOLITEM="com.raldaro.toad.ui.detailbrowser.data.handledtoolitem.selectvisiblecolumns";

	public static final String MAIN_TOOLBAR = "toad.edge.maintoolbar";
	/**
	 * Both snippet ids use extendededitors, plural, so neither starts with
	 * EXTENDED_EDITOR_TOOLITEM_PREFIX.
	 */
	public static final String EXTENDED_EDITOR_LEFT_TOOLBAR_SNIPPET = "com.raldaro.toad.ui.execution.result.extendededitors.left";
	public static final String EXTENDED_EDITOR_RIGHT_TOOLBAR_SNIPPET = "com.raldaro.toad.ui.execution.result.extendededitors.right";
	/**
	 * Prefix of VERTICAL_LAYOUT_TOOLITEM and HORIZONTAL_LAYOUT_TOOLITEM, which continue with
	 * .left.handledtoolitem.
	 */
	public static final String EXTENDED_EDITOR_TOOLITEM_PREFIX = "com.raldaro.toad.ui.execution.result.extendededitor.toolbar";
	/**
	 * Prefix of both JSON_HIGHLIGHT tool items, JSON_EDITOR_TOOLBAR_SNIPPET and
	 * JSON_EDITOR_POPUP_MENU.
	 */
	public static final String JSON_EXTENDED_EDITOR = "com.raldaro.toad.ui.execution.result.extendededitor.json";
	public static final String JSON_HIGHLIGHT_BRACKETS_TOOLITEM="com.raldaro.toad.ui.execution.result.extendededitor.json.handledtoolitem.bracketshighlight";
	public static final String JSON_HIGHLIGHT_BRACKETS_CONTENT_TOOLITEM = "com.raldaro.toad.ui.execution.result.extendededitor.json.handledtoolitem.contenthighlight";
	public static final String VERTICAL_LAYOUT_TOOLITEM = "com.raldaro.toad.ui.execution.result.extendededitor.toolbar.left.handledtoolitem.verticallayout";
	public static final String HORIZONTAL_LAYOUT_TOOLITEM = "com.raldaro.toad.ui.execution.result.extendededitor.toolbar.left.handledtoolitem.horizontallayout";
	public static final String JSON_EDITOR_TOOLBAR_SNIPPET = "com.raldaro.toad.ui.execution.result.extendededitor.json.toolbar";
	/**
	 * Differs from MenuConstants.JSON_EDITOR_POPUP_MENU, so the imported class decides which menu
	 * id a caller gets.
	 */
	public static final String JSON_EDITOR_POPUP_MENU = "com.raldaro.toad.ui.execution.result.extendededitor.json.popupmenu";
	/**
	 * Equals GEOMETRY_EXTENDED_EDITOR plus .popupmenu.
	 */
	public static final String GEOMETRY_EDITOR_POPUP_MENU = "com.raldaro.toad.ui.execution.result.extendededitor.geometry.popupmenu";
	public static final String GEOMETRY_EXTENDED_EDITOR = "com.raldaro.toad.ui.execution.result.extendededitor.geometry";
	public static final String CANCEL_FETCHING_TOOLITEM ="com.raldaro.toad.ui.execution.result.handledtoolitem.cancelfetching";
	public static final String STATEMENT_LIST_TOOLBAR = "com.raldaro.toad.ui.execution.result.list.toolbar";

	public static final String WORKSHEET_RESULT_LAYOUT_VERTICAL_TOOLITEM = "com.raldaro.toad.ui.worksheet.handledtoolitem.resultvertical";
	public static final String WORKSHEET_RESULT_LAYOUT_HORIZONTAL_TOOLITEM = "com.raldaro.toad.ui.worksheet.handledtoolitem.resulthorizontal";

    /**
     * The Eclipse platform's id for the shared editor area.
     */
    public static final String ECLIPSE_EDITOR_AREA = "org.eclipse.ui.editor.area";
    
    public static final String MAIN_PERSPECTIVE_ID = "com.raldaro.toad.ToadPerspective";
    
    public static final String JSON_EDITOR_PART = "com.raldaro.toad.part.jsonEditor";
    
    /**
     * START_PAGE_PART and EXPLAIN_PART use toad prefixes without com.raldaro, as MAIN_WINDOW and
     * MAIN_TOOLBAR do.
     */
    public static final String START_PAGE_PART = "toad.edge.common.part.startpage";
    
    /**
     * Both run-executable tool items share the com.raldaro.toad.ui.runexecutable.handledtoolitem
     * prefix, which has no constant of its own.
     */
    public static final String RUNEXECUTABLE_VIEW_OPENDECLARATION = "com.raldaro.toad.ui.runexecutable.handledtoolitem.opendeclaration";
    
    public static final String RUNEXECUTABLE_VIEW_RUN = "com.raldaro.toad.ui.runexecutable.handledtoolitem.run";
    
    public static final String EXPLAIN_PART = "toad.ui.execution.result.part.explain";
    
	public static final String RESULT_COMPOSITE_PART = "com.raldaro.toad.ui.execution.result.resulteditor.compositepart";

    private ModelConstants() {
    }

}
