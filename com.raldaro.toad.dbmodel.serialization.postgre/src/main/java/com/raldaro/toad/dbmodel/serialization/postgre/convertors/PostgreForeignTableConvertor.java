/*
 * Converts a PostgreSQL foreign table between its serialization DTO and its model object, in both
 * directions. Reading a DTO builds the table from its name and container, then applies options and
 * inherited tables, constraints, columns numbered by array position, and finally the server.
 * Writing a DTO copies the same data back, and always sets the properties, column array and
 * constraint array, even when they are empty. Data types and constraints are handed to
 * PostgreDataTypeConvertor and PostgreConstraintConvertor. The supports methods report which
 * objects the convert methods can cast.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.ForeignTableOption;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreInheritedTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.column.GeneratedAsIdentityClause;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreColumn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.foreigntable.PostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.InheritReference;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreInheritedTableExtension;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.Column;
import com.raldaro.toad.dbmodel.serialization.dtos.Constraint;
import com.raldaro.toad.dbmodel.serialization.dtos.ForeignTable;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreAsIdentityClause;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreColumnProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreForeignTableDto;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreForeignTableProperties;
import com.raldaro.toad.dbmodel.serialization.postgre.dtos.PostgreReferencedObject;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.util.EnumHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Holds no fields; each conversion creates fresh helper convertors, so one instance can serve
 * repeated calls.
 */
public class PostgreForeignTableConvertor implements IDtoConvertor {

    @Override
    public IPostgreForeignTable convert(IDto dtoObject, IContainer container) throws ConversionException {
        // Any other IDto type throws ClassCastException here; supports(IDto, Version) reports
        // whether this cast will succeed.
        PostgreForeignTableDto dto = (PostgreForeignTableDto) dtoObject;
        // Only the name is required: a null name throws before anything is built, while null
        // properties, constraints or columns are simply skipped.
        if (dto.getName() == null) {
            throw exName();
        }

        IPostgreForeignTable table = new PostgreForeignTable(dto.getName(), container);
        table.setComment(dto.getComment());

        // Properties of another class throw ClassCastException here.
        PostgreForeignTableProperties props = (PostgreForeignTableProperties) dto.getProperties();
        if (props != null) {
            convertDtoProperties(table, props);
        }

        Constraint[] constraints = dto.getConstraints();
        if (constraints != null) {
            convertDtoConstraints(table, constraints);
        }

        Column[] columns = dto.getColumns();
        if (columns != null) {
            convertDtoColumns(dto, table, columns);
        }

        table.setServer(dto.getServer());

        return table;
    }

    @Override
    public IPostgreForeignTable convert(IDto dtoObject) throws ConversionException {
        // With no container, columns get a null container and constraints are left with whatever
        // container their convertor set.
        return convert(dtoObject, null);
    }

    private void convertDtoConstraints(IPostgreForeignTable table, Constraint[] constraints)
            throws ConversionException {
        for (Constraint c : constraints) {
            IPostgreConstraint constraint = new PostgreConstraintConvertor().convert(c);
            // The container is copied only when the table has one, so the no-container overload
            // leaves constraints untouched.
            if (table.getContainer() != null) {
                constraint.setContainer(table.getContainer());
            }
            table.addConstraint(constraint);
        }
    }

    private void convertDtoColumns(ForeignTable dto, IPostgreForeignTable table, Column[] columns)
            throws ConversionException {
        // Positions are zero-based: with columns [id, name], id gets 0 and name gets 1.
        int ordinalPosition = 0;
        for (Column c : columns) {
            // The owning table name comes from the DTO, whose name convert has already checked is
            // not null.
            PostgreColumn column = new PostgreColumn(c.getName(), table.getContainer(), dto.getName(), ordinalPosition++);
            column.setDefaultValue(c.getDefaultValue());

            PostgreColumnProperties colProps = (PostgreColumnProperties) c.getProperties();
            if (colProps != null) {
                convertDtoColProps(column, colProps);
            }
            column.setComment(c.getComment());
            // A new PostgreDataTypeConvertor is created for each column.
            column.setDataType((new PostgreDataTypeConvertor().convert(c.getDataType())));

            table.addColumn(column);
        }
    }

    private void convertDtoColProps(PostgreColumn column, PostgreColumnProperties colProps) {
        if (colProps.getCollation() != null) {
            PostgreReferencedObject collation = colProps.getCollation();
            // The DTO's schema becomes the reference's container part; the write side reads it
            // back through getContainerName.
            column.setCollation(new DbObjectReference(collation.getName(), collation.getSchema()));
        }

        if (colProps.getIdentityClause() != null) {
            PostgreAsIdentityClause identity = colProps.getIdentityClause();
            // The precedence string is mapped to the enum by EnumHelper; start, increment,
            // maximum, minimum and cycle are passed on unchanged.
            column.addExtension(
                    new GeneratedAsIdentityClause(
                            EnumHelper
                                    .stringToEnum(identity.getPrecedence(), GeneratedAsIdentityClause.IdentityPrecedence.class),
                            identity.getIdentityStart(), identity.getIdentityIncrement(), identity.getIdentityMaximum(),
                            identity.getIdentityMinimum(), identity.getIdentityCycle()));
        }
        // setIsNullable is called only when the column has properties; a column without properties
        // never has it set here.
        column.setIsNullable(colProps.isNullable());
    }

