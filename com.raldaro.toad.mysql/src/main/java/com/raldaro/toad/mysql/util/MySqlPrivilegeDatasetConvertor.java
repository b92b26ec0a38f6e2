/*
 * Maps MySQL privilege data to MySqlPrivilegeList values in two ways. getPrivileges reads the
 * current row of a dataset and checks each known *_priv column for a 'Y' flag. getPrivilege turns
 * one name from a privilege set into a constant. The single instance has no state: it only reads
 * the static column table, which the static block fills once before getInstance can be called.
 */
package com.raldaro.toad.mysql.util;

import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Turns privileges as the mysql grant tables keep them into {@link MySqlPrivilegeList} values: the
 * 'Y' flags of the *_priv columns of mysql.user and mysql.db rows, and the names in the
 * Table_priv, Column_priv and Proc_priv sets (e.g. "Create View", "Grant").
 */
public class MySqlPrivilegeDatasetConvertor {

	private static final MySqlPrivilegeDatasetConvertor INSTANCE = new MySqlPrivilegeDatasetConvertor();
	private static final String GRANTED = "Y";
	/**
	 * A LinkedHashMap keeps the order in which the entries are added, so getPrivileges returns the
	 * privileges of a row in the order of the puts below, for example GRANT_OPTION first.
	 */
	private static final Map<String, MySqlPrivilegeList> PRIVILEGE_COLUMNS = new LinkedHashMap<>();

	static {
		// The grant option is stored as the Grant_priv flag, beside the other flags, and becomes
		// GRANT_OPTION.
		PRIVILEGE_COLUMNS.put("Grant_priv", MySqlPrivilegeList.GRANT_OPTION);
		PRIVILEGE_COLUMNS.put("Select_priv", MySqlPrivilegeList.SELECT);
		PRIVILEGE_COLUMNS.put("Insert_priv", MySqlPrivilegeList.INSERT);
		PRIVILEGE_COLUMNS.put("Update_priv", MySqlPrivilegeList.UPDATE);
		PRIVILEGE_COLUMNS.put("Delete_priv", MySqlPrivilegeList.DELETE);
		PRIVILEGE_COLUMNS.put("Execute_priv", MySqlPrivilegeList.EXECUTE);
		PRIVILEGE_COLUMNS.put("Create_priv", MySqlPrivilegeList.CREATE);
		PRIVILEGE_COLUMNS.put("Create_routine_priv", MySqlPrivilegeList.CREATE_ROUTINE);
		PRIVILEGE_COLUMNS.put("Create_tablespace_priv", MySqlPrivilegeList.CREATE_TABLESPACE);
		PRIVILEGE_COLUMNS.put("Create_tmp_table_priv", MySqlPrivilegeList.CREATE_TEMPORARY_TABLES);
		PRIVILEGE_COLUMNS.put("Create_user_priv", MySqlPrivilegeList.CREATE_USER);
		PRIVILEGE_COLUMNS.put("Create_view_priv", MySqlPrivilegeList.CREATE_VIEW);
		PRIVILEGE_COLUMNS.put("Event_priv", MySqlPrivilegeList.EVENT);
		PRIVILEGE_COLUMNS.put("Index_priv", MySqlPrivilegeList.INDEX);
		PRIVILEGE_COLUMNS.put("Trigger_priv", MySqlPrivilegeList.TRIGGER);
		PRIVILEGE_COLUMNS.put("Drop_priv", MySqlPrivilegeList.DROP);
		PRIVILEGE_COLUMNS.put("Alter_priv", MySqlPrivilegeList.ALTER);
		PRIVILEGE_COLUMNS.put("Alter_routine_priv", MySqlPrivilegeList.ALTER_ROUTINE);
		PRIVILEGE_COLUMNS.put("References_priv", MySqlPrivilegeList.REFERENCES);
		PRIVILEGE_COLUMNS.put("Lock_tables_priv", MySqlPrivilegeList.LOCK_TABLES);
		PRIVILEGE_COLUMNS.put("Process_priv", MySqlPrivilegeList.PROCESS);
		PRIVILEGE_COLUMNS.put("Show_view_priv", MySqlPrivilegeList.SHOW_VIEW);
		PRIVILEGE_COLUMNS.put("Show_db_priv", MySqlPrivilegeList.SHOW_DATABASES);
		PRIVILEGE_COLUMNS.put("File_priv", MySqlPrivilegeList.FILE);
		PRIVILEGE_COLUMNS.put("Reload_priv", MySqlPrivilegeList.RELOAD);
		PRIVILEGE_COLUMNS.put("Shutdown_priv", MySqlPrivilegeList.SHUTDOWN);
		PRIVILEGE_COLUMNS.put("Super_priv", MySqlPrivilegeList.SUPER);
		PRIVILEGE_COLUMNS.put("Repl_client_priv", MySqlPrivilegeList.REPLICATION_CLIENT);
		PRIVILEGE_COLUMNS.put("Repl_slave_priv", MySqlPrivilegeList.REPLICATION_SLAVE);
	}

	public static MySqlPrivilegeDatasetConvertor getInstance() {
		return INSTANCE;
	}

	private MySqlPrivilegeDatasetConvertor() {
	}

	/**
	 * The privileges granted in the current row: each *_priv column the row has and holds 'Y'.
	 */
	public List<MySqlPrivilegeList> getPrivileges(MetadataDataset dataset) {
		List<MySqlPrivilegeList> privileges = new ArrayList<>();
		PRIVILEGE_COLUMNS.forEach((column, privilege) -> {
			// The exists check skips columns the current row lacks, so a row from a table with
			// fewer *_priv columns than mysql.user still works. The comparison ignores case, so
			// 'y' also counts as granted, while a null value counts as not granted.
			if (dataset.exists(column) && GRANTED.equalsIgnoreCase(dataset.getString(column))) {
				privileges.add(privilege);
			}
		});
		return privileges;
	}

	/**
	 * The privilege of one name of a privilege set, or null for an empty or unknown name.
	 */
	public MySqlPrivilegeList getPrivilege(String name) {
		// The name is normalised to the form of a constant name, e.g. " Create View " gives
		// "CREATE_VIEW". A null name becomes "", which matches no constant, so the method returns
		// null.
		String key = name == null ? "" : name.trim().toUpperCase(Locale.ROOT).replace(' ', '_');
		// In Table_priv and Proc_priv sets the grant option is named "Grant", so that name maps to
		// GRANT_OPTION before the search by constant name.
		if ("GRANT".equals(key)) {
			return MySqlPrivilegeList.GRANT_OPTION;
		}
		// This is a linear scan that needs an exact match with the constant name, so an unknown
		// name falls through to null.
		for (MySqlPrivilegeList privilege : MySqlPrivilegeList.values()) {
			if (privilege.name().equals(key)) {
				return privilege;
			}
		}
		return null;
	}
}
