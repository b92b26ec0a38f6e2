/*
 * Converts objects read from a MySQL connection into database-model objects by double dispatch. A
 * caller hands one instance to a dbo's visit, and the matching visit method builds the result and
 * stores it in the shared model field, which getModel then returns. Each visit looks up the
 * platform for the object's connector, makes a container named after the object's parent, and
 * calls the matching builder of that platform's factory. Tables are built by first converting
 * their columns and constraints through fresh instances. An instance holds one result at a time,
 * and most visits replace the previous one.
 */
package com.raldaro.toad.mysql.dbmodel;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.ComparableStringListItem;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlCommonBuilderFactory;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlEventBuilder;
import com.raldaro.toad.dbmodel.mysql.api.builder.IMySqlViewBuilder;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.CheckOption;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.OneTimeSchedule;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.event.RecurringSchedule;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.table.options.MySqlTableOptions;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.util.IModelConvertor;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboVisitBroker;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.mysql.model.IMySqlColumn;
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.IMySqlEvent;
import com.raldaro.toad.mysql.model.IMySqlForeignKeyConstraint;
import com.raldaro.toad.mysql.model.IMySqlFunction;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.IMySqlProcedure;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.IMySqlTrigger;
import com.raldaro.toad.mysql.model.IMySqlView;
import com.raldaro.toad.mysql.model.visitor.IMySqlColumnVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlConstraintVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlEventVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlForeignKeyConstraintVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlFunctionVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlIndexVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlProcedureVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTriggerVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlViewVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class MySqlCommonModelConvertor
    implements
        IMySqlForeignKeyConstraintVisitor,
        IMySqlConstraintVisitor,
        IMySqlIndexVisitor,
        IMySqlTriggerVisitor,
        IMySqlTableVisitor,
        IMySqlViewVisitor,
        IMySqlProcedureVisitor,
        IMySqlFunctionVisitor,
        IMySqlEventVisitor,
        IDatabaseVisitor,
        IMySqlUserVisitor,
        IModelConvertor,
        IMySqlColumnVisitor
{
    /**
     * Result of the most recent visit. It is null until a supported object is visited, and
     * visit(IDbo) sets it back to null.
     */
    protected IObject model;
    /**
     * Maps a connection to its platform. Every visit uses it for both the builder factory and the
     * container's database model.
     */
    protected final Function<IConnector, IPlatform> platformMapper;

    protected MySqlCommonModelConvertor(Function<IConnector, IPlatform> platformMapper)
    {
        this.platformMapper = platformMapper;
    }

    /**
     * Casts the platform's generic builder factory to the MySQL common factory, so a platform
     * whose factory is of another type makes this throw ClassCastException. Subclasses narrow the
     * type further.
     */
    protected IMySqlCommonBuilderFactory builder(IConnector connector)
    {
        return (IMySqlCommonBuilderFactory) platformMapper.apply(connector).getDboBuilderFactory();
    }

    /**
     * Names the container after the object's parent, so the object must have a parent for this to
     * work.
     */
    private IContainer createContainer(IDbo dbo)
    {
        return createContainer(dbo, dbo.getParent().getName());
    }

    /**
     * Creates a fresh database model for the object's connection on each call and opens a
     * container with the given name in it. Nothing is cached between visits.
     */
    private IContainer createContainer(IDbo dbo, String containerName)
    {
        final IConnector connector = dbo.getConnector();

        return platformMapper.apply(connector).createDbModel(connector).newContainer(containerName);
    }

    @Override
    public Optional<IObject> getModel()
    {
        // Empty when no visit has set a result. This happens after visit(IDbo), or when the first
        // object visited is a constraint that is neither a primary key nor unique.
        return Optional.ofNullable(model);
    }

    @Override
    public void visit(IMySqlColumn column)
    {
        final IContainer container = createContainer(column);
        model = builder(column.getConnector()).column(container, column.getName(), column.getPosition(),
                                                      column.getMetaData(),
                                                      column.getSqlDataType()).build();
    }

    @Override
    public void visit(IDatabase database)
    {
        // The database's own name names the container, and the container itself becomes the
        // result.
        model = createContainer(database, database.getName());
    }

    /**
     * Fallback for objects with no specific visit. It clears the result so that getModel returns
     * empty instead of an earlier object.
     */
    public void visit(IDbo dbo)
    {
        this.model = null;
    }

    @Override
    public void visit(IMySqlConstraint constraint)
    {
        final IContainer container = createContainer(constraint);
        final List<ComparableStringListItem> items = new ArrayList<>();

        // Each entry of getColumnNames is treated as an array of names, and all the arrays are
        // flattened in order. For example, [["a","b"],["c"]] gives the items a, b, c.
        for (String[] names : (List<String[]>) (List) constraint.getColumnNames())
            Arrays.stream(names).forEach(name -> items.add(new ComparableStringListItem(name)));

        // Only primary-key and unique constraints are built. Any other constraint type leaves
        // model as it was.
        if (constraint.getConstraintType() == ConstraintType.PRIMARY_KEY)
            model = builder(constraint.getConnector()).pk(constraint.getName(), container, constraint.getParentName(),
                                                          items).build();
        else if (constraint.getConstraintType() == ConstraintType.UNIQUE)
            model = builder(constraint.getConnector()).unique(constraint.getName(), container, constraint.getParentName(),
                                                              items).build();
    }

    @Override
    public void visit(IMySqlEvent event)
    {
        final IContainer container = createContainer(event);
        // A missing body is passed as an empty string.
        final IMySqlEventBuilder builder = builder(event.getConnector())
            .event(event.getName(), container,
                   Optional.ofNullable(event.getBody()).orElse(""));

        // ONCE uses the start time as the single run time, and REPEAT uses both the start and end
        // times. Any other execution kind builds the event with no schedule set here.
        switch (event.getEventExecution())
        {
            case ONCE:
                final OneTimeSchedule oneTimeSchedule = new OneTimeSchedule();
                oneTimeSchedule.setExecuteAtTimestamp(event.getStartTime());
                builder.schedule(oneTimeSchedule);

                break;
            case REPEAT:
                final RecurringSchedule recurringSchedule = new RecurringSchedule();
                recurringSchedule.setStartTimestamp(event.getStartTime());
                recurringSchedule.setEndTimestamp(event.getEndTime());
                builder.schedule(recurringSchedule);
        }

        model = builder.build();
    }

    @Override
    public void visit(IMySqlForeignKeyConstraint constraint)
    {
        final IContainer container = createContainer(constraint);
        final List<ComparableStringListItem> lcols = new ArrayList<ComparableStringListItem>();
        final List<ComparableStringListItem> rcols = new ArrayList<ComparableStringListItem>();

        // Each relation adds one local column and one referenced column at the same position, so
        // lcols.get(i) pairs with rcols.get(i).
        constraint.getRelations().stream().forEach(m -> {
            lcols.add(new ComparableStringListItem(m.getColumn().getName()));
            rcols.add(new ComparableStringListItem(m.getReferencedColumn().getName()));
        });

        model = builder(constraint.getConnector()).fk(constraint.getName(), container, constraint.getParentName(),
                                                      constraint.getReferencedTableName(),
                                                      lcols, rcols).build();
    }

    @Override
    public void visit(IMySqlFunction function)
    {
        final IContainer container = createContainer(function);

        // Only the return data type is carried over; the third argument is passed as an empty
        // string.
        model = builder(function.getConnector()).function(container, function.getName(), "",
                                                          function.getReturnArgument().getDataType()).build();
    }

    @Override
    public void visit(IMySqlIndex index)
    {
        final IContainer container = createContainer(index);

        model = builder(index.getConnector()).index(index.getName(), container, index.getParentName()).build();
    }

    @Override
    public void visit(IMySqlProcedure procedure)
    {
        final IContainer container = createContainer(procedure);

        model = builder(procedure.getConnector()).procedure(container, procedure.getName(), "").build();
    }

    /**
     * Supplies a new convertor of the concrete subclass for the nested conversions done in the map
     * methods.
     */
    protected abstract MySqlCommonModelConvertor newInstance();

    protected com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn map(IMySqlColumn column)
    {
        // Converts the column with a separate instance, so the nested result does not pass through
        // this instance's model. An empty result, or a result of any other type, becomes null.
        return DboVisitBroker.visit(column, newInstance(), IModelConvertor::getModel)
            .filter(com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn.class::isInstance)
            .map(com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn.class::cast)
            .orElse(null);
    }

    protected com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint map(IMySqlConstraint constraint)
    {

        // As with columns, a fresh instance converts the constraint. Anything that is not a
        // dbmodel constraint becomes null.
        return DboVisitBroker.visit(constraint, newInstance(), IModelConvertor::getModel)
            .filter(com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint.class::isInstance)
            .map(com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint.class::cast)
            .orElse(null);
    }

    @Override
    public void visit(IMySqlTable table)
    {
        // Nested columns and constraints are converted before the table is built. Null results are
        // dropped, so an item that converts to nothing, or to another type, is left out of the
        // table.
        final List<com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn> tmpColumns = table.getColumns()
            .getModels().stream().map(this::map)
            .filter(Objects::nonNull).collect(Collectors.toList());
        final List<com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint> tmpConstraints = table
            .<IMySqlConstraint>getCollection(ModelType.CONSTRAINT)
            .getModels()
            .stream()
            .map(this::map)
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
        final IContainer container = createContainer(table);

        final com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable produceTable = builder(table.getConnector())
            .table(table.getName(), container).build();

        tmpColumns.forEach(produceTable::addColumn);
        tmpConstraints.forEach(produceTable::addConstraint);
        // Table options are set to new defaults rather than copied from the source table; only the
        // comment is copied.
        produceTable.setTableOptions(new MySqlTableOptions());
        produceTable.setComment(table.getComment());
        model = produceTable;
    }

    @Override
    public void visit(IMySqlTrigger trigger)
    {
        final IContainer container = createContainer(trigger);

        // The event and timing strings are upper-cased and looked up as enum constant names, so a
        // value such as "insert" is looked up as INSERT. A string with no matching constant makes
        // valueOf throw IllegalArgumentException.
        model = builder(trigger.getConnector()).trigger(
                trigger.getName(), container, "",
                new TriggerEvent(TriggerEvent.TriggerEventEnum.valueOf(trigger.getEvents().toUpperCase())),
                new TriggerTime(TriggerTime.TriggerTimeEnum.valueOf(trigger.getActionTiming().toUpperCase())),
                trigger.getTarget().getName(),
                trigger.getTarget().getScopeName()).build();
    }

    @Override
    public void visit(IMySqlView view)
    {
        final IContainer container = createContainer(view);
        final IMySqlViewBuilder builder = builder(view.getConnector()).view(view.getName(), container, view.getQuery());

        // The check option is optional. When it is present, it is upper-cased and looked up by
        // enum name in the same way as the trigger values.
        if (view.getRestrictionType() != null)
            builder.checkOption(new CheckOption(CheckOption.CheckOptionEnum.valueOf(view.getRestrictionType().toUpperCase())));

        model = builder.build();
    }
}
