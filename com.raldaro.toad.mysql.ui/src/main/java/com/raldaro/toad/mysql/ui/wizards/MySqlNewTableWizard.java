/*
 * Builds the MySQL variant of the new-table wizard: a properties page and then a columns page,
 * both registered for update notification, over a shared MySQL wizard structure whose new object
 * is a WMySqlTable. Table creation is handed to MySqlDatabaseTableCreator, and the SQL preview is
 * produced by MySqlTableGenerator from that same structure.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.mysql.ui.wizards.model.MySqlWDbColumn;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlTable;
import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlDatabaseTableCreator;
import com.raldaro.toad.mysql.ui.wizards.model.generators.MySqlTableGenerator;
import com.raldaro.toad.ui.objectexplorer.wizards.NewTableWizard;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbStorageWizardStructure;

public class MySqlNewTableWizard extends NewTableWizard {

    MySqlNewTableColumnsPage columnsPage;
    MySqlNewSchemaBrowserTablePropertiesPage propertiesPage;


    public void addPages() {
        // Pages appear in the order they are added, so the properties page comes before the
        // columns page.
        propertiesPage = new MySqlNewSchemaBrowserTablePropertiesPage();
        addPage(propertiesPage);
        registerUpdateNotificationPage(propertiesPage);

        columnsPage = new MySqlNewTableColumnsPage("Table columns");
        addPage(columnsPage);
        registerUpdateNotificationPage(columnsPage);

        wizardStructure.setIsInformationComplete(true);
    }

    @Override
    protected MySqlNewTableWizardStructure createWizardStructure() {
        return new MySqlNewTableWizardStructure(this);
    }

    protected DbObjectCreator getObjectCreator() {
        return new MySqlDatabaseTableCreator();
    }

    @Override
    public MySqlNewTableWizardStructure getWizardStructure() {
        return (MySqlNewTableWizardStructure) wizardStructure;
    }

    public String generateCodePreview() {
        // A new script is generated on every call, so the preview reflects the structure's current
        // state.
        return new MySqlTableGenerator().getSqlScript(wizardStructure);
    }


    final class MySqlNewTableWizardStructure extends NewSchemaBrowserDbStorageWizardStructure<MySqlWDbColumn> {

        /**
         * Private, so only the enclosing wizard can create this structure.
         */
        private MySqlNewTableWizardStructure(IRunnableContextProvider owner) {
            super(owner);
        }

        @Override
        public WMySqlTable getNewObject() {
            return (WMySqlTable) super.getNewObject();
        }
    }
}
