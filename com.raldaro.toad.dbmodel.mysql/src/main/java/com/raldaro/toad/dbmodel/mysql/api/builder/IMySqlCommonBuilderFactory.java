/*
 * Supplies a default factory method for each MySQL object builder, and each method passes its
 * arguments to the matching builder constructor and returns a new builder. An implementing class
 * inherits every method without writing code, and no builder is reused between calls. The caller
 * then sets further options on the returned builder and calls build to get the model object. In
 * several methods the parameter order differs from the constructor's order, so any change here
 * must keep each argument mapped to its constructor slot.
 */
package com.raldaro.toad.dbmodel.mysql.api.builder;

import com.raldaro.toad.core.dbstructdef.dbometadata.DbColumnMetaData;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlColumnBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlEventBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlForeignKeyBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlFunctionBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlIndexBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlPrimaryKeyBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlProcedureBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlTableBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlTriggerBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlUniqueConstraintBuilder;
import com.raldaro.toad.dbmodel.mysql.impl.builder.MySqlViewBuilder;
import com.raldaro.toad.dbmodel.platform.creator.IDboBuilderFactory;
import com.raldaro.toad.model.type.DbDataType;

import java.util.List;

public interface IMySqlCommonBuilderFactory extends IDboBuilderFactory{
	
	/**
	 * Name, schema and database go to the event builder in the same order; the schedule and other
	 * options are set later on the returned builder.
	 */
	public default IMySqlEventBuilder event(final String name, final IContainer schema, final String database) {
		return new MySqlEventBuilder(name, schema, database);
	}
	
	/**
	 * Both column lists are passed on in parameter order, the columns of tableName before those of
	 * refTableName; since they share one type, swapping them at a call site compiles without error
	 * and swaps the two sides of the key.
	 */
	public default IMySqlForeignKeyBuilder fk(final String name, final IContainer schema, final String tableName, final String refTableName,
			final List<ComparableStringListItem> tableColumns, final List<ComparableStringListItem> refTableColumns) {
		return new MySqlForeignKeyBuilder(name, schema, tableName, refTableName, tableColumns, refTableColumns);
	}
	
	/**
	 * Takes schema before name but hands name to the constructor first, with returnType as the
	 * last constructor argument.
	 */
	public default IMySqlFunctionBuilder function(final IContainer schema, final String name, final String database, final String returnType) {
		return new MySqlFunctionBuilder(name, schema, database, returnType);
	}

	/**
	 * Passes name, schema and the owning table's name through in the same order.
	 */
	public default IMySqlIndexBuilder index(final String name, final IContainer schema, final String tableName) {
		return new MySqlIndexBuilder(name, schema, tableName);
	}
	
	/**
	 * The used columns list is passed on as given.
	 */
	public default IMySqlPrimaryKeyBuilder pk(final String name, final IContainer schema, final String tableName, final List<ComparableStringListItem> usedColumns) {
		return new MySqlPrimaryKeyBuilder(name, schema, tableName, usedColumns);
	}
	
	/**
	 * Same reordering as the function method, name first and schema second, but without a return
	 * type.
	 */
	public default IMySqlProcedureBuilder procedure(final IContainer schema, final String name, final String database) {
		return new MySqlProcedureBuilder(name, schema, database);
	}
	
	public default IMySqlTableBuilder table(final String name, final IContainer schema) {
		return new MySqlTableBuilder(name, schema);
	}
	
	/**
	 * The constructor receives, after name and schema, tableDatabase, table, time, event and
	 * definition, the reverse of this method's later parameters; definition, table and
	 * tableDatabase are all strings, so mixing them up compiles without error.
	 */
	public default IMySqlTriggerBuilder trigger(final String name, final IContainer schema, final String definition, final TriggerEvent event, final TriggerTime time, final String table, final String tableDatabase) {
		return new MySqlTriggerBuilder(name, schema, tableDatabase, table, time, event, definition);
	}
	
	/**
	 * Same argument layout as the primary key method, with the constrained columns passed on as
	 * given.
	 */
	public default IMySqlUniqueConstraintBuilder unique(final String name, final IContainer schema, final String tableName, final List<ComparableStringListItem> usedColumns) {
		return new MySqlUniqueConstraintBuilder(name, schema, tableName, usedColumns);
	}
	
	/**
	 * Passes name, schema and database through in the same order.
	 */
	public default IMySqlViewBuilder view(final String name, final IContainer schema, final String database) {
		return new MySqlViewBuilder(name, schema, database);
	}
	
	/**
	 * Takes the containing table first but gives the name to the constructor first; ordinal
	 * position, column metadata and data type follow unchanged.
	 */
	public default IMySqlColumnBuilder column(final IContainer table, final String name, final int ordinalPosition, final DbColumnMetaData columnMetaData, final DbDataType dbDataType) {
		return new MySqlColumnBuilder(name, table, ordinalPosition, columnMetaData, dbDataType);
	}
}
