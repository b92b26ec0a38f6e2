/*
 * Supplies the loaders for a MySQL database model by overriding the factory methods of
 * MySqlLoaderProvider with the MySql55 loader classes. Contained object kinds get
 * MySqlContainedDboLoader subclasses: tables, functions, procedures, triggers, columns, indexes,
 * partitions, views, constraints and events. The container, users and privileges get
 * AbstractMySqlDbLoader subclasses. Each getter that returns a loader creates a new one on every
 * call, and the provider has no fields, so no loader instance is shared between calls.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql55.loader;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.mysql.api.mysql.IMySqlContainer;
import com.raldaro.toad.dbmodel.mysql.api.mysql.column.IMySqlColumn;
import com.raldaro.toad.dbmodel.mysql.api.mysql.event.IMySqlEvent;
import com.raldaro.toad.dbmodel.mysql.api.mysql.index.IMySqlIndex;
import com.raldaro.toad.dbmodel.mysql.api.mysql.routine.IMySqlRoutine;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlConstraint;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlPartition;
import com.raldaro.toad.dbmodel.mysql.api.mysql.table.IMySqlTable;
import com.raldaro.toad.dbmodel.mysql.api.mysql.trigger.IMySqlTrigger;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlColumnPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlDbPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlProxyPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlRoutinePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlTablePrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUser;
import com.raldaro.toad.dbmodel.mysql.api.mysql.user.IMySqlUserPrivilege;
import com.raldaro.toad.dbmodel.mysql.api.mysql.view.IMySqlView;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.AbstractMySqlDbLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlContainedDboLoader;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.loader.MySqlLoaderProvider;
import com.raldaro.toad.util.structures.Tuples;

import java.util.Date;

public class MySql55LoaderProvider extends MySqlLoaderProvider {

   @Override
   protected MySqlContainedDboLoader<IMySqlTable> getTableLoader() {
      return new MySql55TableLoader();
   }

   @Override
   protected MySqlContainedDboLoader<IMySqlRoutine> getFunctionLoader() {
      // Functions and procedures both yield IMySqlRoutine but come from separate loader classes.
      return new MySql55FunctionLoader();
   }

   @Override
   protected MySqlContainedDboLoader<IMySqlRoutine> getProcedureLoader() {
      return new MySql55ProcedureLoader();
   }

   @Override
   protected MySqlContainedDboLoader<IMySqlTrigger> getTriggerLoader() {
      return new MySql55TriggerLoader();
   }

   @Override
   protected MySqlContainedDboLoader<IMySqlColumn> getColumnsLoader() {
      return new MySql55ColumnLoader();
   }

   @Override
   protected MySqlContainedDboLoader<IMySqlIndex> getIndexLoader() {
      // The returned loader also loads the index columns through its inner MySqlIndexColumnLoader
      // before it builds the indexes.
      return new MySql55IndexLoader();
   }

   @Override
   protected MySqlContainedDboLoader<IMySqlPartition> getTablePartitioningLoader() {
      // The returned loader groups partition rows by table and also reads each table's create
      // script for per-partition options.
      return new MySql55PartitionLoader();
   }

   @Override
   protected MySqlContainedDboLoader<IMySqlView> getViewLoader() {
      return new MySql55ViewLoader();
   }

   @Override
   protected MySqlContainedDboLoader<IMySqlConstraint> getConstraintLoader() {
      return new MySql55ConstraintLoader();
   }

   @Override
   protected MySqlContainedDboLoader<IMySqlEvent> getEventLoader() {
      return new MySql55EventLoader();
   }
   
   @Override
   protected MySqlContainedDboLoader<Tuples.Triple<DatabaseObjectType, String, Date>> getTimestampsLoader() {
      throw new UnsupportedOperationException("Not implemented for MySql");
   }

   @Override
   protected AbstractMySqlDbLoader<IMySqlContainer> getContainerLoader() {
      // The container loader is typed on AbstractMySqlDbLoader rather than
      // MySqlContainedDboLoader, as are the user and privilege loaders below.
      return new MySql55ContainerLoader();
   }   
   
   @Override
   protected AbstractMySqlDbLoader<IMySqlUser> getUserLoader(){
      return new MySql55UserLoader();
   }
   
   @Override
   protected AbstractMySqlDbLoader<IMySqlUserPrivilege> getUserPrivilegeLoader(){
      // Privileges are split by scope into user, database, table, column, routine and proxy, and
      // each scope has its own loader.
      return new MySql55UserPrivilegeLoader();
   }
   
   @Override
   protected AbstractMySqlDbLoader<IMySqlDbPrivilege> getDbPrivilegeLoader(){
      return new MySql55DbPrivilegeLoader();
   }
   
   @Override
   protected AbstractMySqlDbLoader<IMySqlTablePrivilege> getTablePrivilegeLoader(){
      return new MySql55TablePrivilegeLoader();
   }
   
   @Override
   protected AbstractMySqlDbLoader<IMySqlColumnPrivilege> getColumnPrivilegeLoader(){
      return new MySql55ColumnPrivilegeLoader();
   }
   
   @Override
   protected AbstractMySqlDbLoader<IMySqlRoutinePrivilege> getRoutinePrivilegeLoader(){
      return new MySql55RoutinePrivilegeLoader();
   }
   
   @Override
   protected AbstractMySqlDbLoader<IMySqlProxyPrivilege> getProxyPrivilegeLoader(){
      return new MySql55ProxyPrivilegeLoader();
   }
}
