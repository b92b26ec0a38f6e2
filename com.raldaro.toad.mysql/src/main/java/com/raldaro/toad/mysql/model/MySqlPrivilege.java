/*
 * Base class for MySQL grants held by one user at one host. The node is named by the privilege's
 * keyword text, for example "CREATE ROUTINE". The user's identification name is built once from
 * user and host, and it serves both as `getParentName` and inside the owner built by `getOwner`.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IPrivilegeVisitor;

public abstract class MySqlPrivilege extends AbstractMySqlObject implements IMySqlPrivilege {
   private final MySqlPrivilegeList privilege;
   private final String userName;
   private final String host;
   private final String parentName;

   public MySqlPrivilege(IDbo parent, IDbStructDef dbStructDef, MySqlPrivilegeList privilege, String userName, String host) {
      // The name comes from `toString`, so it is the spaced keyword form, not the enum constant
      // name.
      super(parent, dbStructDef, privilege.toString(), ModelType.PRIVILEGE);
      this.privilege = privilege;
      this.userName = userName;
      this.host = host;
      // This must run after the user and host fields are assigned, because the getters read those
      // fields.
      this.parentName = MySqlUserUtils.makeIdentificationName(this.getUserName(), this.getHost());
   }

   public MySqlPrivilegeList getPrivilege() {
      return this.privilege;
   }

   public String getUserName() {
      return this.userName;
   }

   public String getHost() {
      return this.host;
   }

   public IOwner getOwner() {
      // Builds a new `Owner` on each call from the parent's name and type, with the user
      // identification name as a USER-typed owner.
      return new Owner(this.getParent().getName(), this.getParent().getType(), this.getParentName(), ModelType.USER);
   }

   public String getParentName() {
      return this.parentName;
   }

   public void accept(IDboVisitor visitor) {
      if (visitor instanceof IPrivilegeVisitor) {
         ((IPrivilegeVisitor)visitor).visit(this);
      } else {
         super.accept(visitor);
      }

   }
}
