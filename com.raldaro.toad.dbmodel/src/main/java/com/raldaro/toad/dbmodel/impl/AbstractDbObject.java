/*
 * Base class for named database objects. It holds a name, a fixed object type and a replaceable
 * owning model, and runs a validation hook when it is built. It maps the type to a model
 * interface, orders objects by name, and defines equality over model, name and type. Subclasses
 * can override canEqual to narrow which classes count as equal.
 */
package com.raldaro.toad.dbmodel.impl;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.model.ICluster;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IFunction;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IPackageObject;
import com.raldaro.toad.model.IProcedure;
import com.raldaro.toad.model.ISequence;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.model.ITrigger;
import com.raldaro.toad.model.IUserDefinedType;
import com.raldaro.toad.model.IView;

import java.util.Objects;

public abstract class AbstractDbObject extends AbstractModelClause implements IObject
{
   private static final long serialVersionUID = -3261506427260218400L;

   private String name;

   private final DatabaseObjectType type;

   private IDbModel dbModel;

   /**
    * The fields are assigned before check() runs, so an override can read the name, for example
    * through validateName(). Because the hook runs inside this constructor, a subclass override
    * still sees its own fields at their default values.
    */
   public AbstractDbObject(final String name, final IDbModel dbModel, final DatabaseObjectType type)
   {
      this.name = name;
      this.type = type;
      this.dbModel = dbModel;
      check();
   }

   @Override
   public IDbModel getDbModel()
   {
      return this.dbModel;
   }

   @Override
   public void setDbModel(final IDbModel dbModel)
   {
      this.dbModel = dbModel;
   }

   protected void check() throws IllegalArgumentException
   {
      // Validation hook for subclasses; called from the constructor.
   }

   /**
    * Subclasses can call this from check(). It throws IllegalArgumentException when the name is
    * null or has zero length.
    */
   protected void validateName() throws IllegalArgumentException
   {
      if (this.name == null || this.name.isEmpty())
      {
         throw new IllegalArgumentException("Name is empty");
      }
   }

   @Override
   public DatabaseObjectType getDbModelType()
   {
      return this.type;
   }

   @Override
   public String getName()
   {
      return this.name;
   }

   @Override
   public String getFullName()
   {
      return this.name;
   }

   @Override
   @SuppressWarnings("deprecation")
   public Class<? extends IDbo> getOldTeeModelClass()
   {
      // PACKAGE and PACKAGE_BODY both map to IPackageObject, and TYPE and TYPE_BODY both map to
      // IUserDefinedType. JAVA_SOURCE and MATERIALIZED_VIEW fall back to the generic IDbo. Any
      // type not listed reaches default, and the method returns null.
      switch (getDbModelType())
      {
         case CLUSTER:
            return ICluster.class;
         case CONSTRAINT:
            return IConstraint.class;
         case FUNCTION:
            return IFunction.class;
         case INDEX:
            return IIndex.class;
         case JAVA_SOURCE:
            return IDbo.class;
         case MATERIALIZED_VIEW:
            return IDbo.class;
         case PACKAGE:
         case PACKAGE_BODY:
            return IPackageObject.class;
         case PROCEDURE:
            return IProcedure.class;
         case SEQUENCE:
            return ISequence.class;
         case SYNONYM:
            return ISynonym.class;
         case TABLE:
            return ISqlTable.class;
         case TRIGGER:
            return ITrigger.class;
         case TYPE:
         case TYPE_BODY:
            return IUserDefinedType.class;
         case VIEW:
            return IView.class;
         default:
            break;
      }
      return null;
   }

   @Override
   public int compareTo(final IObject o)
   {
      // A null argument sorts before this object. Otherwise the order is the natural String order
      // of the names and ignores type and model, so two objects with equal names compare as 0 even
      // when equals treats them as different.
      if (o == null)
      {
         return 1;
      }

      return getName().compareTo(o.getName());
   }

   @Override
   public void accept(final ICObjectVisitor visitor)
   {
      visitor.visit(this);
   }

   /**
    * No validation runs here, because check() is only called from the constructor.
    */
   public void setName(final String name)
   {
      this.name = name;
   }

   @Override
   public int hashCode()
   {
      // This uses the same three fields as equals, so objects that are equal also get equal
      // hashes.
      return Objects.hash(this.dbModel, this.name, this.type);
   }

   @Override
   public boolean equals(final Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      if (obj == null)
      {
         return false;
      }
      if (obj instanceof AbstractDbObject)
      {
         final AbstractDbObject other = (AbstractDbObject) obj;
         // The other object's canEqual is asked, not this one's. This keeps equality symmetric
         // when a subclass overrides canEqual to accept only its own class.
         return other.canEqual(this)
            && Objects.equals(this.dbModel, other.dbModel) 
            && Objects.equals(this.name, other.name)
            && Objects.equals(this.type, other.type);
      }
      return false;
   }

   public boolean canEqual(final Object other)
   {
      return other instanceof AbstractDbObject;
   }
}
