/*
 * Base for data types whose values go through the set/enum convertor, which is handed an
 * IsEnumDbDataType check built on this type. Each instance is orderable and carries charset and
 * collation settings.
 */
package com.raldaro.toad.mysql.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.mysql.core.type.convertor.SqlDataTypeValueConvertorSetEnum;
import com.raldaro.toad.mysql.model.type.extension.CharsetCollationDataTypeExtension;
import com.raldaro.toad.util.IsEnumDbDataType;

import java.util.Locale;

public abstract class AbstractMySqlSetEnumDataType extends DbDataType {

	protected AbstractMySqlSetEnumDataType(final String theName) {
		super(theName);
		addExtension(new OrderingDataType());
		addExtension(new CharsetCollationDataTypeExtension());
	}

	@Override
	protected DbDataTypeValueConvertor createValueConvertor() {
		return new SqlDataTypeValueConvertorSetEnum(new IsEnumDbDataType(this));
	}

	public String getSqlGeneratingNamePattern() {
		// Upper-cases the name in the default locale and appends a placeholder, so a name of
		// "enum" gives "ENUM ({0})".
		return getName().toUpperCase(Locale.getDefault()) + " ({0})";
	}
}
