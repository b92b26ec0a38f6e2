/*
 * Assembles the PostgreSQL new-table wizard. It adds the properties page and then the columns
 * page, registering each one for update notifications. It also creates a wizard structure whose
 * new object is typed as WPgTable, and it chooses the creator that builds the table and the
 * generator that produces the SQL preview.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.postgre.ui.wizards.model.PgWDbColumn;
import com.raldaro.toad.postgre.ui.wizards.model.WPgTable;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgDatabaseTableCreator;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgTableGenerator;
import com.raldaro.toad.ui.objectexplorer.wizards.NewTableWizard;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbStorageWizardStructure;

public class PgNewTableWizard extends NewTableWizard {

    PgNewSchemaBrowserTablePropertiesPage propertiesPage;
    PgNewTableColumnsPage columnsPage;

    /**
     * Narrows getNewObject to WPgTable. The cast throws ClassCastException if the structure holds
     * any other object type.
     */
    final class PgNewTableWizardStructure extends NewSchemaBrowserDbStorageWizardStructure<PgWDbColumn> {

        private PgNewTableWizardStructure(IRunnableContextProvider runnableContextProvider) {
            super(runnableContextProvider);
        }

        @Override
        public WPgTable getNewObject() {
            return (WPgTable) super.getNewObject();
        }
    }

    @Override
    public void addPages() {
        propertiesPage = new PgNewSchemaBrowserTablePropertiesPage();
        addPage(propertiesPage);
        registerUpdateNotificationPage(propertiesPage);
        columnsPage = new PgNewTableColumnsPage("Table columns");
        addPage(columnsPage);
        registerUpdateNotificationPage(columnsPage);

        // Marks the structure's information as complete once both pages have been added.
        wizardStructure.setIsInformationComplete(true);
    }

    @Override
    protected PgNewTableWizardStructure createWizardStructure() {
        return new PgNewTableWizardStructure(this);
    }

    @Override
    protected DbObjectCreator getObjectCreator() {
        return new PgDatabaseTableCreator();
    }

    @Override
    public PgNewTableWizardStructure getWizardStructure() {
        // The cast holds as long as the structure was made by createWizardStructure above.
        return (PgNewTableWizardStructure) wizardStructure;
    }

    @Override
    public String generateCodePreview() {
        // A new generator renders the script from the current structure on every call, so the
        // preview reflects the latest edits.
        return new PgTableGenerator().getSqlScript(wizardStructure);
    }
}
