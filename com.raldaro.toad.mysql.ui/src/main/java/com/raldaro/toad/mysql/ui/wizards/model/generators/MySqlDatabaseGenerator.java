/*
 * Produces the single-statement script for a new MySQL database from the wizard's WMySqlDatabase.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.mysql.ui.wizards.model.WMySqlDatabase;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class MySqlDatabaseGenerator extends MySqlDbObjectGenerator
{
   public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure)
   {
      DbObjectDdlScript result = new DbObjectDdlScript();
      addNotEmpty(result.getDdlCommands(), getCreateObjectsScript(wizardStructure));
      return result;
   }
   
   private String getCreateObjectsScript(NewDbObjectWizardStructure wizardStructure)
   {
      WMySqlDatabase database = (WMySqlDatabase) wizardStructure.getNewObject();
      StringBuilder sb = new StringBuilder();
      // An empty character set or collation leaves its clause out; e.g. utf8mb4 with no collation
      // gives CREATE DATABASE name CHARACTER SET 'utf8mb4'.
      boolean chs = !database.getCharacterSet().isEmpty();
      boolean cl = !database.getCollation().isEmpty();
      sb.append("CREATE DATABASE ");
      // The name goes through the inherited getNewSqlName, while the character set and collation
      // are wrapped in single quotes as entered.
      sb.append(getNewSqlName(database.getName()));
      if (chs)
      {
         sb.append(" CHARACTER SET ");
         sb.append("'" + database.getCharacterSet() + "'");
      }
      if (cl)
      {
         sb.append(" COLLATE ");
         sb.append("'" + database.getCollation() + "'");
      }

      return sb.toString();
   }
}
