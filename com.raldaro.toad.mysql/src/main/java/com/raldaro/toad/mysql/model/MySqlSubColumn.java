/*
 * Models a nested part of a column, kept together with the column it belongs to and its sub-column
 * type. Nesting depth comes from the chain of sub-column parents. A preference decides whether a
 * refresh targets this node or the owning column.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IColumn;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISubColumn;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISubColumnVisitor;
import com.raldaro.toad.prefs.EdgePreferences;

public class MySqlSubColumn extends AbstractMySqlObject implements ISubColumn {
   private SubColumnType subCoumnType;
   private final IColumn column;

   public MySqlSubColumn(IDbo parent, IColumn column, IDbStructDef dbStructDef, String name, SubColumnType subCoumnType) {
      super(parent, dbStructDef, name, ModelType.SUB_COLUMN);
      this.column = column;
      this.subCoumnType = subCoumnType;
   }

   public void accept(IDboVisitor visitor) {
      if (visitor instanceof ISubColumnVisitor) {
         ((ISubColumnVisitor)visitor).visit(this);
      } else {
         super.accept(visitor);
      }

   }

   public boolean supportRefactoring() {
      return false;
   }

   public SubColumnType getSubColumnType() {
      return this.subCoumnType;
   }

   public IColumn getColumn() {
      return this.column;
   }

   public void setSubColumnType(SubColumnType subCoumnType) {
      this.subCoumnType = subCoumnType;
   }

   /**
    * Counts sub-column parents recursively. Under a plain column the depth is 1, and a sub-column
    * whose parent is that depth-1 sub-column gets 2.
    */
   public int getLevel() {
      return this.getParent() instanceof ISubColumn? ((ISubColumn)this.getParent()).getLevel() + 1:1;
   }

   /**
    * When JSON schema keys load on demand, the base refreshable is used. Otherwise refreshing goes
    * to the whole owning column.
    */
   public IDbo getRefreshable() {
      return (EdgePreferences.getInstance().loadJsonSchemaKeysOnDemand()?super.getRefreshable():this.getColumn());
   }
}
