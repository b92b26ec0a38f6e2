/*
 * Two-way convertor between model clauses and DTOs; ConvertorRegistry calls a supports method
 * first and calls the matching convert only when it returns true.
 */
package com.raldaro.toad.dbmodel.serialization;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;

public interface IDtoConvertor {

	IDto convert(IModelClause dbObject) throws ConversionException;

	IModelClause convert(IDto dto, IContainer con) throws ConversionException;

	IModelClause convert(IDto dto) throws ConversionException;

	boolean supports(IModelClause dbObject);

	boolean supports(IDto dto, Version version);

}
