/*
 * Builds the fixed object tree for a MySQL connection out of static arrays. The tree starts from a
 * root with an empty definition whose children are the database branch, the user and privilege
 * definitions, collations and the server branch. Each DboStructure node pairs a definition with
 * two arrays: the second constructor argument lists ordinary children and the third lists detail
 * children. Databases and the server hold only ordinary children, while tables, views and indexes
 * hold only detail children. The one shared tree is reached through INSTANCE or getInstance.
 */
package com.raldaro.toad.mysql.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboDefinition;
import com.raldaro.toad.core.structure.DboStructure;

public class MySqlStructure extends DboStructure {
	// Needs to be like this so we can reference each structure defintion.
	// Order of declarations are important
	private static final IDbStructDef[] TABLE_DETAIL_CHILDREN = new IDbStructDef[]{MySqlDboDefinitions.DETAIL_COLUMN, MySqlDboDefinitions.DETAIL_TRIGGER,
		MySqlDboDefinitions.DETAIL_CONSTRAINT, MySqlDboDefinitions.DETAIL_INDEX,
		MySqlDboDefinitions.DETAIL_PARENT_FOREIGNKEY_TABLELINK, MySqlDboDefinitions.DETAIL_CHILD_FOREIGNKEY_TABLELINK};
	/**
	 * A table node carries six detail children, from columns and triggers through both foreign-key
	 * link directions, and no ordinary children.
	 */
	private static final IDbStructDef TABLE_STRUCTURE = new DboStructure(MySqlDboDefinitions.TABLE, EMPTY_CHILDREN, TABLE_DETAIL_CHILDREN);
	
	private static final IDbStructDef[] VIEW_DETAIL_CHILDREN = new IDbStructDef[]{MySqlDboDefinitions.DETAIL_COLUMN};
	private static final IDbStructDef VIEW_STRUCTURE = new DboStructure(MySqlDboDefinitions.VIEW, EMPTY_CHILDREN, VIEW_DETAIL_CHILDREN);

	private static final IDbStructDef[] INDEX_DETAIL_CHILDREN = new IDbStructDef[]{MySqlDboDefinitions.DETAIL_INDEX_COLUMN};
	private static final IDbStructDef INDEX_STRUCTURE = new DboStructure(MySqlDboDefinitions.INDEX, EMPTY_CHILDREN, INDEX_DETAIL_CHILDREN);
	
	private static final IDbStructDef[] DATABASE_CHILDREN = new IDbStructDef[]{
		TABLE_STRUCTURE, VIEW_STRUCTURE, MySqlDboDefinitions.TRIGGER, MySqlDboDefinitions.FUNCTION,
		MySqlDboDefinitions.PROCEDURE, MySqlDboDefinitions.CONSTRAINT, INDEX_STRUCTURE, MySqlDboDefinitions.EVENT, MySqlDboDefinitions.DATABASE_COLUMN};
	
	private static final DboStructure DATABASE_STRUCTURE = new DboStructure(MySqlDboDefinitions.DATABASE, DATABASE_CHILDREN, EMPTY_CHILDREN);
	private static final IDbStructDef SERVER_CHILDREN[] = new IDbStructDef[]{MySqlDboDefinitions.SYSTEM_VARIABLE, MySqlDboDefinitions.STATUS_VARIABLE};
	private static final DboStructure SERVER_STRUCTURE = new DboStructure(MySqlDboDefinitions.SERVER, SERVER_CHILDREN, EMPTY_CHILDREN);
	private static final IDbStructDef[] ROOT_CHILDREN = new IDbStructDef[]{
		DATABASE_STRUCTURE, MySqlDboDefinitions.USER, MySqlDboDefinitions.USER_PRIVILEGE, MySqlDboDefinitions.DB_PRIVILEGE, MySqlDboDefinitions.TABLE_PRIVILEGE,
		MySqlDboDefinitions.COLUMN_PRIVILEGE, MySqlDboDefinitions.ROUTINE_PRIVILEGE, MySqlDboDefinitions.PROXY_PRIVILEGE, MySqlDboDefinitions.COLLATION, SERVER_STRUCTURE};
	/**
	 * Java runs static initializers in textual order, so this line must stay after ROOT_CHILDREN
	 * and every array it reaches; placed earlier, the constructor would receive null arrays.
	 */
	public static final IDbStructDef INSTANCE = new MySqlStructure();

	private MySqlStructure(){
		super(DboDefinition.EMPTY, ROOT_CHILDREN, EMPTY_CHILDREN);
	}
	
	/**
	 * Get the singleton instance.
	 *
	 * @return The singleton instance.
	 */
	public static IDbStructDef getInstance() {
		return INSTANCE;
	}

}
