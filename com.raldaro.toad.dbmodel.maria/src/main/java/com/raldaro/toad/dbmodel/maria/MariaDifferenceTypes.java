/*
 * Supplies the fixed list of difference kinds that model comparison recognizes for MariaDB,
 * through the IDifferenceTypeProvider contract. One static array, built once when the class loads,
 * feeds both lookups: the full list is returned as is, and the per-object-type list is filtered
 * from it. The provider reports MariaDB as its system. Nothing changes after class loading, so the
 * methods can be called in any order.
 */
package com.raldaro.toad.dbmodel.maria;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.differrence.DifferenceType;
import com.raldaro.toad.dbmodel.impl.differrence.IDifferenceTypeProvider;
import com.raldaro.toad.model.DatabaseSystem;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Entries cover columns, constraints, events, foreign keys, indexes, partitions and subpartitions,
 * routines, tables, triggers and views. Adding a kind to the array makes it visible to both
 * lookups, and leaving a kind out hides it here even if DifferenceType defines it.
 */
public class MariaDifferenceTypes implements IDifferenceTypeProvider
{
	// @formatter:off
	private final static DifferenceType[] diffTypes =
		{
			DifferenceType.COLUMN,
			DifferenceType.COLUMN_AUTO_INCREMENT,
			DifferenceType.TABLE_COLUMN_COMMENT,
			DifferenceType.COLUMN_DEFAULT_VALUE,
			DifferenceType.COLUMN_EXPRESSION,
			DifferenceType.COLUMN_FORMAT,
			DifferenceType.COLUMN_NAME,
			DifferenceType.COLUMN_NULLABLE,
			DifferenceType.COLUMN_ON_UPDATE,
			DifferenceType.COLUMN_STORAGE,
			DifferenceType.COLUMN_STORAGE_TYPE,
			DifferenceType.COLUMN_VERSION,
			DifferenceType.CONSTRAINT,
			DifferenceType.CONSTRAINT_NAME,
			DifferenceType.CONSTRAINT_COLUMN,
			DifferenceType.CONSTRAINT_TYPE,
			DifferenceType.COLUMN_DATA_TYPE,
			DifferenceType.COLUMN_DATA_TYPE_CHARACTER_SET_AND_COLLATION,
			DifferenceType.COLUMN_DATA_TYPE_ENUM,
			DifferenceType.COLUMN_DATA_TYPE_FSP,
			DifferenceType.COLUMN_DATA_TYPE_LENGTH,
			DifferenceType.COLUMN_DATA_TYPE_NAME,
			DifferenceType.COLUMN_DATA_TYPE_PRECISION,
			DifferenceType.COLUMN_DATA_TYPE_SCALE,
			DifferenceType.COLUMN_DATA_TYPE_UNSIGNED,
			DifferenceType.COLUMN_DATA_TYPE_ZEROFILL,
			DifferenceType.EVENT_NAME,
			DifferenceType.EVENT_COMMENT,
			DifferenceType.EVENT_DEFINER_USER,
			DifferenceType.EVENT_DEFINER_HOST,
			DifferenceType.EVENT_ENABLEMENT,
			DifferenceType.EVENT_END_TIME,
			DifferenceType.EVENT_EXECUTION_TIME,
			DifferenceType.EVENT_INTERVAL_FIELD,
			DifferenceType.EVENT_INTERVAL_VALUE,
			DifferenceType.EVENT_PRESERVE,
			DifferenceType.EVENT_SCHEDULE_TYPE,
			DifferenceType.EVENT_START_TIME,
			DifferenceType.FOREIGN_KEY_DELETE_RULE,
			DifferenceType.FOREIGN_KEY_MATCH_OPTION,
			DifferenceType.FOREIGN_KEY_REF_COLUMNS,
			DifferenceType.FOREIGN_KEY_REFERENCED_SCHEMA,
			DifferenceType.FOREIGN_KEY_REFERENCED_TABLE_NAME,
			DifferenceType.FOREIGN_KEY_UPDATE_RULE,
			DifferenceType.HASH_PARTITION_TYPE,
			DifferenceType.INDEX_COLUMN,
			DifferenceType.INDEX_COLUMN_NAME,
			DifferenceType.INDEX_COLUMN_SORTING,
			DifferenceType.INDEX_COMMENT,
			DifferenceType.INDEX_PREFIX_LENGTH,
			DifferenceType.INDEX_TABLE_NAME,
			DifferenceType.INDEX_TYPE,
			DifferenceType.INDEX_NAME,
			DifferenceType.NAME,
			DifferenceType.PARTITION_ALGORITHM_TYPE,
			DifferenceType.PARTITION_COLUMNS,
			DifferenceType.PARTITION_COMMENT,
			DifferenceType.PARTITION_COUNT,
			DifferenceType.PARTITION_DATA_DIRECTORY,
			DifferenceType.PARTITION_DEFINITION,
			DifferenceType.PARTITION_DEFINITION_EXPRESSION,
			DifferenceType.PARTITION_EXPRESSION,
			DifferenceType.PARTITION_INDEX_DIRECTORY,
			DifferenceType.PARTITION_LINEAR,
			DifferenceType.PARTITION_MAX_ROW,
			DifferenceType.PARTITION_MIN_ROW,
			DifferenceType.PARTITION_NAME,
			DifferenceType.PARTITION_NODEGROUP,
			DifferenceType.PARTITION_OPTIONS,
			DifferenceType.PARTITION_TABLESPACE,
			DifferenceType.PARTITION_VALUE,
			DifferenceType.PROCEDURAL_SQL_DIFFERENCE,
			DifferenceType.ROUTINE_PARAMETER_NAME,
			DifferenceType.ROUTINE_COMMENT,
			DifferenceType.ROUTINE_DATA_TYPE,
			DifferenceType.ROUTINE_DATA_TYPE_CHARACTER_SET_AND_COLLATION,
			DifferenceType.ROUTINE_DATA_USE,
			DifferenceType.ROUTINE_DEFINER_HOST,
			DifferenceType.ROUTINE_DEFINER_USER,
			DifferenceType.ROUTINE_DETERMINISTIC,
			DifferenceType.ROUTINE_PARAMETER,
			DifferenceType.ROUTINE_PARAMETER_MODE,
			DifferenceType.ROUTINE_SQL_SECURITY,
			DifferenceType.SUBPARTITION_ALGORITHM_TYPE,
			DifferenceType.SUBPARTITION_COLUMNS,
			DifferenceType.SUBPARTITION_COMMENT,
			DifferenceType.SUBPARTITION_COUNT,
			DifferenceType.SUBPARTITION_DATA_DIRECTORY,
			DifferenceType.SUBPARTITION_DEFINITION,
			DifferenceType.SUBPARTITION_EXPRESSION,
			DifferenceType.SUBPARTITION_INDEX_DIRECTORY,
			DifferenceType.SUBPARTITION_LINEAR,
			DifferenceType.SUBPARTITION_MAX_ROW,
			DifferenceType.SUBPARTITION_MIN_ROW,
			DifferenceType.SUBPARTITION_NAME,
			DifferenceType.SUBPARTITION_OPTIONS,
			DifferenceType.SUBPARTITION_TABLESPACE,
			DifferenceType.TABLE_AUTO_INCREMENT,
			DifferenceType.TABLE_AVG_ROW_LENGTH,
			DifferenceType.TABLE_CHECKSUM,
			DifferenceType.TABLE_COLLATION,
			DifferenceType.TABLE_COMMENT,
			DifferenceType.TABLE_COMPRESSION,
			DifferenceType.TABLE_COMPRESSION_RATIO,
			DifferenceType.TABLE_COMPRESSION_TYPE,
			DifferenceType.TABLE_COMPRESSION_VERSION,
			DifferenceType.TABLE_CONNECTION,
			DifferenceType.TABLE_DATA_DIRECTORY,
			DifferenceType.TABLE_DELAY_KEY_WRITE,
			DifferenceType.TABLE_ENCRYPTION,
			DifferenceType.TABLE_ENGINE,
			DifferenceType.TABLE_INSERT_METHOD,
			DifferenceType.TABLE_KEY_BLOCK_SIZE,
			DifferenceType.TABLE_MAX_ROW,
			DifferenceType.TABLE_MIN_ROW,
			DifferenceType.TABLE_PACK_KEYS,
			DifferenceType.TABLE_PARTITIONING,
			DifferenceType.TABLE_ROW_FORMAT,
			DifferenceType.TABLE_STATS_AUTO_RECALC,
			DifferenceType.TABLE_STATS_PERSISTENT,
			DifferenceType.TABLE_STATS_SAMPLE_PAGES,
			DifferenceType.TABLE_SUBPARTITIONING,
			DifferenceType.TABLE_TABLESPACE,
			DifferenceType.TABLE_TABLESPACE_STORAGE,
			DifferenceType.TABLE_UNION,
			DifferenceType.TABLE_UNION_CLAUSE,
			DifferenceType.TRIGGER_DEFINER_USER,
			DifferenceType.TRIGGER_DEFINER_HOST,
			DifferenceType.TRIGGER_EVENT,
			DifferenceType.TRIGGER_ORDER,
			DifferenceType.TRIGGER_ORDER_TRIGGER_REF,
			DifferenceType.TRIGGER_TIMING,
			DifferenceType.TRIGGERING_OBJECT,
			DifferenceType.VIEW_CHECK_OPTION,
			DifferenceType.VIEW_DEFINER_USER,
			DifferenceType.VIEW_DEFINER_HOST,
			DifferenceType.VIEW_SQL_SECURITY,
		};
	// @formatter:on

	public DifferenceType[] getDifferenceTypes()
	{
		// Returns the static array itself rather than a copy, so every caller shares one instance
		// and sees the entries in the order declared above, from COLUMN to VIEW_SQL_SECURITY.
		return diffTypes;
	}

	/**
	 * Narrows the same static array to the entries whose own object type matches the argument,
	 * keeping the declaration order of the full list in the result.
	 */
	public DifferenceType[] getDifferenceTypes( DatabaseObjectType type )
	{
		// Matching uses ==, so an entry counts only when its getType() returns that exact type
		// value. A null argument matches entries whose type is null, and a type with no entries
		// yields an empty array, never null. Each call builds a new array by way of a list, so
		// writing into the result leaves the static list untouched.
		return Arrays.asList( diffTypes ).stream().filter( difference -> difference.getType() == type ).collect( Collectors.toList() ).toArray( new DifferenceType[ 0 ] );
	}

	public DatabaseSystem getSystem()
	{
		// Reports MariaDB for every server version, so the version labels in MariaConstants play
		// no part in choosing which differences apply.
		return DatabaseSystem.MARIADB;
	}

}
