/*
 * Converts MySQL index model objects into serialization DTOs and back. The model-to-DTO path
 * builds an Index DTO with a nested IndexType, TableIndexType, IndexColumn array, TableRef and
 * MySqlIndexProperties, copying dynamic properties at each level so they survive a round trip. The
 * DTO-to-model path starts in getIndex, which validates the type/table/reference chain and creates
 * the index with its algorithm and lock extensions. convert(IDto) then fills in the index type,
 * options and columns, using initColumn for each column. convert(IDto, IContainer) wraps that path
 * and attaches the container, and the two supports methods decide when this convertor is chosen.
 */
package com.raldaro.toad.dbmodel.serialization.mysql.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.AlgorithmOption;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndexColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.LockOption;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.MySqlIndexType;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.ColumnLength;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndex;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndexColumn;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.index.MySqlIndexOption;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.ColumnRef;
import com.raldaro.toad.dbmodel.serialization.dtos.Index;
import com.raldaro.toad.dbmodel.serialization.dtos.IndexColumn;
import com.raldaro.toad.dbmodel.serialization.dtos.IndexType;
import com.raldaro.toad.dbmodel.serialization.dtos.SortOrder;
import com.raldaro.toad.dbmodel.serialization.dtos.TableIndexType;
import com.raldaro.toad.dbmodel.serialization.dtos.TableRef;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.mysql.dtos.MySqlIndexProperties;
import com.raldaro.toad.util.EnumHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class IndexConvertor implements IDtoConvertor {

    /**
     * Model-to-DTO direction; the argument must be a MySqlIndex, otherwise the cast fails. The DTO
     * id joins table and index name, so table "orders" and index "idx_date" give
     * "orders.idx_date".
     */
    public IDto convert(IModelClause dbObject) throws ConversionException {
        MySqlIndex index = (MySqlIndex) dbObject;
        Index dto = new Index();
        dto.setDynamicProperties(index.getDynamicProperties());
        dto.setId(index.getTableName() + "." + index.getName());
        // Prefers the index method and falls back to the type definition, which the reverse
        // conversion fills instead for FULLTEXT and SPATIAL. If both are null the conversion stops
        // here.
        MySqlIndexType indexType = index.getIndexType() == null ? index.getIndexTypeDef() : index.getIndexType();
        if (indexType == null) {
            throw new ConversionException("Index type or IndexTypeDef type is not defined");
        }
        dto.setMethod(EnumHelper.enumToString(indexType.getEnum()));
        dto.setName(index.getName());
        dto.setUnique(index.isUnique());
        IndexType type = new IndexType();
        type.setDynamicProperties(indexType.getDynamicProperties());
        TableIndexType tableType = new TableIndexType();
        tableType.setDynamicProperties(index.getTableIndexTypeDynamicProperties());
        // The ColumnRef takes its container and table from the owning index, because a model
        // column only carries its own name. The cast to MySqlIndexColumn is needed to reach the
        // reference's dynamic properties.
        IndexColumn[] columns = index.getIndexColumns().stream().map((item) -> {
            IndexColumn col = new IndexColumn();
            col.setPosition(item.getColumnOrder());
            ColumnLength length = item.getExtension(ColumnLength.class);
            // A length is copied only when the ColumnLength extension exists and holds a value.
            // The reverse path treats a length of 0 as no length.
            if ((length != null) && length.getLength() != null) {
                col.setTextColumnLength(length.getLength());
            }
            col.setDynamicProperties(item.getDynamicProperties());
            col.setSortOrder(item.isAscending() ? SortOrder.ASC : SortOrder.DESC);
            ColumnRef columnRef = new ColumnRef();
            columnRef.setDynamicProperties(((MySqlIndexColumn) item).getRefColumnDynamicProperties());
            columnRef.setColumnName(item.getName());
            columnRef.setContainer(index.getContainer().getName());
            columnRef.setTableName(index.getTableName());
            col.setRef(columnRef);
            return col;
        }).toArray(IndexColumn[]::new);
        tableType.setColumns(columns);
        TableRef ref = new TableRef();
        ref.setDynamicProperties(index.getTableRefDynamicProperties());
        ref.setContainerName(index.getContainer().getName());
        ref.setTableName(index.getTableName());
        ref.setId(index.getTableName());
        tableType.setRef(ref);
        type.setTable(tableType);
        dto.setType(type);
        MySqlIndexProperties properties = new MySqlIndexProperties();
        // Index options are required in this direction, unlike the reverse path, where the
        // properties may be absent.
        if (index.getIndexOptions() != null) {
            properties.setDynamicProperties(index.getIndexOptions().getDynamicProperties());
            properties.setComment(index.getIndexOptions().getIndexComment());
            properties.setParserName(index.getIndexOptions().getParserName());
            properties.setKeyBlockSize(index.getIndexOptions().getKeyBlockSize());
            // The properties object is attached before the algorithm and lock are read, so the
            // casts below work on this same object through dto.getProperties().
            dto.setProperties(properties);
            AlgorithmOption algorithm = (AlgorithmOption) index.getIndexExtension(AlgorithmOption.class);
            LockOption lock = (LockOption) index.getIndexExtension(LockOption.class);
            if (algorithm != null) {
                ((MySqlIndexProperties) dto.getProperties()).setAlgorithm(EnumHelper.enumToString(algorithm.getEnum()));
            }
            if (lock != null) {
                ((MySqlIndexProperties) dto.getProperties()).setLockOption(EnumHelper.enumToString(lock.getEnum()));
            }
        } else {
            throw new ConversionException("Index's index options are not defined");
        }
        return dto;
    }

    @Override
    public IContainedObject convert(IDto dtoObject, IContainer container) throws ConversionException {
        // getIndex passes null as the container, so it is only set here, after the whole DTO has
        // been converted.
        MySqlIndex index = (MySqlIndex) convert(dtoObject);
        index.setContainer(container);
        return index;
    }

    @Override
    public boolean supports(IModelClause dbObject) {
        // Compares exact class names, so a subclass of MySqlIndex is not accepted.
        return dbObject.getClass().getName().equals(MySqlIndex.class.getName());
    }

    @Override
    public boolean supports(IDto dtoObject, Version version) {
        // The version argument is not consulted; any Index DTO is accepted.
        return dtoObject instanceof Index;
    }

    @Override
    public IContainedObject convert(IDto dtoObject) throws ConversionException {
        Index dto = (Index) dtoObject;
        // getIndex already rejects a missing type, table or table reference. The checks below
        // repeat those and add the columns check that getIndex lacks.
        MySqlIndex index = (MySqlIndex) getIndex(dtoObject);
        if (dto.getType() == null) {
            throw new ConversionException("Index type is not defined");
        }
        if (dto.getType().getTable() == null) {
            throw new ConversionException("Index type table is not defined");
        }
        if (dto.getType().getTable().getRef() == null) {
            throw new ConversionException("Index type table reference is not defined");
        }
        if (dto.getType().getTable().getColumns() == null) {
            throw new ConversionException("Index type table columns are not defined");
        }
        index.setTableRefDynamicProperties(dto.getType().getTable().getRef().getDynamicProperties());
        index.setTableIndexTypeDynamicProperties(dto.getType().getTable().getDynamicProperties());
        index.setDynamicProperties(dto.getDynamicProperties());
        // With no method in the DTO the index defaults to BTREE. When a method is given the type
        // object is replaced, so its dynamic properties must be set again on the new object.
        MySqlIndexType indexType = new MySqlIndexType(MySqlIndexType.MySqlIndexTypeEnum.BTREE);
        indexType.setDynamicProperties(dto.getType().getDynamicProperties());
        if (dto.getMethod() != null) {
            indexType = new MySqlIndexType(EnumHelper.stringToEnum(dto.getMethod(), MySqlIndexType.MySqlIndexTypeEnum.class));
            indexType.setDynamicProperties(dto.getType().getDynamicProperties());
        }
        MySqlIndexOption options = new MySqlIndexOption();
        // FULLTEXT and SPATIAL are index type definitions rather than index methods
        if ((indexType.getEnum() == MySqlIndexType.MySqlIndexTypeEnum.FULLTEXT) || (indexType.getEnum() == MySqlIndexType.MySqlIndexTypeEnum.SPATIAL)) {
            // The enum goes to both the index and its options in matching slots. This lets the
            // model-to-DTO fallback at the top of the class find FULLTEXT and SPATIAL as type
            // definitions.
            index.setIndexTypeDef(indexType);
            options.setIndexTypeDef(indexType);
        } else {
            index.setIndexType(indexType);
            options.setIndexType(indexType);
        }
        index.setUnique(dto.isUnique());
        // When the DTO has no properties the index still gets an options object, holding only the
        // index type. The next model-to-DTO conversion therefore does not fail on missing options.
        MySqlIndexProperties props = (MySqlIndexProperties) dto.getProperties();
        if (props != null) {
            options.setDynamicProperties(props.getDynamicProperties());
            options.setIndexComment(props.getComment());
            options.setKeyBlockSize(props.getKeyBlockSize());
            options.setParserName(props.getParserName());
        }
        index.setIndexOptions(options);
        List<IMySqlIndexColumn> columns = new ArrayList<>();
        List<IndexColumn> dtoColumns = Arrays.asList(dto.getType().getTable().getColumns());
        // initColumn wraps its checked ConversionException in a RuntimeException, because a stream
        // lambda cannot throw checked exceptions. Any exception from the stream is caught here and
        // rethrown as a ConversionException.
        try {
            columns = dtoColumns.stream().map(this::initColumn).collect(Collectors.toList());
        } catch (Exception e) {
            throw new ConversionException(e);
        }
        // Adds the converted columns to the list returned by getIndexColumns and keeps their DTO
        // order.
        index.getIndexColumns().addAll(columns);
        return index;
    }

    /**
     * Builds one model column from a DTO column. A missing column reference is an error, raised as
     * a RuntimeException that convert(IDto) turns back into a ConversionException.
     */
    private MySqlIndexColumn initColumn(IndexColumn item) {
        try {
            if (item.getRef() == null) {
                throw new ConversionException("IndexColumn column reference is not defined ");
            }
            // Only an explicit ASC gives ascending. A null sort order gives false, so a column
            // with no sortOrder becomes DESC on the next model-to-DTO conversion.
            Boolean isAscending = Optional.ofNullable(item.getSortOrder()).map(so -> so.equals(SortOrder.ASC) ? true : false).orElse(false);
            MySqlIndexColumn col = new MySqlIndexColumn(item.getRef().getColumnName(), isAscending, item.getPosition());
            // A length of 0 means no prefix length, so only nonzero values become a ColumnLength
            // extension. This mirrors the model-to-DTO path, which writes a length only when the
            // extension holds one.
            if (item.getTextColumnLength() != 0) {
                col.addExtension(new ColumnLength(item.getTextColumnLength()));
            }
            col.setDynamicProperties(item.getDynamicProperties());
            col.setRefColumnDynamicProperties(item.getRef().getDynamicProperties());
            return col;
        } catch (ConversionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the bare index from the DTO's name and referenced table name after checking that the
     * type, table and table reference exist. The algorithm and lock strings in the properties are
     * parsed into enum extensions only when they are present.
     */
    protected IMySqlIndex getIndex(IDto dtoObject) throws ConversionException {
        Index dto = (Index) dtoObject;
        if (dto.getType() == null) {
            throw new ConversionException("Index type is not defined");
        }
        if (dto.getType().getTable() == null) {
            throw new ConversionException("Index type table is not defined");
        }
        if (dto.getType().getTable().getRef() == null) {
            throw new ConversionException("Index type table reference is not defined");
        }
        MySqlIndex index = new MySqlIndex(dto.getName(), null, dto.getType().getTable().getRef().getTableName());
        MySqlIndexProperties props = (MySqlIndexProperties) dto.getProperties();
        AlgorithmOption algorithm = null;
        if (props != null && props.getAlgorithm() != null) {
            algorithm = new AlgorithmOption(EnumHelper.stringToEnum(props.getAlgorithm(), AlgorithmOption.AlgorithmOptionEnum.class));
            index.addIndexExtension(algorithm);
        }
        LockOption lock = null;
        if (props != null && props.getLockOption() != null) {
            lock = new LockOption(EnumHelper.stringToEnum(props.getLockOption(), LockOption.LockOptionEnum.class));
            index.addIndexExtension(lock);
        }
        return index;
    }
}
