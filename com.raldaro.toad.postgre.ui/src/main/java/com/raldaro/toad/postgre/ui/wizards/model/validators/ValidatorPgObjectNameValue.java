/*
 * Base name validator for PostgreSQL objects. checkAllowed limits a name by its encoded byte
 * length. checkDatabaseModelDuplicate rejects, in this order, names that are a type, names that
 * match a table-like object in the item's schema, and names already in the connector model's
 * collection for the item's own type.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public abstract class ValidatorPgObjectNameValue<E extends IScopeable> extends ValidatorDbObjectNameValue<E> {
    
    @Override
    protected IStatus checkAllowed(final String valueString) {
    	// Length is counted in bytes of the charset, not in characters: 32 characters of two bytes
    	// each make 64 bytes and fail the 63 limit. Returning null means no error.
    	if (valueString.getBytes(getCharset()).length > getMaximumNameLength())
    	{
    		return ValidationStatus.error(getNameIsTooLongMessage());
    	}
		return null;
    }
    
    @Override
    protected ITextHelper getTextHelper() {
        return PgTextHelper.getInstance();
    }

    protected boolean isDatabaseObjectExisting(final String name, final ModelType... modelTypes) {
        // Subclasses may map the name here, as the alias validator turns an empty value into the
        // item's name.
        final String newName = (String) getUniqueNewId(name);
        IModelFinder modelFinder = getConnector().getModelFinder();
        
        
        // The search is limited to the current item's schema, which requires the item to be
        // IScopeable.
        ModelDefinition modelDefinition = new ModelDefinition(newName, modelTypes,
                                                               ModelDefinitionBuilder.ofSchema(((IScopeable) currentValidatingItem).getScopeName()).build());
        return modelFinder.find(modelDefinition, true).isPresent();
    }
    
    @Override
    protected IStatus checkDatabaseModelDuplicate(final Object value) {
        // Without a current item or a connector, no duplicate check runs.
        if (currentValidatingItem != null && getConnector() != null)
		{
			final String newName = (String)value;
			
			if (isDatabaseObjectType(newName)) return ValidationStatus.error("Name is reserved for a type.");
			
			if (isDatabaseObjectExisting(newName, ModelType.TABLE, ModelType.FOREIGN_TABLE, ModelType.VIEW, ModelType.MATERIALIZED_VIEW, ModelType.INDEX, ModelType.SEQUENCE, ModelType.DOMAIN))
			{
				return ValidationStatus.error(getNameIsDuplicateMessage());
			}
			
			// This check runs only when the item is an IDbo, because its model type selects the
			// collection to search.
			if (currentValidatingItem instanceof IDbo && isDbObject(newName)) {
				return ValidationStatus.error(getNameIsDuplicateMessage());
			}
		}
		return null;
	}

    protected boolean isDbObject(final String newName) {
    	if (getConnector().getModel().getCollection(((IDbo)currentValidatingItem).getType()).get(newName) != null) {
    		return true;
    	}
		return false;
	}
    
	protected int getMaximumNameLength()
	{
		return 63;
	}
	
	@Override
	public PgConnector getConnector()
	{
		return (PgConnector)super.getConnector();
	}
}
