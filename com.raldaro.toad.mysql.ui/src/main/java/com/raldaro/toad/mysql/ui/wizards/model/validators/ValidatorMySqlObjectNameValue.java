/*
 * Shared MySQL name validation. It enforces a byte-length limit and folds names the way the
 * server's case sensitivity stores them before the base checks run. It also looks up duplicates
 * among tables and views in the item's schema. Subclasses give the object type text used in
 * messages and type folding, and may replace getUniqueNewId to change the name that is looked up.
 */
package com.raldaro.toad.mysql.ui.wizards.model.validators;

import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.settings.IIdentifierCaseSensitivity;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public abstract class ValidatorMySqlObjectNameValue<E extends IScopeable> extends ValidatorDbObjectNameValue<E> {

    protected IStatus checkAllowed(final String valueString) {
        // Length is counted in bytes of the validator's charset, not in characters. A name of 40
        // characters taking two bytes each counts as 80 against the limit. Returning null means
        // this check found no error.
        if (valueString.getBytes(getCharset()).length > getMaximumNameLength()) {
            return ValidationStatus.error(getNameIsTooLongMessage());
        }
        return null;
    }

    protected ITextHelper getTextHelper() {
        return MySqlTextHelper.getInstance();
    }

    @Override
    protected IStatus getValidatorStatus(String value) {
        // Without a connector there is no case-sensitivity setting, so the raw value is validated
        // unchanged.
        if(getConnector() == null) {
            return super.getValidatorStatus(value);
        }

        IIdentifierCaseSensitivity ics = getConnector().getIdentifierCaseSensitivity();

        // Validates the name as the server will store it; an object-type text that does not
        // upper-case to a ModelType constant, such as 'table or view', is folded like a table.
        ModelType modelType;
        try {
            modelType = ModelType.valueOf(getValidationObjectType().toUpperCase());
        } catch (IllegalArgumentException e) {
            modelType = ModelType.TABLE;
        }
        return super.getValidatorStatus(ics.getStoredLikeName(value, modelType));
    }

    @Override
    public MySqlConnector getConnector() {
        return (MySqlConnector) super.getConnector();
    }

    protected IStatus checkDatabaseModelDuplicate(final Object value) {
        // Both a current item and a connector are needed; otherwise the duplicate check is skipped
        // and null is returned.
        if (currentValidatingItem != null && getConnector() != null) {
            IMySqlDatabase currentSchema = (IMySqlDatabase) getConnector().getContainer(((IScopeable) currentValidatingItem).getScopeName());
            if (currentSchema == null) {
                return ValidationStatus.error("No schema selected.");
            } else {
                String newName = (String) value;
                // The reserved type name check runs only when case-sensitive dialogs are turned
                // off in preferences.
                if(!EdgePreferences.getInstance().isCaseSensitiveDialogs() && isDatabaseObjectType(newName)){
                    return ValidationStatus.error("Name is reserved for a type.");
                }
                if (isDatabaseObjectExisting(newName, ModelType.TABLE, ModelType.VIEW)) {
                    return ValidationStatus.error(getNameIsDuplicateMessage());
                }
            }
        }
        return null;
    }

    protected boolean isDatabaseObjectExisting(final String name, final ModelType... modelTypes) {

        // The name first passes through getUniqueNewId, so a subclass can substitute another name,
        // and the lookup is scoped to the current item's schema.
        String newName = (String) getUniqueNewId(name);

        return getConnector().getModelFinder()
                .find(new ModelDefinition(newName, modelTypes, ModelDefinitionBuilder.ofDatabase(((IScopeable) currentValidatingItem).getScopeName()).build()), true).isPresent();
    }

    protected int getMaximumNameLength() {
        return MySqlTextHelper.getInstance().getMaxNameLength();
    }

    protected final String getNameIsTooLongMessage() {
        return NLS.bind("The {0} is not allowed to exceed {1} bytes.", getValidationObjectType(), String.valueOf(getMaximumNameLength()));
    }
}
