/*
 * Adjusts default-value handling for MySQL column types. Date-time types are rendered through the
 * type's own converter. DATE-coded values are parsed and re-scripted before evaluation, with a
 * fallback to the generic path on parse failure. CURRENT_TIMESTAMP, ENUM and SET defaults keep
 * their raw SQL form.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DefaultValue;
import com.raldaro.toad.model.IDbDataTypeSupport;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.exception.DbDataTypeParseException;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.convertor.properties.ConversionPropertiesBuilder;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.EnumDataType;
import com.raldaro.toad.model.type.extension.SetDataType;
import com.raldaro.toad.mysql.core.type.Year;
import com.raldaro.toad.mysql.util.MySqlYear;
import com.raldaro.toad.util.ExpressionEvaluator;
import com.raldaro.toad.util.logging.Logger;

import java.sql.Types;

public class MySqlDefaultValue extends DefaultValue
{
	private static final Logger LOGGER = Logger.getLogger(MySqlDefaultValue.class);
	public MySqlDefaultValue(IDbDataTypeSupport model, String expression, IConnector con)
	{
		super(model, expression, con);
	}

	public MySqlDefaultValue(IDbDataTypeSupport model, String expression, IConnector con, ExpressionEvaluator eval)
	{
		super(model, expression, con, eval);
	}

	@Override
	public String evaluateDefaultValueString()
	{
		// Date-time text goes straight through the type's converter to UI text, bypassing the
		// generic evaluation.
		if(this.model.getDbDataType().containsExtension(DateTimeDataType.class))
		{
			return this.model.getDbDataType().getValueConvertor().convertDbTextToUiText(this.expression);
		}

		return super.evaluateDefaultValueString();
	}

	@Override
	public Object evaluateDefaultValue()
	{
		// Only types reporting java.sql.Types.DATE take this path: the text is parsed into a
		// value, rendered back as script with the connector's conversion properties, then
		// evaluated.
		if(this.model.getDbDataType().getJavaSqlTypesCode() == Types.DATE)
		{
			DbDataTypeValueConvertor convertor = this.model.getDbDataType().getValueConvertor();
			try
			{
				ConversionProperties conversionProperties = new ConversionPropertiesBuilder(this.connector).build();
				Object value = this.evaluateExpression(convertor.convertValueToScript(convertor.convertTextToValue(this.expression, conversionProperties), conversionProperties));

				// Year values come back as Long and are wrapped in MySqlYear
				if(Year.getInstance().equals(this.model.getDbDataType()) && value instanceof Long)
				{
					// For example, an evaluated Long of 1999 becomes a MySqlYear holding 1999.
					return new MySqlYear(((Long)value).intValue());
				}
				return value;
			}
			catch(DbDataTypeParseException e)
			{
				// The parse failure is logged and not rethrown, so evaluation continues in the
				// superclass.
				LOGGER.error(e);
				//Try default/original implementation
			}
		}

		return super.evaluateDefaultValue();
	}

	@Override
	public String getSqlExpression()
	{
		// Prefix match, so an expression such as "CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP"
		// is also returned unchanged instead of going through the superclass.
		if(expression.startsWith("CURRENT_TIMESTAMP"))
		{
			return this.expression;
		}
		else
		{
			return super.getSqlExpression();
		}
	}

	@Override
	public String getExpression()
	{
		DbDataType dbDataType = this.model.getDbDataType();
		// ENUM and SET defaults report their SQL expression form as the expression.
		if(dbDataType.containsExtension(EnumDataType.class) || dbDataType.containsExtension(SetDataType.class))
		{
			return getSqlExpression();
		}

		return super.getExpression();
	}
}
