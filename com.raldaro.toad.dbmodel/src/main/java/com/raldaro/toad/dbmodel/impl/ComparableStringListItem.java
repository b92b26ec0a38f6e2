/*
 * Wraps one string as a named model item whose name, full name and text form are all that string,
 * with equality and hashing based on its value.
 */
package com.raldaro.toad.dbmodel.impl;

import com.raldaro.toad.dbmodel.api.AbstractModelClause;
import com.raldaro.toad.dbmodel.api.INamedObject;

import java.util.Objects;

public class ComparableStringListItem extends AbstractModelClause implements INamedObject
{
   private static final long serialVersionUID = 651822291404842626L;

   private final String string;

   public ComparableStringListItem(final String string)
   {
      this.string = string;
   }

   @Override
   public String getFullName()
   {
      return this.string;
   }

   @Override
   public String getName()
   {
      return this.string;
   }

   @Override
   public String toString()
   {
      return this.string;
   }

   @Override
   public boolean equals(final Object obj)
   {
      // A null string on either side makes equals return false, even when both items hold null or
      // obj is this same instance.
      if (this.string == null || obj == null || !(obj instanceof ComparableStringListItem))
      {
         return false;
      }
      
      if (((ComparableStringListItem) obj).toString() == null) {
         return false;
      }
      
      return this.string.equals(((ComparableStringListItem) obj).toString());
   }

   @Override
   public int hashCode()
   {
      // The hash is Objects.hash of the string, so items holding equal strings share a hash.
      return Objects.hash(toString());
   }
}
