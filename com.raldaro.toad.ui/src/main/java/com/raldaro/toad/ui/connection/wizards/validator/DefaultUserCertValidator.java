/*
 * Validates the certification file path in a connection's SSL settings. When SSL is disabled, any
 * value passes. Otherwise the candidate path is checked by SSLPageValidator together with the CA
 * and key files currently in the bean, and a false isUserCertValid gives an error status.
 */
package com.raldaro.toad.ui.connection.wizards.validator;

import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connections.validator.SSLPageValidator;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class DefaultUserCertValidator implements IValidator {
    protected final ConnectionBean connectionBean;

    public DefaultUserCertValidator(ConnectionBean connectionBean) {
        this.connectionBean = connectionBean;
    }

    @Override
    public IStatus validate(Object value) {       
        if(!connectionBean.getSslSettings().getEnable()) {
            return ValidationStatus.ok();
        }
        
        // The value under validation fills the middle, certification slot, while the CA and key
        // paths come from the bean, so they reflect the values last written there.
        SSLPageValidator sslValidator=new SSLPageValidator(connectionBean.getSslSettings().getCertificateAuthorityFile(),(String)value, connectionBean.getSslSettings().getKeyFile());
        if(!sslValidator.isUserCertValid()) {
            return ValidationStatus.error("SSL Cert File doesn't exist.");
        }
                
        return ValidationStatus.ok();
    }
}
