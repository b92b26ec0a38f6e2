/*
 * Models MySQL privilege scopes as a fixed hierarchy: global, then database, then table, view and
 * routine under database, and column under table. Each constant carries three things: the
 * privileges grantable at that scope, the model interface for objects at that scope, and the model
 * type for its privilege nodes. Static lookups map an object or a privilege to levels. Instance
 * methods walk upward through getSuperLevel or downward through the hand-written getAllSubLevels
 * lists, and the two must be kept consistent with each other.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum EMySqlPrivilegeLevel {
    /**
     * The cast through raw Class is unchecked, so the compiler does not verify that these
     * interfaces extend IDbo. TABLE and VIEW share the TABLE_PRIVILEGE model type.
     */
    GLOBAL(new MySqlPrivilegeList[] { MySqlPrivilegeList.GRANT_OPTION, MySqlPrivilegeList.CREATE_TABLESPACE, MySqlPrivilegeList.CREATE_USER, MySqlPrivilegeList.FILE, MySqlPrivilegeList.PROCESS,
            MySqlPrivilegeList.RELOAD, MySqlPrivilegeList.REPLICATION_CLIENT, MySqlPrivilegeList.REPLICATION_SLAVE, MySqlPrivilegeList.SHOW_DATABASES, MySqlPrivilegeList.SHUTDOWN,
            MySqlPrivilegeList.SUPER }, (Class<? extends IDbo>) (Class) IMySqlServer.class,ModelType.USER_PRIVILEGE), DATABASE(
            new MySqlPrivilegeList[] { MySqlPrivilegeList.GRANT_OPTION, MySqlPrivilegeList.CREATE, MySqlPrivilegeList.CREATE_ROUTINE, MySqlPrivilegeList.CREATE_TEMPORARY_TABLES, MySqlPrivilegeList.DROP,
                    MySqlPrivilegeList.EVENT, MySqlPrivilegeList.LOCK_TABLES, MySqlPrivilegeList.REFERENCES }, (Class<? extends IDbo>) (Class) IMySqlDatabase.class,ModelType.DATABASE_PRIVILEGE), TABLE(
            new MySqlPrivilegeList[] { MySqlPrivilegeList.GRANT_OPTION, MySqlPrivilegeList.ALTER, MySqlPrivilegeList.CREATE, MySqlPrivilegeList.DELETE, MySqlPrivilegeList.DROP, MySqlPrivilegeList.INDEX,
                    MySqlPrivilegeList.INSERT, MySqlPrivilegeList.REFERENCES, MySqlPrivilegeList.SELECT, MySqlPrivilegeList.TRIGGER, MySqlPrivilegeList.UPDATE }, IMySqlTable.class, ModelType.TABLE_PRIVILEGE), VIEW(
            new MySqlPrivilegeList[] { MySqlPrivilegeList.GRANT_OPTION, MySqlPrivilegeList.DROP,
                    MySqlPrivilegeList.CREATE_VIEW, MySqlPrivilegeList.SELECT, MySqlPrivilegeList.SHOW_VIEW },IMySqlView.class,ModelType.TABLE_PRIVILEGE), COLUMN(
            new MySqlPrivilegeList[] { MySqlPrivilegeList.INSERT, MySqlPrivilegeList.REFERENCES, MySqlPrivilegeList.SELECT, MySqlPrivilegeList.UPDATE },IMySqlColumn.class,ModelType.COLUMN_PRIVILEGE), ROUTINE(
            new MySqlPrivilegeList[] { MySqlPrivilegeList.GRANT_OPTION, MySqlPrivilegeList.ALTER_ROUTINE, MySqlPrivilegeList.EXECUTE, MySqlPrivilegeList.GRANT_OPTION },
            (Class<? extends IDbo>) (Class) IMySqlRoutine.class,ModelType.ROUTINE_PRIVILEGE);

    private MySqlPrivilegeList[] permissiblePrivileges;
    private Class<? extends IDbo> objectType;
    private ModelType privilegeType;

    private EMySqlPrivilegeLevel(MySqlPrivilegeList[] permissiblePrivileges, Class<? extends IDbo> objectType, ModelType privilegeType) {
        this.permissiblePrivileges = permissiblePrivileges;
        this.objectType = objectType;
        this.privilegeType = privilegeType;
    }

    public MySqlPrivilegeList[] getLevelPrivileges() {
        return permissiblePrivileges;
    }

    protected Class<? extends IDbo> getObjectType() {
        return objectType;
    }

    /**
     * Checks the levels in declaration order and returns the first one whose interface the holder
     * implements, or null if none match. Example: an object implementing only IMySqlTable yields
     * TABLE. A holder that also implemented IMySqlDatabase would yield DATABASE, because DATABASE
     * is checked earlier.
     */
    public static EMySqlPrivilegeLevel getLevel(IDbo privilegeHolder) {
        for (EMySqlPrivilegeLevel level : values()) {
            if (level.getObjectType().isAssignableFrom(privilegeHolder.getClass())) {
                return level;
            }
        }
        return null;
    }

    public ModelType getPrivilegeType() {
        return privilegeType;
    }

    /**
     * Gives the direct parent scope: VIEW and ROUTINE sit under DATABASE like TABLE, and GLOBAL
     * has no parent, so it returns null.
     */
    public EMySqlPrivilegeLevel getSuperLevel() {
        switch (this) {
        case DATABASE:
            return GLOBAL;
        case TABLE:
        case VIEW:
        case ROUTINE:
            return DATABASE;
        case COLUMN:
            return TABLE;
        default:
            return null;
        }
    }

    /**
     * Lists every level below this one, including indirect ones; DATABASE includes COLUMN through
     * TABLE. VIEW, COLUMN and ROUTINE return an empty array.
     */
    public EMySqlPrivilegeLevel[] getAllSubLevels() {
        switch (this) {
        case GLOBAL:
            return new EMySqlPrivilegeLevel[] { EMySqlPrivilegeLevel.DATABASE, EMySqlPrivilegeLevel.TABLE, EMySqlPrivilegeLevel.VIEW, EMySqlPrivilegeLevel.ROUTINE, EMySqlPrivilegeLevel.COLUMN };
        case DATABASE:
            return new EMySqlPrivilegeLevel[] { EMySqlPrivilegeLevel.TABLE, EMySqlPrivilegeLevel.VIEW, EMySqlPrivilegeLevel.ROUTINE, EMySqlPrivilegeLevel.COLUMN };
        case TABLE:
            return new EMySqlPrivilegeLevel[] { EMySqlPrivilegeLevel.COLUMN };
        default:
            return new EMySqlPrivilegeLevel[0];
        }
    }

    /**
     * Follows getSuperLevel until it returns null, nearest level first. Example: COLUMN gives
     * TABLE, DATABASE, GLOBAL, and GLOBAL gives an empty list.
     */
    public List<EMySqlPrivilegeLevel> getAllSuperLevels() {
        List<EMySqlPrivilegeLevel> mySqlPrivilegeLevels = new ArrayList<EMySqlPrivilegeLevel>();
        EMySqlPrivilegeLevel tempLevel = this.getSuperLevel();

        while (tempLevel != null) {
            mySqlPrivilegeLevels.add(tempLevel);
            tempLevel = tempLevel.getSuperLevel();
        }
        return mySqlPrivilegeLevels;
    }

    /**
     * Collects each level that lists the privilege, plus all levels above each match; the break
     * stops scanning a level after its first hit. Example: INSERT appears in TABLE and COLUMN, so
     * the result is TABLE, COLUMN, DATABASE and GLOBAL.
     */
    public static Set<EMySqlPrivilegeLevel> getAllPrivilegeLevels(MySqlPrivilegeList privilege) {
        Set<EMySqlPrivilegeLevel> mySqlPrivilegeLevels = new HashSet<EMySqlPrivilegeLevel>();
        for (EMySqlPrivilegeLevel level : values()) {
            for (MySqlPrivilegeList levelPrivilege : level.getLevelPrivileges()) {
                if (levelPrivilege.equals(privilege)) {
                    mySqlPrivilegeLevels.add(level);
                    mySqlPrivilegeLevels.addAll(level.getAllSuperLevels());
                    break;
                }
            }
        }
        return mySqlPrivilegeLevels;
    }

    /**
     * Joins this level's privileges with those of every sublevel in a set, so repeated entries
     * collapse. It then sorts them by MySqlPrivilegeList ordinal to give a stable order. Example:
     * TABLE's eleven privileges already include all four of COLUMN's, so TABLE yields eleven.
     */
    public List<MySqlPrivilegeList> getAllLevelApplicablePrivileges() {
        Set<MySqlPrivilegeList> mySqlPrivilegeList = new HashSet<MySqlPrivilegeList>();
        for (MySqlPrivilegeList privileges : getLevelPrivileges()) {
            mySqlPrivilegeList.add(privileges);
        }
        for (EMySqlPrivilegeLevel level : getAllSubLevels()) {
            for (MySqlPrivilegeList privileges : level.getLevelPrivileges()) {
                mySqlPrivilegeList.add(privileges);
            }
        }
        List<MySqlPrivilegeList> privilegeList = new ArrayList<MySqlPrivilegeList>();
        privilegeList.addAll(mySqlPrivilegeList);
        Collections.sort(privilegeList,new MySqlPrivilegePriorityComparator());
        
        return privilegeList;
    }
    /**
     * Orders privileges by their declaration position in MySqlPrivilegeList.
     */
    private class MySqlPrivilegePriorityComparator implements Comparator<MySqlPrivilegeList> {

        @Override
        public int compare(MySqlPrivilegeList privilegeList1,
                MySqlPrivilegeList privilegeList2) {
            return Integer.compare(privilegeList1.ordinal(), privilegeList2.ordinal());
        }

    }
}
