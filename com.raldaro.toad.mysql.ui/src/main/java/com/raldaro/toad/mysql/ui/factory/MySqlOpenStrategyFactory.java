/*
 * Chooses how the detail browser opens each kind of database object. getStrategy dispatches the
 * object to this visitor, and the matching visit builds an IOpenStrategy into a shared field that
 * is then returned. Tables, views, routines, triggers, events, users, databases and the server get
 * their own ordered list of detail part ids, and all but the server also get a script index.
 * Columns, indexes and constraints are opened through their owner at a fixed position. visit(IDbo)
 * stores null, so objects routed there get no strategy.
 */
package com.raldaro.toad.mysql.ui.factory;

import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IEvent;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IPrivilege;
import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.IServer;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.IUser;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IConstraintVisitor;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IEventVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.model.visitor.IProcedureVisitor;
import com.raldaro.toad.model.visitor.IServerVisitor;
import com.raldaro.toad.model.visitor.ISqlTableVisitor;
import com.raldaro.toad.model.visitor.ITriggerVisitor;
import com.raldaro.toad.model.visitor.IUserVisitor;
import com.raldaro.toad.model.visitor.IViewVisitor;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.visitor.IMySqlIndexVisitor;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.detailbrowser.OpenStrategyBuilder;
import com.raldaro.toad.ui.factory.IOpenStrategyFactory;

public class MySqlOpenStrategyFactory implements IOpenStrategyFactory, IDboVisitor, ISqlTableVisitor, IColumnVisitor, IMySqlIndexVisitor, IConstraintVisitor, IViewVisitor, IFunctionVisitor, IProcedureVisitor, ITriggerVisitor, IEventVisitor, IUserVisitor, IServerVisitor, IDatabaseVisitor {

    
    /**
     * These are part ids handed to partId; MySqlPartOutlineNodeFactory matches several of them
     * against MPart element ids. INFO, EXECUTABLE_INFO and PRIVILEGES are shared by several object
     * kinds.
     */
    public static final String INFO = "com.raldaro.edge.detailbrowser.info";

    public static final String DATABASE_INFO = "com.raldaro.edge.detailbrowser.mysql.database.info";
    public static final String EXECUTABLE_INFO = "com.raldaro.edge.detailbrowser.executable.info";

    public static final String FUNCTION_SOURCE = "com.raldaro.edge.detailbrowser.mysql.function.source";

    public static final String LIMITATIONS = "com.raldaro.edge.detailbrowser.mysql.limitations";

    public static final String PRIVILEGES = "com.raldaro.edge.detailbrowser.mysql.privileges";
    public static final String PROCEDURE_SOURCE = "com.raldaro.edge.detailbrowser.mysql.procedure.source";
    public static final String ROUTINE_PARAMETERS = "com.raldaro.edge.detailbrowser.mysql.routine.parameters";

    public static final String SCRIPT = "com.raldaro.edge.detailbrowser.mysql.script";
    public static final String STATUS_VARIABLES = "com.raldaro.edge.detailbrowser.mysql.statusvariables";
    public static final String SYSTEM_VARIABLES = "com.raldaro.edge.detailbrowser.mysql.systemvariables";

    public static final String TABLE_COLUMNS = "com.raldaro.edge.detailbrowser.mysql.table.columns";
    public static final String TABLE_CONSTRAINTS = "com.raldaro.edge.detailbrowser.mysql.table.constraints";
    public static final String TABLE_INDEXES = "com.raldaro.edge.detailbrowser.mysql.table.indexes";
    public static final String TABLE_STATS = "com.raldaro.edge.detailbrowser.mysql.table.stats";
    public static final String TABLE_TRIGGERS = "com.raldaro.edge.detailbrowser.mysql.table.triggers";

    public static final String TRIGGER_SOURCE = "com.raldaro.edge.detailbrowser.mysql.trigger.source";
    public static final String USER_PRIVILEGES = "com.raldaro.edge.detailbrowser.mysql.user.privileges";

    public static final String VIEW_COLUMNS = "com.raldaro.edge.detailbrowser.mysql.view.columns";
    public static final String EVENT_SOURCE = "com.raldaro.edge.detailbrowser.mysql.event.source";

    /**
     * Holds the result of the latest visit and is read right after accept in getStrategy. One
     * instance keeps only the last object's strategy.
     */
    IOpenStrategy strategy;
    
    @Override
    public IOpenStrategy getStrategy(IDbo dbo) {
        // The returned value is whatever the visit reached by accept stored. If accept reaches no
        // visit, the previous value is returned unchanged.
        dbo.accept(this);
        return strategy;
    }

