/*
 * Converts loaded PostgreSQL catalog objects (the IPg* and Pg* types) into db-model objects made
 * by the PostgreSQL builder factory. It works as a visitor: each visit method builds one object
 * and stores it in the shared field model, and getModel reads it back. For every object, the
 * platform, its builder factory and the target container are found by applying platformMapper to
 * that object's connector. Tables, views, materialized views and foreign tables convert their
 * child columns, and tables also their constraints, through map. map visits each child with a
 * fresh convertor from newInstance, so the parent's own result is not overwritten. An instance
 * keeps only its latest result, so read getModel right after each visit.
 */
package com.raldaro.toad.postgre.core.dbmodel;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreAggregateBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreColumnBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreDomainBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreForeignKeyConstraintBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreFunctionBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreProcedureBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreSequenceBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.clauses.DbObjectReference;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.column.PostgreDataType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.CheckDomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.NullDomainConstraint;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreRoutineParameter;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;
import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.visitor.DboVisitBroker;
import com.raldaro.toad.postgre.model.IPgAggregate;
import com.raldaro.toad.postgre.model.IPgColumn;
import com.raldaro.toad.postgre.model.IPgDomain;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.IPgFunction;
import com.raldaro.toad.postgre.model.IPgIndex;
import com.raldaro.toad.postgre.model.IPgMView;
import com.raldaro.toad.postgre.model.IPgProcedure;
import com.raldaro.toad.postgre.model.IPgSchema;
import com.raldaro.toad.postgre.model.IPgSequence;
import com.raldaro.toad.postgre.model.IPgTable;
import com.raldaro.toad.postgre.model.IPgTrigger;
import com.raldaro.toad.postgre.model.IPgType;
import com.raldaro.toad.postgre.model.IPgView;
import com.raldaro.toad.postgre.model.PgAggregateArgument;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreCheckConstraint;
import com.raldaro.toad.postgre.model.PgCheckConstraint;
import com.raldaro.toad.postgre.model.PgCollation;
import com.raldaro.toad.postgre.model.PgConstraint;
import com.raldaro.toad.postgre.model.PgForeignKey;
import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.postgre.model.visitor.IPgAggregateVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgCheckConstraintVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgCollationVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgColumnVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgConstraintVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgDomainVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgForeignKeyConstraintVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgFunctionVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgIndexVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgMaterializedViewVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgProcedureVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgSchemaVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgSequenceVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTriggerVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTypeVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgViewVisitor;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * One instance can be handed to the visit broker for any of the Pg object kinds listed here; each
 * visit replaces or clears model, except where a method notes that it leaves it unchanged.
 */
