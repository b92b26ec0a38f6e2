package com.raldaro.toad.mysql.ui.e4.detailbrowser.user;

import com.raldaro.toad.mysql.ui.detailViewer.IMySqlPrivilegeTreeItemVisitor;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegeTreeItem;

import java.util.HashSet;
import java.util.Set;

/**
 * Walks a privilege tree and gathers the items that carry a privilege. It recurses only through
 * items without one, so the children of a privilege item are never visited.
 */
class PrivilegesVisitor implements IMySqlPrivilegeTreeItemVisitor {
    private final Set<MySqlPrivilegeTreeItem> privilegeItems = new HashSet<>();

    public Set<MySqlPrivilegeTreeItem> getPrivilegeItems() {
        // Returns the live set, not a copy; repeated visits add to it, and the HashSet drops
        // duplicates.
        return privilegeItems;
    }

    @Override
    public void visit(final MySqlPrivilegeTreeItem treeItem) {
        if (treeItem.getPrivilege() == null) {
            for (final MySqlPrivilegeTreeItem childTreeItem : treeItem.getChildren()) {
                childTreeItem.accept(this);
            }
        } else {
            privilegeItems.add(treeItem);
        }
    }
}
