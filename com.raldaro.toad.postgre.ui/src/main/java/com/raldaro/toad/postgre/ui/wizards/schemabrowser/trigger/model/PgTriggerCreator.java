/*
 * Creates triggers through the shared creator base, with PgTriggerGenerator supplying the script.
 * After the base reload, it also refreshes the model object that owns the trigger. It builds a
 * model definition for that table, foreign table or view from the trigger's object name, schema
 * and kind flags. It then looks the object up through the connector's model finder and refreshes
 * it if found.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.postgre.ui.wizards.model.generators.PgDbObjectCreator;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.util.string.Str;

import java.util.Optional;

public class PgTriggerCreator extends PgDbObjectCreator {

    public PgTriggerCreator() {
        super(new PgTriggerGenerator());
    }

    @Override
    protected ModelType getModelType() {
        return ModelType.TRIGGER;
    }

    @Override
    protected void reloadDbModel(NewDbObjectWizardStructure wizardStructure) {
        // The base reload runs first. The owning object is looked up only when the trigger names
        // one, and nothing happens if the finder returns an empty Optional.
        super.reloadDbModel(wizardStructure);

        IModelFinder modelFinder = wizardStructure.getConnector().getModelFinder();
        WPgTrigger triggerObject = (WPgTrigger) wizardStructure.getNewObject();
        if (triggerObject.getObject() != null) {
            Optional<IDbo> queryableObject = modelFinder.find(getModelDefinition(triggerObject), false);
            if (queryableObject.isPresent()) {
                queryableObject.get().refresh();
            }
        }
    }

    private ModelDefinition getModelDefinition(WPgTrigger triggerObject) {
        // A non-empty scope name sends the lookup to the schema-qualified builder. Otherwise the
        // kind flags decide: table is checked before foreign table. Anything else, including a
        // materialized-view trigger, is built as a view. For example, with an empty scope and both
        // table flags false, the result is ofView(objectName).
        if (!Str.isEmpty(triggerObject.getScopeName())) {
            return getModelDefinitionWithSchema(triggerObject);
        }
        if (triggerObject.isTableTrigger()) {
            return ModelDefinitionBuilder.ofTable(triggerObject.getObject()).build();
        } else if (triggerObject.isForeignTableTrigger()) {
            // A foreign table definition is built directly from the name and the FOREIGN_TABLE
            // type, not through the builder.
            return new ModelDefinition(triggerObject.getObject(), ModelType.FOREIGN_TABLE);
        } else {
            return ModelDefinitionBuilder.ofView(triggerObject.getObject()).build();
        }
    }

    private ModelDefinition getModelDefinitionWithSchema(WPgTrigger triggerObject) {
        ModelDefinitionBuilder schemaDefinedBuilder = ModelDefinitionBuilder.ofSchema(triggerObject.getScopeName());
        if (triggerObject.isTableTrigger()) {
            return schemaDefinedBuilder.table(triggerObject.getObject()).build();
        } else if (triggerObject.isForeignTableTrigger()) {
            // As in the unscoped case, the foreign table definition is built without the schema
            // builder, so the scope name is not passed into it.
            return new ModelDefinition(triggerObject.getObject(), ModelType.FOREIGN_TABLE);
        } else {
            return schemaDefinedBuilder.view(triggerObject.getObject()).build();
        }
    }
}
