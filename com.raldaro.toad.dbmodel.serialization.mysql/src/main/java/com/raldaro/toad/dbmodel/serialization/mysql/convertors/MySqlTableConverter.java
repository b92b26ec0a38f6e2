/*
 * Maps a MySQL table model to the serialized Table DTO and back, one direction for each convert
 * overload. Writing walks the columns once, emitting each column plus a NOT NULL constraint for
 * each column marked not nullable. It then adds the key and check constraints, indexes converted
 * through the registry, the options with the last DDL time, and the partitioning. Reading rebuilds
 * in dependency order: options before the comment, and columns numbered from 1 before constraints,
 * since NOT NULL entries update columns found by name. No state is kept between calls;
 * convertTableOptions and getTableOptionsModel are protected hooks a subclass can override.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.Expression;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlDataType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.StorageType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlColumnSpecificPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlExpressionSpecificPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlLinearPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlSubPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.column.MySqlColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlCheckConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlEngine;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlForeignKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlHashPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlHashSubPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlKeyPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlKeySubPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlListPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPartitionOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlPrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRangePartition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlRowFormat;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlSubPartitionDefinition;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlSubPartitionOptions;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlTable;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.MySqlUniqueConstraint;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlCompresionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlEncryptionExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsAutoRecalcExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsPersistentExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlStatsSamplePagesExtension;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.dbmodel.mysql.platform.MySql55Platform;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.CheckConstraint;
import com.raldaro.toad.dbmodel.serialization.dtos.Column;
import com.raldaro.toad.dbmodel.serialization.dtos.ColumnRef;
import com.raldaro.toad.dbmodel.serialization.dtos.Constraint;
import com.raldaro.toad.dbmodel.serialization.dtos.ConstraintType;
import com.raldaro.toad.dbmodel.serialization.dtos.DataType;
import com.raldaro.toad.dbmodel.serialization.dtos.ForeignKeyConstraint;
import com.raldaro.toad.dbmodel.serialization.dtos.Index;
import com.raldaro.toad.dbmodel.serialization.dtos.NotNullConstraint;
import com.raldaro.toad.dbmodel.serialization.dtos.PartitionDefinition;
import com.raldaro.toad.dbmodel.serialization.dtos.Partitioning;
import com.raldaro.toad.dbmodel.serialization.dtos.PartitioningProperty;
import com.raldaro.toad.dbmodel.serialization.dtos.PrimaryKeyConstraint;
import com.raldaro.toad.dbmodel.serialization.dtos.RelationalTable;
import com.raldaro.toad.dbmodel.serialization.dtos.SubPartitionDefinition;
import com.raldaro.toad.dbmodel.serialization.dtos.SubPartitioning;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.dtos.TableType;
import com.raldaro.toad.dbmodel.serialization.dtos.UniqueConstraint;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlColumnProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlForeignKeyProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlPartitionProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlPartitioningProperties;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlTableProperties;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.util.EnumHelper;
import com.raldaro.toad.util.string.Str;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Converts MySQL tables between the model and the Table DTO: columns go to type.relational, key,
 * check and NOT NULL constraints to constraints, the table options to MySqlTableProperties and the
 * partitioning to Partitioning. Data types go through the registry's data type convertors.
 */
public class MySqlTableConverter implements IDtoConvertor {

	/**
	 * Partitioning type names used on both paths; reading upper-cases the DTO type before
	 * matching, so range or Range both give RANGE, while a sub-partitioning type is only tested
	 * against KEY ignoring case, and anything else becomes HASH.
	 */
	private static final String RANGE = "RANGE";
	private static final String LIST = "LIST";
	private static final String HASH = "HASH";
	private static final String KEY = "KEY";

