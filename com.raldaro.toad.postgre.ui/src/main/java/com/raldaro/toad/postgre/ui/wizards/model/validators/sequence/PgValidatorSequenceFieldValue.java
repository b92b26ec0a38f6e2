/*
 * Provides the shared numeric check for sequence fields. An empty value passes and a lone minus
 * sign is an error. Any other value must parse as an integer inside the range given in the comment
 * below. The option name passed in leads every error message.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.sequence;

import com.raldaro.toad.ui.wizards.model.IWSequenceObject;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorSequenceFieldValue;

import java.math.BigInteger;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public abstract class PgValidatorSequenceFieldValue extends ValidatorSequenceFieldValue<IWSequenceObject> {
    
    //-9223372036854775808 to 9223372036854775807
    static private String errorTooBig = " exceeds range (from -9223372036854775808 to 9223372036854775807)";
    
    /**
     * value is declared as Object but is cast to String for parsing, so text that is not an
     * integer makes the BigInteger constructor throw NumberFormatException, which is not caught
     * here.
     */
    protected IStatus checkValue(String option, Object value) {
        //Check empty
        if (value.toString().length() == 0) {
        	return ValidationStatus.ok();
        }
        
        if (value.toString().equals("-")) {
        	return ValidationStatus.error(option + ": invalid number");
        }

        //Check out of range
        BigInteger val = new BigInteger((String) value);
        // Both bounds are inclusive: 9223372036854775807 passes, while 9223372036854775808 gives
        // the option name followed by errorTooBig.
        if (val.compareTo(new BigInteger("-9223372036854775808")) < 0 || val.compareTo(new BigInteger("9223372036854775807")) > 0) {
        	return ValidationStatus.error(option + errorTooBig);
        }
        
        return ValidationStatus.ok();
    }
}
