/*
 * Validates the key file path in a connection's SSL settings. When SSL is disabled, any value
 * passes. Otherwise the candidate path is checked by SSLPageValidator together with the CA and
 * certification files currently in the bean, and a false isKeyCertValid gives an error status.
 */
package com.raldaro.toad.ui.connection.wizards.validator;

import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connections.validator.SSLPageValidator;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class DefaultKeyCertValidator implements IValidator {
    protected final ConnectionBean connectionBean;

    public DefaultKeyCertValidator(ConnectionBean connectionBean) {
        this.connectionBean = connectionBean;
    }

    @Override
    public IStatus validate(Object value) {       
    	if(!connectionBean.getSslSettings().getEnable()) {
            return ValidationStatus.ok();
        }
        
        // The value under validation fills the key slot, while the CA and certification paths come
        // from the bean, so they reflect the values last written there.
        SSLPageValidator sslValidator=new SSLPageValidator(connectionBean.getSslSettings().getCertificateAuthorityFile(), connectionBean.getSslSettings().getCertificationFile(),(String)value);
        if(!sslValidator.isKeyCertValid()) {
            return ValidationStatus.error("SSL Key File doesn't exist.");
        }
                
        return ValidationStatus.ok();
    }
}
