/*
 * Data-binding validator that warns when the chosen database platform has no usable driver. It
 * resolves the platform family of the DatabaseSystem value and counts the adapters whose isValid
 * is true. Zero gives a warning status, and one or more gives OK.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.adapter.IDatabaseAdapter;
import com.raldaro.toad.core.IDbPlatformFamily;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

final class DatabaseSystemValidator implements IValidator {
    @Override
    public IStatus validate(Object value) {
        DatabaseSystem databaseSystem = (DatabaseSystem) value;
        IDbPlatformFamily platformFamily = DatabaseSystemCoreFactories.getFactory(databaseSystem).getPlatformFamily();

        if (platformFamily.getAdapters().stream().filter(IDatabaseAdapter::isValid).count() == 0) {
            // The result is a warning rather than an error status.
            return ValidationStatus.warning("No database driver is available for the selected platform. Add a driver in View | Preferences | Database.");
        }

        return ValidationStatus.ok();
    }
}
