/*
 * Picks, for each kind of database object, how the detail browser opens it. getStrategy calls
 * dbo.accept(this), and the object's accept dispatches back to the visit overload for its type.
 * That overload builds an IOpenStrategy with OpenStrategyBuilder and stores it in the shared
 * strategy field, which getStrategy then returns. Each strategy lists part ids in tab order, and
 * the scriptIndex value is a position in that same list. Where set, a tabIndex function also maps
 * a child object to a position. Rules and plain IDbo objects get null, so callers must handle
 * having no strategy.
 */
package com.raldaro.toad.postgre.ui.factory;

import com.raldaro.toad.model.IAggregate;
import com.raldaro.toad.model.ICollation;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDatabase;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDomain;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IMaterializedView;
import com.raldaro.toad.model.IRole;
import com.raldaro.toad.model.IRule;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.ISequence;
import com.raldaro.toad.model.IServer;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.ITriggerFunction;
import com.raldaro.toad.model.IUserDefinedType;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.visitor.IAggregateVisitor;
import com.raldaro.toad.model.visitor.ICollationVisitor;
import com.raldaro.toad.model.visitor.IColumnVisitor;
import com.raldaro.toad.model.visitor.IConstraintVisitor;
import com.raldaro.toad.model.visitor.IDatabaseVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IDomainVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.model.visitor.IMaterializedViewVisitor;
import com.raldaro.toad.model.visitor.IRoleVisitor;
import com.raldaro.toad.model.visitor.IRuleVisitor;
import com.raldaro.toad.model.visitor.ISchemaVisitor;
import com.raldaro.toad.model.visitor.ISequenceVisitor;
import com.raldaro.toad.model.visitor.IServerVisitor;
import com.raldaro.toad.model.visitor.ISqlTableVisitor;
import com.raldaro.toad.model.visitor.ITriggerFunctionVisitor;
import com.raldaro.toad.model.visitor.ITriggerVisitor;
import com.raldaro.toad.model.visitor.IUserDefinedTypeVisitor;
import com.raldaro.toad.model.visitor.IViewVisitor;
import com.raldaro.toad.postgre.model.IPgForeignTable;
import com.raldaro.toad.postgre.model.IPgIndex;
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgIndexVisitor;
import com.raldaro.toad.ui.detailbrowser.IOpenStrategy;
import com.raldaro.toad.ui.detailbrowser.OpenStrategyBuilder;
import com.raldaro.toad.ui.factory.IOpenStrategyFactory;

