/*
 * Creates indexes with a MySqlIndexGenerator and, after creation, refreshes the detail of the
 * table that the new index belongs to.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.index;

import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.ui.objectexplorer.wizards.index.IndexCreator;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;

public class MySqlIndexCreator extends IndexCreator {

    public MySqlIndexCreator() {
        super(new MySqlIndexGenerator());
    }
    
    @Override
    protected void reloadDbModel(NewDbObjectWizardStructure wizardStructure) {
        // The wizard's new object must be a WMySqlIndex. Its table's detail is refreshed instead
        // of a wider reload.
        IMySqlTable table = ((WMySqlIndex)wizardStructure.getNewObject()).getTable();
        table.getDetail().refresh();
    }
}
