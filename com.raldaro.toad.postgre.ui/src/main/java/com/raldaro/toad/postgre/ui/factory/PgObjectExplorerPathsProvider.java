/*
 * Builds an object's object-explorer path as a list of folder headings and display names, running
 * from the top level down. Most visits first send this visitor to the object's parent so that the
 * parent's entries come first, then append a category heading and the object's display name.
 * Schema, database, role and server visits visit no parent, so they start the path. Entries
 * accumulate in one shared list across visits, only visit(IDbo) clears it, and getPath() hands
 * back that same list.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IAggregate;
import com.raldaro.toad.model.ICollation;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDomain;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IMaterializedView;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.ISequence;
import com.raldaro.toad.model.IServer;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.ITriggerFunction;
import com.raldaro.toad.model.IUserDefinedType;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IAggregateVisitor;
import com.raldaro.toad.model.visitor.ICollationVisitor;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDomainVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.model.visitor.IMaterializedViewVisitor;
import com.raldaro.toad.model.visitor.IRoleVisitor;
import com.raldaro.toad.model.visitor.ISequenceVisitor;
import com.raldaro.toad.model.visitor.IServerVisitor;
import com.raldaro.toad.model.visitor.ISqlTableVisitor;
import com.raldaro.toad.model.visitor.ITriggerFunctionVisitor;
import com.raldaro.toad.model.visitor.ITriggerVisitor;
import com.raldaro.toad.model.visitor.IUserDefinedTypeVisitor;
import com.raldaro.toad.model.visitor.IViewVisitor;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.IPgSchema;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgSchemaVisitor;
import com.raldaro.toad.registry.DboContainerMetadataResolver;
import com.raldaro.toad.ui.factory.IObjectExplorerPathsProvider;
import com.raldaro.toad.util.functions.ObjectConditionResolver;

import java.util.ArrayList;
import java.util.List;

public class PgObjectExplorerPathsProvider implements IObjectExplorerPathsProvider, IPgSchemaVisitor, IDatabaseVisitor, ISqlTableVisitor, IViewVisitor, IMaterializedViewVisitor, IPgForeignTableVisitor,
        IFunctionVisitor, ITriggerFunctionVisitor, IUserDefinedTypeVisitor, ITriggerVisitor, ISequenceVisitor, IAggregateVisitor, IDomainVisitor, ICollationVisitor, IRoleVisitor, IServerVisitor {

    /**
     * Category headings appended before an object's display name; SERVER is the only entry a
     * server visit adds.
     */
    private static final String AGGREGATES = "Aggregates";
    private static final String CATALOGS = "Catalogs";
    private static final String COLLATIONS = "Collations";
    private static final String DOMAINS = "Domains";
    private static final String FOREIGN_TABLES = "Foreign Tables";
    private static final String FUNCTIONS = "Functions";
    private static final String MATERIALIZED_VIEWS = "Materialized Views";
    private static final String SCHEMAS = "Schemas";
    private static final String SEQUENCES = "Sequences";
    private static final String SERVER = "Server";
    private static final String TABLES = "Tables";
    private static final String TRIGGER_FUNCTIONS = "Trigger Functions";
    private static final String TRIGGERS = "Triggers";
    private static final String TYPES = "Types";
    private static final String VIEWS = "Views";
    /**
     * Shared, mutable accumulator that the recursive visits append to in parent-first order;
     * subclasses append to it directly.
     */
    protected final List<String> path = new ArrayList<>();

    @Override
    public List<String> getPath() {
        // Returns the live list rather than a copy, so a later visit changes what a caller already
        // holds.
        return this.path;
    }

    @Override
    public void visit(IAggregate aggregate) {
        // Visiting the parent first puts its entries ahead of this aggregate's heading and name.
        // This visit and the similar ones below depend on the parent's visit adding its own part
        // of the path.
        aggregate.getParent().accept(this);
        path.add(AGGREGATES);
        path.add(DboNameFactory.createDisplayName(aggregate));
    }

    @Override
    public void visit(ICollation collation) {
        collation.getParent().accept(this);
        path.add(COLLATIONS);
        path.add(DboNameFactory.createDisplayName(collation));
    }

    @Override
    public void visit(IDatabase database) {
        // Adds the Databases heading without visiting any parent, so a database is a root of the
        // path.
        path.add("Databases");
        path.add(DboNameFactory.createDisplayName(database));
    }

    @Override
    public void visit(IDbo dbo) {
        // The only place the accumulated path is emptied; without it, entries from an earlier
        // object would stay ahead of the next one.
        path.clear();
    }

    @Override
    public void visit(IDomain domain) {
        domain.getParent().accept(this);
        path.add(DOMAINS);
        path.add(DboNameFactory.createDisplayName(domain));
    }

    @Override
    public void visit(IFunction function) {
        function.getParent().accept(this);
        path.add(FUNCTIONS);
        path.add(DboNameFactory.createDisplayName(function));
    }

    @Override
    public void visit(IMaterializedView materializedView) {
        materializedView.getParent().accept(this);
        path.add(MATERIALIZED_VIEWS);
        path.add(DboNameFactory.createDisplayName(materializedView));
    }

    @Override
    public void visit(IPgForeignTable foreignTable) {
        foreignTable.getParent().accept(this);
        path.add(FOREIGN_TABLES);
        path.add(DboNameFactory.createDisplayName(foreignTable));
    }

    @Override
    public void visit(IPgSchema schema) {
        // System schemas fall under Catalogs, and others under a heading that names the schema's
        // connector: a connector named main gives 'Schemas - main'. In both cases the schema is a
        // root, because its parent is not visited.
        if (DboContainerMetadataResolver.systemPredicate().test(schema)) {
            path.add(CATALOGS);
        } else {
            path.add(SCHEMAS + " - " + schema.getConnector().getName());
        }
        path.add(DboNameFactory.createDisplayName(schema));
    }

    @Override
    public void visit(IRole role) {
        // Roles are roots too; the heading, one of two fixed texts, is picked by
        // IRole::isLoginRole and placed before the role's display name.
        ObjectConditionResolver.of(role, IRole::isLoginRole).ifTrue(r -> path.add("Login Roles")).ifFalse(r -> path.add("Group Roles"));
        path.add(DboNameFactory.createDisplayName(role));
    }

    @Override
    public void visit(ISequence sequence) {
        sequence.getParent().accept(this);
        path.add(SEQUENCES);
        path.add(DboNameFactory.createDisplayName(sequence));
    }

    @Override
    public void visit(IServer server) {
        // Adds only the heading, not the server's name, and visits no parent.
        this.path.add(SERVER);
    }

    @Override
    public void visit(ISqlTable table) {
        // Example: a table with display name orders in a non-system schema with display name
        // public, over connector main, yields Schemas - main, public, Tables, orders.
        table.getParent().accept(this);
        path.add(TABLES);
        path.add(DboNameFactory.createDisplayName(table));
    }

    @Override
    public void visit(ITrigger trigger) {
        // A trigger's path extends whatever its parent's visit produced, so the Triggers heading
        // nests under that parent's entries.
        trigger.getParent().accept(this);
        path.add(TRIGGERS);
        path.add(DboNameFactory.createDisplayName(trigger));
    }

    @Override
    public void visit(ITriggerFunction triggerFunction) {
        triggerFunction.getParent().accept(this);
        path.add(TRIGGER_FUNCTIONS);
        path.add(DboNameFactory.createDisplayName(triggerFunction));
    }

    @Override
    public void visit(IUserDefinedType type) {
        type.getParent().accept(this);
        path.add(TYPES);
        path.add(DboNameFactory.createDisplayName(type));
    }

    @Override
    public void visit(IView view) {
        view.getParent().accept(this);
        path.add(VIEWS);
        path.add(DboNameFactory.createDisplayName(view));
    }
}
