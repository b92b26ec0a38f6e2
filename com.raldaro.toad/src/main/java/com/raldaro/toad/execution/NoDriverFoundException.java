/*
 * Solvable exception whose message is built by a static helper before the super call, since an
 * instance method cannot run that early, and which keeps the platform family for handlers.
 */
package com.raldaro.toad.execution;

import com.raldaro.toad.core.IDbPlatformFamily;
import com.raldaro.toad.event.SolvableException;
import com.raldaro.toad.util.string.Str;

import java.text.MessageFormat;

public class NoDriverFoundException extends SolvableException {

    private static final long serialVersionUID = 1L;

    private final IDbPlatformFamily family;

    public NoDriverFoundException(final String driverPath, final Throwable cause, final IDbPlatformFamily family) {
        super(getMessage(driverPath, family), cause);
        this.family = family;
    }

    public IDbPlatformFamily getFamily() {
        return family;
    }

    private static String getMessage(final String path, final IDbPlatformFamily family) {
        // A blank path gives "No driver found for platform: <display name>!" from the family; any
        // other path gives "No driver found at path: <path>". The family is read only in the blank
        // case.
        if (Str.isBlank(path)) {
            return MessageFormat.format("No driver found for platform: {0}!", family.getId().getDisplayName());
        }
        else {
            return MessageFormat.format("No driver found at path: {0}", path);
        }
    }
}