	/**
	 * Fills the DTO in a fixed order, with the table name serving as both id and name. Constraints
	 * hold the NOT NULL entries first, in column order, then the model's own constraints: for a
	 * column a NOT NULL, a nullable column b and a primary key on a, the array is [NOT NULL(a),
	 * PRIMARY KEY(a)]. A column without a data type, or an unsupported constraint or partitioning
	 * type, ends the call with ConversionException.
	 */
	@Override
	public IDto convert(IModelClause dbObject) throws ConversionException {
		MySqlTable table = (MySqlTable) dbObject;
		// Checked before anything is built, since the name is the DTO's id as well.
		if (table.getName() == null) {
			throw new ConversionException("Table name is not defined");
		}
		Table dto = new Table();
		dto.setDynamicProperties(table.getDynamicProperties());
		dto.setId(table.getName());
		dto.setName(table.getName());
		dto.setTemporary(table.isTemporary());
		// The comment is set only when the model has one; otherwise the DTO field stays unset.
		table.getComment().ifPresent(dto::setComment);

		// For a table without a container, every column reference made below names null as its
		// container.
		String containerName = table.getContainer() == null ? null : table.getContainer().getName();
		List<Column> columns = new ArrayList<>();
		List<Constraint> constraints = new ArrayList<>();
		// The DTO columns keep the model's column order; the reader numbers positions 1, 2, 3 from
		// this order.
		for (IMySqlColumn column : table.getColumns()) {
			columns.add(convertColumn((MySqlColumn) column));
			// NOT NULL is written as a constraint of its own, as the model keeps its dynamic
			// properties per constraint, constraint type and not null part.
			if (Boolean.FALSE.equals(column.isNullable())) {
				// isNullable is compared with Boolean.FALSE, so a null flag writes no NOT NULL
				// entry; only an explicit FALSE does.
				constraints.add(convertNotNull((MySqlColumn) column, table.getName(), containerName));
			}
		}
		RelationalTable relational = new RelationalTable();
		// Dynamic properties sit on three levels, table, table type and relational table, each
		// copied from its own getter so the reader can restore them apart.
		relational.setDynamicProperties(table.getRealtionalTableDynamicProperties());
		relational.setColumns(columns.toArray(new Column[0]));
		TableType type = new TableType();
		type.setDynamicProperties(table.getTableTypeDynamicProperties());
		type.setRelational(relational);
		dto.setType(type);

		// These follow, in the same list, the NOT NULL entries gathered above.
		for (IMySqlConstraint constraint : table.getConstraints()) {
			constraints.add(convertConstraint((MySqlConstraint) constraint, containerName));
		}
		dto.setConstraints(constraints.toArray(new Constraint[0]));

		List<Index> indexes = new ArrayList<>();
		for (IMySqlIndex index : table.getIndexes()) {
			// Indexes go through the registry under MYSQL rather than through a method here; the
			// result is cast to Index.
			indexes.add((Index) ConvertorRegistry.getInstance().convert(index, DatabaseSystem.MYSQL));
		}
		dto.setIndexes(indexes.toArray(new Index[0]));

		// Properties are written only when options exist; the last DDL time lives on the table,
		// not in the options, so it is added here, and the reader restores it with setDate.
		if (table.getTableOptions() != null) {
			MySqlTableProperties properties = convertTableOptions(table.getTableOptions());
			properties.setLastDdlTime(table.getLastDdlTime());
			dto.setProperties(properties);
		}
		if (table.getPartitions() != null) {
			// Without partitions the DTO partitioning stays unset, and the reader then sets none.
			dto.setPartitioning(convertPartitioning(table.getPartitions(), table.getName(), containerName));
		}
		return dto;
	}

	/**
	 * Copies the column's fields and its two optional extensions; the data type is converted
	 * through the registry under MYSQL and must be present, else the half-built DTO is dropped
	 * with the exception.
	 */
	private Column convertColumn(MySqlColumn column) throws ConversionException {
		Column dto = new Column();
		dto.setDynamicProperties(column.getDynamicProperties());
		dto.setName(column.getName());
		dto.setComment(column.getComment());
		dto.setDefaultValue(column.getDefaultValue());
		if (column.getDataType() == null) {
			throw new ConversionException("Column data type is not defined");
		}
		dto.setDataType((DataType) ConvertorRegistry.getInstance().convert(column.getDataType(), DatabaseSystem.MYSQL));
		MySqlColumnProperties properties = new MySqlColumnProperties();
		properties.setDynamicProperties(column.getColumnPropertydynamicProperties());
		properties.setAutoincrement(column.isAutoIncrement());
		properties.setColumnFormat(column.getColumnFormat());
		properties.setStorage(column.getStorage());
		properties.setOnUpdate(column.getOnUpdate());
		// Expression and StorageType are extensions looked up by class; each is written only when
		// the column has it, and the reader adds it back only when the value is non-null.
		Expression expression = (Expression) column.getExtension(Expression.class);
		if (expression != null) {
			properties.setExpression(expression.getExpression());
		}
		StorageType storageType = (StorageType) column.getExtension(StorageType.class);
		if (storageType != null) {
			properties.setStorageType(storageType.getStorageType());
		}
		dto.setProperties(properties);
		return dto;
	}

	/**
	 * The NOT NULL entry has no name and a single column reference; its dynamic properties come
	 * from three column getters, one each for the not null part, its type and the constraint, and
	 * the reader writes them back to the matching setters.
	 */
	private Constraint convertNotNull(MySqlColumn column, String tableName, String containerName) {
		NotNullConstraint notNull = new NotNullConstraint();
		notNull.setDynamicProperties(column.getNotNullDynamicProperties());
		notNull.setColumns(new ColumnRef[] {columnRef(column.getName(), tableName, containerName)});
		ConstraintType type = new ConstraintType();
		type.setDynamicProperties(column.getNotNullConstraintTypeDynamicProperties());
		type.setNotNull(notNull);
		Constraint constraint = new Constraint();
		constraint.setDynamicProperties(column.getNotNullConstraintDynamicProperties());
		constraint.setType(type);
		return constraint;
	}

