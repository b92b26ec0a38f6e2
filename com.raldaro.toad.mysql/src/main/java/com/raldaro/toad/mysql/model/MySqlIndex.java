/*
 * Models one MySQL index as a node in the object tree, tied to the table owner it was created for.
 * The owner is fixed at construction, and its name is the table name that `getIndexObject` and
 * `loadTable` look up through the connector's container and its TABLE collection. Columns come
 * from the lazily created `MySqlIndexDetail`. `invalidate` and `refresh` also reload constraint or
 * owner data before handing off to the base class, so related views pick up index changes.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IIndexVisitor;
import com.raldaro.toad.model.visitor.IOwnerableVisitor;
import com.raldaro.toad.mysql.model.detail.MySqlIndexDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlIndexVisitor;

import java.util.Objects;

public class MySqlIndex extends AbstractMySqlObject implements IMySqlIndex {
   private final IOwner owner;
   private IMySqlTable table;
   private boolean unique;
   private String indexType;

   /**
    * The uniqueness flag goes through `setUnique`, so any override of that setter also applies at
    * construction.
    */
   public MySqlIndex(IDbo parent, IDbStructDef dbStructDef, String name, IOwner owner, boolean unique) {
      super(parent, dbStructDef, name, ModelType.INDEX);
      this.owner = owner;
      this.setUnique(unique);
   }

   protected IDboDetail createDetail() {
      return new MySqlIndexDetail(this);
   }

   public IDboCollection<IIndexColumn> getColumns() {
      return this.getDetail().getColumns();
   }

   public IMySqlIndexDetail getDetail() {
      return (IMySqlIndexDetail)super.getDetail();
   }

   /**
    * Resolves the table by taking the container named after this index's parent, then its TABLE
    * collection, then the entry named after the owner. It returns null when the container or
    * collection is missing. The `table` field is only read here, so each call repeats the lookup.
    */
   public IMySqlTable getIndexObject() {
      if (this.table == null) {
         IDboContainer parentObject = this.getConnector().getContainer(this.getParent().getName());
         if (parentObject != null) {
            IDboCollection tables = parentObject.getCollection(ModelType.TABLE);
            if (tables != null) {
               return (IMySqlTable)tables.get(this.getParentName());
            }
         }
      }

      return this.table;
   }

   public String getIndexType() {
      return this.indexType;
   }

   public String getParentName() {
      return this.owner.getName();
   }

   public boolean isUnique() {
      return this.unique;
   }

   /**
    * Loads the table's detail first and then the table itself, with the same load type. Nothing
    * happens when the table can't be resolved.
    */
   public void loadTable(LoadType lazy) {
      IMySqlTable tbl = this.getIndexObject();
      if (tbl != null) {
         tbl.getDetail().load(lazy);
         tbl.load(lazy);
      }

   }

   public void setIndexType(String type) {
      this.indexType = type;
   }

   public void setUnique(boolean unique) {
      this.unique = unique;
   }

   public IOwner getOwner() {
      return this.owner;
   }

   /**
    * Checks from most specific to most general visitor type, so a visitor that implements several
    * of these interfaces gets only the first matching `visit` call.
    */
   public void accept(IDboVisitor visitor) {
      if (visitor instanceof IMySqlIndexVisitor) {
         ((IMySqlIndexVisitor)visitor).visit(this);
      } else if (visitor instanceof IIndexVisitor) {
         ((IIndexVisitor)visitor).visit(this);
      } else if (visitor instanceof IOwnerableVisitor) {
         ((IOwnerableVisitor)visitor).visit(this);
      } else {
         super.accept(visitor);
      }

   }

   /**
    * The parent's CONSTRAINT collection and the owner's detail CONSTRAINT collection are both
    * reloaded lazily before the base invalidation runs. This lets constraint lists that depend on
    * this index refresh too.
    */
   public void invalidate() {
      IDboCollection constraints = this.getParent().getCollection(ModelType.CONSTRAINT);
      constraints.load(LoadType.RELOAD_LAZY);
      OwnerableHelper.findOwner(this).ifPresent((o) -> {
         ((IDboCollection)o.getDetail().getCollection(ModelType.CONSTRAINT)).load(LoadType.RELOAD_LAZY);
      });
      super.invalidate();
   }

   public boolean refresh() {
      // Uses the async owner lookup. When an owner is found, it is reloaded lazily before the base
      // refresh computes the result.
      OwnerableHelper.findOwnerAsync(this).ifPresent((dbo) -> {
         dbo.load(LoadType.RELOAD_LAZY);
      });
      return super.refresh();
   }

   /**
    * Adds the owner to the base hash, so same-named indexes on different owners tend to hash
    * apart.
    */
   public int hashCode() {
      return Objects.hash((new Object[]{super.hashCode(), this.getOwner()}));
   }
}
