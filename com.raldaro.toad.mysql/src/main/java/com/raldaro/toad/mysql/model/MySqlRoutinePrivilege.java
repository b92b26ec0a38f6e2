/*
 * Models a grant on a single stored routine within a database. It extends the database-level
 * privilege with the routine's name and its type string. Visitors for routine privileges are
 * served first, and the rest fall through to the database-privilege handling.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlRoutinePrivilegeVisitor;

public class MySqlRoutinePrivilege extends MySqlDbPrivilege implements IMySqlRoutinePrivilege {
   private final String routineName;
   private final String routineType;

   /**
    * The database name goes to the superclass. Only the routine name and routine type are kept
    * here, unchanged.
    */
   public MySqlRoutinePrivilege(IDbo parent, IDbStructDef dbStructDef, MySqlPrivilegeList privilege, String userName, String host, String dbName, String routineName, String routineType) {
      super(parent, dbStructDef, privilege, userName, host, dbName);
      this.routineName = routineName;
      this.routineType = routineType;
   }

   public String getRoutineName() {
      return this.routineName;
   }

   public String getRoutineType() {
      return this.routineType;
   }

   public void accept(IDboVisitor visitor) {
      if (visitor instanceof IMySqlRoutinePrivilegeVisitor) {
         ((IMySqlRoutinePrivilegeVisitor)visitor).visit(this);
      } else {
         super.accept(visitor);
      }

   }
}
