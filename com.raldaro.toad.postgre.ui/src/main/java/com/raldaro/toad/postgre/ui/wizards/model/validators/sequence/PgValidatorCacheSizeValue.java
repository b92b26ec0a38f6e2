/*
 * Validates the sequence CACHE size field. The literal values "NOCACHE" and "CACHE" pass, and any
 * value passes while the sequence's cache setting is "NOCACHE". Otherwise the value must pass the
 * shared range check, must not be a lone minus, must be at least 1 and must not be empty.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.sequence;

import com.raldaro.toad.util.string.Str;

import java.math.BigInteger;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class PgValidatorCacheSizeValue extends PgValidatorSequenceFieldValue {

    static private final String ERROR_LESS_THAN_1 = "CACHE SIZE (%s) cannot be less than 1";
    static private final String SIZE_NOT_DEFINED = "CACHE SIZE is not defined";
    
    @Override
    protected IStatus getValidatorStatus(String value) {
        if (value.equals("NOCACHE") || value.equals("CACHE")) {
            return ValidationStatus.ok();
        }
        
        // Reads the cache setting of the sequence under validation rather than the value being
        // checked.
        if (currentValidatingItem.getCache().equals("NOCACHE")) {
            return ValidationStatus.ok();
        }
        
        IStatus checkValue = checkValue("CACHE SIZE", value);

        if (checkValue != ValidationStatus.ok()) {
        	return checkValue;
        }
        
        if( value.equals("-")) {
        	return ValidationStatus.error("Invalid CACHE SIZE value");
        }
        

        // An empty value falls back to 20, so the less-than-1 test passes for empty input and the
        // empty case is reported by the SIZE_NOT_DEFINED check below.
        BigInteger cacheSize = new BigInteger("20");
        
        if(!Str.isEmpty(value)){
        	cacheSize = new BigInteger(value);
        }
        
        // For example, "0" gives "CACHE SIZE (0) cannot be less than 1", and "-5" fails the same
        // way.
        if (cacheSize.compareTo(new BigInteger("1")) < 0) {
        	return ValidationStatus.error(String.format(ERROR_LESS_THAN_1, cacheSize));
        }

        if(Str.isEmpty(value)) {
        	return ValidationStatus.error(SIZE_NOT_DEFINED); 
        }
        
        return ValidationStatus.ok();
    }
    
}
