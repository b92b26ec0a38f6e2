/*
 * Builds the list of display segments that locate an object in the object explorer tree. Tables,
 * views, procedures, functions, triggers and events first call accept on their parent with this
 * same visitor, so the parent's segments come first, and then append a category label and their
 * own name. Databases, users and the server add segments without walking upward. The list is
 * emptied only by visit(IDbo), and the typed visits append to whatever it already holds.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IEvent;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.IServer;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.IUser;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IEventVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.model.visitor.IProcedureVisitor;
import com.raldaro.toad.model.visitor.IServerVisitor;
import com.raldaro.toad.model.visitor.ISqlTableVisitor;
import com.raldaro.toad.model.visitor.ITriggerVisitor;
import com.raldaro.toad.model.visitor.IUserVisitor;
import com.raldaro.toad.model.visitor.IViewVisitor;
import com.raldaro.toad.ui.factory.IObjectExplorerPathsProvider;

import java.util.ArrayList;
import java.util.List;

public class MySqlObjectExplorerPathsProvider implements IObjectExplorerPathsProvider, IDatabaseVisitor, ISqlTableVisitor, IViewVisitor, IProcedureVisitor, IFunctionVisitor, ITriggerVisitor, IEventVisitor, IUserVisitor, IServerVisitor {

    private static final String DATABASES = "Databases";
    private static final String EVENTS = "Events";
    private static final String FUNCTIONS = "Functions";
    private static final String PROCEDURES = "Procedures";
    private static final String SERVER = "Server";
    private static final String TABLES = "Tables";
    private static final String TRIGGERS = "Triggers";
    private static final String USERS = "Users";
    private static final String VIEWS = "Views";

    protected final List<String> path = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so later visits change what the caller holds.
     */
    public List<String> getPath() {
        return path;
    }

    @Override
    public void visit(IDatabase database) {
        // Adds two segments: first the category joined to the connector's name with " - ", then
        // the database's display name.
        path.add(new StringBuilder(DATABASES).append(" - ").append(database.getConnector().getName()).toString());
        path.add(DboNameFactory.createDisplayName(database));
    }

    @Override
    public void visit(IDbo dbo) {
        path.clear();
    }

    @Override
    public void visit(IEvent dbo) {
        dbo.getParent().accept(this);
        path.add(EVENTS);
        path.add(DboNameFactory.createDisplayName(dbo));
    }

    @Override
    public void visit(IFunction function) {
        function.getParent().accept(this);
        path.add(FUNCTIONS);
        path.add(DboNameFactory.createDisplayName(function));
    }

    @Override
    public void visit(IProcedure procedure) {
        procedure.getParent().accept(this);
        path.add(PROCEDURES);
        path.add(DboNameFactory.createDisplayName(procedure));
    }

    @Override
    public void visit(IServer server) {
        path.add(SERVER);
    }

    @Override
    public void visit(ISqlTable table) {
        // If the parent's accept reaches visit(IDatabase), a table ends up with [Databases -
        // connector, database, Tables, table].
        table.getParent().accept(this);
        path.add(TABLES);
        path.add(DboNameFactory.createDisplayName(table));
    }

    @Override
    public void visit(ITrigger trigger) {
        // The trigger's parent is walked first. When that parent is a table, the table's segments,
        // including those of its own parent, come before Triggers.
        trigger.getParent().accept(this);
        path.add(TRIGGERS);
        path.add(DboNameFactory.createDisplayName(trigger));
    }

    @Override
    public void visit(IUser user) {
        // No parent is visited here, so a user path is just these two segments after whatever the
        // list already held.
        path.add(USERS);
        path.add(DboNameFactory.createDisplayName(user));
    }

    @Override
    public void visit(IView view) {
        view.getParent().accept(this);
        path.add(VIEWS);
        path.add(DboNameFactory.createDisplayName(view));
    }

}
