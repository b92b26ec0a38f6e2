/*
 * Converts an EDB table partitioning extension into a partitioning DTO and back. Model to DTO
 * copies the partition type, the optional subpartition type, the column names and the nested
 * partition and subpartition definitions. DTO to model rebuilds the extension and gives each
 * partition and subpartition a zero-based order taken from its array position. Both directions
 * throw a ConversionException when the partition type is missing or there are no partition
 * columns. The two supports methods let a caller pick this convertor by the runtime type of the
 * object.
 */
package com.raldaro.toad.dbmodel.serialization.edb.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitionDefinition;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitionDefinitionClause;
import com.raldaro.toad.dbmodel.edb.api.edb96.database.table.EdbPartitioningTableExtension;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.edb.dtos.EdbPartitionDefinitionClauseDto;
import com.raldaro.toad.dbmodel.serialization.edb.dtos.EdbPartitionDefinitionDto;
import com.raldaro.toad.dbmodel.serialization.edb.dtos.EdbPartitioningDto;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.util.EnumHelper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EdbPartitioningConvertor implements IDtoConvertor {

	/**
	 * Builds the exception but does not throw it, so both convert directions can throw the same
	 * message.
	 */
	private ConversionException exType() {
		return new ConversionException("Partitioning type is not set");
	}
	
	private ConversionException exColumns() {
		return new ConversionException("Partitioning column(s) are not set");
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public EdbPartitioningDto convert(IModelClause dbObject) throws ConversionException {
		// The cast assumes the caller already matched the clause through supports(IModelClause);
		// any other clause type fails with ClassCastException, not ConversionException.
		EdbPartitioningTableExtension model = (EdbPartitioningTableExtension)dbObject;
		EdbPartitioningDto dto = new EdbPartitioningDto();
		
		// Both the wrapper and its enum value must be present before EnumHelper turns the enum
		// into its stored string.
		if (model.getPartitionType()==null || model.getPartitionType().getEnum()==null) {
			throw exType();
		}

		dto.setPartitioningType(EnumHelper.enumToString(model.getPartitionType().<IPostgrePartitioningTableExtension.PartitioningTypeEnum>getEnum()));
		
		// The subpartition type is optional; when it is absent the DTO field stays null, which the
		// reverse conversion reads as no subpartition type.
		model.getSubpartitionType().ifPresent( e -> {
			dto.setSubpartitioningType(EnumHelper.enumToString(e.<IPostgrePartitioningTableExtension.PartitioningTypeEnum>getEnum()));
		});

		// Validation comes before any columns are copied, so a table without partition columns
		// never produces a DTO.
		if (model.getPartitionColumns().isEmpty()) {
			throw exColumns();
		}
		
		// Each column item is reduced to its name, and list order is kept.
		dto.setPartitionColumns(model.getPartitionColumns().stream().map(c -> c.getName()).collect(Collectors.toList()).toArray(new String[0]));
		// Subpartition columns are not validated; an empty list becomes an empty array, not null.
		dto.setSubpartitionColumns(model.getSubpartitionColumns().stream().map(c -> c.getName()).collect(Collectors.toList()).toArray(new String[0]));

		// Each definition clause becomes a clause DTO that holds the partition's name and boundary
		// plus an array of its subpartitions. The model's order value is not written, because the
		// reverse direction rebuilds it from array position.
		dto.setPartitions(model.getPartitionDefinitions().stream().map(d -> {
			EdbPartitionDefinitionClauseDto definitionDto = new EdbPartitionDefinitionClauseDto();
			EdbPartitionDefinition partition = d.getPartition();
			EdbPartitionDefinitionDto partitionDto = new EdbPartitionDefinitionDto();
			partitionDto.setName(partition.getName());
			partitionDto.setBoundary(partition.getBoundary());
			definitionDto.setPartition(partitionDto);
			definitionDto.setSubpartitions(d.getSubpartitions().stream().map(subpartition -> {
				EdbPartitionDefinitionDto subpartitionDto = new EdbPartitionDefinitionDto();
				subpartitionDto.setName(subpartition.getName());
				subpartitionDto.setBoundary(subpartition.getBoundary());
				return subpartitionDto;
			}).collect(Collectors.toList()).toArray(new EdbPartitionDefinitionDto[0]));
			
			return definitionDto;
		}).collect(Collectors.toList()).toArray(new EdbPartitionDefinitionClauseDto[0]));
		
		return dto;
	}

	@Override
	public EdbPartitioningTableExtension convert(IDto dtoObject, IContainer container) throws ConversionException {
		// Like the other direction, this cast relies on a prior supports(IDto, Version) check.
		EdbPartitioningDto dto = (EdbPartitioningDto)dtoObject;
		EdbPartitioningTableExtension model = new EdbPartitioningTableExtension();
		
		// Only null is rejected here; the string is then resolved to the partitioning type enum.
		if (dto.getPartitioningType()==null) {
			throw exType();
		}
		model.setPartitionType(EnumHelper.stringToEnum(dto.getPartitioningType(), IPostgrePartitioningTableExtension.PartitioningTypeEnum.class));

		// A null subpartitioning type leaves the model's subpartition type unset.
		if (dto.getSubpartitioningType()!=null) {
			model.setSubpartitionType(EnumHelper.stringToEnum(dto.getSubpartitioningType(), IPostgrePartitioningTableExtension.PartitioningTypeEnum.class));
		}

		
		// A null array and a zero-length array are both rejected.
		if (dto.getPartitionColumns()==null || dto.getPartitionColumns().length==0) {
			throw exColumns();
		}
		
		model.setPartitionColumns(Stream.of(dto.getPartitionColumns()).map(c -> new ComparableStringListItem(c)).collect(Collectors.toList()));
		// A null subpartition column array leaves the model's subpartition columns unset.
		if (dto.getSubpartitionColumns()!=null) {
			model.setSubpartitionColumns(Stream.of(dto.getSubpartitionColumns()).map(c -> new ComparableStringListItem(c)).collect(Collectors.toList()));
		}
		
		// A mutable counter is needed because the lambda below can only capture effectively final
		// locals. For example, partitions p1, p2 and p3 receive orders 0, 1 and 2 in array order.
		AtomicInteger order = new AtomicInteger(0);
		// A null partitions array yields an extension with no partition definitions.
		if (dto.getPartitions()!=null) {
			Stream.of(dto.getPartitions()).forEach(d -> {
				EdbPartitionDefinitionDto partitionDto = d.getPartition();
				EdbPartitionDefinition partition = new EdbPartitionDefinition(partitionDto.getName(), partitionDto.getBoundary(), order.get());
				EdbPartitionDefinitionClause definitionClause = new EdbPartitionDefinitionClause(partition);
				
				order.set(order.get()+1);
				
				// The suborder restarts for each partition, so p1's subpartitions get 0 and 1 and
				// p2's first subpartition gets 0 again.
				AtomicInteger suborder = new AtomicInteger(0);
				// A partition entry with a null subpartitions array is treated as having no
				// subpartitions.
				Stream.of(d.getSubpartitions()!=null ? d.getSubpartitions() : new EdbPartitionDefinitionDto[0]).forEach(subpartitionDto -> {
					EdbPartitionDefinition subpartition = new EdbPartitionDefinition(subpartitionDto.getName(), subpartitionDto.getBoundary(), suborder.get());
					suborder.set(suborder.get()+1);
					definitionClause.addSubpartition(subpartition);
				});

				// The clause is added only after all its subpartitions are attached.
				model.addPartitionDefinition(definitionClause);
			});
		}
		return model;
	}

	@Override
	public EdbPartitioningTableExtension convert(IDto dtoObject) throws ConversionException {
		// Delegates with a null container.
		return this.convert(dtoObject, null);
	}

	@Override
	public boolean supports(IDto dtoObject, Version version) {
		// Chosen by DTO type alone; the version is not consulted.
		return dtoObject instanceof EdbPartitioningDto;
	}

	@Override
	public boolean supports(IModelClause dbObject) {
		return dbObject instanceof EdbPartitioningTableExtension;
	}

}
