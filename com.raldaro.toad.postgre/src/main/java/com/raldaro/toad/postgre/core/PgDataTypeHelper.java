/*
 * Resolves PostgreSQL type names to DbDataType objects and builds the type list for a schema. Name
 * matching in compareTypeName first rejects array names against non-array types, then splits
 * qualified names through the connector when one is present, then retries names that begin with
 * "pg" without that prefix. getNormalizedName collapses multidimensional array names to a single
 * "[]". loadUserTypes turns a schema's domains and user types into data types, loading the
 * collections synchronously only when the user asked for them. getUnknown and getTableDataType
 * build extra types for names that are not in the type list and for table names.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.AbstractDataTypeHelperWithConnector;
import com.raldaro.toad.model.IDataTypeHelper;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelNameToken;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorBigDecimal;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorString;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RunWithJDBCDriver;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.CharacterVarying;
import com.raldaro.toad.postgre.core.type.Pg10DataTypeContainer;
import com.raldaro.toad.postgre.core.type.PgDomainType;
import com.raldaro.toad.postgre.core.type.PgSqlDataType;
import com.raldaro.toad.postgre.core.type.PgUserSqlDataType;
import com.raldaro.toad.postgre.core.type.PgUserSqlDataTypeArray;
import com.raldaro.toad.postgre.core.type.pseudo.Any;
import com.raldaro.toad.postgre.core.type.pseudo.Anyarray;
import com.raldaro.toad.postgre.core.type.pseudo.Anyelement;
import com.raldaro.toad.postgre.core.type.pseudo.Anyenum;
import com.raldaro.toad.postgre.core.type.pseudo.Anynoarray;
import com.raldaro.toad.postgre.core.type.pseudo.Cstring;
import com.raldaro.toad.postgre.core.type.pseudo.Cursor;
import com.raldaro.toad.postgre.core.type.pseudo.Fdw_handler;
import com.raldaro.toad.postgre.core.type.pseudo.Internal;
import com.raldaro.toad.postgre.core.type.pseudo.Language_handler;
import com.raldaro.toad.postgre.core.type.pseudo.Opaque;
import com.raldaro.toad.postgre.core.type.pseudo.Record;
import com.raldaro.toad.postgre.core.type.pseudo.Trigger;
import com.raldaro.toad.postgre.model.IPgDomain;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.postgre.model.PgType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PgDataTypeHelper extends AbstractDataTypeHelperWithConnector {

	/**
	 * Matches any name that ends in two or more "[]" pairs, for example "int4[][]", but not
	 * "int4[]".
	 */
	private static final String MULTI_DIM_ARR_PATTERN = ".+(\\[\\]){2,}";
	/**
	 * Group 1 captures the base name (letters, digits, underscores, parentheses, whitespace) plus
	 * the first "[]", and group 3 captures the remaining pairs. A name with other characters, such
	 * as a comma, does not match.
	 */
	private static final Pattern MULTI_DIM_ARR_TRIM_PATTERN = Pattern.compile("([\\w\\d\\(\\)\\s]{1,}(\\[\\]){1})((\\[\\]){1,})");
	/**
	 * The fourteen pseudo types passed to the superclass alongside the regular type list.
	 */
	private static final DbDataType[] PSEUDO_TYPES = new DbDataType[] { Any.getInstance(), Anyarray.getInstance(), Anyelement.getInstance(), Anyenum.getInstance(), Anynoarray.getInstance(),
			Cstring.getInstance(), Internal.getInstance(), Language_handler.getInstance(), Fdw_handler.getInstance(), Record.getInstance(), Cursor.getInstance(), Trigger.getInstance(),
			com.raldaro.toad.postgre.core.type.pseudo.Void.getInstance(), Opaque.getInstance() };

	/**
	 * Builds a new helper on each call, with no connector and the built-in types from
	 * Pg10DataTypeContainer. Without a connector, compareTypeName does not split qualified names.
	 */
	public static IDataTypeHelper getInstance() {
		return new PgDataTypeHelper(null, Pg10DataTypeContainer.getInstance().getTypes());
	}

	PgDataTypeHelper(IConnector connector, DbDataType[] types) {
		super(types, PSEUDO_TYPES, connector);
	}

	/**
	 * Tries up to three comparisons against one type: the unquoted name with any schema token
	 * split off, then, for names starting with "pg", the same name minus its first two characters.
	 */
	@Override
	protected boolean compareTypeName(String name, String schemaName, DbDataType type) {
		String unquotedName = name != null ? name.replace("\"", "") : name;
		// An array name such as "int4[]" never matches a type without the ArrayDataType extension,
		// so it is rejected before any lookup.
		if (comparingArrayWithNonArrayType(unquotedName, type)) {
			return false;
		}
		String schemaName1 = schemaName;
		String name1 = unquotedName;
		if (connector != null) {
			// a qualified name yields the schema token first, then the type name
			Iterator<ModelNameToken> it = connector.createModelName(name).getTokens().iterator();
			// The raw name, quotes included, goes to createModelName. With one token only the name
			// changes and the passed schema is kept. With two tokens, for example "public.mytype",
			// the schema becomes "public" and the name "mytype".
			if (it.hasNext()) {
				name1 = it.next().getName();
			}

			if (it.hasNext()) {
				schemaName1 = name1;
				name1 = it.next().getName();
			}
		}

		if (super.compareTypeName(name1, schemaName1, type)) {
			return true;
		}

		// Fallback for names starting with "pg" in any case: "PGfoo" is retried as "foo". The
		// retry uses the raw name, so quotes are not stripped, and it keeps the schema resolved
		// above.
		if ((name == null) || !name.toLowerCase().startsWith("pg")) {
			return false;
		}
		return super.compareTypeName(name.substring(2), schemaName1, type);
	}

	/**
	 * Returns true only for a non-null array-looking name paired with a type that lacks
	 * ArrayDataType; null and non-array names give false.
	 */
	boolean comparingArrayWithNonArrayType(String name, DbDataType type) {
		if (name != null && isArray(name)) {
			if (!type.containsExtension(ArrayDataType.class)) {
				return true;
			}
		}

		return false;
	}

	private boolean isArray(String objectName) {
		// Needs one or more characters, then "[", then one or more "]". So "int4[]" and "int4[][]"
		// match, while "[]" alone does not.
		return objectName.matches(".+\\[\\]+");
	}

	/**
	 * For multidimensional names the trimmed form replaces the superclass result, so "int4[][][]"
	 * becomes group 1, "int4[]". If the trim pattern does not match, for example
	 * "numeric(10,2)[][]" because of the comma, the superclass result is returned.
	 */
	@Override
	protected String getNormalizedName(String name) {
		String normalizedName = super.getNormalizedName(name);
		if (isMultidimensionalArray(name)) {
			Matcher matcher = MULTI_DIM_ARR_TRIM_PATTERN.matcher(name);
			if (matcher.matches()) {
				return matcher.group(1);
			}
		}

		return normalizedName;
	}

	boolean isMultidimensionalArray(String name) {
		return name.matches(MULTI_DIM_ARR_PATTERN);
	}

	public DbDataType getDefaultDataType() {
		return CharacterVarying.getInstance();
	}

	/**
	 * Returns the inherited pseudoTypes list itself, not a copy.
	 */
	public List<DbDataType> getPseudoTypes() {
		return pseudoTypes;
	}

	/**
	 * Builds a fresh type named after a table, with the JDBC-driver and unique extensions removed.
	 */
	protected DbDataType getTableDataType(String name) {
		DbDataType ret = new PgSqlDataType(name);
		ret.removeExtension(RunWithJDBCDriver.class);
		ret.removeExtension(UniqueDataType.class);
		return ret;
	}

	/**
	 * Collects the name of every table in the connector's default container. Each element must be
	 * a PgTable, or the cast throws ClassCastException.
	 */
	private List<String> getTableNames(IConnector pConnector) {
		List<String> ret = new ArrayList<>();
		IDboContainer container = pConnector.getDefaultContainer();
		Iterator it = container.getCollection(ModelType.TABLE).iterator();
		while (it.hasNext()) {
			PgTable tab = (PgTable) it.next();
			ret.add(tab.getName());
		}

		return ret;
	}

	/**
	 * A table name wins over a built-in type of the same name. List.contains makes that check
	 * exact and case-sensitive, and the table list is rebuilt on each call. The fallback lookup
	 * passes no schema.
	 */
	public DbDataType getType_IncludingTableTypes(String name, IConnector pConnector) {
		if (getTableNames(pConnector).contains(name)) {
			return getTableDataType(name);
		}
		return getType(name, null, types);
	}

	/**
	 * Wraps the name in a PgSqlDataType whose convertor depends on the name. "string" and
	 * "bigdecimal", in any case, get the String and BigDecimal convertors; any other name gets the
	 * inherited convertor.
	 */
	protected DbDataType getUnknown(final String name) {
		DbDataType unknownDbDataType = new PgSqlDataType(name) {
			@SuppressWarnings("unchecked")
			@Override
			protected DbDataTypeValueConvertor createValueConvertor() {
				if ("string".equalsIgnoreCase(name)) {
					return new SqlDataTypeValueConvertorString(name);
				} else if ("bigdecimal".equalsIgnoreCase(name)) {
					return new SqlDataTypeValueConvertorBigDecimal(name, ConvertorHelper.getInstance());
				}
				return super.createValueConvertor();
			}
		};
		// Marks the type as unique and orderable and drops the JDBC-driver extension. Its
		// convertor is then set to refuse editing and conversion to a DB expression.
		unknownDbDataType.addExtension(new UniqueDataType());
		unknownDbDataType.addExtension(new OrderingDataType());
		unknownDbDataType.removeExtension(RunWithJDBCDriver.class);
		unknownDbDataType.getValueConvertor().setCanConvertToDbExpression(false);
		unknownDbDataType.getValueConvertor().setCanEdit(false);
		return unknownDbDataType;
	}

	/**
	 * Domains are added before types. A null schema yields an empty list.
	 */
	public List<DbDataType> loadUserTypes(IDboContainer schema, boolean userRequest) {
		List<DbDataType> userTypes = new ArrayList<>();
		if (schema != null) {
			userTypes.addAll(loadDomains(schema, userRequest));
			userTypes.addAll(loadTypes(schema, userRequest));
		}
		return userTypes;
	}

	private List<DbDataType> loadDomains(final IDboContainer schema, final boolean userRequest) {
		List<DbDataType> result = new ArrayList<>();
		final IDboCollection domains = schema.getCollection(ModelType.DOMAIN);
		if (domains != null) {
			// On a user request an unloaded collection is loaded synchronously first. Otherwise
			// only an already loaded collection is read.
			loadCollection(userRequest, domains);
			if (domains.isLoaded()) {
				for (Iterator it = domains.iterator(); it.hasNext();) {
					IPgDomain domain = (IPgDomain) it.next();
					// Each domain becomes a PgDomainType built from its name and its parent name.
					PgDomainType domainSqlDataType = new PgDomainType(domain.getName(), domain.getParentName(), PgTextHelper.getInstance());
					result.add(domainSqlDataType);
				}
				return result;
			}
			// A non-user caller gets an empty list for this call, and an asynchronous reload is
			// requested.
			if (!userRequest) {
				domains.reloadAsync();
			}
		}

		return result;
	}

	private List<DbDataType> loadTypes(final IDboContainer schema, final boolean userRequest) {
		List<DbDataType> result = new ArrayList<>();
		final IDboCollection types = schema.getCollection(ModelType.TYPE);
		if (types != null) {
			loadCollection(userRequest, types);
			if (types.isLoaded()) {
				for (Iterator it = types.iterator(); it.hasNext();) {
					PgType type = (PgType) it.next();
					// Each user type yields two entries, a scalar one and an array one, both
					// tagged with the schema name and typType. So n types give 2n entries.
					result.add(new PgUserSqlDataType(type.getName(), schema.getName(), type.getTypType()));
					result.add(new PgUserSqlDataTypeArray(type.getName(), schema.getName(), type.getTypType()));
				}
				return result;
			}

			if (!userRequest) {
				types.reloadAsync();
			}
		}

		return result;
	}

	/**
	 * Loads only when the collection is not yet loaded and the request comes from the user; a
	 * loaded collection is never reloaded here.
	 */
	private void loadCollection(final boolean userRequest, IDboCollection<?> types) {
		if (!types.isLoaded() && userRequest) {
			types.load(LoadType.LOAD);
		}
	}
}
