/*
 * Holds popup menu ids, one each for connections, worksheet, explorer, single and multiple result
 * grids, statement list, JSON editor and filter panel.
 */
package com.raldaro.toad.ui.api.constants;

public final class MenuConstants {
    public static final String CONNECTIONS_POPUP_MENU = "com.raldaro.toad.connections.popupmenu"; //$NON-NLS-1$

    public static final String WORKSHEET_POPUP_MENU = "com.raldaro.toad.worksheet.popupmenu"; //$NON-NLS-1$

    public static final String EXPLORER_POPUP_MENU = "com.raldaro.toad.explorer.popupmenu"; //$NON-NLS-1$

    public static final String DATA_GRID_SINGLE_RESULT_POPUP_MENU = "com.raldaro.toad.datagrid.singleresult.popupmenu"; //$NON-NLS-1$

    public static final String DATA_GRID_MULTIPLE_RESULT_POPUP_MENU = "com.raldaro.toad.datagrid.multipleresult.popupmenu"; //$NON-NLS-1$

    public static final String STATEMENT_LIST_POPUP_MENU = "com.raldaro.toad.ui.execution.result.list.popupmenu"; //$NON-NLS-1$

    /**
     * Equals ModelConstants.JSON_EDITOR_PART plus .popup, and differs from
     * ModelConstants.JSON_EDITOR_POPUP_MENU, so the two same-named fields hold different ids.
     */
    public static final String JSON_EDITOR_POPUP_MENU = "com.raldaro.toad.part.jsonEditor.popup"; //$NON-NLS-1$

    /**
     * Uses the com.raldaro.edge prefix rather than com.raldaro.toad.
     */
    public static final String FILTER_PANEL_POPUP_MENU = "com.raldaro.edge.detailbrowser.data.filter.popup";

    private MenuConstants() {
    }

}
