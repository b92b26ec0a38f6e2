/*
 * Supplies the loader objects that read each kind of database object for a PostgreSQL 11 model, by
 * overriding the factory methods of PostgreLoaderProvider. Most factories return the version-10
 * loaders. View and materialized-view columns use 9.5 loaders, while functions, trigger functions
 * and procedures use version-11 loaders. getLoader sends PROCEDURE and TABLE_PARTITIONING requests
 * to this class's own factories and hands every other object type to the superclass lookup. Every
 * factory builds a new loader on each call, so two callers never receive the same loader instance
 * from this provider.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre11.loader;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.loader.DboLoader;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.IPostgreConstraint;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreProcedure;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.api.postgre10.table.IPostgrePartitioningTableExtension;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.IPostgreDatabase;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.AbstractPostgreDbLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreLoaderProvider;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10AggregateLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10CollationLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10ColumnLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10ConstraintLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10ContainerLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10DatabaseLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10DomainLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10ForeignTableLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10IndexLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10MaterializedViewLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10RuleLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10SequenceLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10TableLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10TriggerLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10TypeLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.Postgre10ViewLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre10.loader.PostgrePartitioningLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader.Postgre95MatViewColumnLoader;
import com.raldaro.toad.dbmodel.postgre.impl.postgre95.loader.Postgre95ViewColumnLoader;

/**
 * Holds no fields of its own, so one provider instance can serve repeated getLoader calls with
 * identical results apart from the fresh loader objects.
 */
public class Postgre11LoaderProvider extends PostgreLoaderProvider {

  @Override
  protected PostgreContainedDboLoader<IPostgreTable> getTableLoader() {
    return new Postgre10TableLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreTrigger> getTriggerLoader() {
    return new Postgre10TriggerLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreIndex> getIndexLoader() {
    return new Postgre10IndexLoader();
  }

  /**
   * Reached through the PROCEDURE case of getLoader below rather than through the superclass
   * lookup, and yields a version-11 loader for stored procedures.
   */
  protected PostgreContainedDboLoader<IPostgreProcedure> getProcedureLoader() {
     return new Postgre11ProcedureLoader();
   }

  /**
   * Ordinary functions and trigger functions share the IPostgreFunction result type but are read
   * by two distinct version-11 loaders, so a change to function loading may need to be made in
   * both.
   */
  @Override
  protected PostgreContainedDboLoader<IPostgreFunction> getFunctionLoader() {
    return new Postgre11FunctionLoader();
  }

  /**
   * Kept apart from getFunctionLoader so trigger functions are produced by their own loader even
   * though the result type is the same.
   */
  @Override
  protected PostgreContainedDboLoader<IPostgreFunction> getTriggerFunctionLoader() {
    return new Postgre11TriggerFunctionLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreView> getViewLoader() {
    return new Postgre10ViewLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreConstraint> getConstraintLoader() {
    return new Postgre10ConstraintLoader();
  }

  /**
   * Table columns come from the version-10 column loader, while view and materialized-view columns
   * come from the separate 9.5 factories further down.
   */
  @Override
  protected PostgreContainedDboLoader<IPostgreColumn> getColumnLoader() {
    return new Postgre10ColumnLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreMaterializedView> getMaterializedViewLoader() {
    return new Postgre10MaterializedViewLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreType> getTypeLoader() {
    return new Postgre10TypeLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreCollation> getCollationLoader() {
    return new Postgre10CollationLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreForeignTable> getForeignTableLoader() {
    return new Postgre10ForeignTableLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreDomain> getDomainLoader() {
    return new Postgre10DomainLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreSequence> getSequenceLoader() {
    return new Postgre10SequenceLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreRule> getRuleLoader() {
    return new Postgre10RuleLoader();
  }

  @Override
  protected PostgreContainedDboLoader<IPostgreAggregate> getAggregateLoader() {
    return new Postgre10AggregateLoader();
  }

  @Override
  protected AbstractPostgreDbLoader<IPostgreContainer> getContainerLoader() {
    return new Postgre10ContainerLoader();
  }

  @Override
  protected AbstractPostgreDbLoader<IPostgreDatabase> getDatabaseLoader() {
    return new Postgre10DatabaseLoader();
  }

  /**
   * Columns belonging to views are produced by this 9.5 loader instead of the version-10 column
   * loader used for tables.
   */
  @Override
  protected PostgreContainedDboLoader<IPostgreColumn> getViewColumnLoader() {
    return new Postgre95ViewColumnLoader();
  }

  /**
   * Same split for materialized views: their columns use the 9.5 materialized-view column loader.
   */
  @Override
  protected PostgreContainedDboLoader<IPostgreColumn> getMatViewColumnLoader() {
    return new Postgre95MatViewColumnLoader();
  }

  /**
   * Produces partitioning extensions of tables, typed by the version-10 API, and is only reached
   * through the TABLE_PARTITIONING case of getLoader.
   */
  protected PostgreContainedDboLoader<IPostgrePartitioningTableExtension> getPartitioningLoader() {
    return new PostgrePartitioningLoader();
  }

  /**
   * Returns a wildcard-typed loader, so callers must know which element type matches the requested
   * object type. For example, getLoader(PROCEDURE) gives a fresh Postgre11ProcedureLoader and
   * getLoader(TABLE_PARTITIONING) gives a fresh PostgrePartitioningLoader.
   */
  @Override
  public DboLoader<?, ?> getLoader(DatabaseObjectType type) {
    // Switching on a null enum reference throws NullPointerException before any case runs, so type
    // must not be null.
    switch (type) {
      case PROCEDURE:
        return getProcedureLoader();

      case TABLE_PARTITIONING:
        return getPartitioningLoader();

      // Every object type other than the two above is resolved by the superclass mapping,
      // unchanged by this switch.
      default:
        return super.getLoader(type);
    }
  }
}