	/**
	 * Builds a named constraint DTO whose type holds exactly one of foreign key, primary key,
	 * unique or check; the constraint and type levels carry their own dynamic properties, apart
	 * from those of the chosen part.
	 */
	private Constraint convertConstraint(MySqlConstraint constraint, String containerName) throws ConversionException {
		Constraint dto = new Constraint();
		dto.setDynamicProperties(constraint.getConstraintDynamicProperties());
		dto.setName(constraint.getName());
		ConstraintType type = new ConstraintType();
		type.setDynamicProperties(constraint.getConstraintTypeDynamicProperties());
		// Foreign and primary keys extend the unique constraint, so they are tested first.
		if (constraint instanceof MySqlForeignKeyConstraint) {
			MySqlForeignKeyConstraint fk = (MySqlForeignKeyConstraint) constraint;
			ForeignKeyConstraint fkDto = new ForeignKeyConstraint();
			fkDto.setColumns(columnRefs(fk.getColumns(), fk.getTableName(), containerName));
			// Referenced columns carry the referenced table and its schema instead of this table
			// and container: a key from orders(customer_id) to crm.customers(id) yields
			// customer_id on orders in this container, and id on customers in crm.
			fkDto.setRefColumns(columnRefs(fk.getRefColumns(), fk.getRefTableName(), fk.getRefTableSchema()));
			MySqlForeignKeyProperties properties = new MySqlForeignKeyProperties();
			properties.setDynamicProperties(fk.getForeignKeyPropertyDynamicProperties());
			properties.setMatchOption(fk.getMatchOption());
			properties.setDeleteRule(fk.getDeleteRule());
			properties.setUpdateRule(fk.getUpdateRule());
			fkDto.setProperties(properties);
			// The foreign key's own dynamic properties go on its DTO, while its properties object
			// keeps a separate set.
			fkDto.setDynamicProperties(fk.getDynamicProperties());
			type.setForeignKey(fkDto);
		} else if (constraint instanceof MySqlPrimaryKeyConstraint) {
			PrimaryKeyConstraint pkDto = new PrimaryKeyConstraint();
			pkDto.setColumns(columnRefs(((MySqlPrimaryKeyConstraint) constraint).getColumns(), constraint.getTableName(), containerName));
			pkDto.setDynamicProperties(constraint.getDynamicProperties());
			type.setPrimaryKey(pkDto);
		} else if (constraint instanceof MySqlUniqueConstraint) {
			UniqueConstraint uqDto = new UniqueConstraint();
			uqDto.setColumns(columnRefs(((MySqlUniqueConstraint) constraint).getColumns(), constraint.getTableName(), containerName));
			uqDto.setDynamicProperties(constraint.getDynamicProperties());
			type.setUnique(uqDto);
		} else if (constraint instanceof MySqlCheckConstraint) {
			CheckConstraint checkDto = new CheckConstraint();
			// A check keeps only its condition text and has no column references.
			checkDto.setCondition(((MySqlCheckConstraint) constraint).getCondition());
			checkDto.setDynamicProperties(constraint.getDynamicProperties());
			type.setCheck(checkDto);
		} else {
			// Any other constraint subclass ends the conversion of the whole table.
			throw new ConversionException("Constraint type is not supported: " + constraint.getClass().getName());
		}
		dto.setType(type);
		return dto;
	}

	/**
	 * Maps each item to a reference on the given table and container, keeping list order and
	 * moving each item's dynamic properties onto its reference.
	 */
	private ColumnRef[] columnRefs(List<ComparableStringListItem> columns, String tableName, String containerName) {
		return columns.stream().map(c -> {
			ColumnRef ref = columnRef(c.getName(), tableName, containerName);
			ref.setDynamicProperties(c.getDynamicProperties());
			return ref;
		}).toArray(ColumnRef[]::new);
	}

	/**
	 * Used directly for NOT NULL entries, whose single reference carries no dynamic properties of
	 * its own.
	 */
	private ColumnRef columnRef(String columnName, String tableName, String containerName) {
		ColumnRef ref = new ColumnRef();
		ref.setColumnName(columnName);
		ref.setTableName(tableName);
		ref.setContainer(containerName);
		return ref;
	}

	/**
	 * Copies the options field by field. Engine and row format are written as enum strings through
	 * EnumHelper and left unset when absent; the reader turns them back with stringToEnum. Each of
	 * the five extensions is looked up by class and copied only when present.
	 */
	private MySqlTableProperties convertTableOptions(IMySqlTableOptions options) {
		MySqlTableProperties properties = new MySqlTableProperties();
		properties.setDynamicProperties(options.getDynamicProperties());
		if (options.getEngine() != null) {
			properties.setEngine(EnumHelper.enumToString(options.getEngine().getEnum()));
		}
		properties.setAutoIncrement(options.getAutoIncrement());
		properties.setAvgRowLength(options.getAvgRowLength());
		properties.setCharset(options.getCharset());
		properties.setCheckSum(options.getChecksum());
		properties.setCollate(options.getCollate());
		properties.setConnection(options.getConnection());
		properties.setDataDirectory(options.getDataDirectory());
		properties.setDelayKeyWrite(options.getDelayKeyWrite());
		properties.setIndexDirectory(options.getIndexDirectory());
		properties.setInsertMethod(options.getInsertMethod());
		properties.setKeyBlockSize(options.getKeyBlockSize());
		properties.setMaxRows(options.getMaxRow());
		properties.setMinRows(options.getMinRow());
		properties.setPackKeys(options.getPackKeys());
		properties.setPassword(options.getPassword());
		if (options.getRowFormat() != null) {
			properties.setRowFormat(EnumHelper.enumToString(options.getRowFormat().getEnum()));
		}
		properties.setTablespaceName(options.getTablespaceName());
		properties.setTablespaceStorage(options.getTablespaceStorage());
		properties.setUnions(options.getUnions());
		MySqlStatsAutoRecalcExtension autoRecalc = (MySqlStatsAutoRecalcExtension) options.getOptionsExtension(MySqlStatsAutoRecalcExtension.class);
		if (autoRecalc != null) {
			properties.setStatsAutoRecalc(autoRecalc.getStatsAutoRecalc());
		}
		MySqlStatsPersistentExtension persistent = (MySqlStatsPersistentExtension) options.getOptionsExtension(MySqlStatsPersistentExtension.class);
		if (persistent != null) {
			properties.setStatsPersistent(persistent.getStatsPersistent());
		}
		MySqlStatsSamplePagesExtension samplePages = (MySqlStatsSamplePagesExtension) options.getOptionsExtension(MySqlStatsSamplePagesExtension.class);
		if (samplePages != null) {
			properties.setStatsSamplePages(samplePages.getStatsSamplePages());
		}
		MySqlCompresionExtension compression = (MySqlCompresionExtension) options.getOptionsExtension(MySqlCompresionExtension.class);
		if (compression != null) {
			properties.setCompression(compression.getCompression());
		}
		MySqlEncryptionExtension encryption = (MySqlEncryptionExtension) options.getOptionsExtension(MySqlEncryptionExtension.class);
		if (encryption != null) {
			properties.setEncryption(encryption.getEncryption());
		}
		return properties;
	}

