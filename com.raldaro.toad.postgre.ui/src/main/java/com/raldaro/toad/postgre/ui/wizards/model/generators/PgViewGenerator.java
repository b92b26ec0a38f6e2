/*
 * Produces view DDL by handing the script, the wizard structure, an empty string, the check-option
 * suffix and the keyword "VIEW" to DbViewGeneratorHelper.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators;

import com.raldaro.toad.postgre.ui.wizards.model.WPgView;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.generators.DbViewGeneratorHelper;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class PgViewGenerator extends PgDbObjectGenerator {
  
  @Override
  public DbObjectDdlScript generate(NewDbObjectWizardStructure newObjectWizardStructure) {

    DbObjectDdlScript dbObjectDdlScript = new DbObjectDdlScript();

    WPgView view = (WPgView) newObjectWizardStructure.getNewObject();
    DbViewGeneratorHelper.generate(dbObjectDdlScript, newObjectWizardStructure, "", generateWithOption(view), "VIEW");

    return dbObjectDdlScript;
  }

  /**
   * Maps the view's restriction type to the clause appended after the query. A leading space is
   * included so it can be concatenated directly. Any unlisted value returns null.
   */
  private String generateWithOption(WPgView dbView){
    switch (dbView.getRestrictionType()) {
      case NO_RESTRICTION:
        return "";
      case WITH_CHECK_CASCADED:
        return " WITH CASCADED CHECK OPTION";
      case WITH_CHECK_LOCAL:
        return " WITH LOCAL CHECK OPTION";
      default:
        return null;
    }
  }
}
