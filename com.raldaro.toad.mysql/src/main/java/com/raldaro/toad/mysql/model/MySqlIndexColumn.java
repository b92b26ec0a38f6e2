/*
 * Models one column entry of a MySQL index, with its sort direction and its position. The column's
 * parent is the index, and it takes the index's struct definition.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IIndexColumnVisitor;

public class MySqlIndexColumn extends Dbo implements IIndexColumn {
   /**
    * Defaults to ascending order. `isAscending` is simply the negation of this flag.
    */
   private boolean descending = false;
   private int position = 0;

   public MySqlIndexColumn(IMySqlIndex index, String columnName) {
      super(index, index.getDbStructDef(), columnName, ModelType.COLUMN);
   }

   public boolean equals(Object obj) {
      if (obj instanceof MySqlIndexColumn) {
         MySqlIndexColumn col = (MySqlIndexColumn)obj;
         // Two entries are equal only when both the parent index and the column name match. The
         // same column under two different indexes is therefore not equal.
         return col.getParent().equals(this.getParent()) && col.getName().equals(this.getName())?true:false;
      } else {
         return false;
      }
   }

   public IMySqlIndex getParent() {
      return (IMySqlIndex)super.getParent();
   }

   public int getPosition() {
      return this.position;
   }

   public int hashCode() {
      // Uses only the name, which stays consistent with `equals`: equal entries always share a
      // name.
      return this.getName().hashCode();
   }

   public boolean isAscending() {
      return !this.descending;
   }

   public boolean isDescending() {
      return this.descending;
   }

   public void setDescending(boolean isDescending) {
      this.descending = isDescending;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public void accept(IDboVisitor visitor) {
      if (visitor instanceof IIndexColumnVisitor) {
         ((IIndexColumnVisitor)visitor).visit(this);
      } else {
         super.accept(visitor);
      }

   }
}