public class PgModelConvertor
        implements IModelConvertor,
                   IPgCheckConstraintVisitor,
                   IPgForeignKeyConstraintVisitor,
                   IPgConstraintVisitor,
                   IPgIndexVisitor,
                   IPgTriggerVisitor,
                   IPgTableVisitor,
                   IPgForeignTableVisitor,
                   IPgViewVisitor,
                   IPgFunctionVisitor,
                   IPgSchemaVisitor,
                   IPgMaterializedViewVisitor,
                   IPgTypeVisitor,
                   IPgSequenceVisitor,
                   IPgAggregateVisitor,
                   IPgDomainVisitor,
                   IPgCollationVisitor,
                   IPgColumnVisitor,
                   IPgProcedureVisitor {

    /**
     * Result of the latest visit. It is null on a new instance, after visit(IDbo), and after a
     * PgConstraint visit of an unsupported type. Some visits leave it unchanged: a foreign key
     * with no referenced table, and type or constraint kinds that reach a default branch.
     */
    protected IObject                    model;
    /**
     * Gives the platform for a connector. It is used both for the builder factory and for creating
     * containers, and newInstance passes it on to child convertors.
     */
    protected final Function<IConnector, IPlatform> platformMapper;

    public PgModelConvertor(Function<IConnector, IPlatform> platformMapper) {
        this.platformMapper = platformMapper;
    }

    /**
     * Casts the platform's builder factory to the PostgreSQL factory. If the platform returns a
     * factory of another type, every build method here fails with a ClassCastException.
     */
    protected IPostgreBuilderFactory builder(IConnector connector) {
        return (IPostgreBuilderFactory) platformMapper.apply(connector)
                                                      .getDboBuilderFactory();
    }

    /**
     * Builds the foreign key in the given container. The referenced schema name is the referenced
     * table's parent name. The two column-name lists are paired by index, as visit(PgForeignKey)
     * builds both from the same relation list. The result becomes model.
     */
    private void buildFk(PgForeignKey key, IContainer container, List<String> columnNames, List<String> referencedColumnNames, ISqlTable table) {
        IPostgreForeignKeyConstraintBuilder builder = this.builder(key.getConnector())
                                     .fk(
                                        container,
                                        key.getName(),
                                        key.getParentName(),
                                        columnNames,
                                        table.getName(),
                                        table.getParent()
                                             .getName(),
                                        referencedColumnNames);
        // Deferrable, ON UPDATE and ON DELETE are set only when the key has them, so a null option
        // leaves the builder at whatever it holds by default.
        Optional.ofNullable(key.getDeferrable())
                .ifPresent(deferrable -> this.setDeferrable(builder, deferrable));
        Optional.ofNullable(key.getOnUpdate())
                .ifPresent(
                        update -> builder.onUpdate(PostgrePropertyConvertor.getInstance()
                                                                           .convert(update)));
        Optional.ofNullable(key.getOnDelete())
                .ifPresent(
                        delete -> builder.onDelete(PostgrePropertyConvertor.getInstance()
                                                                           .convert(delete)));
        this.model = builder.build();
    }

    /**
     * Maps the generic argument mode to a PostgreSQL mode. IN, UNKNOWN and any unlisted mode all
     * become IN; IN_OUT becomes INOUT. A null mode throws NullPointerException in the switch.
     */
    private IPostgreRoutineParameter.ParameterMode convertMode(RoutineArgument.ArgumentMode mode) {
        switch (mode) {
            case IN:
            case UNKNOWN:
                return new IPostgreRoutineParameter.ParameterMode(IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.IN);
            case IN_OUT:
                return new IPostgreRoutineParameter.ParameterMode(IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.INOUT);
            case OUT:
                return new IPostgreRoutineParameter.ParameterMode(IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.OUT);
            default:
                return new IPostgreRoutineParameter.ParameterMode(IPostgreRoutineParameter.ParameterMode.ParameterModeEnum.IN);
        }
    }

    /**
     * Places the object in a container named after its parent. For example, a table whose parent
     * is schema "public" goes into container "public". The parent must not be null.
     */
    protected IContainer createContainer(IDbo dbo) {
        return createContainer(dbo,
                dbo.getParent()
                        .getName());
    }
    /**
     * Asks the connector's platform for a db model and creates a container with the given name in
     * it. Schemas call this directly with their own name.
     */
    private IContainer createContainer(IDbo dbo, String name) {
        IConnector connector = dbo.getConnector();
        return platformMapper.apply(connector)
                .createDbModel(connector)
                .newContainer(name);
    }

    @Override
    public Optional<IObject> getModel() {
        // Empty when no visit has run or the latest visit left model null.
        return Optional.ofNullable(model);
    }

    /**
     * Visits the column with a child convertor so this instance's model is untouched. It casts the
     * broker's result to Optional and returns null unless that result holds an IPostgreColumn.
     * Callers drop the nulls.
     */
    protected IPostgreColumn map(IPgColumn column) {
        return ((Optional<?>) DboVisitBroker.visit(column, newInstance(), IModelConvertor::getModel))
                .filter(IPostgreColumn.class::isInstance)
                .map(IPostgreColumn.class::cast)
                .orElse(null);
    }

    /**
     * Same child-convertor pattern for constraints. It returns null when the visit yields no
     * IPostgreConstraint; for example, a PgConstraint of type CHECK or FOREIGN_KEY leaves the
     * child model null.
     */
    protected IPostgreConstraint map(PgConstraint constraint) {
        return ((Optional<?>) DboVisitBroker.visit(constraint, newInstance(), IModelConvertor::getModel))
                             .filter(IPostgreConstraint.class::isInstance)
                             .map(IPostgreConstraint.class::cast)
                             .orElse(null);
    }

    /**
     * Copies name, data type and position unchanged; only the mode goes through convertMode.
     */
    protected PostgreRoutineParameter map(RoutineArgument argument) {
        return new PostgreRoutineParameter(
                argument.getName(),
                convertMode(argument.getMode()),
                argument.getDataType(),
                argument.getPosition());
    }

    /**
     * Builds an aggregate parameter like map(RoutineArgument). The ordered flag is copied only
     * when the argument is a PgAggregateArgument; otherwise the parameter keeps its own default.
     */
    protected PostgreAggregateParameter mapAggregateArgument(RoutineArgument argument) {
        PostgreAggregateParameter parameter = new PostgreAggregateParameter(
                argument.getName(),
                convertMode(argument.getMode()),
                argument.getDataType(),
                argument.getPosition());
        InstanceOfConditionResolver.of(argument, PgAggregateArgument.class)
                .isInstanceOf(
                        aggregateArgument -> parameter.setIsOrdered(aggregateArgument.getIsOrdered()));
        return parameter;
    }

    /**
     * Child convertor used by map. It shares platformMapper but has its own model, which starts as
     * null.
     */
    protected PgModelConvertor newInstance() {
        return new PgModelConvertor(platformMapper);
    }

    /**
     * Expands the three-valued option into a deferrable/initially pair. NOT_DEFERRABLE becomes
     * NOT_DEFERRABLE plus INITIALLY_IMMEDIATE. DEFERRABLE becomes DEFERRABLE plus
     * INITIALLY_IMMEDIATE. INITIALLY_DEFERRED becomes DEFERRABLE plus INITIALLY_DEFERRED. Any
     * other value sets neither.
     */
    private void setDeferrable(IPostgreForeignKeyConstraintBuilder builder, Deferrable deferrable) {
        switch(deferrable) {
            case NOT_DEFERRABLE:
                builder.deferrable(com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable.DeferrableEnum.NOT_DEFERRABLE);
                builder.initially(Initially.InitiallyEnum.INITIALLY_IMMEDIATE);
                break;
            case DEFERRABLE:
                builder.deferrable(com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable.DeferrableEnum.DEFERRABLE);
                builder.initially(Initially.InitiallyEnum.INITIALLY_IMMEDIATE);
                break;
            case INITIALLY_DEFERRED:
                builder.deferrable(com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable.DeferrableEnum.DEFERRABLE);
                builder.initially(Initially.InitiallyEnum.INITIALLY_DEFERRED);
                break;
            default:
                break;
        }
    }

    /**
     * Generic fallback for objects with no specific conversion; it clears the result so getModel
     * returns empty.
     */
    public void visit(IDbo dbo) {
        this.model = null;
    }

    @Override
    public void visit(IPgAggregate aggregate) {
        IContainer container = createContainer(aggregate);
        // Loads the aggregate if needed, so that the arguments and aggregate fields read below
        // come from a loaded object.
        if (!aggregate.isLoaded()) {
            aggregate.load(LoadType.LOAD);
        }
        // Sorts parameters with ArrangeableComparator. As in any TreeSet, two arguments the
        // comparator ranks equal are kept only once.
        SortedSet<IPostgreAggregateParameter> parameters = aggregate.getRoutineArguments()
                                                                  .stream()
                                                                  .map(this::mapAggregateArgument)
                                                                  .collect(Collectors.toCollection(() -> new TreeSet<>(new ArrangeableComparator())));
        IPostgreAggregateBuilder builder = this.builder(aggregate.getConnector())
                                               .aggregate(
                                                 container,
                                                 aggregate.getName(),
                                                 aggregate.getSFunc(),
                                                 aggregate.getBaseType(),
                                                 parameters);
        // The optional aggregate fields are passed through as read, including nulls; what a null
        // does is up to the builder.
        builder.setFinalFunction(aggregate.getFinalFunc());
        builder.setInitialCondition(aggregate.getInitval());
        builder.setSortOperator(aggregate.getSortop());
        builder.setStateDataTypeSize(aggregate.getStateDataTypeSize());
        builder.setFinalFunctionExtra(aggregate.getFinalFunctionExtra());
        builder.setMsFunction(aggregate.getMsFunction());
        builder.setMinvfunction(aggregate.getMinvfunction());
        builder.setmStateDataType(aggregate.getmStateDataType());
        builder.setmStateDataTypeSize(aggregate.getmStateDataTypeSize());
        builder.setmFinalFunction(aggregate.getmFinalFunction());
        builder.setmFinalFunctionExtra(aggregate.getmFinalFunctionExtra());
        builder.setmInitialCondition(aggregate.getmInitialCondition());
        // Boolean.parseBoolean gives true only for "true" in any case. Null, "t" or any other text
        // gives false, so these flags rely on the loader storing the word true.
        builder.setHypothetical(Boolean.parseBoolean(aggregate.getHypothetical()));
        builder.setOrderedSet(Boolean.parseBoolean(aggregate.getOrderedSet()));
        this.model = builder.build();
    }

    @Override
    public void visit(IPgDomain domain) {
        IContainer container = createContainer(domain);
        // A missing base type becomes an empty type name rather than null.
        PostgreDataType dataType = new PostgreDataType(Optional.ofNullable(domain.getBaseType())
                                                               .orElse(""));
        IPostgreDomainBuilder builder = this.builder(domain.getConnector())
                                            .domain(container, domain.getName(), dataType);
        if (domain.getCollation() != null) {
            // The collation is referenced by name alone, with no second part supplied.
            builder.setCollation(new DbObjectReference(domain.getCollation(), null));
        }
        // A NOT NULL domain gets an unnamed NullDomainConstraint.
        if (domain.getTypNotNull()) {
            builder.addConstraint(new NullDomainConstraint(null, false));
        }
        // A check constraint is added only when a definition was loaded. It takes the loaded
        // constraint name as is.
        if (domain.getConstraintDef() != null) {
            builder.addConstraint(new CheckDomainConstraint(domain.getConstraintName(), domain.getConstraintDef()));
        }
        builder.setDefaultValue(domain.getDefaultValue());
        this.model = builder.build();
    }

    @Override
    public void visit(IPgForeignTable table) {
        // Columns are converted first with child convertors; any that convert to nothing are
        // dropped.
        List<IPostgreColumn> columns = table.getColumns()
                                            .getModels()
                                            .stream()
                                            .map(this::map)
                                            .filter(Objects::nonNull)
                                            .collect(Collectors.toList());
        IContainer container = createContainer(table);
        // The built object is stored and then cast to IPostgreForeignTable to receive the columns,
        // so the builder must return that type.
        this.model = this.builder(table.getConnector())
                .foreignTable(table.getName(), container)
                .build();
        // Add the children to the object
        columns.forEach(((IPostgreForeignTable) model)::addColumn);
    }

    @Override
    public void visit(IPgFunction function) {
        IContainer container = createContainer(function);
        // Loads the function first so that its return argument and routine arguments are available
        // below.
        if (!function.isLoaded()) {
            function.load(LoadType.LOAD);
        }
        // The return type becomes a single parameter at position 0, wrapped in a sorted set inside
        // PostgreFunctionReturn.
        PostgreRoutineParameter parameter = new PostgreRoutineParameter(function.getReturnArgument()
                                                                                .getDataType(),
                                                                        0l);
        SortedSet<IPostgreRoutineParameter> parameters = new TreeSet<>(new ArrangeableComparator());
        parameters.add(parameter);
        PostgreFunctionReturn functionReturn = new PostgreFunctionReturn(parameters, Boolean.FALSE, Boolean.FALSE);
        IPostgreFunctionBuilder builder = this.builder(function.getConnector())
                                              .function(container, function.getName(), functionReturn);
        // Arguments at position 0, the position given to the return parameter above, are left out.
        // This TreeSet has no comparator, so it orders the parameters by their natural ordering,
        // unlike the ArrangeableComparator set used for the return.
        builder.params(new TreeSet<>(function.getRoutineArguments()
                                             .stream()
                                             .filter(argument -> argument.getPosition() != 0)
                                             .map(this::map)
                                             .collect(Collectors.toSet())));
        this.model = builder.build();
    }

    @Override
    public void visit(IPgIndex index) {
        // The index is built from its name and parent name only; no columns or other properties
        // are carried over.
        IContainer container = createContainer(index);
        this.model = this.builder(index.getConnector())
                         .index(container, index.getName(), index.getParentName())
                         .build();
    }

    @Override
    public void visit(IPgMView view) {
        // A null query becomes an empty string. The view is built first and the converted columns
        // are added to the built object afterwards.
        IContainer container = createContainer(view);
        IPostgreMaterializedView materializedView = this.builder(view.getConnector())
                         .mView(container, view.getName(), Optional.ofNullable(view.getQuery())
                                                                   .orElse(""))
                         .build();
        List<IPostgreColumn> columns = view.getColumns()
                                           .getModels()
                                           .stream()
                                           .map(this::map)
                                           .filter(Objects::nonNull)
                                           .collect(Collectors.toList());
        columns.forEach(materializedView::addColumn);
        this.model = materializedView;
    }

    @Override
    public void visit(IPgProcedure procedure) {
        IContainer container = createContainer(procedure);
        // Loads the procedure first. All its arguments are mapped, with no position filter, unlike
        // visit(IPgFunction).
        if (!procedure.isLoaded()) {
            procedure.load(LoadType.LOAD);
        }
        SortedSet<IPostgreRoutineParameter> parameters = new TreeSet<>(
                procedure.getRoutineArguments()
                        .stream()
                        .map(this::map)
                        .collect(Collectors.toSet()));
        IPostgreProcedureBuilder builder = this.builder(procedure.getConnector())
                                               .procedure(procedure.getName(), container, "");
        builder.parameters(parameters);
        this.model = builder.build();
    }

    @Override
    public void visit(IPgSchema schema) {
        // A schema becomes the container itself, named after the schema rather than after its
        // parent.
        this.model = createContainer(schema, schema.getName());
    }

    @Override
    public void visit(IPgSequence sequence) {
        // Carries the sequence settings over one by one. Increment and cache size are widened to
        // long.
        IContainer container = createContainer(sequence);
        IPostgreSequenceBuilder builder = this.builder(sequence.getConnector())
                                              .sequence(sequence.getName(), container);
        builder.incrementBy((long)sequence.getIncrementBy());
        // The current value, when known, becomes the start value; otherwise the builder's start is
        // left alone.
        if (sequence.getCurrentValue() != null) {
            builder.start(sequence.getCurrentValue().longValue());
        }
        // The min and max values are unboxed with no null check, so both must be loaded.
        builder.minValue(sequence.getMinValue()
                                 .longValue());
        builder.maxValue(sequence.getMaxValue().longValue());
        builder.cacheSize((long)sequence.getCacheSize());
        builder.cycle(sequence.isCycle());
        builder.ownedByTable(sequence.getOwnedByTable());
        builder.ownedByColumn(sequence.getOwnedByColumn());
        this.model = builder.build();
    }

    @Override
    public void visit(IPgTable table) {
        // Converts columns and constraints with child convertors before the table exists.
        // Constraints that convert to nothing are dropped, so only the kinds the child visits
        // build reach the table.
        List<IPostgreColumn> columns = table.getColumns()
                                            .getModels()
                                            .stream()
                                            .map(this::map)
                                            .filter(Objects::nonNull)
                                            .collect(Collectors.toList());
        List<IPostgreConstraint> constraints = table.<PgConstraint>getCollection(ModelType.CONSTRAINT)
                                                    .getModels()
                                                    .stream()
                                                    .map(this::map)
                                                    .filter(Objects::nonNull)
                                                    .collect(Collectors.toList());
        // The table is built empty; the converted children are then added in the order the
        // collections returned them.
        IContainer container = createContainer(table);
        IPostgreTable postgreTable = this.builder(table.getConnector())
                                            .table(table.getName(), container)
                                            .build();
        // Add the children to the object
        columns.forEach(postgreTable::addColumn);
        constraints.forEach(postgreTable::addConstraint);
        this.model = postgreTable;
    }

    @Override
    public void visit(IPgTrigger trigger) {
        // The trigger is built from its name and parent name only.
        IContainer container = createContainer(trigger);
        this.model = this.builder(trigger.getConnector())
                                      .trigger(container, trigger.getName(), trigger.getParentName())
                                      .build();
    }

    @Override
    public void visit(IPgType type) {
        IContainer container = createContainer(type);
        // Only ENUM, COMPOSITE and BASE types are built. Any other kind reaches the default branch
        // and leaves model as it was.
        switch (type.getTypType()) {
            case ENUM:
                this.model = this.builder(type.getConnector())
                                 .typeEnum(container, type.getName())
                                 .build();
                break;
            case COMPOSITE:
                // The composite type gets an empty attribute set, and the enum above gets no
                // values; only names and, for base types, input and output functions are carried
                // over.
                this.model = this.builder(type.getConnector())
                                 .typeComposite(container, type.getName(), new HashSet<>())
                                 .build();
                break;
            case BASE:
                this.model = this.builder(type.getConnector())
                                 .typeBase(type.getName(), container, type.getInputFunction(), type.getOutputFunction())
                                 .build();
                break;
            default:
                break;
        }
    }

    @Override
    public void visit(IPgView view) {
        // Same flow as materialized views: a null query becomes "", the view is built, and the
        // non-null converted columns are added afterwards.
        IContainer container = createContainer(view);
        IPostgreView postgreView = this.builder(view.getConnector())
                                      .view(view.getName(), container, Optional.ofNullable(view.getQuery())
                                                                               .orElse(""))
                                      .build();
        List<IPostgreColumn> columns = view.getColumns()
                                           .getModels()
                                           .stream()
                                           .map(this::map)
                                           .filter(Objects::nonNull)
                                           .collect(Collectors.toList());
        columns.forEach(postgreView::addColumn);
        this.model = postgreView;
    }

    @Override
    public void visit(PgCheckConstraint constraint) {
        // Builds the check constraint from its name and parent name, then sets its expression and
        // inheritance flag on the built object.
        IContainer container = createContainer(constraint);
        IPostgreCheckConstraint check = this.builder(constraint.getConnector())
                                      .check(container, constraint.getName(), constraint.getParentName())
                                      .build();
        // The loaders keep the condition without CHECK ( ); they read no NO INHERIT flag.
        check.setExpression(constraint.getSearchCondition());
        check.setIsNoInherit(false);
        this.model = check;
    }

    @Override
    public void visit(PgCollation collation) {
        // Carries the collate and ctype locale settings straight into the builder.
        IContainer container = createContainer(collation);
        this.model = this.builder(collation.getConnector())
                                      .collation(container, collation.getName(), collation.getLcCollate(), collation.getLcCtype())
                                      .build();
    }

    @Override
    public void visit(IPgColumn column) {
        // The container comes from the column's parent, while the table name passed in comes from
        // the column's owner.
        IContainer container = createContainer(column);
        IPostgreColumnBuilder builder = this.builder(column.getConnector())
                                      .column(container, column.getName(), column.getOwner().getName(), column.getPosition());
        // Converts the SQL data type using the column's metadata size and scale.
        builder.dataType(new DataTypeToDbModelConvertor(column.getSqlDataType())
                .convert(column.getMetaData().getSize(), column.getMetaData().getScale()));
        builder.comment(column.getComment());
        // The default is set only when one exists, as its SQL expression text.
        Optional.ofNullable(column.getDefaultValue())
                .ifPresent(value -> builder.defaultValue(value.getSqlExpression()));
        this.model = builder.build();
    }

    @Override
    public void visit(PgConstraint constraint) {
        // Only PRIMARY_KEY and UNIQUE are built. The listed unsupported types clear model to null,
        // and a type not listed leaves model unchanged.
        IContainer container = createContainer(constraint);
        switch (constraint.getConstraintType()) {
            case FOREIGN_KEY:
            case CHECK:
            case NOT_NULL:
            case EXCLUSION:
            case TRIGGER:
            case UNKNOWN:
            case DEFAULT:
                this.model = null;
                break;
            case PRIMARY_KEY:
                this.model = this.builder(constraint.getConnector())
                                 .pk(container, constraint.getName(), constraint.getParentName())
                                 .build();
                break;
            case UNIQUE:
                this.model = this.builder(constraint.getConnector())
                                 .unique(container, constraint.getName(), constraint.getParentName())
                                 .build();
                break;
            default:
                break;
        }
    }

    @Override
    public void visit(PgForeignKey key) {
        IContainer container = createContainer(key);
        // Both name lists come from the same relation list in the same order. So index i pairs a
        // local column with the column it references: relations (a to x, b to y) give [a, b] and
        // [x, y].
        List<String> columnNames = key.getRelations()
                                        .stream()
                                        .map(IForeignKey.Relation::getColumn)
                                        .map(INameable::getName)
                                        .collect(Collectors.toList());
        List<String> referencedColumnNames = key.getRelations()
                                                .stream()
                                                .map(IForeignKey.Relation::getReferencedColumn)
                                                .map(INameable::getName)
                                                .collect(Collectors.toList());
        // With no referenced table, nothing is built and model keeps its previous value; for a
        // child convertor from map, that value is null.
        Optional.ofNullable(key.getReferencedTable())  // If we know where to go
                .ifPresent(table -> this.buildFk(key, container, columnNames, referencedColumnNames, table));
    }
}
