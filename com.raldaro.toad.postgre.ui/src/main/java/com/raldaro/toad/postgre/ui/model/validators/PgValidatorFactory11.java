/*
 * Singleton factory that supplies a PostgreSQL name validator for procedures and passes every
 * other model type to the inherited PgValidatorFactory lookup.
 */
package com.raldaro.toad.postgre.ui.model.validators;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;

public class PgValidatorFactory11 extends PgValidatorFactory
{
    private final static PgValidatorFactory11 instance = new PgValidatorFactory11();

    public static PgValidatorFactory11 getInstance()
    {
        return instance;
    }

    /**
     * Kept protected so only getInstance hands out the shared instance, while subclasses can still
     * extend it.
     */
    protected PgValidatorFactory11()
    {
    }
    
    @Override
    public IObjectNameValidator getNameValidator(ModelType type)
    {
        switch(type)
        {
            case PROCEDURE:
                return new PgObjectNameValidator(ModelType.PROCEDURE);

            default: return super.getNameValidator(type);
        }
    }
}
