/*
 * Converts PostgreSQL index definitions both ways between the serialized Index DTO and the
 * PostgreIndex model. Reading walks the DTO's type, table reference, columns and properties,
 * throwing ConversionException for missing parts before the model is built. Writing does the
 * reverse and always attaches a properties object. The table name is one dotted string in the
 * model but separate container and table fields in the DTO; it is joined on read and split by
 * createTableRef on write. Storage parameters travel as a string-keyed map whose keys are the
 * constants below, with enum values stored by constant name.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndexStorageParameters;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IndexNullsPosition;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffAutoStorageParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffStorageParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.PostgreSqlIndexMethod;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndex;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexStorageParameters;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.ColumnRef;
import com.raldaro.toad.dbmodel.serialization.dtos.Index;
import com.raldaro.toad.dbmodel.serialization.dtos.IndexColumn;
import com.raldaro.toad.dbmodel.serialization.dtos.IndexType;
import com.raldaro.toad.dbmodel.serialization.dtos.TableIndexType;
import com.raldaro.toad.dbmodel.serialization.dtos.TableRef;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreIndexColumn;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreIndexProperties;
import com.raldaro.toad.util.EnumHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostgreIndexConvertor implements IDtoConvertor {

    /**
     * Keys of the DTO storage parameter map. addStorageParams writes the map with these keys and
     * addStorageParam dispatches on them, so changing one changes the serialized form in both
     * directions.
     */
    private static final String PAGES_PER_RANGE = "pages_per_range";
    private static final String AUTOSUMMARIZE = "autosummarize";
    private static final String GIN_PENDING_LIST_LIMIT = "gin_pending_list_limit";
    private static final String FASTUPDATE = "fastupdate";
    private static final String BUFFERING = "buffering";
    private static final String FILLFACTOR = "fillfactor";

    /**
     * The DTO must carry PostgreIndexProperties and PostgreIndexColumn entries, or the casts fail.
     * The checks run in the order name, type, table type, table reference, so the first missing
     * part decides the exception message.
     */
    @Override
    public PostgreIndex convert(IDto dtoObject) throws ConversionException {
        Index indexDto = (Index) dtoObject;
        if (indexDto.getName() == null) {
            throw exName();
        }
        
        IndexType type = indexDto.getType();
        if (type == null) {
            throw exType();
        }

        TableIndexType tableType = type.getTable();
        if (tableType == null) {
            throw exTableType();
        }

        if (tableType.getRef() == null || tableType.getRef().getTableName() == null) {
            throw exTableName();
        }
        
        // Joins container and table with a dot: container public and table orders give
        // public.orders, and with no container only orders is used. createTableRef splits this
        // form back apart.
        StringBuilder tableName = new StringBuilder();
        if (tableType.getRef().getContainerName() != null) {
            tableName.append(tableType.getRef().getContainerName());
            tableName.append(".");
        }
        tableName.append(tableType.getRef().getTableName());
        
        // The parent argument is null here; the two-argument convert attaches the container after
        // this returns.
        PostgreIndex index = new PostgreIndex(indexDto.getName(), null, tableName.toString());
        index.setUnique(indexDto.isUnique());
        // The method string is turned into a PostgreSqlIndexMethodEnum constant by EnumHelper.
        // Without a method, setMethod is not called.
        if (indexDto.getMethod() != null) {
            index.setMethod(new PostgreSqlIndexMethod(EnumHelper.stringToEnum(indexDto.getMethod(), PostgreSqlIndexMethod.PostgreSqlIndexMethodEnum.class)));
        }
        
        PostgreIndexProperties properties = (PostgreIndexProperties) indexDto.getProperties();
        
        if (properties != null) {
            index.setPredicate(((PostgreIndexProperties) indexDto.getProperties()).getPredicate());
            index.setTablespace(((PostgreIndexProperties) indexDto.getProperties()).getTablespace());
        }
        
        // Each column needs a referenced column name or an expression; either one is enough and
        // both may be given. The position comes from the DTO as written, not from loop order.
        for (IndexColumn c : tableType.getColumns()) {
            PostgreIndexColumn pc = (PostgreIndexColumn) c;
            String colName = null;
            if (pc.getRef() != null) {
                colName = pc.getRef().getColumnName();
            }
            if (colName == null && pc.getExpression() == null) {
                throw exColName();
            }
            com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexColumn column = new com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexColumn(pc.getPosition(), colName, pc.getExpression());
            column.setAscending(pc.getAscending());
            column.setCollation(pc.getCollation());
            if (pc.getNullsPosition() != null) {
                column.setNullsPosition(new IndexNullsPosition(EnumHelper.stringToEnum(pc.getNullsPosition(), IndexNullsPosition.IndexNullsPositionEnum.class)));
            }
            column.setOperatorClass(pc.getOperatorClass());
            index.addColumn(column);
        }

        // Only a non-empty map creates a storage parameter object, so an index without parameters
        // gets none set on the model rather than an empty one.
        if (indexDto.getProperties() != null) {
            Map<String, Object> storageParams = ((PostgreIndexProperties) indexDto.getProperties()).getStorageParams();
            if (!storageParams.isEmpty()) {
                PostgreIndexStorageParameters params = new PostgreIndexStorageParameters();
                storageParams.forEach((key, value) -> addStorageParam(params, key, value));
                index.setStorageParameters(params);
            }
        }

        index.setComment(indexDto.getComment());
        return index;
    }

    /**
     * Sets one typed parameter for each known key; any other key matches no case and is dropped.
     * Values must already have the Java type cast here (Integer, Boolean, or a String naming an
     * enum constant exactly). Otherwise a ClassCastException, or an IllegalArgumentException from
     * valueOf, escapes instead of a ConversionException.
     */
    private void addStorageParam(PostgreIndexStorageParameters params, String key, Object value) {
        switch (key) {
            case FILLFACTOR:
                params.setFillfactor((Integer) value);
                break;
            case BUFFERING:
                params.setBuffering(new OnOffAutoStorageParameter(OnOffAutoStorageParameter.OnOffAutoStorageParameterEnum.valueOf((String) value)));
                break;
            case FASTUPDATE:
                params.setFastupdate(new OnOffStorageParameter(OnOffStorageParameter.OnOffStorageParameterEnum.valueOf((String) value)));
                break;
            case GIN_PENDING_LIST_LIMIT:
                params.setGinPendingListLimit((Integer) value);
                break;
            case PAGES_PER_RANGE:
                params.setPagesPerRange((Integer) value);
                break;
            case AUTOSUMMARIZE:
                params.setAutosummarize((Boolean) value);
                break;
        }
    }

    /**
     * Runs the single-argument conversion, then attaches the resulting index to the given
     * container.
     */
    @Override
    public PostgreIndex convert(IDto dtoObject, IContainer container) throws ConversionException {
        PostgreIndex index = convert(dtoObject);
        index.setContainer(container);
        return index;
    }

    /**
     * Builds the DTO from the model and writes the index method as its enum constant name.
     */
    @Override
    public Index convert(IModelClause dbObject) throws ConversionException {
        PostgreIndex index = (PostgreIndex) dbObject;
        Index dto = new Index();
        if (index.getName() == null) {
            throw exName();
        }
        dto.setName(index.getName());
        dto.setMethod(index.getIndexMethod().getEnum().name());
        dto.setUnique(index.isUnique());
        IndexType type = new IndexType();
        TableIndexType tableType = new TableIndexType();
        if (index.getTableName() == null) {
            throw exTableName();
        }
        TableRef ref = createTableRef(index.getTableName());
        tableType.setRef(ref);
        List<PostgreIndexColumn> columns = new ArrayList<>();
        for (IPostgreIndexColumn c : index.getIndexColumns()) {
            PostgreIndexColumn col = new PostgreIndexColumn();
            c.isAscending().ifPresent(col::setAscending);
            c.getCollation().ifPresent(col::setCollation);
            // Mirrors the read-side rule: a column with neither a name nor an expression is
            // rejected.
            if (!c.getColumnName().isPresent() && !c.getExpression().isPresent()) {
                throw exColName();
            }
            c.getExpression().ifPresent(col::setExpression);
            c.getColumnName().ifPresent(cc -> {
                ColumnRef colRef = new ColumnRef();
                colRef.setColumnName(cc);
                col.setRef(colRef);
            });
            c.getNullsPosition().ifPresent(cc -> col.setNullsPosition(EnumHelper.enumToString(cc.getEnum())));
            c.isAscending().ifPresent(col::setAscending);
            c.getOperatorClass().ifPresent(col::setOperatorClass);
            // The model's order becomes the DTO position, which the read side passes back into the
            // column constructor.
            col.setPosition(c.getOrder());
            columns.add(col);
        }
        tableType.setColumns(columns.toArray(new IndexColumn[0]));
        type.setTable(tableType);
        dto.setType(type);

        // Properties are attached even when empty, so a written DTO always has a
        // PostgreIndexProperties for the read side's cast.
        PostgreIndexProperties properties = new PostgreIndexProperties();
        index.getPredicate().ifPresent(properties::setPredicate);
        index.getTablespace().ifPresent(properties::setTablespace);
        dto.setProperties(properties);
        index.getComment().ifPresent(dto::setComment);
        index.getStorageParameters().ifPresent(sp -> addStorageParams(properties, sp));
        return dto;
    }

    /**
     * Writes only the parameters that are present. Buffering and fastupdate are stored as enum
     * constant names, which is the form the valueOf lookups in addStorageParam expect.
     */
    private void addStorageParams(PostgreIndexProperties properties, IPostgreIndexStorageParameters sp) {
        sp.getFillfactor().ifPresent(bf -> properties.setStorageParameter(FILLFACTOR, bf));
        sp.getBuffering().ifPresent(bf -> properties.setStorageParameter(BUFFERING, bf.getEnum().name()));
        sp.getFastupdate().ifPresent(bf -> properties.setStorageParameter(FASTUPDATE, bf.getEnum().name()));
        sp.getGinPendingListLimit().ifPresent(bf -> properties.setStorageParameter(GIN_PENDING_LIST_LIMIT, bf));
        sp.getPagesPerRange().ifPresent(bf -> properties.setStorageParameter(PAGES_PER_RANGE, bf));
        sp.getAutosummarize().ifPresent(bf -> properties.setStorageParameter(AUTOSUMMARIZE, bf));
    }

    /**
     * Splits on dots. public.orders gives container public and table orders, and a name with no
     * dot becomes the table name alone. A three-part name such as a.b.c is kept whole as the table
     * name.
     */
    private TableRef createTableRef(String tableName) {
        String[] nameParts = tableName.split("\\.");
        TableRef ref = new TableRef();
        if (nameParts.length == 2) {
            ref.setContainerName(nameParts[0]);
            ref.setTableName(nameParts[1]);
        } else {
            ref.setTableName(tableName);
        }

        return ref;
    }
    
    /**
     * Claims every Index DTO, whatever the version.
     */
    @Override
    public boolean supports(IDto dtoObject, Version version) {
        return dtoObject instanceof Index;
    }
    
    @Override
    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IPostgreIndex;
    }

    /**
     * These factories return the exception rather than throw it, so callers write throw exName().
     * Both conversion directions share the same message text.
     */
    private ConversionException exName() {
        return new ConversionException("Name is not set");
    }

    private ConversionException exTableName() {
        return new ConversionException("Table reference or name is not set");
    }

    private ConversionException exType() {
        return new ConversionException("Index type is not set");
    }

    private ConversionException exTableType() {
        return new ConversionException("Table type is not set");
    }

    private ConversionException exColName() {
        return new ConversionException("Colum name or expression is not set");
    }
}