public class PgOpenStrategyFactory
      implements IOpenStrategyFactory, IDboVisitor, ISqlTableVisitor, IViewVisitor, ISequenceVisitor,
      IAggregateVisitor, ITriggerVisitor, IFunctionVisitor, ITriggerFunctionVisitor, IUserDefinedTypeVisitor,
      IPgIndexVisitor, IConstraintVisitor, IColumnVisitor, IDomainVisitor, ICollationVisitor, IRoleVisitor,
      IRuleVisitor, IMaterializedViewVisitor, ISchemaVisitor, IDatabaseVisitor, IPgForeignTableVisitor,
      IServerVisitor
{

   /**
    * Part element ids for the detail browser tabs. Several of these strings are also matched
    * literally in PgPartOutlineNodeFactory, so renaming one here without changing it there sends
    * that part's outline node to the null default.
    */
   private static final String ROLE_ROLES = "com.raldaro.edge.detailbrowser.pg.role.roles";
   private static final String ROLE_PRIVILEGES = "com.raldaro.edge.detailbrowser.pg.role.privileges";

   private static final String COLLATION_INFO = "com.raldaro.edge.detailbrowser.pg.collation.info";
   protected static final String EXECUTABLE_INFO = "com.raldaro.edge.detailbrowser.executable.info";
   protected static final String FOREIGN_TABLE_COLUMNS = "com.raldaro.edge.detailbrowser.pg.foreigntable.columns";
   protected static final String FOREIGN_TABLE_CONSTRAINTS = "com.raldaro.edge.detailbrowser.pg.foreigntable.constraints";
   protected static final String FUNCTION_SOURCE = "com.raldaro.edge.detailbrowser.pg.function.source";
   protected static final String GRANTS = "com.raldaro.edge.detailbrowser.pg.grants";
   protected static final String INFO = "com.raldaro.edge.detailbrowser.info";
   protected static final String ROUTINE_PARAMETERS = "com.raldaro.edge.detailbrowser.pg.routine.parameters";
   protected static final String SCRIPT = "com.raldaro.edge.detailbrowser.pg.script";
   private static final String SERVER_PARAMETERS = "com.raldaro.edge.detailbrowser.pg.server.parameters";
   protected static final String TABLE_COLUMNS = "com.raldaro.edge.detailbrowser.pg.table.columns";
   protected static final String TABLE_CONSTRAINTS = "com.raldaro.edge.detailbrowser.pg.table.constraints";
   protected static final String TABLE_INDEXES = "com.raldaro.edge.detailbrowser.pg.table.indexes";
   protected static final String TABLE_STATS = "com.raldaro.edge.detailbrowser.pg.table.stats";
   protected static final String TABLE_TRIGGERS = "com.raldaro.edge.detailbrowser.pg.table.triggers";
   protected static final String TRIGGER_FUNCTION_PARAMETERS =
         "com.raldaro.edge.detailbrowser.pg.triggerfunction.parameters";
   protected static final String TRIGGER_FUNCTION_SOURCE = "com.raldaro.edge.detailbrowser.pg.triggerfunction.source";
   private static final String TRIGGER_SOURCE = "com.raldaro.edge.detailbrowser.pg.trigger.source";
   protected static final String VIEW_COLUMNS = "com.raldaro.edge.detailbrowser.pg.view.columns";
   protected static final String VIEW_TRIGGERS = "com.raldaro.edge.detailbrowser.pg.view.triggers";
   protected static final String AGGREGATE_SOURCE = "com.raldaro.edge.detailbrowser.pg.aggregate.source";
   protected static final String AGGREGATE_PARAMETERS = "com.raldaro.edge.detailbrowser.pg.aggregate.parameters";

   /**
    * Written by every visit overload and read by getStrategy right after accept returns. It keeps
    * the last result between calls, so its value only means something right after a getStrategy
    * call. PgOpenStrategyFactory11 also assigns it from its own visit overload.
    */
   public IOpenStrategy strategy;

   /**
    * Double dispatch: dbo picks the visit overload by its own runtime type, so the result can be
    * null for the kinds mapped to null below.
    */
   public IOpenStrategy getStrategy(IDbo dbo)
   {
      dbo.accept(this);
      return strategy;
   }

   /**
    * Source, info, parameters and grants tabs; scriptIndex 0 is AGGREGATE_SOURCE, the first entry,
    * the same layout as functions.
    */
   @Override public void visit(IAggregate aggregate)
   {
      strategy = OpenStrategyBuilder.forObject(aggregate).scriptIndex(0).partId(new String[] {
            AGGREGATE_SOURCE,
            INFO,
            AGGREGATE_PARAMETERS,
            GRANTS
      }).build();
   }

   /**
    * COLLATION_INFO is used instead of the shared INFO part; scriptIndex 1 is SCRIPT, the second
    * entry.
    */
   @Override public void visit(ICollation collation)
   {
      strategy = OpenStrategyBuilder.forObject(collation).scriptIndex(1).partId(new String[] {
            COLLATION_INFO,
            SCRIPT
      }).build();
   }

   /**
    * Owned objects pass a number instead of a part list: columns 0, indexes 1 and constraints 2,
    * which match the positions of TABLE_COLUMNS, TABLE_INDEXES and TABLE_CONSTRAINTS in the list
    * in visit(ISqlTable).
    */
   @Override public void visit(IColumn column)
   {
      strategy = OpenStrategyBuilder.forOwnerable(column, 0).build();
   }

   @Override public void visit(IConstraint constraint)
   {
      strategy = OpenStrategyBuilder.forOwnerable(constraint, 2).build();
   }

   /**
    * Database, domain, schema, sequence and user-defined type all use the same two-tab layout,
    * info then script, with scriptIndex 1 pointing at SCRIPT.
    */
   @Override public void visit(IDatabase database)
   {
      strategy = OpenStrategyBuilder.forObject(database).scriptIndex(1).partId(new String[] {
            INFO,
            SCRIPT
      }).build();
   }

   /**
    * Fallback for objects whose accept calls the generic overload: null means the detail browser
    * gets no strategy for them.
    */
   @Override public void visit(IDbo dbo)
   {
      strategy = null;
   }

   @Override public void visit(IDomain domain)
   {
      strategy = OpenStrategyBuilder.forObject(domain).scriptIndex(1).partId(new String[] {
            INFO,
            SCRIPT
      }).build();
   }

   /**
    * EXECUTABLE_INFO replaces INFO for functions; scriptIndex 0 is FUNCTION_SOURCE, because this
    * list has no SCRIPT part.
    */
   @Override public void visit(IFunction function)
   {
      strategy = OpenStrategyBuilder.forObject(function).scriptIndex(0).partId(new String[] {
            FUNCTION_SOURCE,
            EXECUTABLE_INFO,
            ROUTINE_PARAMETERS,
            GRANTS
      }).build();
   }

   @Override public void visit(IMaterializedView materializedView)
   {
      // scriptIndex 3 is SCRIPT, the fourth entry. The tabIndex function maps a child object to a
      // tab in this same array: columns go to 0 (VIEW_COLUMNS), indexes to 2 (TABLE_INDEXES), and
      // anything else to -1, meaning no tab. Index 1 here is the table data part.
      strategy = OpenStrategyBuilder.forObject(materializedView).scriptIndex(3)
            .tabIndex(object -> object instanceof IColumn ? 0 : object instanceof IIndex ? 2 : -1).partId(new String[] {
                  VIEW_COLUMNS,
                  "com.raldaro.edge.detailbrowser.table.data",
                  TABLE_INDEXES,
                  SCRIPT
            }).build();
   }

   /**
    * Six tabs, with scriptIndex 5 at SCRIPT. tabIndex maps columns to 1 (FOREIGN_TABLE_COLUMNS),
    * constraints to 2 (FOREIGN_TABLE_CONSTRAINTS), triggers to 3 (TABLE_TRIGGERS) and anything
    * else to -1. Position 0 is INFO and position 4 is the table data part. The instanceof tests
    * run in order, so an object matching several types takes the first match.
    */
   @Override public void visit(IPgForeignTable table)
   {
      strategy = OpenStrategyBuilder.forTable(table).scriptIndex(5)
            .tabIndex(object -> object instanceof IColumn ? 1 : object instanceof IConstraint ? 2 : object instanceof ITrigger ? 3 : -1).partId(new String[] {
                  INFO,
                  FOREIGN_TABLE_COLUMNS, FOREIGN_TABLE_CONSTRAINTS,
                  TABLE_TRIGGERS, "com.raldaro.edge.detailbrowser.table.data", SCRIPT
            }).build();
   }

   /**
    * 1 is the TABLE_INDEXES position in the table tab list.
    */
   @Override public void visit(IPgIndex index)
   {
      strategy = OpenStrategyBuilder.forOwnerable(index, 1).build();
   }

   /**
    * scriptIndex 2 is SCRIPT, after the two role-specific parts.
    */
   @Override public void visit(IRole dbo)
   {
      strategy = OpenStrategyBuilder.forObject(dbo).scriptIndex(2).partId(new String[] {
            ROLE_ROLES,
            ROLE_PRIVILEGES,
            SCRIPT
      }).build();
   }

   /**
    * Rules get no strategy, the same as the generic IDbo case.
    */
   @Override public void visit(IRule rule)
   {
      strategy = null;
   }

   @Override public void visit(ISchema schema)
   {
      strategy = OpenStrategyBuilder.forObject(schema).scriptIndex(1).partId(new String[] {
            INFO,
            SCRIPT
      }).build();
   }

   @Override public void visit(ISequence sequence)
   {
      strategy = OpenStrategyBuilder.forObject(sequence).scriptIndex(1).partId(new String[] {
            INFO,
            SCRIPT
      }).build();
   }

   /**
    * The only forObject strategy here without scriptIndex; neither part is a script or source
    * part.
    */
   @Override public void visit(IServer server)
   {
      strategy = OpenStrategyBuilder.forObject(server).partId(new String[] {
            INFO,
            SERVER_PARAMETERS
      }).build();
   }

   /**
    * Eight tabs; scriptIndex 7 is SCRIPT, the last entry. Unlike the foreign table, no tabIndex is
    * set. TABLE_TRIGGERS is shared with foreign tables, so a change to that part affects both.
    */
   @Override public void visit(ISqlTable table)
   {
      strategy = OpenStrategyBuilder.forTable(table).scriptIndex(7).partId(new String[] {
            TABLE_COLUMNS,
            TABLE_INDEXES,
            TABLE_CONSTRAINTS,
            TABLE_TRIGGERS,
            "com.raldaro.edge.detailbrowser.table.data",
            GRANTS,
            TABLE_STATS,
            SCRIPT
      }).build();
   }

   /**
    * TRIGGER_SOURCE at position 0 is the script position; triggers have no grants tab.
    */
   @Override public void visit(ITrigger trigger)
   {
      strategy = OpenStrategyBuilder.forObject(trigger).scriptIndex(0).partId(new String[] {
            TRIGGER_SOURCE,
            INFO
      }).build();
   }

   /**
    * Same four-tab shape as functions, with trigger-function parts in place of FUNCTION_SOURCE and
    * ROUTINE_PARAMETERS, and plain INFO instead of EXECUTABLE_INFO.
    */
   @Override public void visit(ITriggerFunction function)
   {
      strategy = OpenStrategyBuilder.forObject(function).scriptIndex(0).partId(new String[] {
            TRIGGER_FUNCTION_SOURCE,
            INFO,
            TRIGGER_FUNCTION_PARAMETERS,
            GRANTS
      }).build();
   }

   @Override public void visit(IUserDefinedType dbo)
   {
      strategy = OpenStrategyBuilder.forObject(dbo).scriptIndex(1).partId(new String[] {
            INFO,
            SCRIPT
      }).build();
   }

   @Override public void visit(IView view)
   {
      // scriptIndex 4 is SCRIPT. Triggers map to 2, where VIEW_TRIGGERS sits; index 1 of this
      // array is the table data part.
      strategy = OpenStrategyBuilder.forObject(view).scriptIndex(4)
            .tabIndex(object -> object instanceof ITrigger ? 2 : object instanceof IColumn ? 0 : -1).partId(new String[] {
                  VIEW_COLUMNS,
                  "com.raldaro.edge.detailbrowser.table.data",
                  VIEW_TRIGGERS,
                  GRANTS,
                  SCRIPT
            }).build();
   }
}
