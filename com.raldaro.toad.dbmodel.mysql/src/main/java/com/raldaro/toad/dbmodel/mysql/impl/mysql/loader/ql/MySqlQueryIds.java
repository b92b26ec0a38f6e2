/*
 * Holds the string keys that name queries. The private constructor means the class only holds
 * constants, and each value equals its field name except INDEX_STATS.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.ql;

public class MySqlQueryIds {
	public static final String DATABASE_SIZE = "DATABASE_SIZE";
	public static final String TABLE_STATS = "TABLE_STATS";
	public final static String MYSQL8_DRIVER_51_COLUMN_LIST = "MYSQL8_DRIVER_51_COLUMN_LIST";
	public final static String MYSQL_COLUMN_LIST = "MYSQL_COLUMN_LIST";
	public static final String MYSQL_COLUMN_DETAIL_LIST = "MYSQL_COLUMN_DETAIL_LIST";
	public final static String SHOW_CREATE_VIEW = "SHOW_CREATE_VIEW";
	public final static String MYSQL_SELECT_CURRENT_USER="MYSQL_SELECT_CURRENT_USER";
	/**
	 * The value has a MYSQL_ prefix that the field name lacks, so a query registered under this id
	 * must use the prefixed string.
	 */
	public final static String INDEX_STATS = "MYSQL_INDEX_STATS";


	/**
	 * These ids differ only by their trailing suffix, and each is a separate key, so the caller
	 * has to choose which variant to look up.
	 */
	public final static String TABLE_ALL_QUERY_55 = "TABLE_ALL_QUERY_55";
	public final static String TABLE_ALL_QUERY_56 = "TABLE_ALL_QUERY_56";
	public final static String TABLE_ALL_QUERY_8 = "TABLE_ALL_QUERY_8";
	public final static String TABLE_ALL_QUERY_NO_PROCESS_56 = "TABLE_ALL_QUERY_NO_PROCESS_56";
	public final static String PROCESS_PRIV = "PROCESS_PRIV";
	public final static String CURRENT_USER = "CURRENT_USER";
	public static final String PARTITIONS_ALL_QUERY_55 = "PARTITIONS_ALL_QUERY_55";
	public static final String CONSTRAINTS_55 = "CONSTRAINTS_55";
	public static final String CONSTRAINT_COLUMNS_55 = "CONSTRAINT_COLUMNS_55";
	public static final String CONSTRAINTS_REF_55 = "CONSTRAINTS_REF_55";
	public static final String SHOW_CREATE_TABLE = "SHOW_CREATE_TABLE";
	public static final String INNODB_TABLES_56 = "INNODB_TABLES_56";
	public static final String INNODB_TABLES_8 = "INNODB_TABLES_8";
	
	public static final String MYSQL_USER_LIMITATIONS ="MYSQL_USER_LIMITATIONS";
	
	private MySqlQueryIds() {
		
	}
	
	
	
}