    private void convertDtoProperties(IPostgreForeignTable table, PostgreForeignTableProperties props) {
        if (props.getOptions() != null) {
            // Each map entry becomes one ForeignTableOption, added in the map's iteration order.
            props.getOptions().entrySet().stream()
                    .forEach(e -> table.addOption(new ForeignTableOption(e.getKey(), e.getValue())));
        }

        // An empty array is treated like null, so no inheritance extension is added for it.
        if (props.getInheritedTables() != null && props.getInheritedTables().length > 0) {
            // The set is ordered by ArrangeableComparator, and each reference carries its array
            // position as its order value, e.g. inherited tables [a, b] get 0 and 1.
            SortedSet<InheritReference> inherits = new TreeSet<InheritReference>(new ArrangeableComparator());
            int order = 0;
            for (PostgreReferencedObject t : props.getInheritedTables()) {
                inherits.add(new InheritReference(new DbObjectReference(t.getName(), t.getSchema()), order++));
            }
            table.addExtension(new PostgreInheritedTableExtension(inherits));
        }
    }

    @Override
    public PostgreForeignTableDto convert(IModelClause dbObject) throws ConversionException {
        // Only the PostgreForeignTable class is accepted; other IModelClause objects throw
        // ClassCastException.
        PostgreForeignTable table = (PostgreForeignTable) dbObject;
        PostgreForeignTableDto dto = new PostgreForeignTableDto();

        if (table.getName() == null) {
            // Checked after the empty DTO is created but before anything is copied into it.
            throw exName();
        }

        dto.setName(table.getName());
        table.getComment().ifPresent(dto::setComment);

        PostgreForeignTableProperties props = new PostgreForeignTableProperties();
        // Collectors.toMap throws IllegalStateException on duplicate option names and
        // NullPointerException on a null option value; the raw Map cast adapts the collected map
        // to the setter.
        props.setOptions((Map) table.getOptions().stream()
                .collect(Collectors.toMap(o -> o.getOptionName(), o -> o.getOptionValue())));

        IPostgreInheritedTable inheritedTable = table
                .getExtension(IPostgreInheritedTable.class);
        // Without the extension, inherited tables stay unset in the DTO rather than becoming an
        // empty array.
        if (inheritedTable != null) {
            List<PostgreReferencedObject> inheritedTables = inheritedTable.getInheritsFrom().stream()
                    .map(i -> new PostgreReferencedObject(i.getName(), i.getContainerName()))
                    .collect(Collectors.toList());
            props.setInheritedTables(inheritedTables.toArray(new PostgreReferencedObject[] {}));
        }
        dto.setProperties(props);

        List<Column> columns = new ArrayList<>();
        for (IPostgreColumn c : table.getColumns()) {
            Column column = new Column();
            column.setName(c.getName());
            column.setDefaultValue(c.getDefaultValue());
            column.setDataType((new PostgreDataTypeConvertor().convert(c.getDataType())));
            c.getComment().ifPresent(column::setComment);

            PostgreColumnProperties colProps = new PostgreColumnProperties();
            // Nullability is always written here, although reading it back depends on the
            // properties being present.
            colProps.setNullable(c.isNullable());

            if (c.getCollation() != null) {
                // The collation is copied only when set, so a column without one leaves the DTO
                // collation unset.
                colProps.setCollation(new PostgreReferencedObject(c.getCollation().getName(),
                        c.getCollation().getContainerName()));
            }

            GeneratedAsIdentityClause identity = c
                    .getExtension(GeneratedAsIdentityClause.class);
            if (identity != null) {
                PostgreAsIdentityClause identityClause = new PostgreAsIdentityClause();
                identityClause.setIdentityCycle(identity.getIdentityCycle());
                identityClause.setIdentityIncrement(identity.getIdentityIncrement());
                identityClause.setIdentityMaximum(identity.getIdentityMaximum());
                identityClause.setIdentityMinimum(identity.getIdentityMinimum());
                identityClause.setIdentityStart(identity.getIdentityStart());
                // getEnum unwraps the precedence before EnumHelper turns it back into the string
                // that stringToEnum parses on reading.
                identityClause.setPrecedence(
                        EnumHelper.enumToString(identity.getPrecedence().getEnum()));
                colProps.setIdentityClause(identityClause);
            }

            column.setProperties(colProps);
            columns.add(column);
        }
        // A table with no columns yields an empty array, not null.
        dto.setColumns(columns.toArray(new Column[] {}));

        List<Constraint> constraints = new ArrayList<>();
        for (IPostgreConstraint con : table.getConstraints()) {
            // Each constraint gets its own PostgreConstraintConvertor, as on the reading side.
            Constraint constraint = new PostgreConstraintConvertor().convert(con);
            constraints.add(constraint);
        }
        dto.setConstraints(constraints.toArray(new Constraint[] {}));

        // The server is copied only when present, so a table without one leaves the DTO server
        // unset.
        table.getServer().ifPresent(dto::setServer);

        return dto;
    }

    /**
     * Both directions share this message, so the exception does not say which direction failed.
     */
    private ConversionException exName() {
        return new ConversionException("Name is not set");
    }

    public boolean supports(IDto dtoObject, Version version) {
        // This accepts a PostgreForeignTableDto, which convert casts to, whatever its version.
        return dtoObject instanceof PostgreForeignTableDto;
    }

    /**
     * Accepts any IPostgreForeignTable, while convert(IModelClause) casts to the
     * PostgreForeignTable class.
     */
    public boolean supports(IModelClause dbObject) {
        return dbObject instanceof IPostgreForeignTable;
    }
}
