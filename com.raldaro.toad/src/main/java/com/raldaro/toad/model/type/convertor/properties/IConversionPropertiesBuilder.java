/*
 * Contract for assembling ConversionProperties: the setters and from() overloads each return the
 * builder for chaining, and build() yields the result. Trim settings take producers, so their
 * values are computed when read rather than when set.
 */
package com.raldaro.toad.model.type.convertor.properties;

import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.ISqlColumn;

import org.glassfish.jersey.internal.util.Producer;

public interface IConversionPropertiesBuilder {

	IConversionPropertiesBuilder from(ISqlColumn sqlColumn);

	IConversionPropertiesBuilder precision(Long precision);

	IConversionPropertiesBuilder uniqueRowIdentifier(Boolean uniqueRowIdentifier);

	IConversionPropertiesBuilder from(DatasetColumn datasetColumn);

	IConversionPropertiesBuilder from(IDataTypeMetadata metadataHolder);

	IConversionPropertiesBuilder nullable(Boolean nullable);

	ConversionProperties build();

	IConversionPropertiesBuilder trimLead(Producer<Boolean> trimLead);

	IConversionPropertiesBuilder trimTrail(Producer<Boolean> trimTrail);

	IConversionPropertiesBuilder dataTypeName(String dataTypeName);
}