	/**
	 * Writes the partition options, the sub-partition options and the definitions independently; a
	 * null part is skipped, so with no options the partitioning has no type, and the reader then
	 * creates no partition options.
	 */
	private Partitioning convertPartitioning(IMySqlPartition partition, String tableName, String containerName) throws ConversionException {
		Partitioning dto = new Partitioning();
		dto.setDynamicProperties(partition.getDynamicProperties());
		MySqlPartitionOptions options = partition.getPartitionOptions();
		if (options != null) {
			dto.setType(getPartitioningType(options));
			dto.setPartitioningProperty(convertPartitioningProperty(options, tableName, containerName));
			MySqlPartitioningProperties properties = new MySqlPartitioningProperties();
			properties.setDynamicProperties(options.getPartitionOptionDynamicProperties());
			// A missing partition count is written as 0 and a count of 4 as 4; intValue drops any
			// fraction.
			properties.setPartitonsCount(options.getPartitionNumber() == null ? 0 : options.getPartitionNumber().intValue());
			properties.setLinear(isLinear(options));
			dto.setProperties(properties);
		}
		MySqlSubPartitionOptions subOptions = partition.getSubPartitionOptions();
		if (subOptions != null) {
			SubPartitioning sub = new SubPartitioning();
			sub.setDynamicProperties(subOptions.getDynamicProperties());
			// Only MySqlKeySubPartition is written as KEY; any other sub-partition options are
			// written as HASH.
			sub.setType(subOptions instanceof MySqlKeySubPartition ? KEY : HASH);
			sub.setSubPartitioningProperty(convertPartitioningProperty(subOptions, tableName, containerName));
			MySqlPartitioningProperties properties = new MySqlPartitioningProperties();
			properties.setDynamicProperties(subOptions.getSubPartitionOptionDynamicProperties());
			properties.setPartitonsCount(subOptions.getPartitionNumber() == null ? 0 : subOptions.getPartitionNumber().intValue());
			properties.setLinear(isLinear(subOptions));
			sub.setProperties(properties);
			dto.setSubPartitioning(sub);
		}
		List<PartitionDefinition> definitions = new ArrayList<>();
		// Definitions keep model order; each gets expression and value list on top of the
		// properties it shares with sub-partitions, and its sub-partition definitions follow in
		// their own order.
		for (MySqlPartitionDefinition definition : partition.getPartitionDefinitions()) {
			PartitionDefinition definitionDto = new PartitionDefinition();
			definitionDto.setDynamicProperties(definition.getDynamicProperties());
			definitionDto.setName(definition.getName());
			// The partition definition is passed where a MySqlSubPartitionDefinition is expected,
			// so both levels share convertPartitionProperties.
			MySqlPartitionProperties properties = convertPartitionProperties(definition);
			properties.setExpression(definition.getExpr());
			properties.setValueList(definition.getValueList());
			definitionDto.setProperties(properties);
			List<SubPartitionDefinition> subDefinitions = new ArrayList<>();
			for (IMySqlSubPartitionDefinition subDefinition : definition.getSubPartitionsDef()) {
				SubPartitionDefinition subDto = new SubPartitionDefinition();
				subDto.setDynamicProperties(subDefinition.getDynamicProperties());
				subDto.setName(subDefinition.getName());
				subDto.setProperties(convertPartitionProperties((MySqlSubPartitionDefinition) subDefinition));
				subDefinitions.add(subDto);
			}
			definitionDto.setSubPartitionDefinitions(subDefinitions.toArray(new SubPartitionDefinition[0]));
			definitions.add(definitionDto);
		}
		dto.setPartitionDefinitions(definitions.toArray(new PartitionDefinition[0]));
		return dto;
	}

	/**
	 * Checks run in the order range, list, hash, key, and the first match decides; options of any
	 * other class throw.
	 */
	private String getPartitioningType(MySqlPartitionOptions options) throws ConversionException {
		if (options instanceof MySqlRangePartition) {
			return RANGE;
		}
		if (options instanceof MySqlListPartition) {
			return LIST;
		}
		if (options instanceof MySqlHashPartition) {
			return HASH;
		}
		if (options instanceof MySqlKeyPartition) {
			return KEY;
		}
		throw new ConversionException("Partitioning type is not supported: " + options.getClass().getName());
	}

	/**
	 * True only when the options support linearity and the flag is Boolean.TRUE; a null or FALSE
	 * flag, or options without the interface, give false.
	 */
	private boolean isLinear(IModelClause options) {
		return options instanceof IMySqlLinearPartition && Boolean.TRUE.equals(((IMySqlLinearPartition) options).isLinear());
	}

