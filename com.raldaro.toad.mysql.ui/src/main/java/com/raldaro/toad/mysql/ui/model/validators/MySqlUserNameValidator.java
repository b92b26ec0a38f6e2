/*
 * Validates MySQL account names written as a user and a host. The user part gets a
 * version-dependent byte limit and the host part gets the general MySQL name limit, both measured
 * in the connection's database charset. Name preloading is turned off for this validator.
 */
package com.raldaro.toad.mysql.ui.model.validators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.model.ModelType;

import java.util.InputMismatchException;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public class MySqlUserNameValidator
        extends
            MySqlObjectNameValidator {

    /**
     * MySqlUserNameValidator name validator constructor.
     */
    public MySqlUserNameValidator() {
        super(ModelType.USER);
    }

    @Override
    protected int getMaxNameLength(final Version cnVersion) {
        // Servers below 5.7.8 allow 16 for the user part, and 5.7.8 or later allow 32. For
        // example, 5.7.7 gives 16 and 8.0.0 gives 32.
        final Version version = new Version(5, 7, 8);
        if (cnVersion.isLower(version)) {
            return 16;
        }

        if (cnVersion.equals(version)
                || cnVersion.isHigher(version)) {
            return 32;
        }
        return super.getMaxNameLength(version);
    }

    @Override
    public ModelType[] getCollectionPreloaderTypes() {
        // do no preloading of names on this one
        return new ModelType[0];
    }

    @Override
    protected IStatus checkLength(final IConnector connector,
            final String name) {
        try {
            final String[] userHost = MySqlUserUtils.parseUserNameHost(name);
            // Input that does not split into exactly two parts is accepted without any length
            // check.
            if (userHost.length != 2) {
                return ValidationStatus.ok();
            }

            // Each part has its own limit, measured in bytes of the database charset; under a
            // multibyte charset, 11 two-byte characters are 22 bytes and exceed a 16-byte limit.
            final int maxNameLength = getMaxNameLength(connector.getVersion());
            // Calling super skips the user-specific override, so the host part is held to the
            // general limit from the text helper.
            final int maxHostLength = super.getMaxNameLength(connector.getVersion());
            // check user name
            if (userHost[0].getBytes(connector.getDatabaseCharset())
                    .length > maxNameLength) {
                return ValidationStatus.error(
                        NLS.bind("The {0} is not allowed to exceed {1} bytes.",
                                "user name",
                                String.valueOf(maxNameLength)));
            }
            // check host
            if (userHost[1].getBytes(connector.getDatabaseCharset())
                    .length > maxHostLength) {
                return ValidationStatus.error(
                        NLS.bind("The {0} is not allowed to exceed {1} bytes.",
                                "host",
                                String.valueOf(maxHostLength)));
            }
        }
        catch (final InputMismatchException e) {
            // A parse failure becomes an error status carrying the exception's message instead of
            // propagating to the caller.
            return ValidationStatus.error(e.getMessage());
        }
        return ValidationStatus.ok();
    }
}
