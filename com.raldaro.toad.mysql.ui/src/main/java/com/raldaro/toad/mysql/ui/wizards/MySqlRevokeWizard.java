/*
 * Builds and runs the REVOKE script for a user's selected privilege items. For each item,
 * PrivilegeDboScriptNameGeneratorVisitor turns the privilege into a privilege clause, an object
 * clause and, for proxies, a grantee. MySqlRevokeGenerator fills the REVOKE_PRIVILEGES query
 * template with these and appends one statement per item to a script. The same generation feeds
 * both the code preview and performFinish, which schedules a GrantRevokePrivilegesJob on the
 * user's connector. The wizard's single page is MySqlRevokePage, which reads the user and the
 * privilege set back through the getters.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlColumnPrivilege;
import com.raldaro.toad.mysql.model.MySqlDbPrivilege;
import com.raldaro.toad.mysql.model.MySqlProxyPrivilege;
import com.raldaro.toad.mysql.model.MySqlRoutinePrivilege;
import com.raldaro.toad.mysql.model.MySqlTablePrivilege;
import com.raldaro.toad.mysql.model.MySqlUserPrivilege;
import com.raldaro.toad.mysql.model.visitor.IMySqlColumnPrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlDbPrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlProxyPrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlRoutinePrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlTablePrivilegeVisitor;
import com.raldaro.toad.mysql.model.visitor.IMySqlUserPrivilegeVisitor;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegeTreeItem;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType;
import com.raldaro.toad.ui.dialogs.ICodePreviewGenerator;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.CodePreviewWizard;

import java.util.Set;

import org.eclipse.swt.graphics.Image;

public class MySqlRevokeWizard extends CodePreviewWizard
{
   /**
    * Each visit overwrites the fields. proxyScriptName is set only by the proxy overload and
    * otherwise stays null; the generator reads it only for PROXY_USER nodes.
    */
   private class PrivilegeDboScriptNameGeneratorVisitor implements
         IMySqlUserPrivilegeVisitor,
         IMySqlColumnPrivilegeVisitor,
         IMySqlDbPrivilegeVisitor,
         IMySqlRoutinePrivilegeVisitor,
         IMySqlTablePrivilegeVisitor,
         IMySqlProxyPrivilegeVisitor,
         IDboVisitor
   {
      private String dboScriptName;
      private String privilegeIdentifier;
      private String proxyScriptName;

      public String getDboScriptName()
      {
         return dboScriptName;
      }

      public String getPrivilegeIdentifier()
      {
         return privilegeIdentifier;
      }

      public String getProxyScriptName()
      {
         return proxyScriptName;
      }

      /**
       * Each identifier part is passed separately through the connector's text helper, so database
       * and table are converted one by one before being joined with a dot.
       */
      private String makeScriptName(String identifier)
      {
         return getConnector().getTextHelper().makeScriptName(identifier);
      }

      @Override
      public void visit(MySqlTablePrivilege privilege)
      {
         dboScriptName = String.format("%s.%s", makeScriptName(privilege.getDbName()), makeScriptName(privilege.getTableName()));
         privilegeIdentifier = privilege.getPrivilege().toString();
      }

      @Override
      public void visit(MySqlRoutinePrivilege privilege)
      {
         // The routine type comes first unconverted, so a procedure yields "PROCEDURE
         // <db>.<routine>" with only the names passed through makeScriptName.
         dboScriptName = String.format("%s %s.%s", privilege.getRoutineType(), makeScriptName(privilege.getDbName()), makeScriptName(privilege.getRoutineName()));
         privilegeIdentifier = privilege.getPrivilege().toString();
      }

      @Override
      public void visit(MySqlDbPrivilege privilege)
      {
         // A database privilege targets every object in the database, in the form db.*, while a
         // server privilege targets *.*.
         dboScriptName = String.format("%s.*", makeScriptName(privilege.getDbName()));
         privilegeIdentifier = privilege.getPrivilege().toString();
      }

      @Override
      public void visit(MySqlColumnPrivilege privilege)
      {
         dboScriptName = String.format("%s.%s", makeScriptName(privilege.getDbName()), makeScriptName(privilege.getTableName()));
         // For a column privilege, the column goes into the privilege clause, for example SELECT
         // (col), while the object stays db.table.
         privilegeIdentifier = String.format("%s (%s)", privilege.getPrivilege().toString(), makeScriptName(privilege.getColumnName()));
      }

      @Override
      public void visit(MySqlUserPrivilege privilege)
      {
         dboScriptName = "*.*";
         privilegeIdentifier = privilege.getPrivilege().toString();
      }

      @Override
      public void visit(IDbo dbo)
      {
         // This is the fallback for an unmatched dbo, giving empty clauses in the generated
         // statement.
         dboScriptName = "";
         privilegeIdentifier = "";
      }

      @Override
      public void visit(MySqlProxyPrivilege privilege)
      {
         if (privilege.isProxyAllUsers())
         {
            dboScriptName = "''@''";
         }
         else
         {
            dboScriptName = String.format("%s@%s", makeScriptName(privilege.getProxiedUserName()), makeScriptName(privilege.getProxiedHost()));
         }
         // For a proxy privilege, the object clause is the proxied account and the grantee is the
         // privilege's own user@host, not the wizard's user.
         proxyScriptName = String.format("%s@%s", makeScriptName(privilege.getUserName()), makeScriptName(privilege.getHost()));
         privilegeIdentifier = privilege.getPrivilege().toString();
      }
   }

   private class MySqlRevokeGenerator implements ICodePreviewGenerator
   {

      private static final String REVOKE_PRIVILEGES = "REVOKE_PRIVILEGES";

      @Override
      public String generateCodePreview()
      {
         return getGrantRevokeScript().getSource();
      }

      public ISqlScript getGrantRevokeScript()
      {
         SqlScript script = new SqlScript();

         // Statements follow the set's iteration order, and an empty set yields an empty script.
         for (MySqlPrivilegeTreeItem privilegeTreeItem : privilegesToRevoke)
         {
            PrivilegeDboScriptNameGeneratorVisitor visitor = new PrivilegeDboScriptNameGeneratorVisitor();
            privilegeTreeItem.getPrivilege().accept(visitor);

            String dboIdentifier = visitor.getDboScriptName();
            String privilegeIdentifier = visitor.getPrivilegeIdentifier();
            // The choice uses the item's node type, not the visitor. Proxy rows use the grantee
            // from the privilege; all other rows use the wizard user's script name.
            String userIdentifier = (EMySqlPrivilegeTreeNodeType.PROXY_USER == privilegeTreeItem.getNodeType()) ? visitor.getProxyScriptName() : user.getScriptName(false);

            String revoke = MySqlQueryLibrary.query(REVOKE_PRIVILEGES, privilegeIdentifier, dboIdentifier, userIdentifier);
            script.append(revoke);
         }

         return script;
      }
   }

   private final IConnector connector;
   private final Set<MySqlPrivilegeTreeItem> privilegesToRevoke;
   private final IMySqlUser user;

   public MySqlRevokeWizard(IConnector connector, IMySqlUser user, Set<MySqlPrivilegeTreeItem> privilegesToRevoke)
   {
      this.connector = connector;
      this.privilegesToRevoke = privilegesToRevoke;
      this.user = user;
   }

   public Set<MySqlPrivilegeTreeItem> getPrivilegesToRevoke()
   {
      return privilegesToRevoke;
   }

   public IConnector getConnector()
   {
      return connector;
   }

   @Override
   public boolean performFinish()
   {
      // The cast holds because getCodeGenerator always returns a MySqlRevokeGenerator. The script
      // is rebuilt from privilegesToRevoke at finish time, and the method returns true
      // unconditionally after scheduling.
      GrantRevokePrivilegesJob job = new GrantRevokePrivilegesJob("Privileges Modified", ((MySqlRevokeGenerator) getCodeGenerator()).getGrantRevokeScript(), user);
      job.schedule(user.getConnector());
      return true;
   }

   @Override
   public void addPages()
   {
      MySqlRevokePage page = new MySqlRevokePage(this);
      addPage(page);
   }

   /**
    * Returns a new generator on each call. The generator holds no state of its own and reads the
    * wizard's user and privilege set.
    */
   public ICodePreviewGenerator getCodeGenerator()
   {
      return new MySqlRevokeGenerator();
   }

   public IMySqlUser getUser()
   {
      return user;
   }

   @Override
   public String getWindowTitle()
   {
      return "Revoke";
   }

   @Override
   public Image getWizardImage()
   {
      return ImageAdapter.REVOKE_PRIVILEGES.getImage();
   }

   @Override
   public String generateCodePreview()
   {
      // Each preview request regenerates the whole script.
      return getCodeGenerator().generateCodePreview();
   }
}