	/**
	 * Expression and column list are each copied only when the options type has them; a
	 * column-specific option whose list is null leaves the columns unset. The references name the
	 * partitioned table and its container.
	 */
	private PartitioningProperty convertPartitioningProperty(IModelClause options, String tableName, String containerName) {
		PartitioningProperty property = new PartitioningProperty();
		if (options instanceof IMySqlExpressionSpecificPartition) {
			property.setExpression(((IMySqlExpressionSpecificPartition) options).getExpression());
		}
		if (options instanceof IMySqlColumnSpecificPartition && ((IMySqlColumnSpecificPartition) options).getColumnList() != null) {
			property.setColumns(columnRefs(((IMySqlColumnSpecificPartition) options).getColumnList(), tableName, containerName));
		}
		return property;
	}

	/**
	 * Copies the eight storage fields that partition and sub-partition definitions share;
	 * fillPartitionDefinition does the reverse.
	 */
	private MySqlPartitionProperties convertPartitionProperties(MySqlSubPartitionDefinition definition) {
		MySqlPartitionProperties properties = new MySqlPartitionProperties();
		properties.setComment(definition.getComment());
		properties.setEngine(definition.getEngine());
		properties.setTablespaceName(definition.getTablespaceName());
		properties.setNodegroup(definition.getNodegroup());
		properties.setDataDirectory(definition.getDataDirectory());
		properties.setIndexDirectory(definition.getIndexDirectory());
		properties.setMaxRows(definition.getMaxRows());
		properties.setMinRows(definition.getMinRows());
		return properties;
	}

	/**
	 * Rebuilds the table in the order its parts depend on: options must exist before setComment,
	 * and columns must be added before constraints, because NOT NULL entries look up their columns
	 * by name. Name, relational type and columns are required; constraints, indexes and
	 * partitioning may be null and are then skipped.
	 */
	@Override
	public IModelClause convert(IDto dtoObject, IContainer container) throws ConversionException {
		Table dto = (Table) dtoObject;
		if (dto.getName() == null) {
			throw new ConversionException("Table name is not defined");
		}
		MySqlTable table = new MySqlTable(dto.getName(), container);
		table.setDynamicProperties(dto.getDynamicProperties());
		// A missing temporary flag leaves the table's own default.
		if (dto.isTemporary() != null) {
			table.setIsTemporary(dto.isTemporary());
		}
		MySqlTableOptions options = convertTableOptions(dto);
		table.setTableOptions(options);
		// Restores the last DDL time that the write path adds; without MySqlTableProperties it is
		// not set.
		if (dto.getProperties() instanceof MySqlTableProperties) {
			table.setDate(((MySqlTableProperties) dto.getProperties()).getLastDdl());
		}
		// The comment is kept in the table options, whichever convertTableOptions built them.
		table.setComment(dto.getComment());

		// Checked after the options and comment are set, but the exception discards the table
		// anyway.
		if (dto.getType() == null || dto.getType().getRelational() == null) {
			throw new ConversionException("Table relational type is not defined");
		}
		table.setTableTypeDynamicProperties(dto.getType().getDynamicProperties());
		table.setRealtionalTableDynamicProperties(dto.getType().getRelational().getDynamicProperties());
		Column[] columns = dto.getType().getRelational().getColumns();
		if (columns == null) {
			throw new ConversionException("Table columns are not defined");
		}
		// Positions start at 1 and rise by one per column in array order, so columns [a, b, c] get
		// 1, 2 and 3.
		int position = 1;
		for (Column column : columns) {
			table.addColumn(convertColumn(column, table, container, position++));
		}

		if (dto.getConstraints() != null) {
			for (Constraint constraint : dto.getConstraints()) {
				// Each constraint is added to the table or, for NOT NULL, applied to its columns;
				// nothing is returned.
				convertConstraint(constraint, table, container);
			}
		}
		if (dto.getIndexes() != null) {
			for (Index index : dto.getIndexes()) {
				// Indexes go through convertPart, so the container's system picks the index
				// converter.
				table.addIndex((IMySqlIndex) convertPart(index, container));
			}
		}
		if (dto.getPartitioning() != null) {
			// The partitioning is tied to the DTO's table name.
			table.setPartitions(convertPartitioning(dto.getPartitioning(), dto.getName()));
		}
		return table;
	}

	/**
	 * Without a container the table has none, and convertPart falls back to the MySQL 5.5 version
	 * for data types and indexes.
	 */
	@Override
	public IModelClause convert(IDto dtoObject) throws ConversionException {
		return convert(dtoObject, null);
	}

	/**
	 * Builds one column from its DTO; the data type is required and converted through convertPart.
	 */
	private MySqlColumn convertColumn(Column dto, MySqlTable table, IContainer container, int position) throws ConversionException {
		if (dto.getDataType() == null) {
			throw new ConversionException("Column data type is not defined");
		}
		// Columns are numbered from 1 in the order written, as the loaders number ORDINAL_POSITION.
		MySqlColumn column = new MySqlColumn(dto.getName(), container, position);
		// The position given to the constructor is also stored as the ordinal position.
		column.setOrdinalPosition(position);
		column.setDynamicProperties(dto.getDynamicProperties());
		// The column takes the table's name here, before the caller adds it to the table.
		column.setTableName(table.getName());
		column.setComment(dto.getComment());
		column.setDefaultValue(dto.getDefaultValue());
		column.setDataType((IMySqlDataType) convertPart(dto.getDataType(), container));
		// Without MySqlColumnProperties the column keeps its defaults for auto increment, format,
		// storage, on-update and both extensions.
		if (dto.getProperties() instanceof MySqlColumnProperties) {
			MySqlColumnProperties properties = (MySqlColumnProperties) dto.getProperties();
			column.setColumnPropertydynamicProperties(properties.getDynamicProperties());
			column.setAutoIncrement(properties.isAutoincrement());
			column.setColumnFormat(properties.getColumnFormat());
			column.setStorage(properties.getStorage());
			column.setOnUpdate(properties.getOnUpdate());
			if (properties.getExpression() != null) {
				column.addExtension(new Expression(properties.getExpression()));
			}
			if (properties.getStorageType() != null) {
				column.addExtension(new StorageType(properties.getStorageType()));
			}
		}
		return column;
	}

