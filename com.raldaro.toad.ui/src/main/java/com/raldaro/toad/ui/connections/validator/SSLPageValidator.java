package com.raldaro.toad.ui.connections.validator;

import java.io.File;

/**
 * Checks the files of the SSL page. Each file is optional, but a file that is named must exist;
 * the client certificate and its key go together, so naming one of them makes the other required.
 */
public class SSLPageValidator {

    private final String caCertFile;
    private final String userCertFile;
    private final String keyFile;

    public SSLPageValidator(String caCertFile, String userCertFile, String keyFile) {
        this.caCertFile = caCertFile;
        this.userCertFile = userCertFile;
        this.keyFile = keyFile;
    }

    public boolean isCaCertValid() {
        return isEmpty(caCertFile) || exists(caCertFile);
    }

    public boolean isUserCertValid() {
        // && binds before ||: valid when certificate and key are both blank, or when this file
        // exists. A blank certificate with a named key fails.
        return isEmpty(userCertFile) && isEmpty(keyFile) || exists(userCertFile);
    }

    public boolean isKeyCertValid() {
        return isEmpty(keyFile) && isEmpty(userCertFile) || exists(keyFile);
    }

    private static boolean isEmpty(String path) {
        return path == null || path.trim().isEmpty();
    }

    private static boolean exists(String path) {
        // The path is trimmed first, and a directory does not count as an existing file.
        return !isEmpty(path) && new File(path.trim()).isFile();
    }
}
