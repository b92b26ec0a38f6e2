/*
 * Validates INCREMENT BY. After the shared range and lone-minus checks, a non-empty value that
 * parses to zero is rejected, and every other value passes, including an empty one.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.sequence;

import com.raldaro.toad.util.string.Str;

import java.math.BigInteger;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class PgValidatorIncrementByValue extends PgValidatorSequenceFieldValue {
    static private final String errorZero = "INCREMENT BY cannot be 0";
    
    @Override
    protected IStatus getValidatorStatus(String value) {
        IStatus checkValue = checkValue("INCREMENT BY", value);
        
        if (checkValue != ValidationStatus.ok()) {
        	return checkValue;
        }
        
        if (value.toString().equals("-")) {
        	return ValidationStatus.error("Invalid INCREMENT BY value");
        }

        // This default of 1 is never tested, because the zero check runs only for non-empty input.
        BigInteger incrementBy = new BigInteger("1");
        
        if (!Str.isEmpty(value)) {
			try {
				incrementBy = new BigInteger(value);
				
				// "0", "-0" and "000" all parse to zero and get errorZero.
				if (incrementBy.compareTo(new BigInteger("0")) == 0) {
					return ValidationStatus.error(errorZero);
				}
			}
			catch (Exception e) {
				//nothing
			}
        }
        
        return ValidationStatus.ok();
    }
    
}