	/**
	 * Data types and indexes are read by the convertors registered for the container's system, so
	 * a MariaDB container gets its own; without a container the MySQL ones are used.
	 */
	private IModelClause convertPart(IDto part, IContainer container) throws ConversionException {
		if (container != null) {
			return ConvertorRegistry.getInstance().convert(part, container.getDbModel().getPlatform().getVersion(), container);
		}
		return ConvertorRegistry.getInstance().convert(part, MySql55Platform.getInstance().getVersion(), DatabaseSystem.MYSQL);
	}

	/**
	 * Applies one constraint DTO. NOT NULL makes no object of its own: it marks each referenced
	 * column as not nullable, with the three levels of dynamic properties, and returns. Otherwise
	 * the first non-null part, in the order foreign key, primary key, unique, check, decides the
	 * kind, and the constraint always belongs to this table, whatever table its references name.
	 */
	private void convertConstraint(Constraint dto, MySqlTable table, IContainer container) throws ConversionException {
		ConstraintType type = dto.getType();
		// A constraint without a type throws; columnsOf throws likewise when a part has no column
		// array, though an empty array passes.
		if (type == null) {
			throw new ConversionException("Constraint type is not defined");
		}
		if (type.getNotNull() != null) {
			for (ColumnRef ref : columnsOf(type.getNotNull().getColumns())) {
				// A reference to a name that is not a column of this table throws, failing the
				// whole table.
				MySqlColumn column = findColumn(table, ref.getColumnName());
				column.setIsNullable(Boolean.FALSE);
				column.setNotNullDynamicProperties(type.getNotNull().getDynamicProperties());
				column.setNotNullConstraintTypeDynamicProperties(type.getDynamicProperties());
				column.setNotNullConstraintDynamicProperties(dto.getDynamicProperties());
			}
			return;
		}
		MySqlConstraint constraint;
		if (type.getForeignKey() != null) {
			ForeignKeyConstraint fkDto = type.getForeignKey();
			// At least one referenced column is needed, since the referenced table and schema come
			// from the first: refs [id on customers in crm, region on customers in crm] give table
			// customers and schema crm.
			ColumnRef[] refColumns = columnsOf(fkDto.getRefColumns());
			if (refColumns.length == 0) {
				throw new ConversionException("Foreign key referenced columns are not defined");
			}
			MySqlForeignKeyConstraint fk = new MySqlForeignKeyConstraint(dto.getName(), container, table.getName(),
					columnItems(fkDto.getColumns()), columnItems(refColumns));
			fk.setRefTableName(refColumns[0].getTableName());
			fk.setRefTableSchema(refColumns[0].getContainer());
			// Match option and rules are read only from MySqlForeignKeyProperties; other property
			// types leave them unset.
			if (fkDto.getProperties() instanceof MySqlForeignKeyProperties) {
				MySqlForeignKeyProperties properties = (MySqlForeignKeyProperties) fkDto.getProperties();
				fk.setForeignKeyPropertyDynamicProperties(properties.getDynamicProperties());
				fk.setMatchOption(properties.getMatchOption());
				fk.setDeleteRule(properties.getDeleteRule());
				fk.setUpdateRule(properties.getUpdateRule());
			}
			fk.setDynamicProperties(fkDto.getDynamicProperties());
			constraint = fk;
		} else if (type.getPrimaryKey() != null) {
			constraint = new MySqlPrimaryKeyConstraint(dto.getName(), container, table.getName(), columnItems(type.getPrimaryKey().getColumns()));
			constraint.setDynamicProperties(type.getPrimaryKey().getDynamicProperties());
		} else if (type.getUnique() != null) {
			constraint = new MySqlUniqueConstraint(dto.getName(), container, table.getName(), columnItems(type.getUnique().getColumns()));
			constraint.setDynamicProperties(type.getUnique().getDynamicProperties());
		} else if (type.getCheck() != null) {
			MySqlCheckConstraint check = new MySqlCheckConstraint(dto.getName(), container, table.getName());
			check.setCondition(type.getCheck().getCondition());
			check.setDynamicProperties(type.getCheck().getDynamicProperties());
			constraint = check;
		} else {
			throw new ConversionException("Constraint type is not supported");
		}
		// Every kind other than NOT NULL gets the constraint and type dynamic properties here.
		constraint.setConstraintDynamicProperties(dto.getDynamicProperties());
		constraint.setConstraintTypeDynamicProperties(type.getDynamicProperties());
		table.addConstraint(constraint);
	}

	/**
	 * Turns a null array into ConversionException; an empty array is returned as it is.
	 */
	private ColumnRef[] columnsOf(ColumnRef[] refs) throws ConversionException {
		if (refs == null) {
			throw new ConversionException("Constraint columns are not defined");
		}
		return refs;
	}

