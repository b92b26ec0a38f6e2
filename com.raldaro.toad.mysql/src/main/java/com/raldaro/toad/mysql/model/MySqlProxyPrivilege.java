/*
 * Models a PROXY grant: a user privilege that also records the proxied user and host, plus whether
 * it was granted with the grant option. `isProxyAllUsers` reports the case where both proxied
 * parts are empty.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlProxyPrivilegeVisitor;
import com.raldaro.toad.util.string.Str;

public class MySqlProxyPrivilege extends MySqlUserPrivilege implements IMySqlProxyPrivilege {
   /**
    * This is the account text for proxying all users: empty user and empty host, in quoted
    * user@host form.
    */
   public static final String PROXY_ALL_USERS = "''@''";
   private final String proxiedUserName;
   private final String proxiedHost;
   private final boolean withGrant;

   public MySqlProxyPrivilege(IDbo parent, IDbStructDef dbStructDef, MySqlPrivilegeList privilege, String userName, String host, String proxiedUserName, String proxiedHost, boolean withGrant) {
      super(parent, dbStructDef, privilege, userName, host);
      this.proxiedUserName = proxiedUserName;
      this.proxiedHost = proxiedHost;
      this.withGrant = withGrant;
   }

   /**
    * Proxy-specific visitors win. All others go on to the user-privilege handling in the
    * superclass.
    */
   public void accept(IDboVisitor visitor) {
      if (visitor instanceof IMySqlProxyPrivilegeVisitor) {
         ((IMySqlProxyPrivilegeVisitor)visitor).visit(this);
      } else {
         super.accept(visitor);
      }

   }

   public final String getProxiedHost() {
      return this.proxiedHost;
   }

   public final String getProxiedUserName() {
      return this.proxiedUserName;
   }

   /**
    * True only when `Str.isEmpty` holds for both the proxied user name and the proxied host. An
    * empty name with a set host does not count.
    */
   public final boolean isProxyAllUsers() {
      return Str.isEmpty(this.proxiedUserName) && Str.isEmpty(this.proxiedHost);
   }

   public boolean withGrant() {
      return this.withGrant;
   }
}
