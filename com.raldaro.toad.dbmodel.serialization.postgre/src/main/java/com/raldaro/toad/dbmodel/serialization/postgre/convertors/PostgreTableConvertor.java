/*
 * Converts between PostgreTableDto and the PostgreTable model in both directions, handing
 * constraints, data types and partitioning to their own convertors. Reading a DTO builds the table
 * with its container and applies table properties and constraints. Columns and partitioning are
 * applied only when the DTO has a relational type, so a DTO without a type or relational part
 * returns after constraints and its partitioning is not read either. Writing a DTO always creates
 * properties, a relational type, and column and constraint arrays, even when these are empty.
 * Model extensions map to dedicated DTO fields in each direction: typed table, inheritance, column
 * identity and partitioning.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTypeTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.OnCommitClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.column.GeneratedAsIdentityClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreInheritedTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTypeTableExtension;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.Column;
import com.raldaro.toad.dbmodel.serialization.dtos.Constraint;
import com.raldaro.toad.dbmodel.serialization.dtos.RelationalTable;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.dtos.TableType;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreAsIdentityClause;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreColumnProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgrePartitioning;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreReferencedObject;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreTableDto;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreTableProperties;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.util.EnumHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class PostgreTableConvertor implements IDtoConvertor {

    @Override
    public IPostgreTable convert(final IDto dtoObject, final IContainer container) throws ConversionException {
        // The cast assumes supports was checked; other IDto types raise ClassCastException.
        final PostgreTableDto dto = (PostgreTableDto) dtoObject;

        if (dto.getName() == null) {
            throw exName();
        }

        // The container is set when the table is created, so the constraint and column steps below
        // can read it back through getContainer().
        final IPostgreTable table = new PostgreTable(dto.getName(), container);
        table.setIsTemporary(dto.isTemporary());
        table.setComment(dto.getComment());

        // The properties are cast to the Postgre-specific subtype, so a DTO carrying another
        // properties type fails here.
        final PostgreTableProperties props = (PostgreTableProperties) dto.getProperties();
        if (props != null) {
            convertDtoProperties(table, props);
        }

        final Constraint[] constraints = dto.getConstraints();
        if (constraints != null) {
            convertDtoConstraints(table, constraints);
        }

        // Both early returns leave the table with properties and constraints only; columns and
        // partitioning are never reached.
        final TableType type = dto.getType();
        if (type == null) {
            return table;
        }

        final RelationalTable relational = type.getRelational();
        if (relational == null) {
            return table;
        }

        final Column[] columns = relational.getColumns();
        if (columns != null) {
            convertDtoColumns(dto, table, columns);
        }

        final PostgrePartitioning partitioning = dto.getPostgrePartitioning();
        if (partitioning != null) {
            // Partitioning is converted with the same container as the table and attached as an
            // extension.
            final IPostgrePartitioningTableExtension partitionigExt = new PostgrePartitioningConvertor().convert(partitioning, container);
            table.addExtension(partitionigExt);
        }


        return table;
    }

    @Override
    public IPostgreTable convert(final IDto dtoObject) throws ConversionException {
        // With a null container, constraints keep no container and each column is built with a
        // null container.
        return convert(dtoObject, null);
    }

    private void convertDtoConstraints(final IPostgreTable table, final Constraint[] constraints)
        throws ConversionException {
        // A fresh PostgreConstraintConvertor is created for each constraint, and the table's
        // container is copied onto the constraint only when the table has one.
        for (final Constraint c : constraints) {
            final IPostgreConstraint constraint = new PostgreConstraintConvertor().convert(c);
            if (table.getContainer() != null) {
                constraint.setContainer(table.getContainer());
            }
            table.addConstraint(constraint);
        }
    }

    private void convertDtoColumns(final Table dto, final IPostgreTable table, final Column[] columns)
        throws ConversionException {

        // Positions start at 0 and rise by one in array order, so columns [id, name] get positions
        // 0 and 1; each column also records the DTO's table name.
        int ordinalPosition = 0;
        for (final Column c : columns) {
            final PostgreColumn column =
                new PostgreColumn(c.getName(), table.getContainer(), dto.getName(), ordinalPosition++);
            column.setDefaultValue(c.getDefaultValue());
            final PostgreColumnProperties colProps = (PostgreColumnProperties) c.getProperties();
            if (colProps != null) {
                convertDtoColProps(column, colProps);
            }
            column.setComment(c.getComment());
            // The column is added to the table only after its default, properties, comment and
            // converted data type are set.
            column.setDataType(new PostgreDataTypeConvertor().convert(c.getDataType()));
            table.addColumn(column);
        }
    }

    private void convertDtoColProps(final PostgreColumn column, final PostgreColumnProperties colProps) {

        // The collation becomes a reference built from its name and schema.
        if (colProps.getCollation() != null) {
            final PostgreReferencedObject collation = colProps.getCollation();
            column.setCollation(new DbObjectReference(collation.getName(), collation.getSchema()));
        }

        if (colProps.getIdentityClause() != null) {
            final PostgreAsIdentityClause identity = colProps.getIdentityClause();
            // The precedence string is parsed into the IdentityPrecedence enum, and the numeric
            // identity settings are passed through unchanged.
            column.addExtension(new GeneratedAsIdentityClause(EnumHelper.stringToEnum(
                identity.getPrecedence(),
                GeneratedAsIdentityClause.IdentityPrecedence.class),
                identity.getIdentityStart(),
                identity.getIdentityIncrement(),
                identity.getIdentityMaximum(),
                identity.getIdentityMinimum(),
                identity.getIdentityCycle()));
        }

        // Nullability is copied only when column properties exist; otherwise the column keeps
        // whatever PostgreColumn sets by default.
        column.setIsNullable(colProps.isNullable());

    }

    private void convertDtoProperties(final IPostgreTable table, final PostgreTableProperties props) {

        // Unlogged, OIDs and tablespace are copied as given, including null values.
        table.setIsUnlogged(props.getIsUnlogged());

        table.setHasOIDS(props.getHasOIDS());

        // The on-commit string is parsed into OnCommitEnum only when it is set.
        if (props.getOnCommit() != null) {
            table.setOnCommitClause(
                new OnCommitClause(EnumHelper.stringToEnum(props.getOnCommit(), OnCommitClause.OnCommitEnum.class)));
        }

        table.setTablespace(props.getTablespace());

        if (props.getStorageParameters() != null) {
            props.getStorageParameters().entrySet().stream()
                .forEach(e -> table.addStorageParameter(e.getKey(), e.getValue()));
        }

        // An empty or null array adds no extension. Otherwise each parent is numbered by its array
        // position, so [a, b] gives a order 0 and b order 1, and the parents are collected in a
        // set sorted by ArrangeableComparator.
        if (props.getInheritedTables() != null && props.getInheritedTables().length > 0) {
            final SortedSet<InheritReference> inherits = new TreeSet<>(new ArrangeableComparator());
            int order = 0;
            for (final PostgreReferencedObject t : props.getInheritedTables()) {
                inherits.add(new InheritReference(new DbObjectReference(t.getName(), t.getSchema()), order++));
            }
            table.addExtension(new PostgreInheritedTableExtension(inherits));
        }

        if (props.getTableType() != null) {
            final PostgreReferencedObject type = props.getTableType();
            table.addExtension(new PostgreTypeTableExtension(new DbObjectReference(type.getName(), type.getSchema())));
        }
    }

    @Override
    public PostgreTableDto convert(final IModelClause dbObject) throws ConversionException {
        // The model is cast to the concrete PostgreTable.
        final PostgreTable table = (PostgreTable) dbObject;

        final PostgreTableDto dto = new PostgreTableDto();

        // The name check happens before any DTO field is filled.
        if (table.getName() == null) {
            throw exName();
        }

        dto.setName(table.getName());

        // Temporary is copied only when non-null, so the DTO keeps its own default otherwise.
        if (table.isTemporary() != null) {
            dto.setTemporary(table.isTemporary());
        }

        table.getComment().ifPresent(dto::setComment);

        final PostgreTableProperties props = new PostgreTableProperties();

        props.setHasOIDS(table.hasOIDS());

        if (table.getOnCommitClause() != null) {
            props.setOnCommit(EnumHelper.enumToString(table.getOnCommitClause().getEnum()));
        }

        props.setTablespace(table.getTablespace());

        props.setUnlogged(table.isUnlogged());

        // The storage parameters are copied into a new HashMap, so the DTO holds its own map
        // rather than the table's.
        props.setStorageParameters(new HashMap<>(table.getStorageParameters()));

        final IPostgreTypeTable typedTable = table.getExtension(IPostgreTypeTable.class);
        if (typedTable != null) {
            // The type reference's container name is written as the DTO schema, matching how the
            // reading path builds DbObjectReference from name and schema.
            props.setTableType(new PostgreReferencedObject(typedTable.getObjectTableType().getName(),
                typedTable.getObjectTableType().getContainerName()));
        }

        final IPostgreInheritedTable inheritedTable = table.getExtension(
            IPostgreInheritedTable.class);
        if (inheritedTable != null) {
            // Parents are mapped in the order getInheritsFrom returns them; the order index is not
            // written.
            final List<PostgreReferencedObject> inheritedTables =
                inheritedTable.getInheritsFrom().stream()
                              .map(i -> new PostgreReferencedObject(i.getName(), i.getContainerName()))
                              .collect(Collectors.toList());
            props.setInheritedTables(inheritedTables.toArray(new PostgreReferencedObject[0]));

        }

        dto.setProperties(props);

        // Type and relational are always set, so reading this DTO back always reaches the column
        // and partitioning steps.
        final TableType type = new TableType();
        dto.setType(type);

        final RelationalTable relational = new RelationalTable();
        type.setRelational(relational);

        final List<Column> columns = new ArrayList<>();
        for (final IPostgreColumn c : table.getColumns()) {
            final Column column = new Column();
            column.setName(c.getName());
            column.setDefaultValue(c.getDefaultValue());
            column.setDataType(new PostgreDataTypeConvertor().convert(c.getDataType()));
            c.getComment().ifPresent(column::setComment);

            final PostgreColumnProperties colProps = new PostgreColumnProperties();
            // Nullability is always written, while collation and identity are written only when
            // the column has them.
            colProps.setNullable(c.isNullable());

            if (c.getCollation() != null) {
                colProps.setCollation(new PostgreReferencedObject(c.getCollation().getName(),
                    c.getCollation().getContainerName()));
            }

            final GeneratedAsIdentityClause identity = c.getExtension(
                GeneratedAsIdentityClause.class);

            if (identity != null) {
                final PostgreAsIdentityClause identityClause = new PostgreAsIdentityClause();
                identityClause.setIdentityCycle(identity.getIdentityCycle());
                identityClause.setIdentityIncrement(identity.getIdentityIncrement());
                identityClause.setIdentityMaximum(identity.getIdentityMaximum());
                identityClause.setIdentityMinimum(identity.getIdentityMinimum());
                identityClause.setIdentityStart(identity.getIdentityStart());
                // The precedence enum is turned back into a string with enumToString, the reverse
                // of the stringToEnum call used when reading.
                identityClause.setPrecedence(EnumHelper.enumToString(identity.getPrecedence().getEnum()));

                colProps.setIdentityClause(identityClause);
            }

            column.setProperties(colProps);

            columns.add(column);
        }
        // An empty column list still produces an empty array rather than null.
        relational.setColumns(columns.toArray(new Column[0]));

        final List<Constraint> constraints = new ArrayList<>();
        // Each constraint is serialized by a fresh PostgreConstraintConvertor.
        for (final IPostgreConstraint con : table.getConstraints()) {
            final Constraint constraint = new PostgreConstraintConvertor().convert(con);
            constraints.add(constraint);
        }

        dto.setConstraints(constraints.toArray(new Constraint[0]));

        final IPostgrePartitioningTableExtension partitioningExt = table.getExtension(
            IPostgrePartitioningTableExtension.class);

        // The partitioning DTO is set only when the table has the partitioning extension.
        if (partitioningExt != null) {
            final PostgrePartitioning partitioning = new PostgrePartitioningConvertor().convert(partitioningExt);
            dto.setPostgrePartitioning(partitioning);
        }

        return dto;
    }

    private ConversionException exName() {
        return new ConversionException("Name is not set");
    }

    /**
     * The version is not consulted; any PostgreTableDto is accepted.
     */
    public boolean supports(final IDto dtoObject, final Version version) {
        return dtoObject instanceof PostgreTableDto;
    }

    /**
     * Model objects are matched by the IPostgreTable interface.
     */
    public boolean supports(final IModelClause dbObject) {
        return dbObject instanceof IPostgreTable;
    }

}
