/*
 * Base for MySQL name validators. It caps names at one length taken from the text helper, which is
 * the same for every server version.
 */
package com.raldaro.toad.mysql.ui.model.validators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.ui.wizards.model.validators.ObjectNameValidator;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class MySqlObjectNameValidator
        extends
            ObjectNameValidator {
    public MySqlObjectNameValidator(ModelType... objectTypes) {
        super(objectTypes);
    }

    @Override
    protected int getMaxNameLength(final Version version) {
        return MySqlTextHelper.getInstance().getMaxNameLength();
    }

    @Override
    protected IStatus checkLength(final IConnector connector,
            final String name) {
        // Length is counted in Java characters, not bytes, so a name made of multibyte characters
        // passes here if its character count fits the limit.
        if (name.length() > getMaxNameLength(connector.getVersion())) {
            return LONG_NAME;
        }
        return ValidationStatus.ok();
    }
}
