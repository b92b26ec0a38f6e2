/*
 * Extends the trigger wizard structure in two ways. It looks up the trigger functions available in
 * the trigger's schema. It also sets default flags for the kind of object the trigger is attached
 * to, based on the model object in dbo.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model;

import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.PgForeignTable;
import com.raldaro.toad.postgre.model.PgMView;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.postgre.model.PgTriggerFunction;
import com.raldaro.toad.postgre.model.PgView;
import com.raldaro.toad.ui.progress.IRunnableContextProvider;
import com.raldaro.toad.ui.wizards.model.trigger.NewTriggerWizardStructure;
import com.raldaro.toad.ui.wizards.model.trigger.WTrigger;

public class PgNewTriggerWizardStructure extends NewTriggerWizardStructure {

    public PgNewTriggerWizardStructure(IRunnableContextProvider runnableContextProvider) {
        super(runnableContextProvider);
    }

    public final IDboCollection<? extends PgTriggerFunction> getDatabaseModelTriggerFunctions() {
        // The schema is found by the new trigger's scope name. If no schema matches, the method
        // returns null rather than an empty collection, so callers must check for null.
        IDboContainer schema = (IDboContainer) getDatabaseModelSchemas().get(((WTrigger) getNewObject()).getScopeName());
        if (schema != null) {
            return schema.getCollection(ModelType.TRIGGER_FUNCTION);
        } else {
            return null;
        }
    }

    @Override
    public void loadDefaults() {
        super.loadDefaults();
        // When dbo is set, each flag is true only if dbo is an instance of the matching model
        // class. For example, a PgTable sets the table flag and clears the foreign-table, view and
        // materialized-view flags. When dbo is null, the flags keep whatever values they already
        // had.
        if (dbo != null) {
            ((WPgTrigger) newObject).setTableTrigger((dbo instanceof PgTable));
            ((WPgTrigger) newObject).setForeignTableTrigger((dbo instanceof PgForeignTable));
            ((WPgTrigger) newObject).setViewTrigger((dbo instanceof PgView));
            ((WPgTrigger) newObject).setMaterializedViewTrigger((dbo instanceof PgMView));
        }
    }
}
