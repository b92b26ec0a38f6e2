/*
 * Converts PostgreSQL table partitioning in both directions between the PostgrePartitioning DTO
 * and the IPostgrePartitioningTableExtension model. Reading a DTO checks the partitioning type and
 * key and numbers key elements from 1 in array order. It turns each partition definition into a
 * table through PostgreTableConvertor and attaches a definition extension that points to the
 * parent table. Writing a DTO runs the same checks in the other direction. Errors raised inside
 * the stream lambdas are gathered in a list, and the first one is thrown once each stream has
 * finished.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.IDbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPartitioningKeyElement;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitionDefinitionTableExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.table.PartitioningKeyElement;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.table.PostgrePartitionDefinitionTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.table.PostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.dtos.TableRef;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgrePartitionDefinition;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgrePartitioning;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgrePartitioningKeyElement;
import com.raldaro.toad.util.EnumHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PostgrePartitioningConvertor implements IDtoConvertor {

    /**
     * These factory methods build a fresh exception on every call, so both directions report the
     * same message for the same missing field.
     */
    private ConversionException exKey() {
        return new ConversionException("Partitioning key is not set");
    }

    private ConversionException exKeyElementValue() {
        return new ConversionException("Partitioning key element value is not set");
    }

    private ConversionException exType() {
        return new ConversionException("Type of partitioning is not set");
    }

    @Override
    public IPostgrePartitioningTableExtension convert(IDto dtoObject) throws ConversionException {
        // Delegates with a null container, so a parent reference without a container name keeps
        // no container name.
        return convert(dtoObject, null);
    }

    @Override
    public IPostgrePartitioningTableExtension convert(IDto dtoObject, IContainer container) throws ConversionException {
        // The cast assumes the caller has already checked supports(IDto, Version); any other DTO
        // type fails here with ClassCastException.
        PostgrePartitioning dto = (PostgrePartitioning) dtoObject;

        // A null result from stringToEnum is reported as an unset type before any key element is
        // read.
        IPostgrePartitioningTableExtension.PartitioningTypeEnum type = EnumHelper.stringToEnum(dto.getType(), IPostgrePartitioningTableExtension.PartitioningTypeEnum.class);
        if(type == null) {
            throw exType();
        }

        List<IPartitioningKeyElement> partitioningKey = new ArrayList<>();
        List<IPostgreTable> partitionDefinitions = new ArrayList<>();

        // A null or zero-length key array is rejected, so a valid partitioning has at least one
        // key element.
        if(dto.getPartitioningKey()==null || dto.getPartitioningKey().length==0) {
            throw exKey();
        }
        // Positions are 1-based and follow array order, so a key of [a, b] gets positions 1 and 2.
        // The first element with a null value stops the conversion before any partition is built.
        int index = 1;
        for(PostgrePartitioningKeyElement k : dto.getPartitioningKey()) {
            if(k.getValue()==null) {
                throw exKeyElementValue();
            }
            partitioningKey.add(new PartitioningKeyElement(k.getValue(), k.getCollation(), k.getOperatorClass(), index++));
        }

        // Partition definitions are optional, and a null array leaves the definition list empty.
        // Each partition table is converted into the same container that was passed to this
        // method.
        if(dto.getPartitionDefinition() != null) {
            for(PostgrePartitionDefinition d : dto.getPartitionDefinition()) {
                IPostgreTable table = new PostgreTableConvertor().convert(d.getPartitionDefinitionTable(), container);
                // A parent reference without a container name falls back to the container being
                // converted into, when there is one.
                String containerName = d.getParentTable().getContainerName()==null && container != null ? container.getName() :  d.getParentTable().getContainerName();
                IDbObjectReference parentTable = new DbObjectReference(d.getParentTable().getTableName(), containerName);
                PostgrePartitionDefinitionTableExtension def = new PostgrePartitionDefinitionTableExtension(parentTable, d.getPartitionBoundary());
                table.addExtension(def);
                partitionDefinitions.add(table);
            }
        }

        // The container given here becomes the extension's container. Through the one-argument
        // overload it is null.
        PostgrePartitioningTableExtension partitioning = new PostgrePartitioningTableExtension(null, container, type, partitioningKey, partitionDefinitions);

        return partitioning;
    }

    @Override
    public PostgrePartitioning convert(IModelClause dbObject) throws ConversionException {
        // The cast assumes supports(IModelClause) returned true for this object.
        IPostgrePartitioningTableExtension partitioning = (IPostgrePartitioningTableExtension) dbObject;
        PostgrePartitioning dto = new PostgrePartitioning();
        if(partitioning.getPartitioningType().getEnum() == null){
            throw exType();
        }
        dto.setType(EnumHelper.enumToString(partitioning.getPartitioningType().getEnum()));
        // The lambdas below cannot throw ConversionException, so they record errors here instead.
        // The key stream and the partition stream share this list.
        List<ConversionException> exceptions = new ArrayList<>();

        if(partitioning.getPartitioningKey().isEmpty()){
            throw exKey();
        }

        // Every element is still mapped after a missing value is found, but only the first
        // recorded exception is thrown once the stream completes. Collation and operator class are
        // copied only when present; otherwise the DTO fields stay unset.
        List<PostgrePartitioningKeyElement> key = partitioning.getPartitioningKey().stream().map(k-> {
            PostgrePartitioningKeyElement element = new PostgrePartitioningKeyElement();
            if(k.getValue()==null){
                exceptions.add(exKeyElementValue());
            }
            element.setValue(k.getValue());
            if(k.getCollation().isPresent())
                element.setCollation(k.getCollation().get());
            if(k.getOperatorClass().isPresent())
                element.setOperatorClass(k.getOperatorClass().get());
            return element;
        }).collect(Collectors.toList());
        if(!exceptions.isEmpty()){
            throw exceptions.get(0);
        }
        dto.setPartitioningKey(key.toArray(new PostgrePartitioningKeyElement[0]));

        // Each partition table is expected to carry an IPostgrePartitionDefinitionTableExtension.
        // Its boundary and parent reference fill the DTO, and the table itself is serialized
        // through PostgreTableConvertor.
        List<PostgrePartitionDefinition> partitionDefinitions = partitioning.getPartitionDefinitions().stream().map(d -> {
            IPostgrePartitionDefinitionTableExtension definition = d.getExtension(IPostgrePartitionDefinitionTableExtension.class);

            PostgrePartitionDefinition definitionDto = new PostgrePartitionDefinition();
            definitionDto.setPartitionBoundary(definition.getPartitionBoundSpecification());
            TableRef parentRef = new TableRef();
            parentRef.setTableName(definition.getParentTable().getName());
            parentRef.setContainerName(definition.getParentTable().getContainerName());
            definitionDto.setParentTable(parentRef);
            Table table=null;
            // When a table conversion fails, this definition keeps a null table and the error is
            // recorded. The remaining definitions are still processed.
            try {
                table = new PostgreTableConvertor().convert(d);
            } catch (ConversionException e) {
                exceptions.add(e);
            }
            definitionDto.setPartitionDefinitionTable(table);
            return definitionDto;
        }).collect(Collectors.toList());

        // Key errors have already been thrown above, so any exception in the list at this point
        // came from a partition table conversion.
        if(!exceptions.isEmpty()){
            throw exceptions.get(0);
        }
        dto.setPartitionDefinition(partitionDefinitions.toArray(new PostgrePartitionDefinition[0]));

        return dto;
    }

    /**
     * The match is on DTO type alone; the version argument is not consulted.
     */
    @Override
    public boolean supports(IDto dtoObject, Version version) {
        return dtoObject instanceof PostgrePartitioning;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IPostgrePartitioningTableExtension;
    }
}
