/*
 * Extends the PostgreSQL table convertor with EDB partitioning. Reading a DTO, the base class
 * builds the table, and any EDB partitioning DTO is converted and attached as an extension.
 * Writing, the base class's DTO is copied into an EdbTableDto, and the table's EDB partitioning
 * extension, if present, is added to it.
 */
package com.raldaro.toad.dbmodel.serialization.edb.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.edb.dtos.EdbPartitioningDto;
import com.raldaro.toad.dbmodel.serialization.edb.dtos.EdbTableDto;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.convertors.PostgreTableConvertor;

public class EdbTableConvertor extends PostgreTableConvertor {

	@Override
	public IPostgreTable convert(IDto dtoObject, IContainer container) throws ConversionException {
		EdbTableDto dto = (EdbTableDto)dtoObject;
		// The base conversion runs first, so the extension is attached to an already built table.
		IPostgreTable model = super.convert(dto, container);
		
		EdbPartitioningDto partitioning = dto.getEdbPartitioning();
		if (partitioning!=null) {
			// Uses the partitioning convertor's overload without a container.
			model.addExtension(new EdbPartitioningConvertor().convert(partitioning));
		}
		
		return model;
	}

	@Override
	public EdbTableDto convert(IModelClause dbObject) throws ConversionException {
		IPostgreTable model = (IPostgreTable)dbObject;
		// The base class returns a plain PostgreSQL table DTO; the copy constructor carries its
		// fields into the EDB subtype.
		EdbTableDto dto = new EdbTableDto(super.convert(dbObject));
		
		// A null result means the table has no EDB partitioning, and the DTO field stays null.
		EdbPartitioningTableExtension partitioning = model.getExtension(EdbPartitioningTableExtension.class);
		if (partitioning!=null) {
			dto.setEdbPartitioning(new EdbPartitioningConvertor().convert(partitioning));
		}
		
		return dto;
	}

	@Override
	public boolean supports(IDto dtoObject, Version version) {
		return dtoObject instanceof EdbTableDto;
	}

	@Override
	public boolean supports(IModelClause dbObject) {
		// Accepts any PostgreSQL table, not only tables that carry EDB partitioning.
		return dbObject instanceof IPostgreTable;
	}
	
}
