/*
 * Maps each kind of Postgre database object to a new builder of the matching type, with no state
 * of its own, so every call returns a fresh, independent builder. The factory only reorders its
 * arguments into the order each builder's constructor expects. Null checks, where there are any,
 * happen in the builder constructors: the base type, check constraint, collation, column and
 * composite type builders throw on null required arguments, while the aggregate builder does not.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreAggregateBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBaseTypeBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreCheckConstraintBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreCollationBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreColumnBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreCompositeTypeBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreDomainBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreEnumeratedTypeBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreForeignKeyConstraintBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreForeignTableBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreFunctionBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreIndexBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreIndexColumnBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreMaterializedViewBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgrePrimaryKeyConstraintBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreProcedureBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreSequenceBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreTableBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreTriggerBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreUniqueConstraintBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreViewBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreDataType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.ICompositeTypeAttribute;

import java.util.List;
import java.util.Set;
import java.util.SortedSet;

/**
 * Builders factory for Postgre
 */
public class PostgreBuilderFactory implements IPostgreBuilderFactory {

    /**
     * Container, name and function return go to the builder in the same order they arrive.
     */
    @Override
    public IPostgreFunctionBuilder function(IContainer container, String name, IPostgreFunctionReturn functionReturn) {
        return new PostgreFunctionBuilder(container, name, functionReturn);
    }

    /**
     * Name and parent are passed in order; the table, foreign table and sequence builders take
     * only these two.
     */
    @Override
    public IPostgreTableBuilder table(String name, IContainer parent) {
        return new PostgreTableBuilder(name, parent);
    }

    @Override
    public IPostgreForeignTableBuilder foreignTable(String name, IContainer parent) {
        return new PostgreForeignTableBuilder(name, parent);
    }

    /**
     * The builder takes the query before the container, the reverse of this method's order.
     */
    @Override
    public IPostgreViewBuilder view(final String name, IContainer container, String query) {
        return new PostgreViewBuilder(name, query, container);
    }

    /**
     * Name comes first in the builder, so container and name swap places here.
     */
    @Override
    public IPostgreTriggerBuilder trigger(IContainer container, String name, String tableName) {
        return new PostgreTriggerBuilder(name, container, tableName);
    }

    /**
     * Passes name, table name, then container; the same order is used for pk, unique and check.
     */
    @Override
    public IPostgreIndexBuilder index(IContainer container, String name, String tableName) {
        return new PostgreIndexBuilder(name, tableName, container);
    }

    /**
     * Reorders the seven arguments: the builder gets the name, table name and container first,
     * then the referenced table and schema, then the column lists with the local columns before
     * the referenced ones.
     */
    @Override
    public IPostgreForeignKeyConstraintBuilder fk(IContainer container, String name, String tableName,
                                                  List<String> columns, String referencedTable,
                                                  String referencedSchema, List<String> referencedColumns) {
        return new PostgreForeignKeyConstraintBuilder(name, tableName, container, referencedTable, referencedSchema,
                columns, referencedColumns);
    }

    @Override
    public IPostgrePrimaryKeyConstraintBuilder pk(IContainer container, String name, String tableName) {
        return new PostgrePrimaryKeyBuilder(name, tableName, container);
    }

    @Override
    public IPostgreUniqueConstraintBuilder unique(IContainer container, String name, String tableName) {
        return new PostgreUniqueConstraintBuilder(name, tableName, container);
    }

    @Override
    public IPostgreCheckConstraintBuilder check(IContainer container, String name, String tableName) {
        return new PostgreCheckConstraintBuilder(name, tableName, container);
    }

    /**
     * Container moves from first to second place; collate and collateType keep their order.
     */
    @Override
    public IPostgreCollationBuilder collation(IContainer container, String name, String collate, String collateType) {
        return new PostgreCollationBuilder(name, container, collate, collateType);
    }

    /**
     * The parameter set is handed over by reference and must not be null if the builder's
     * addParameter is used later.
     */
    @Override
    public IPostgreAggregateBuilder aggregate(
            IContainer parent, String name, String sfunc, String stateDataType, SortedSet<IPostgreAggregateParameter> params) {
        return new PostgreAggregateBuilder(name, parent, sfunc, stateDataType, params);
    }

    @Override
    public IPostgreMaterializedViewBuilder mView(final IContainer container, final String name, String query) {
        return new PostgreMaterializedViewBuilder(name, query, container);
    }


    /**
     * Name and parent swap places; the data type stays last.
     */
    @Override
    public IPostgreDomainBuilder domain(IContainer parent, String name, IPostgreDataType dataType) {
        return new PostgreDomainBuilder(name, parent, dataType);
    }

    @Override
    public IPostgreSequenceBuilder sequence(String name, IContainer parent) {
        return new PostgreSequenceBuilder(name, parent);
    }

    /**
     * Throws NullPointerException at once if any argument is null, since the builder constructor
     * checks all four.
     */
    @Override
    public IPostgreBaseTypeBuilder typeBase(String name, IContainer parent, String inputFunction, String outputFunction) {
        return new PostgreBaseTypeBuilder(name, parent, inputFunction, outputFunction);
    }

    /**
     * Container and name swap places; the attribute set is kept by the builder without copying and
     * must not be null.
     */
    @Override
    public IPostgreCompositeTypeBuilder typeComposite(IContainer container, String name, Set<ICompositeTypeAttribute> attributes) {
        return new PostgreCompositeTypeBuilder(name, container, attributes);
    }

    @Override
    public IPostgreEnumeratedTypeBuilder typeEnum(IContainer parent, String name) {
        return new PostgreEnumeratedTypeBuilder(name, parent);
    }

    /**
     * The position is passed through unchecked; only container, parentName and name are checked
     * for null by the builder.
     */
    @Override
    public IPostgreColumnBuilder column(IContainer container, String name, String parentName, int position) {
        return new PostgreColumnBuilder(name, container, parentName, position);
    }

    /**
     * Position, name and definition go to the builder in the same order they arrive.
     */
    @Override
    public IPostgreIndexColumnBuilder indexColumn(int position, String name, String definition) {
        return new PostgreIndexColumnBuilder(position, name, definition);
    }

    /**
     * Passes name, container and body in the same order they arrive.
     */
    @Override
    public IPostgreProcedureBuilder procedure(String name, IContainer container, String body) {
        return new PostgreProcedureBuilder(name, container, body);
    }
}
