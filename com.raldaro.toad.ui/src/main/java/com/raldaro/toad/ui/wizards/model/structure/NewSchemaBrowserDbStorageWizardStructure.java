/*
 * Wizard state for a new table-like storage object, where the new object is a WDbTable with
 * columns of type C.
 */
package com.raldaro.toad.ui.wizards.model.structure;

import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.WDbForeignKeyConstraint;
import com.raldaro.toad.ui.wizards.model.WDbTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSchemaBrowserDbStorageWizardStructure<C extends WDbColumn> extends NewSchemaBrowserDbObjectWizardStructure
{

    public NewSchemaBrowserDbStorageWizardStructure(final IRunnableContextProvider runnableContextProvider)
    {
        super(runnableContextProvider);
    }

    /**
     * Created once and returned by reference, so callers share and edit the same map of foreign
     * keys to their column lists.
     */
    private final Map<WDbForeignKeyConstraint, List<WDbColumn>> foreignKeyColumnsNavigable = new HashMap<WDbForeignKeyConstraint, List<WDbColumn>>();

    public final Map<WDbForeignKeyConstraint, List<WDbColumn>> getForeignKeyColumnsNavigable()
    {
        return foreignKeyColumnsNavigable;
    }

    @SuppressWarnings("unchecked")
    @Override
    public WDbTable<C> getNewObject()
    {
        // Unchecked cast: a new object that is not a WDbTable throws ClassCastException, while a
        // wrong column type shows only when columns are read.
        return (WDbTable<C>) super.getNewObject();
    }
}