	/**
	 * Keeps only column names and their dynamic properties; the table and container names of the
	 * references are dropped.
	 */
	private List<ComparableStringListItem> columnItems(ColumnRef[] refs) throws ConversionException {
		List<ComparableStringListItem> items = new ArrayList<>();
		for (ColumnRef ref : columnsOf(refs)) {
			ComparableStringListItem item = new ComparableStringListItem(ref.getColumnName());
			item.setDynamicProperties(ref.getDynamicProperties());
			items.add(item);
		}
		return items;
	}

	/**
	 * Exact, case-sensitive match of names in the table's column order; the first match wins.
	 */
	private MySqlColumn findColumn(MySqlTable table, String name) throws ConversionException {
		for (IMySqlColumn column : table.getColumns()) {
			if (column.getName().equals(name)) {
				return (MySqlColumn) column;
			}
		}
		throw new ConversionException("Constraint column " + name + " is not a column of table " + table.getName());
	}

	/**
	 * Builds the table options from the table properties; the engine is read as a MySQL engine.
	 *
	 * @param table serialized table
	 * @return table options; empty options when the table has no properties
	 */
	protected MySqlTableOptions convertTableOptions(Table table) {
		// The options object comes from getTableOptionsModel, so a subclass that overrides it
		// decides which options type gets filled.
		MySqlTableOptions options = getTableOptionsModel();
		// A table without MySqlTableProperties gets the empty options unchanged, with no dynamic
		// properties or fields set.
		if (!(table.getProperties() instanceof MySqlTableProperties)) {
			return options;
		}
		MySqlTableProperties properties = (MySqlTableProperties) table.getProperties();
		options.setDynamicProperties(properties.getDynamicProperties());
		options.setAutoIncrement(properties.getAutoIncrement());
		options.setAvgRowLength(properties.getAvgRowLength());
		options.setCharset(properties.getCharset());
		options.setChecksum(properties.getCheckSum());
		options.setCollate(properties.getCollate());
		options.setComment(table.getComment());
		options.setConnection(properties.getConnection());
		options.setDataDirectory(properties.getDataDirectory());
		options.setDelayKeyWrite(properties.getDelayKeyWrite());
		// Null or empty engine and row format strings leave those options unset.
		if (!Str.isEmpty(properties.getEngine())) {
			options.setEngine(new MySqlEngine(EnumHelper.stringToEnum(properties.getEngine(), MySqlEngine.MySqlEngineEnum.class)));
		}
		options.setIndexDirectory(properties.getIndexDirectory());
		options.setInsertMethod(properties.getInsertMethod());
		options.setKeyBlockSize(properties.getKeyBlockSize());
		options.setMaxRow(properties.getMaxRows());
		options.setMinRow(properties.getMinRows());
		options.setPackKeys(properties.getPackKeys());
		options.setPassword(properties.getPassword());
		if (!Str.isEmpty(properties.getRowFormat())) {
			options.setRowFormat(new MySqlRowFormat(EnumHelper.stringToEnum(properties.getRowFormat(), MySqlRowFormat.MySqlRowFormatEnum.class)));
		}
		options.setTablespaceName(properties.getTablespaceName());
		options.setTablespaceStorage(properties.getTablespaceStorage());
		options.setUnions(properties.getUnions());
		// Each extension is added only for a non-empty string, matching the write path, which
		// copies it only when present.
		if (!Str.isEmpty(properties.getStatsAutoRecalc())) {
			options.addOptionsExtension(new MySqlStatsAutoRecalcExtension(properties.getStatsAutoRecalc()));
		}
		if (!Str.isEmpty(properties.getStatsPersistent())) {
			options.addOptionsExtension(new MySqlStatsPersistentExtension(properties.getStatsPersistent()));
		}
		if (!Str.isEmpty(properties.getStatsSamplePages())) {
			options.addOptionsExtension(new MySqlStatsSamplePagesExtension(properties.getStatsSamplePages()));
		}
		if (!Str.isEmpty(properties.getCompression())) {
			options.addOptionsExtension(new MySqlCompresionExtension(properties.getCompression()));
		}
		if (!Str.isEmpty(properties.getEncryption())) {
			options.addOptionsExtension(new MySqlEncryptionExtension(properties.getEncryption()));
		}
		return options;
	}

	/**
	 * A new, empty table options model for convertTableOptions to fill.
	 */
	protected MySqlTableOptions getTableOptionsModel() {
		return new MySqlTableOptions();
	}

