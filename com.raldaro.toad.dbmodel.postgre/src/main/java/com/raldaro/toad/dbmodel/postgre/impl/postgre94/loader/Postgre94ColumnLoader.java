/*
 * Loads the columns of one parent object into a collection. loadObjects calls prepareCollection,
 * runs the query named by getQueryId filtered on "TABLE_NAME" with the parent's name, and turns
 * each result row into a PostgreColumn through getColumn, storing it under the key from getKey.
 * Each column gets its nullability, default, comment, collation, any foreign-table options and a
 * data type that buildDataType hands to Postgre94DataTypeParser. Subclasses can override
 * getQueryId to run another query and loadAdditionalProperties to read extra fields from the same
 * row.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.loader.LoaderHelper;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.ForeignTableColumnOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreForeignTableColumnExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.util.string.Str;

import java.util.Arrays;

public class Postgre94ColumnLoader extends PostgreContainedDboLoader<IPostgreColumn>
{
	private static final long serialVersionUID = -8789537969987665664L;

	private static final String QUERY_ID = "COLUMNS_94";

	/**
	 * Protected so a subclass can point loadObjects at a different query while keeping the row
	 * mapping below.
	 */
	protected String getQueryId()
	{
		return QUERY_ID;
	}

	@Override
	public void loadObjects(ContainedDbCollection<IPostgreColumn> collection)
			throws Exception
	{
		// Runs before fetching so the collection is ready to receive the put calls in the loop.
		prepareCollection(collection);

		MetadataDataset dataset = fetchMetadata(
				collection.getDbModel().getConnector(),
				getFilteredSqlCommand(
						getQueryId(),
						collection.getDbModel().getConnector(),
						"TABLE_NAME",
						new Object[] { getParent(collection).getName() }
						),
				getParent(collection).getName()
				);

		while (dataset.next())
		{
			IPostgreColumn column = getColumn(dataset, collection);

			if (column != null)
				collection.put(
						getKey(column, collection),
						column
						);
		}
	}

	private IPostgreColumn getColumn(
			MetadataDataset dataset,
			ContainedDbCollection<IPostgreColumn> collection)
	{
		String name = LoaderHelper.getString(dataset, "column_name");
		String tableName = LoaderHelper.getString(dataset, "table_name");
		Integer position = LoaderHelper.getInteger(dataset, "ordinal_position");
		String defaultValue = LoaderHelper.getString(dataset, "column_default");
		// is_nullable arrives as text, so "YES" is passed as the value LoaderHelper compares it
		// against.
		Boolean isNullable = LoaderHelper.getBoolean(dataset, "is_nullable", "YES");

		String collationSchema = LoaderHelper.getString(dataset, "collation_schema");
		String collationName = LoaderHelper.getString(dataset, "collation_name");
		String comment = LoaderHelper.getString(dataset, "comment");

		// May be null or empty, for example for columns that are not in a foreign table.
		String[] options = dataset.getStringArray("options");

		final PostgreColumn column = new PostgreColumn(
				name,
				getParent(collection),
				tableName,
				position
				);

		// The extension is attached only when at least one option exists, so other columns carry
		// no foreign-table extension.
		if (options != null && options.length > 0)
		{
			final PostgreForeignTableColumnExtension extension = new PostgreForeignTableColumnExtension();
			Arrays.stream(options).forEach(optionRaw -> {
				if (!Str.isEmpty(optionRaw))
				{
					// Each non-empty entry must contain "=": "compression=gzip" gives key
					// "compression" and value "gzip", while "a=b=c" keeps only "b" as the value,
					// and an entry with no "=" makes optionValue[1] throw
					// ArrayIndexOutOfBoundsException.
					String[] optionValue = optionRaw.split("=");
					extension.addOption(
						new ForeignTableColumnOption(optionValue[0], optionValue[1])
					);
				}
			});
			column.addExtension(extension);
		}

		// The collation is set only when a name is present; the schema may still be null and is
		// passed as it is.
		if (collationName != null)
		{
			column.setCollation(new DbObjectReference(collationName, collationSchema));
		}

		column.setComment(comment);
		column.setDefaultValue(defaultValue);
		column.setIsNullable(isNullable);
		column.setDataType(buildDataType(dataset, collection));

		// Called last, so an override sees a column whose comment, default, nullability and data
		// type are already filled in.
		loadAdditionalProperties(dataset, column);

		return column;
	}

	/**
	 * Does nothing by default; it is the extension point for subclasses.
	 */
	protected void loadAdditionalProperties(MetadataDataset dataset, IPostgreColumn column)
	{

	}

	private IPostgreDataType buildDataType(
			MetadataDataset dataset,
			ContainedDbCollection<IPostgreColumn> collection)
	{
		String name = LoaderHelper.getString(dataset, "data_type");
		String typeType = LoaderHelper.getString(dataset, "data_type_type");
		Long numericPrecision = LoaderHelper.getLong(dataset, "numeric_precision");
		Long numericScale = LoaderHelper.getLong(dataset, "numeric_scale");
		Long characterMaximumLength = LoaderHelper.getLong(dataset, "character_maximum_length");
		String datetimePrecisionString = LoaderHelper.getString(dataset, "datetime_precision");
		// The precision is read as a string and parsed here, so non-numeric text throws
		// NumberFormatException.
		Long datetimePrecision = datetimePrecisionString == null ? null : Long.valueOf(datetimePrecisionString);
		String intervalType = LoaderHelper.getString(dataset, "interval_type");

		// The pattern also matches empty parentheses "()" and removes only the first match, so
		// "second(3)" becomes "second".
		if (!Str.isEmpty(intervalType))
		{
			// strip the first parenthesized precision, e.g. "(2)", from the interval type
			intervalType = intervalType.replaceFirst("\\([0-9]*\\)", "");
		}

		return Postgre94DataTypeParser.parseDataType(
				name,
				typeType,
				numericPrecision,
				numericScale,
				characterMaximumLength,
				datetimePrecision,
				intervalType
				);
	}
}
