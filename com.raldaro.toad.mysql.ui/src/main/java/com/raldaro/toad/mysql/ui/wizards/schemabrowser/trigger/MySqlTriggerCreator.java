package com.raldaro.toad.mysql.ui.wizards.schemabrowser.trigger;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.generators.DbObjectCreator;

/**
 * Creates a MySQL trigger from the script of {@link MySqlTriggerGenerator}.
 */
public class MySqlTriggerCreator extends DbObjectCreator {

    public MySqlTriggerCreator() {
        super(new MySqlTriggerGenerator());
    }

    /**
     * Marks what the generated script creates as a trigger.
     */
    @Override
    protected ModelType getModelType() {
        return ModelType.TRIGGER;
    }
}
