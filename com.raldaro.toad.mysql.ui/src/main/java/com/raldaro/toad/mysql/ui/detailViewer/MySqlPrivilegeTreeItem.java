/*
 * Node of a privilege tree: either a privilege leaf or a labelled node whose type comes from the
 * nested enum. Nodes link both ways, since addChildren also sets the child's parent. Equality,
 * hashing and ordering all take in the parent chain, so a node's place in the tree is part of its
 * identity. getImageByNodeType picks an icon from the node type and, for privilege and proxy
 * nodes, from the privilege's state.
 */
package com.raldaro.toad.mysql.ui.detailViewer;

import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlPrivilege;
import com.raldaro.toad.mysql.model.MySqlProxyPrivilege;
import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MySqlPrivilegeTreeItem implements Comparable<MySqlPrivilegeTreeItem> {

    /**
     * Kept in insertion order; getChildren returns this same list, not a copy.
     */
    private final List<MySqlPrivilegeTreeItem> children = new ArrayList<>();
    private String label = "";
    private final EMySqlPrivilegeTreeNodeType nodeType;
    private MySqlPrivilegeTreeItem parent = null;
    private IMySqlPrivilege privilege = null;
    /**
     * Null until setRedundantLevels is called; an empty string means the privilege is not
     * redundant.
     */
    private String redundantLevels;

    /**
     * Privilege leaf: its label stays empty because getDisplayName takes the name from the
     * privilege instead.
     */
    public MySqlPrivilegeTreeItem(IMySqlPrivilege privilege) {
        this.nodeType = EMySqlPrivilegeTreeNodeType.PRIVILEGE;
        this.privilege = privilege;
    }

    public MySqlPrivilegeTreeItem(String label, EMySqlPrivilegeTreeNodeType nodeType) {
        this.nodeType = nodeType;
        this.label = label;
    }

    public MySqlPrivilegeTreeItem(String label, EMySqlPrivilegeTreeNodeType nodeType, IMySqlPrivilege privilege) {
        this.label = label;
        this.nodeType = nodeType;
        this.privilege = privilege;
    }

    public void accept(IMySqlPrivilegeTreeItemVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * Also sets the child's parent, which changes the child's equals and hashCode. Add children
     * before putting nodes into hash-based collections.
     */
    public void addChildren(MySqlPrivilegeTreeItem children) {
        this.children.add(children);
        children.setParent(this);
    }

    @Override
    public int compareTo(MySqlPrivilegeTreeItem other) {
        // Sorts by enum declaration order, then by display name, then by parent, with a root
        // placed before a non-root. Example: a DATABASE node (ordinal 3) sorts before a PROCEDURE
        // node (ordinal 12) whatever their names. Two TABLE_VIEW nodes both named t1 are ordered
        // by comparing their parents recursively.
        int compareResult = Integer.compare(getNodeType().ordinal(), other.getNodeType().ordinal());
        if (compareResult == 0) {
            compareResult = getDisplayName().compareTo(other.getDisplayName());
            if (compareResult == 0) {
                if (this.getParent() == null && other.getParent() == null) {
                    return 0;
                }
                if (this.getParent() == null) {
                    return -1;
                }
                if (other.getParent() == null) {
                    return 1;
                }
                return getParent().compareTo(other.getParent());
            }
        }
        return compareResult;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MySqlPrivilegeTreeItem)) {
            return false;
        }
        MySqlPrivilegeTreeItem other = (MySqlPrivilegeTreeItem) obj;
        // Parents are compared with equals, so the check recurses up both chains to their roots;
        // two nodes with the same label under different parents are unequal.
        if (!equalsLabel(other.label) ||
                !equalsPriv(other.privilege) ||
                !equalsParent(other.parent) ||
                nodeType != other.nodeType) {
            return false;
        }
        return true;
    }

    private boolean equalsLabel(String otherLabel) {
        if ((label == null && otherLabel == null) ||
                (label != null && label.equals(otherLabel))) {
            return true;
        }
        return false;
    }

    private boolean equalsParent(MySqlPrivilegeTreeItem otherParent) {
        if ((parent == null && otherParent == null) ||
                (parent != null && parent.equals(otherParent))) {
            return true;
        }
        return false;
    }

    private boolean equalsPriv(IMySqlPrivilege otherPrivilege) {
        if ((privilege == null && otherPrivilege == null) ||
                (privilege != null && privilege.equals(otherPrivilege))) {
            return true;
        }
        return false;
    }

    public String getDisplayName() {
        // Privilege nodes ignore label and take their name from the privilege.
        if (EMySqlPrivilegeTreeNodeType.PRIVILEGE.equals(nodeType)) {
            return DboNameFactory.createDisplayName(getPrivilege());
        } else {
            return label;
        }
    }

    public List<MySqlPrivilegeTreeItem> getChildren() {
        return children;
    }

    public EMySqlPrivilegeTreeNodeType getNodeType() {
        return nodeType;
    }

    public MySqlPrivilegeTreeItem getParent() {
        return parent;
    }

    public IMySqlPrivilege getPrivilege() {
        return privilege;
    }

    public String getRedundantLevels() {
        return redundantLevels;
    }

    @Override
    public int hashCode() {
        // Includes parent, whose hash in turn includes its own parent, which keeps it consistent
        // with equals; the value changes whenever setParent is called.
        return Objects.hash(label, nodeType, privilege, parent);
    }

    public boolean hasChildren() {
        return !getChildren().isEmpty();
    }

    public boolean hasRedundancy() {
        // Requires setRedundantLevels to have been called with a non-null value.
        return !redundantLevels.isEmpty();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setParent(MySqlPrivilegeTreeItem item) {
        this.parent = item;
    }

    public void setRedundantLevels(String redundantLevels) {
        this.redundantLevels = redundantLevels;
    }

    @Override
    public String toString() {
        return "MySqlPrivilegeTreeItem [label=" + label + ", nodeType=" + nodeType;
    }

    public static ImageAdapter getImageByNodeType(MySqlPrivilegeTreeItem privilegeTreeItem) {
        // Every current node type has its own case, so the default only applies to a type not
        // listed here. A null node type throws NullPointerException at the switch.
        switch (privilegeTreeItem.getNodeType()) {
            case PRIVILEGE:
                return privilegeTreeItem.hasRedundancy() ? ImageAdapter.PERMISSION_REDUNDANT : ImageAdapter.PERMISSION;
            case COLUMN:
                return ImageAdapter.COLUMN;
            case COLUMNS:
                return ImageAdapter.COLUMNS;
            case DATABASE:
            case WILDCARD_DATABASE:
                return ImageAdapter.DATABASE;
            case DATABASES:
            case WILDCARD_DATABASES:
                return ImageAdapter.DATABASES;
            case PROCEDURE:
                return ImageAdapter.PROCEDURE;
            case PROCEDURES:
                return ImageAdapter.PROCEDURES;
            case FUNCTION:
                return ImageAdapter.FUNCTION;
            case FUNCTIONS:
                return ImageAdapter.FUNCTIONS;
            case PROXIED_USER:
                // Proxy nodes must carry a MySqlProxyPrivilege or the cast throws
                // ClassCastException; the privilege's grant flag picks the icon variant.
                return ((MySqlProxyPrivilege) privilegeTreeItem.getPrivilege()).withGrant() ? ImageAdapter.PROXIED_USER_WITH_GRANT_OPTION
                        : ImageAdapter.PROXIED_USER;
            case PROXIED_USERS:
                return ImageAdapter.PROXIED_USERS;
            case PROXY_USER:
                return ((MySqlProxyPrivilege) privilegeTreeItem.getPrivilege()).withGrant() ? ImageAdapter.PROXY_USER_WITH_GRANT_OPTION
                        : ImageAdapter.PROXY_USER;
            case PROXY_USERS:
                return ImageAdapter.PROXY_USERS;
            case SERVER:
                return ImageAdapter.SERVER;
            case TABLE_VIEW:
                return ImageAdapter.TABLE_VIEW;
            case TABLES_VIEWS:
                return ImageAdapter.TABLES_VIEWS;
            default:
                return ImageAdapter.EMPTY_16;
        }
    }

    public enum EMySqlPrivilegeTreeNodeType {
        PRIVILEGE(false), COLUMN(false), COLUMNS(true), DATABASE(false), DATABASES(true), PROXIED_USER(false), PROXIED_USERS(
                true), PROXY_USER(false), PROXY_USERS(true), SERVER(false), TABLE_VIEW(false), TABLES_VIEWS(true), PROCEDURE(
                        false), PROCEDURES(true), FUNCTION(false), FUNCTIONS(true), WILDCARD_DATABASE(
                                false), WILDCARD_DATABASES(true);

        /**
         * True exactly for the plural grouping types, such as COLUMNS, DATABASES and
         * WILDCARD_DATABASES.
         */
        private boolean isLabel;

        EMySqlPrivilegeTreeNodeType(boolean isLabel) {
            this.isLabel = isLabel;
        }

        public boolean isLabel() {
            return isLabel;
        }
    }

}
