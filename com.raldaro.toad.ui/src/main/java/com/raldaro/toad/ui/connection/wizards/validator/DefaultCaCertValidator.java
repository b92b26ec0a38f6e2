/*
 * Validates the certificate authority file path in a connection's SSL settings. When SSL is
 * disabled, any value passes. Otherwise the candidate path is checked by SSLPageValidator together
 * with the certification and key files currently in the bean, and a false isCaCertValid gives an
 * error status.
 */
package com.raldaro.toad.ui.connection.wizards.validator;

import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connections.validator.SSLPageValidator;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class DefaultCaCertValidator implements IValidator {
    protected final ConnectionBean connectionBean;

    public DefaultCaCertValidator(ConnectionBean connectionBean) {
        this.connectionBean = connectionBean;
    }

    @Override
    public IStatus validate(Object value) {      	
        if(!connectionBean.getSslSettings().getEnable()) {
            return ValidationStatus.ok();
        }
        
        // The value under validation fills the CA slot, while the other two slots come from the
        // bean, so they reflect the values last written there.
        SSLPageValidator sslValidator=new SSLPageValidator((String)value, connectionBean.getSslSettings().getCertificationFile(),connectionBean.getSslSettings().getKeyFile());
        if(!sslValidator.isCaCertValid()) {
            return ValidationStatus.error("SSL CA File doesn't exist.");
        }
                
        return ValidationStatus.ok();
    }
}
