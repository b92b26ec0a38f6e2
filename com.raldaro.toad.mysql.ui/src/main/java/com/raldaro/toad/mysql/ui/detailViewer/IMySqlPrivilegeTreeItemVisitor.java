/*
 * Callback run by MySqlPrivilegeTreeItem.accept with that item.
 */
package com.raldaro.toad.mysql.ui.detailViewer;

public interface IMySqlPrivilegeTreeItemVisitor {

	public void visit(MySqlPrivilegeTreeItem item);
}
