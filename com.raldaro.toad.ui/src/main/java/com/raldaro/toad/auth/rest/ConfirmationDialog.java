/*
 * Builds a dialog asking whether to go on despite certificates that failed trust checks. Under one
 * prompt, each certificate gets a bordered two-column box of caption and read-only text pairs:
 * subject, issuer, and validity period formatted by the shared locale date formatter. Every
 * caption and value copies its box's background so that the pairs sit flush inside the border. The
 * window title comes from getWindowTitle.
 */
package com.raldaro.toad.auth.rest;

import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.util.LocaleDateFormatter;

import java.security.cert.X509Certificate;

import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ConfirmationDialog extends TDialog {
    /**
     * Certificates are shown one box each, in array order. An empty array leaves just the prompt.
     */
    private final X509Certificate[] certs;

    public ConfirmationDialog(Shell parentShell, X509Certificate[] certs) {
        super(parentShell);
        this.certs = certs;
    }
    @Override
    protected Control createDialogArea(Composite parent) {
        // All boxes are added as children of the container from TDialog's dialog area, and that
        // container is returned so that the dialog lays them out.
        Composite container = (Composite) super.createDialogArea(parent);
        
        Label invalidCerts = new Label(container, 1);
        invalidCerts.setText("Some of following certificates are untrusted. Do you want to proceed anyway?");
        
        for(X509Certificate cert : certs)
        {
            Composite certBox = new Composite(container, SWT.BORDER | 1);
            certBox.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            // Two columns put each caption beside its value, so each certificate box has three
            // rows: subject, issuer and validity.
            certBox.setLayout(GridLayoutFactory.swtDefaults().numColumns(2).create());
            
            Label issuedToLbl = new Label(certBox, 1);
            issuedToLbl.setText("Issued to:");
            issuedToLbl.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true));
            fixBackground(issuedToLbl);
            
            Text issuedTo = new Text(certBox, SWT.NONE | SWT.READ_ONLY);
            // Shows the subject's distinguished name in the string form that X500Principal.getName
            // returns. The issuer row below does the same with the issuer principal.
            issuedTo.setText(cert.getSubjectX500Principal().getName());
            issuedTo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true));
            fixBackground(issuedTo);
            
            Label issuedByLbl = new Label(certBox, 1);
            issuedByLbl.setText("Issued by:");
            issuedByLbl.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true));
            fixBackground(issuedByLbl);
            
            Text issuedBy = new Text(certBox, SWT.NONE | SWT.READ_ONLY);
            issuedBy.setText(cert.getIssuerX500Principal().getName());
            issuedBy.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true));
            fixBackground(issuedBy);
            
            Label validityLbl = new Label(certBox, 1);
            validityLbl.setText("Validity:");
            validityLbl.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true));
            fixBackground(validityLbl);
            
            Text validity = new Text(certBox, SWT.NONE | SWT.READ_ONLY);
            // Combines the certificate's notBefore and notAfter dates into text of the form "from
            // <start> to <end>", each date formatted for the user's locale.
            validity.setText(String.format("from %s to %s", 
                                    LocaleDateFormatter.getInstance().formatDateTime(cert.getNotBefore()),
                                    LocaleDateFormatter.getInstance().formatDateTime(cert.getNotAfter())));
            
            validity.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true));
            fixBackground(validity);
        }
        return container;
    }
    
    /**
     * Reads the parent's background at call time, so it only gives the intended result once the
     * control sits inside its certificate box.
     */
    private void fixBackground(Control control)
    {
        control.setBackground(control.getParent().getBackground());
    }
    
    @Override
    public String getWindowTitle() {
        return "Untrusted certificate(s)";
    }
}
