/*
 * Asks the user, on the SWT UI thread, whether to trust certificates that failed validation. On
 * approval it adds each one to the key store and writes the store to the given file. The calling
 * thread blocks until the dialog closes, and the original exception is rethrown unless the user
 * confirmed.
 */
package com.raldaro.toad.auth.rest;

import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class InvalidCertificateHandler {
    private final KeyStore keyStore;
    private final File certificateFile;
    private final String password;
    
    public InvalidCertificateHandler(KeyStore keyStore, File certificateFile, String password)
    {
        this.keyStore = keyStore;
        this.certificateFile = certificateFile;
        this.password = password;
    }

    /**
     * Synchronized, so that concurrent failing checks show one dialog at a time and never
     * interleave writes to the shared key store and file.
     */
    public synchronized void handleInvalidCertificate(X509Certificate[] certs,
            CertificateException e) throws CertificateException {
        // Carries the answer out of the syncExec runnable. It stays false when the dialog is
        // cancelled or closed.
        AtomicBoolean trust = new AtomicBoolean(false);
        Display.getDefault().syncExec(
            () -> {
                ConfirmationDialog confirmationDialog = new ConfirmationDialog(null, certs);
                confirmationDialog.create();
                if(Window.OK == confirmationDialog.open())
                {
                    trust.set(true);
                    Stream.of(certs).forEach(c -> {
                        try {
                            // The alias is the decimal serial number, so a later certificate with
                            // the same serial replaces the earlier entry.
                            keyStore.setCertificateEntry(c.getSerialNumber().toString(), c);
                        } catch (KeyStoreException e1) {
                            Logger.getLogger(SSLContextProvider.class).error(e1);
                        }
                    });
                    
                    // A failed save is only logged. Trust is still granted for this check even
                    // though the file was not updated.
                    try (FileOutputStream out = new FileOutputStream(certificateFile)) {
                        keyStore.store(out, password.toCharArray());
                    } catch (Exception ex) {
                        Logger.getLogger(SSLContextProvider.class).error(ex);
                    }
                }
            }
        );
        
        if(!trust.get())
            throw e;
    }
}
