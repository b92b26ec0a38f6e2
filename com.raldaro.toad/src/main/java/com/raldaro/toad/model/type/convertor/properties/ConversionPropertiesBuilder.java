/*
 * Collects conversion settings into one ConversionProperties object. The constructor seeds
 * connection-wide values from a connector, the named setters store single keys, and the from()
 * overloads copy several keys from a dataset column, SQL column, type metadata or import settings.
 * Every call writes straight into the shared object, so the last write to a key wins and a null
 * value replaces an earlier one. build() hands back that same object, so calls made after build()
 * still change what the caller holds.
 */
package com.raldaro.toad.model.type.convertor.properties;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.type.convertor.IImportConversionProperty;
import com.raldaro.toad.model.type.extension.ArrayDataType;

import java.util.List;

import org.glassfish.jersey.internal.util.Producer;

public class ConversionPropertiesBuilder implements IConversionPropertiesBuilder {

	/**
	 * Created once per builder; no setter makes a copy.
	 */
	private final ConversionProperties properties = new ConversionProperties();

	/**
	 * The connector must not be null, as it is dereferenced at once. DRIVER_WRAPPER is stored only
	 * when a database adapter exists, so readers get null otherwise.
	 */
	public ConversionPropertiesBuilder(IConnector connector){
		properties.addProperty(ConversionProperty.CONNECTION, connector);
		if(connector.getDatabaseAdapter() != null) {
			properties.addProperty(ConversionProperty.DRIVER_WRAPPER, connector.getDatabaseAdapter().getDriverWrapper());
		}
		properties.addProperty(ConversionProperty.TEXT_HELPER, connector.getTextHelper());
		properties.addProperty(ConversionProperty.DATATYPE_HELPER, connector.getDataTypeHelper());
		properties.addProperty(ConversionProperty.DB_CHARSET, connector.getDatabaseCharset());
	}

	@Override
	public ConversionProperties build() {
		// Returns the live object, not a snapshot.
		return properties;
	}

	@Override
	public ConversionPropertiesBuilder dataTypeName(String value){
		properties.addProperty(ConversionProperty.DATATYPE_NAME, value);
		return this;
	}

	public ConversionPropertiesBuilder dateMask(String value){
		properties.addProperty(ConversionProperty.DATE_MASK, value);
		return this;
	}

	public ConversionPropertiesBuilder decimalSymbol(String value){
		properties.addProperty(ConversionProperty.DECIMAL_SYMBOL, value);
		return this;
	}

	public ConversionPropertiesBuilder digitGroupingSymbol(String value){
		properties.addProperty(ConversionProperty.DIGIT_GROUPING_SYMBOL, value);
		return this;
	}

	@Override
	public ConversionPropertiesBuilder from(DatasetColumn container) {
		// A null column leaves the builder untouched, so callers can chain without checks.
		if (container == null)
			return this;

		// Metadata is copied first, giving VALUES, SCALE and PRECISION; nullability and the type
		// name then come from the column itself.
		from(container.getDataTypeMetadata());
		nullable(container.isNullable());
		dataTypeName(container.getDataTypeName());
		return this;
	}

	public ConversionPropertiesBuilder from(IImportConversionProperty container) {
		if (container == null)
			return this;

		// All four values are copied as given, so a null here overwrites an earlier setting.
		dateMask(container.getDateMask());
		decimalSymbol(container.getDecimalSymbol());
		digitGroupingSymbol(container.getDigitGroupingSymbol());
		timeMask(container.getTimeMask());
		return this;
	}

	@Override
	public ConversionPropertiesBuilder from(ISqlColumn container) {
		if (container == null)
			return this;

		from(container.getMetaData());
		nullable(container.isNullable());
		dataTypeName(container.getDatatypeName());
		// Array types drop the size taken from metadata: precision is reset after from(metadata)
		// runs, so swapping these steps would keep the size.
		if (container.getDbDataType().containsExtension(ArrayDataType.class))
			precision(null);

		return this;
	}

	public ConversionPropertiesBuilder functionName(String value){
		properties.addProperty(ConversionProperty.FUNCTION_NAME, value);
		return this;
	}

	@Override
	public ConversionPropertiesBuilder nullable(Boolean value){
		properties.addProperty(ConversionProperty.NULLABLE, value);
		return this;
	}

	@Override
	public ConversionPropertiesBuilder precision(Long value){
		properties.addProperty(ConversionProperty.PRECISION, value);
		return this;
	}

	public ConversionPropertiesBuilder scale(Long value){
		properties.addProperty(ConversionProperty.SCALE, value);
		return this;
	}

	public ConversionPropertiesBuilder monetaryLocale(String value){
		properties.addProperty(ConversionProperty.MONETARY_LOCALE, value);
		return this;
	}

	public ConversionPropertiesBuilder intervalOutputStyle(String value){
		properties.addProperty(ConversionProperty.INTERVAL_OUTPUT_STYLE, value);
		return this;
	}

	public ConversionPropertiesBuilder unsigned(Boolean value){
		properties.addProperty(ConversionProperty.UNSIGNED, value);
		return this;
	}

	public ConversionPropertiesBuilder timeMask(String value){
		properties.addProperty(ConversionProperty.TIME_MASK, value);
		return this;
	}

	public ConversionPropertiesBuilder values(List<String> value){
		properties.addProperty(ConversionProperty.VALUES, value);
		return this;
	}

	@Override
	public IConversionPropertiesBuilder trimLead(Producer<Boolean> trimLead) {
		// The producer is stored, not called; each read of TRIM_LEAD invokes it again.
		properties.addProperty(DynamicConversionProperty.TRIM_LEAD, trimLead);
		return this;
	}

	@Override
	public IConversionPropertiesBuilder trimTrail(Producer<Boolean> trimTrail) {
		properties.addProperty(DynamicConversionProperty.TRIM_TRAIL, trimTrail);
		return this;
	}

	@Override
	public ConversionPropertiesBuilder from(IDataTypeMetadata container) {
		if (container == null)
			return this;

		// Same effect as values(); scale and size are copied even when null, replacing earlier
		// settings.
		properties.addProperty(ConversionProperty.VALUES, container.getValues());
		scale(container.getScale());
		precision(container.getSize());
		return this;
	}

	@Override
	public IConversionPropertiesBuilder uniqueRowIdentifier(Boolean uniqueRowIdentifier) {
		properties.addProperty(ConversionProperty.UNIQUE_ROW_IDENTIFIER, uniqueRowIdentifier);
		return this;
	}
}
