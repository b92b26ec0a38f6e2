/*
 * Picks the user DDL generator by the connected server's major version. Servers of version 8 or
 * later go to MySql8UserGenerator, and older ones go to MySqlUserGenerator.
 */
package com.raldaro.toad.mysql.ui.wizards.model.generators;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectDdlScript;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class MySqlUserGeneratorDecorator extends MySqlDbObjectGenerator {

    private final MySqlUserGenerator userGenerator;
    private final MySql8UserGenerator userGenerator8;

    public MySqlUserGeneratorDecorator(MySqlUserGenerator userGenerator, MySql8UserGenerator userGenerator8) {
        this.userGenerator = userGenerator;
        this.userGenerator8 = userGenerator8;
    }

    public DbObjectDdlScript generate(NewDbObjectWizardStructure wizardStructure) {
        Version version = wizardStructure.getConnector().getVersion();
        // Only the major number is compared, e.g. 8.0 uses userGenerator8 and 5.7 uses
        // userGenerator.
        if(version.major >= 8) {
            return userGenerator8.generate(wizardStructure);
        } else {
            return userGenerator.generate(wizardStructure);
        }
    }

}
