/*
 * Generates CREATE VIEW DDL for MySQL by handing the shared DbViewGeneratorHelper two
 * MySQL-specific fragments. The first holds the ALGORITHM, DEFINER and SQL SECURITY options, and
 * the second is the trailing WITH CHECK OPTION clause chosen by the view's restriction type.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.mysql.model.generators.MySqlDefinerClauseGenerator;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlView;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.generators.DbViewGeneratorHelper;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class MySqlViewGenerator extends MySqlDbObjectGenerator {

    public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure) {
        DbObjectDdlScript result = new DbObjectDdlScript();
        WMySqlView view = (WMySqlView) wizardStructure.getNewObject();

        DbViewGeneratorHelper.generate(result, wizardStructure, getOptions(view), generateWithOption(view), "");

        return result;
    }

    private String getOptions(WMySqlView view) {
        StringBuilder sb = new StringBuilder();
        // Builds " ALGORITHM = <enum name> <definer clause> SQL SECURITY <value>". The algorithm
        // uses the enum's name(), and the definer text comes from MySqlDefinerClauseGenerator.
        sb.append(" ALGORITHM = ").append(view.getAlgorithm().name()).append(" ").append(MySqlDefinerClauseGenerator.getInstance().getDefinerScript(view.getDefiner()));
        sb.append(" SQL SECURITY ").append(view.getSqlSecurity());
        return sb.toString();
    }

    private String generateWithOption(WMySqlView view) {
        // NO_RESTRICTION adds nothing. The two check types choose the CASCADED or LOCAL scope of
        // the view's check option.
        switch (view.getRestrictionType())
        {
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
