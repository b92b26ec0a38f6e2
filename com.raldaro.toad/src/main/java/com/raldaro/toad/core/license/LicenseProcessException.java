/*
 * Checked wrapper for failures while reading, decrypting, parsing or storing license data; the
 * only constructor takes the cause.
 */
package com.raldaro.toad.core.license;

import java.text.MessageFormat;

public class LicenseProcessException extends Exception {
    private static final long serialVersionUID = 1L;

    public LicenseProcessException(Throwable cause) {
        super(cause);
    }
    
    @Override
    public String getMessage() {
        // When the cause has a message, that message is returned after a fixed notice. Otherwise
        // the default message is used, which for the Throwable(cause) constructor is the cause's
        // toString.
        Throwable cause = getCause();
        if(cause.getMessage() != null) {
            return MessageFormat.format("License validation process was not successful!. \n\nOriginal message: {0}", cause.getMessage());
        }
        return super.getMessage();
    }
}
