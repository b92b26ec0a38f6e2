/*
 * Lists MySQL privilege keywords. `toString` gives the SQL spelling with spaces, for example
 * CREATE_TEMPORARY_TABLES gives "CREATE TEMPORARY TABLES". Two helpers return filtered copies in
 * declaration order.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.model.IPrivilegeList;

import java.util.ArrayList;
import java.util.List;

public enum MySqlPrivilegeList implements IPrivilegeList {
   GRANT_OPTION("GRANT OPTION"),
   SELECT("SELECT"),
   INSERT("INSERT"),
   UPDATE("UPDATE"),
   DELETE("DELETE"),
   EXECUTE("EXECUTE"),
   CREATE("CREATE"),
   CREATE_ROUTINE("CREATE ROUTINE"),
   CREATE_TABLESPACE("CREATE TABLESPACE"),
   CREATE_TEMPORARY_TABLES("CREATE TEMPORARY TABLES"),
   CREATE_USER("CREATE USER"),
   CREATE_VIEW("CREATE VIEW"),
   EVENT("EVENT"),
   INDEX("INDEX"),
   TRIGGER("TRIGGER"),
   DROP("DROP"),
   ALTER("ALTER"),
   ALTER_ROUTINE("ALTER ROUTINE"),
   REFERENCES("REFERENCES"),
   LOCK_TABLES("LOCK TABLES"),
   PROCESS("PROCESS"),
   SHOW_VIEW("SHOW VIEW"),
   SHOW_DATABASES("SHOW DATABASES"),
   PROXY("PROXY"),
   FILE("FILE"),
   RELOAD("RELOAD"),
   SHUTDOWN("SHUTDOWN"),
   SUPER("SUPER"),
   REPLICATION_CLIENT("REPLICATION CLIENT"),
   REPLICATION_SLAVE("REPLICATION SLAVE"),
   ALL_PRIVILEGES("ALL PRIVILEGES"),
   USAGE("USAGE");

   private final String name;

   private MySqlPrivilegeList(String name) {
      this.name = name;
   }

   public String toString() {
      return this.name;
   }

   /**
    * Drops PROXY, ALL_PRIVILEGES and USAGE. Of the 32 constants, 29 are left, starting with
    * GRANT_OPTION, SELECT, INSERT. Each call builds a new array, so callers may change it freely.
    */
   public static MySqlPrivilegeList[] getSimplePrivileges() {
      ArrayList res = new ArrayList();
      MySqlPrivilegeList[] privileges;
      int length = (privileges = values()).length;

      for(int i = 0; i < length; ++i) {
         MySqlPrivilegeList privilege = privileges[i];
         // Only the three listed cases skip the add. Every other constant falls to the default
         // branch.
         switch(privilege) {
         case PROXY:
         case ALL_PRIVILEGES:
         case USAGE:
            break;
         default:
            res.add(privilege);
         }
      }

      return (MySqlPrivilegeList[])res.toArray(new MySqlPrivilegeList[res.size()]);
   }

   /**
    * Drops only PROXY, leaving 31 constants, including ALL_PRIVILEGES and USAGE. A new array is
    * returned on each call.
    */
   public static MySqlPrivilegeList[] getPrivilegesWithoutProxy() {
      ArrayList res = new ArrayList();
      MySqlPrivilegeList[] privileges;
      int length = (privileges = values()).length;

      for(int i = 0; i < length; ++i) {
         MySqlPrivilegeList privilege = privileges[i];
         if(privilege != PROXY) {
            res.add(privilege);
         }
      }

      return (MySqlPrivilegeList[])res.toArray(new MySqlPrivilegeList[res.size()]);
   }
}