    @Override
    public void visit(IColumn column) {
        // The second argument matches the part's position in the table list built in
        // visit(ISqlTable): 0 for TABLE_COLUMNS, 1 for TABLE_INDEXES, 2 for TABLE_CONSTRAINTS.
        strategy = OpenStrategyBuilder.forOwnerable(column, 0).build();
    }

    @Override
    public void visit(IConstraint constraint) {
        strategy = OpenStrategyBuilder.forOwnerable(constraint, 2).build();
    }

    @Override
    public void visit(IDatabase database) {
        // scriptIndex 2 is the position of SCRIPT in the partId list below. The tab function maps
        // privileges to 1, the position of PRIVILEGES, and any other value to -1.
        strategy = OpenStrategyBuilder.forObject(database)
                .scriptIndex(2)
                .tabIndex(value -> {
                    if (value instanceof IPrivilege) {
                        return 1;
                    } else {
                        return -1;
                    }
                })
                .partId(DATABASE_INFO, PRIVILEGES, SCRIPT)
                .build();
    }

    @Override
    public void visit(IDbo dbo) {
        // Clearing the field makes anything routed here return null from getStrategy rather than a
        // strategy left by an earlier object.
        strategy = null;
    }

    @Override
    public void visit(IEvent event) {
        // Here scriptIndex 0 points at EVENT_SOURCE, the first part id, rather than a SCRIPT part.
        // Triggers, functions and procedures do the same with their source parts.
        strategy = OpenStrategyBuilder.forObject(event)
                .scriptIndex(0)
                .partId(EVENT_SOURCE, INFO)
                .build();
    }

    @Override
    public void visit(IFunction function) {
        // Functions and procedures share EXECUTABLE_INFO, ROUTINE_PARAMETERS and PRIVILEGES after
        // their own source part.
        strategy = OpenStrategyBuilder.forObject(function).scriptIndex(0)
                .partId(FUNCTION_SOURCE, EXECUTABLE_INFO, ROUTINE_PARAMETERS, PRIVILEGES)
                .build();
    }

    @Override
    public void visit(IMySqlIndex index) {
        strategy = OpenStrategyBuilder.forOwnerable(index, 1).build();
    }

    @Override
    public void visit(IProcedure procedure) {
        strategy = OpenStrategyBuilder.forObject(procedure).scriptIndex(0)
                .partId(PROCEDURE_SOURCE, EXECUTABLE_INFO, ROUTINE_PARAMETERS, PRIVILEGES)
                .build();
    }

    @Override
    public void visit(IServer server) {
        // No scriptIndex is set for the server, unlike the other objects given their own part
        // list.
        strategy = OpenStrategyBuilder.forObject(server)
                .partId(STATUS_VARIABLES, SYSTEM_VARIABLES, PRIVILEGES)
                .build();
    }

    @Override
    public void visit(ISqlTable table) {
        // Eight part ids sit at positions 0 to 7, so scriptIndex 7 is SCRIPT. The data part id is
        // written as a literal and is shared with views.
        strategy = OpenStrategyBuilder.forTable(table).scriptIndex(7).partId(TABLE_COLUMNS, TABLE_INDEXES, TABLE_CONSTRAINTS, TABLE_TRIGGERS, "com.raldaro.edge.detailbrowser.table.data", PRIVILEGES, TABLE_STATS, SCRIPT).build();
    }

    @Override
    public void visit(ITrigger trigger) {
        strategy = OpenStrategyBuilder.forObject(trigger).scriptIndex(0)
                .partId(TRIGGER_SOURCE, INFO)
                .build();
    }

    @Override
    public void visit(IUser user) {
        // SCRIPT is third in the list, matching scriptIndex 2.
        strategy = OpenStrategyBuilder.forObject(user).scriptIndex(2)
                .partId(USER_PRIVILEGES, LIMITATIONS, SCRIPT)
                .build();
    }

    @Override
    public void visit(IView view) {
        // scriptIndex 3 is the position of SCRIPT. Columns map to tab 0, which is VIEW_COLUMNS,
        // and other values give -1.
        strategy = OpenStrategyBuilder.forObject(view).scriptIndex(3).tabIndex(value -> {
            if (value instanceof IColumn) {
                return 0;
            } else {
                return -1;
            }
        }).partId(VIEW_COLUMNS, "com.raldaro.edge.detailbrowser.table.data", PRIVILEGES, SCRIPT).build();
    }

}
