/*
 * Loads the composite types of one schema in two passes over two queries, both filtered on
 * "t.typname" with the schema name. loadList puts one PostgreCompositeType per row, with its
 * comment and owner, into the collection under the type name. loadAttributes then groups the
 * attribute rows by type name and adds each group to the type of that name already in the
 * collection. The order is required: loadObjects runs loadList first, because groups whose type is
 * not already in the collection are dropped. Attribute data types come from
 * Postgre94DataTypeParser, using the same result fields that the column loader reads.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.CompositeTypeAttribute;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.CompositeTypeAttributeDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreCompositeType;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.string.Str;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class Postgre94CompositeTypeLoader extends PostgreContainedDboLoader<IPostgreCompositeType>
{
	/**
	 * Result-set field names read from the rows of both composite-type queries.
	 */
	private static final String INTERVAL_TYPE = "interval_type";
	private static final String DATETIME_PRECISION = "datetime_precision";
	private static final String CHARACTER_MAXIMUM_LENGTH = "character_maximum_length";
	private static final String NUMERIC_SCALE = "numeric_scale";
	private static final String NUMERIC_PRECISION = "numeric_precision";
	private static final String DATA_TYPE_TYPE = "data_type_type";
	private static final String DATA_TYPE = "data_type";
	private static final String DEFAULT = "default";
	private static final String ATTNUM = "attnum";
	private static final String COLLNAME = "collname";
	private static final String ATTNAME = "attname";
	private static final String OWNER = "owner";
	private static final String COMMENT = "comment";
	private static final String TYPNAME = "typname";
	private static final String T_TYPNAME = "t.typname";
	private static final long serialVersionUID = -8789537969987665664L;

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreCompositeType> collection) throws Exception
	{
		prepareCollection(collection);
		// Must precede loadAttributes, which finds each type by name in the collection that this
		// pass fills.
		loadList(collection);
		loadAttributes(collection);
	}

	private void loadAttributes(ContainedDbCollection<IPostgreCompositeType> collection) throws CommandExecutionException, SQLException
	{
		IConnector connector = collection.getDbModel().getConnector();
		String schemaName = getParent(collection).getName();
		MetadataDataset dataset = fetchMetadata(connector, getFilteredSqlCommand("COMPOSITE_TYPES_ATTRIBUTES", connector, T_TYPNAME, new Object[] { schemaName }), schemaName);
		// Reading the whole dataset into groups first means each type gets all its attributes in a
		// single addAttributes call.
		HashMap<String, Set<ICompositeTypeAttribute>> definitions = getMapOfDefinitions(dataset);
		for (Map.Entry<String, Set<ICompositeTypeAttribute>> entry : definitions.entrySet())
		{
			// Groups for type names that loadList did not load are skipped silently.
			Optional.ofNullable(collection.get(entry.getKey()))
					.ifPresent(type -> addAttributes(entry.getValue(), type));
		}
	}

	private void loadList(ContainedDbCollection<IPostgreCompositeType> collection) throws CommandExecutionException
	{
		IConnector connector = collection.getDbModel().getConnector();
		String schemaName = getParent(collection).getName();
		MetadataDataset dataset = fetchMetadata(connector, getFilteredSqlCommand("COMPOSITE_TYPES_LIST", connector, T_TYPNAME, new Object[] { schemaName }), schemaName);
		while (dataset.next())
		{
			String name = LoaderHelper.getString(dataset, TYPNAME);
			String comment = LoaderHelper.getString(dataset, COMMENT);
			String owner = LoaderHelper.getString(dataset, OWNER);
			// Starts with an empty attribute set; the attributes are added later by
			// loadAttributes.
			PostgreCompositeType type = new PostgreCompositeType(name, getParent(collection), new HashSet<>());
			type.setComment(comment);
			type.setOwner(owner);
			collection.put(name, type);
		}
	}

	private void addAttributes(Set<ICompositeTypeAttribute> value, IPostgreCompositeType type)
	{
		// The set is a HashSet, so attributes are not added in position order; each attribute
		// carries its own attnum position instead.
		value.forEach(type::addAttribute);
	}

	private HashMap<String, Set<ICompositeTypeAttribute>> getMapOfDefinitions(MetadataDataset dataset) throws SQLException
	{
		HashMap<String, Set<ICompositeTypeAttribute>> definitions = new HashMap<>();
		while (dataset.next())
		{
			String typeName = LoaderHelper.getString(dataset, TYPNAME);
			String name = LoaderHelper.getString(dataset, ATTNAME);
			final String collation = LoaderHelper.getString(dataset, COLLNAME);
			int position = LoaderHelper.getInt(dataset, ATTNUM);
			IPostgreDataType dataType = getDataType(dataset);
			CompositeTypeAttributeDataType compositeTypeAttributeDataType;
			// An empty collation, or "default" in any case, is stored as null, so only explicit
			// collations are kept: "C" is kept, "DEFAULT" becomes null.
			if (!Str.isEmpty(collation) && !collation.equalsIgnoreCase(DEFAULT))
			{
				compositeTypeAttributeDataType = new CompositeTypeAttributeDataType(dataType, collation);
			}
			else
			{
				compositeTypeAttributeDataType = new CompositeTypeAttributeDataType(dataType, null);
			}
			CompositeTypeAttribute attribute = new CompositeTypeAttribute(position, name, compositeTypeAttributeDataType);
			// Creates the group the first time a type name appears, so any number of rows per type
			// land in one set.
			if (!definitions.containsKey(typeName))
			{
				definitions.put(typeName, new HashSet<>());
			}
			definitions.get(typeName).add(attribute);
		}
		return definitions;
	}

	/**
	 * Mirrors the column loader's buildDataType, except that interval_type goes to the parser
	 * unchanged, without removing a parenthesized precision.
	 */
	private IPostgreDataType getDataType(MetadataDataset dataset)
	{
		String dbName = LoaderHelper.getString(dataset, DATA_TYPE);
		String typeType = LoaderHelper.getString(dataset, DATA_TYPE_TYPE);
		Long numericPrecision = LoaderHelper.getLong(dataset, NUMERIC_PRECISION);
		Long numericScale = LoaderHelper.getLong(dataset, NUMERIC_SCALE);
		Long characterMaximumLength = LoaderHelper.getLong(dataset, CHARACTER_MAXIMUM_LENGTH);
		String datetimePrecisionString = LoaderHelper.getString(dataset, DATETIME_PRECISION);
		// The precision arrives as text and is parsed here, so a non-numeric value throws
		// NumberFormatException.
		Long datetimePrecision = datetimePrecisionString == null ? null : Long.valueOf(datetimePrecisionString);
		String intervalType = LoaderHelper.getString(dataset, INTERVAL_TYPE);
		return Postgre94DataTypeParser.parseDataType(dbName, typeType, numericPrecision, numericScale, characterMaximumLength, datetimePrecision, intervalType);
	}
}
