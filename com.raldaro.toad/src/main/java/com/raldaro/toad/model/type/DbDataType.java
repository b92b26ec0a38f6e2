/*
 * Base model of a database column type, identified by its name alone: equals, hashCode and
 * compareTo all use it. Behavior hangs on a set of extension objects queried by class, where a
 * query also matches subclasses of that class; the constructor adds the JDBC-driver and comparable
 * extensions to every instance. Value conversion goes through a convertor from the overridable
 * createValueConvertor.
 */
package com.raldaro.toad.model.type;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.extension.ComparableDataType;
import com.raldaro.toad.model.type.extension.IDbDataTypeExtension;
import com.raldaro.toad.model.type.extension.RunWithJDBCDriver;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.util.logging.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class DbDataType implements Comparable<DbDataType>, IDbDataType
{
	/**
	 * Returned by getBindVariableReplacement whatever precision and scale are passed.
	 */
	public static final String BIND_VARIABLE = "?";
	private final Set<IDbDataTypeExtension> extensions = new HashSet<>();
	protected int javaSqlTypesCode = java.sql.Types.OTHER;
	private final String name;
	protected DbDataTypeValueConvertor valueConvertor;

	public DbDataType()
	{
		this("");
	}

	public DbDataType(String name)
	{
		this.name = name;
		// Called before the extensions are added and before any subclass constructor body, so an
		// override cannot use subclass fields.
		valueConvertor = createValueConvertor();
		addExtension(new RunWithJDBCDriver());
		addExtension(new ComparableDataType());
	}

	final public int compare(Object obj1, Object obj2, ConversionProperties conversionProperties)
	{
		// Any exception is logged and treated as equal (0), so a bad value does not abort a sort.
		try
		{
			return compareObjects(obj1, obj2, conversionProperties);
		}
		catch (Exception e)
		{
			Logger.getLogger(getClass()).error(e);
			return 0;
		}
	}

	protected int compareObjects(Object obj1, Object obj2, ConversionProperties conversionProperties) throws Exception
	{
		// Compares UI text as strings, so e.g. 10 sorts before 9 unless a subclass overrides this.
		return valueConvertor.convertValueToUIText(obj1, conversionProperties).compareTo(valueConvertor.convertValueToUIText(obj2, conversionProperties));
	}

	@Override
	public int compareTo(DbDataType object)
	{
		return getName().compareTo(object.getName());
	}

	protected DbDataTypeValueConvertor createValueConvertor()
	{
		return new DbDataTypeValueConvertor();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof DbDataType))
		{
			return false;
		}

		return getName().equals(((DbDataType) obj).getName());
	}

	public String getDriverTypeClassSimpleNameOrName()
	{
		return name;
	}

	public int getJavaSqlTypesCode()
	{
		return javaSqlTypesCode;
	}

	@Override
	public String getName()
	{
		return name;
	}

	public String getSqlGeneratingNamePattern()
	{
		// Pattern for MessageFormat: with both sized and scaled extensions DECIMAL gives
		// DECIMAL({0},{1}), with neither the bare name, with exactly one DECIMAL({0}).
		if (containsExtension(SizedDataType.class) && containsExtension(ScaledDataType.class))
		{
			return getName().concat("({0},{1})");
		}
		if (!containsExtension(SizedDataType.class) && !containsExtension(ScaledDataType.class))
		{
			return getName();
		}
		return getName().concat("({0})");
	}

	public DbDataTypeValueConvertor getValueConvertor()
	{
		return valueConvertor;
	}

	public String getBindVariableReplacement(Long precision, Long scale)
	{
		return BIND_VARIABLE;
	}

	public boolean hasDefaultValue()
	{
		if (getValueConvertor().canEditValue() && getValueConvertor().canConvertToDbExpression())
		{
			return true;
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		return name.hashCode();
	}

	@Override
	public final void addExtension(IDbDataTypeExtension extension)
	{
		extensions.add(extension);
	}

	@Override
	public final void removeExtension(Class<? extends IDbDataTypeExtension> clazz)
	{
		// Matches are collected first so the set is not changed while streamed; every extension of
		// the class or a subclass of it is removed.
		Set<IDbDataTypeExtension> filteredExtensions = extensions.stream()
			.filter(e -> clazz.isAssignableFrom(e.getClass()))
			.collect(Collectors.toSet());
		extensions.removeAll(filteredExtensions);
	}

	/*
	Finds the first extension that is assignable to the requested type, or null if there is none.
	 */
	@Override
	public <T extends IDbDataTypeExtension> T getExtension(Class<T> clazz)
	{
		// The set is a HashSet, so when several extensions match, which one is returned is not
		// fixed.
		return (T) extensions.stream()
			.filter(e -> clazz.isAssignableFrom(e.getClass()))
			.findFirst()
			.orElse(null);
	}

	@Override
	public boolean containsExtension(Class<? extends IDbDataTypeExtension> clazz)
	{
		return extensions.stream()
			.anyMatch(e -> clazz.isAssignableFrom(e.getClass()));
	}

	@Override
	public void accept(IDataTypeVisitor visitor)
	{
		visitor.visit(this);
	}

}
