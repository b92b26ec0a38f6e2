/*
 * Builds the same MySQL object tree as the base structure, with two differences. The column
 * definitions of tables and of databases become nodes with one ordinary child, the sub-column
 * definition. The root also takes the user definition from the 57 definitions instead. View detail
 * columns stay plain, without sub-columns. All nodes are built once in static fields and shared
 * through INSTANCE.
 */
package com.raldaro.toad.mysql.core.structure;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.core.structure.DboDefinition;
import com.raldaro.toad.core.structure.DboStructure;

public class MySqlStructure57 extends DboStructure {
	// Needs to be like this so we can reference each structure defintion.
	// Order of declarations are important
	
	private static final IDbStructDef[] COLUMN_CHILDREN = new IDbStructDef[]{MySqlDboDefinitions57.SUB_COLUMN};
	/**
	 * Wraps the table detail column definition so its sub-columns appear as ordinary children;
	 * this node, not the bare definition, is what the table's detail list holds.
	 */
	private static final IDbStructDef TABLE_COLUMN_STRUCTURE = new DboStructure(MySqlDboDefinitions.DETAIL_COLUMN, COLUMN_CHILDREN, EMPTY_CHILDREN);

	
	private static final IDbStructDef[] TABLE_DETAIL_CHILDREN = new IDbStructDef[]{TABLE_COLUMN_STRUCTURE, MySqlDboDefinitions.DETAIL_TRIGGER,
		MySqlDboDefinitions.DETAIL_CONSTRAINT, MySqlDboDefinitions.DETAIL_INDEX,
		MySqlDboDefinitions.DETAIL_PARENT_FOREIGNKEY_TABLELINK, MySqlDboDefinitions.DETAIL_CHILD_FOREIGNKEY_TABLELINK};
	private static final IDbStructDef TABLE_STRUCTURE = new DboStructure(MySqlDboDefinitions.TABLE, EMPTY_CHILDREN, TABLE_DETAIL_CHILDREN);
	
	/**
	 * Views keep the bare column definition, so view columns get no sub-column children here.
	 */
	private static final IDbStructDef[] VIEW_DETAIL_CHILDREN = new IDbStructDef[]{MySqlDboDefinitions.DETAIL_COLUMN};
	private static final IDbStructDef VIEW_STRUCTURE = new DboStructure(MySqlDboDefinitions.VIEW, EMPTY_CHILDREN, VIEW_DETAIL_CHILDREN);

	private static final IDbStructDef[] INDEX_DETAIL_CHILDREN = new IDbStructDef[]{MySqlDboDefinitions.DETAIL_INDEX_COLUMN};
	private static final IDbStructDef INDEX_STRUCTURE = new DboStructure(MySqlDboDefinitions.INDEX, EMPTY_CHILDREN, INDEX_DETAIL_CHILDREN);
	
	/**
	 * Reuses the same one-element child array as the table column node, so the two nodes share it.
	 */
	private static final IDbStructDef DATABASE_COLUMN_STRUCTURE = new DboStructure(MySqlDboDefinitions.DATABASE_COLUMN, COLUMN_CHILDREN, EMPTY_CHILDREN);
	
	private static final IDbStructDef[] DATABASE_CHILDREN = new IDbStructDef[]{
		TABLE_STRUCTURE, VIEW_STRUCTURE, MySqlDboDefinitions.TRIGGER, MySqlDboDefinitions.FUNCTION,
		MySqlDboDefinitions.PROCEDURE, MySqlDboDefinitions.CONSTRAINT, INDEX_STRUCTURE, MySqlDboDefinitions.EVENT, DATABASE_COLUMN_STRUCTURE};
	
	private static final DboStructure DATABASE_STRUCTURE = new DboStructure(MySqlDboDefinitions.DATABASE, DATABASE_CHILDREN, EMPTY_CHILDREN);
	private static final IDbStructDef SERVER_CHILDREN[] = new IDbStructDef[]{MySqlDboDefinitions.SYSTEM_VARIABLE, MySqlDboDefinitions.STATUS_VARIABLE};
	private static final DboStructure SERVER_STRUCTURE = new DboStructure(MySqlDboDefinitions.SERVER, SERVER_CHILDREN, EMPTY_CHILDREN);
	/**
	 * This list differs from the base tree's root list only in taking USER from the 57
	 * definitions; every privilege, collation and server entry is the base one.
	 */
	private static final IDbStructDef[] ROOT_CHILDREN = new IDbStructDef[]{
		DATABASE_STRUCTURE, MySqlDboDefinitions57.USER, MySqlDboDefinitions.USER_PRIVILEGE, MySqlDboDefinitions.DB_PRIVILEGE, MySqlDboDefinitions.TABLE_PRIVILEGE,
		MySqlDboDefinitions.COLUMN_PRIVILEGE, MySqlDboDefinitions.ROUTINE_PRIVILEGE, MySqlDboDefinitions.PROXY_PRIVILEGE, MySqlDboDefinitions.COLLATION, SERVER_STRUCTURE};
	/**
	 * Must stay below every static array above, since static fields initialize in textual order
	 * and the constructor reads ROOT_CHILDREN.
	 */
	public static final IDbStructDef INSTANCE = new MySqlStructure57();

	private MySqlStructure57(){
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