	/**
	 * Rebuilds partition options, sub-partition options and definitions, each only when the DTO
	 * has them; the partitioning property and properties are read only when a type is given.
	 */
	private MySqlPartition convertPartitioning(Partitioning dto, String tableName) throws ConversionException {
		MySqlPartition partition = new MySqlPartition();
		partition.setDynamicProperties(dto.getDynamicProperties());
		partition.setTableName(tableName);
		if (dto.getType() != null) {
			MySqlPartitionOptions options = newPartitionOptions(dto.getType());
			fillPartitioningProperty(options, dto.getPartitioningProperty());
			if (dto.getProperties() instanceof MySqlPartitioningProperties) {
				MySqlPartitioningProperties properties = (MySqlPartitioningProperties) dto.getProperties();
				options.setPartitionOptionDynamicProperties(properties.getDynamicProperties());
				// The count becomes a BigDecimal, so a written 4 reads back as 4 and a written 0
				// as 0.
				options.setPartitionNumber(new BigDecimal(properties.getPartitonsCount()));
				// Linear is set only on option types that support it.
				if (options instanceof IMySqlLinearPartition) {
					((IMySqlLinearPartition) options).setLinear(properties.isLinear());
				}
			}
			partition.setPartitionOptions(options);
		}
		SubPartitioning sub = dto.getSubPartitioning();
		if (sub != null) {
			// key in any case gives KEY sub-partitions; any other value, null included, gives
			// HASH.
			MySqlSubPartitionOptions subOptions = KEY.equalsIgnoreCase(sub.getType()) ? new MySqlKeySubPartition() : new MySqlHashSubPartition();
			subOptions.setDynamicProperties(sub.getDynamicProperties());
			fillPartitioningProperty(subOptions, sub.getSubPartitioningProperty());
			if (sub.getProperties() instanceof MySqlPartitioningProperties) {
				MySqlPartitioningProperties properties = (MySqlPartitioningProperties) sub.getProperties();
				subOptions.setSubPartitionOptionDynamicProperties(properties.getDynamicProperties());
				subOptions.setPartitionNumber(new BigDecimal(properties.getPartitonsCount()));
				// Sub-partition options always take the linear flag, unlike the partition options
				// above.
				subOptions.setLinear(properties.isLinear());
			}
			partition.setSubPartitionOptions(subOptions);
		}
		if (dto.getPartitionDefinitions() != null) {
			for (PartitionDefinition definitionDto : dto.getPartitionDefinitions()) {
				MySqlPartitionDefinition definition = new MySqlPartitionDefinition(definitionDto.getName());
				definition.setDynamicProperties(definitionDto.getDynamicProperties());
				// Expression and value list are restored only at the partition level, as on the
				// write path.
				if (definitionDto.getProperties() instanceof MySqlPartitionProperties) {
					MySqlPartitionProperties properties = (MySqlPartitionProperties) definitionDto.getProperties();
					fillPartitionDefinition(definition, properties);
					definition.setExpr(properties.getExpression());
					definition.setValueList(properties.getValueList());
				}
				if (definitionDto.getSubPartitionDefinitions() != null) {
					for (SubPartitionDefinition subDto : definitionDto.getSubPartitionDefinitions()) {
						MySqlSubPartitionDefinition subDefinition = new MySqlSubPartitionDefinition(subDto.getName());
						subDefinition.setDynamicProperties(subDto.getDynamicProperties());
						if (subDto.getProperties() instanceof MySqlPartitionProperties) {
							fillPartitionDefinition(subDefinition, (MySqlPartitionProperties) subDto.getProperties());
						}
						// Sub-partition definitions are added in DTO order.
						definition.addSubPartitonsDef(subDefinition);
					}
				}
				partition.addPartitionDefinition(definition);
			}
		}
		return partition;
	}

	/**
	 * Upper-cases the type so lower- or mixed-case names match; any other name throws. The caller
	 * has already checked that the type is non-null.
	 */
	private MySqlPartitionOptions newPartitionOptions(String type) throws ConversionException {
		switch (type.toUpperCase()) {
		case RANGE:
			return new MySqlRangePartition();
		case LIST:
			return new MySqlListPartition();
		case HASH:
			return new MySqlHashPartition();
		case KEY:
			return new MySqlKeyPartition();
		default:
			throw new ConversionException("Partitioning type is not supported: " + type);
		}
	}

	/**
	 * Reverse of convertPartitioningProperty. A null property leaves the options as they are;
	 * expression and columns are each set only when the DTO has them and the options type supports
	 * them. References become plain column items with their dynamic properties, dropping table and
	 * container names.
	 */
	private void fillPartitioningProperty(IModelClause options, PartitioningProperty property) {
		if (property == null) {
			return;
		}
		if (options instanceof IMySqlExpressionSpecificPartition && property.getExpression() != null) {
			((IMySqlExpressionSpecificPartition) options).setExpression(property.getExpression());
		}
		if (options instanceof IMySqlColumnSpecificPartition && property.getColumns() != null) {
			List<ComparableStringListItem> columns = Arrays.stream(property.getColumns()).map(ref -> {
				ComparableStringListItem item = new ComparableStringListItem(ref.getColumnName());
				item.setDynamicProperties(ref.getDynamicProperties());
				return item;
			}).collect(Collectors.toList());
			((IMySqlColumnSpecificPartition) options).setColumnList(columns);
		}
	}

	/**
	 * Reverse of convertPartitionProperties, for the same eight fields.
	 */
	private void fillPartitionDefinition(MySqlSubPartitionDefinition definition, MySqlPartitionProperties properties) {
		definition.setComment(properties.getComment());
		definition.setEngine(properties.getEngine());
		definition.setTablespaceName(properties.getTablespaceName());
		definition.setNodegroup(properties.getNodegroup());
		definition.setDataDirectory(properties.getDataDirectory());
		definition.setIndexDirectory(properties.getIndexDirectory());
		definition.setMaxRows(properties.getMaxRows());
		definition.setMinRows(properties.getMinRows());
	}

	@Override
	public boolean supports(IModelClause dbObject) {
		// Exact class names, like the other MySQL convertors, so subclasses are not taken here.
		return dbObject.getClass().getName().equals(MySqlTable.class.getName());
	}

	/**
	 * Any Table DTO is accepted, for every version.
	 */
	@Override
	public boolean supports(IDto dtoObject, Version version) {
		return dtoObject instanceof Table;
	}
}
