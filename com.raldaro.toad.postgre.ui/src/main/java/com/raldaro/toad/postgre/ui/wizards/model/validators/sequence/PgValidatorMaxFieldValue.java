/*
 * Validates MAXVALUE against the MINVALUE and START WITH of the same sequence. Default bounds are
 * chosen from the sign of INCREMENT BY. They are then replaced by entered values only where the
 * matching NO MINVALUE or NO MAXVALUE flag is off. The min-versus-max check runs before the
 * start-versus-max check, and the first one that fails is returned.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.sequence;

import com.raldaro.toad.postgre.ui.wizards.model.WPgSequence;
import com.raldaro.toad.util.string.Str;

import java.math.BigInteger;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class PgValidatorMaxFieldValue extends PgValidatorSequenceFieldValue {

    static private final String errorStartBiggerMax = "MAXVALUE (%s) must be equal to or greater than START WITH (%s)";
    static private final String errorMinBiggerMax = "MAXVALUE (%s) must be greater than MINVALUE (%s)";
    
    @Override
    protected IStatus getValidatorStatus(String value) {
        IStatus checkValue = checkValue("MAXVALUE", value);
        
        if (checkValue != ValidationStatus.ok()) {
        	return checkValue;
        }

        // An empty INCREMENT BY counts as 1, which makes the sequence ascending.
        BigInteger incrementBy = new BigInteger("1");
        if (!Str.isEmpty(currentValidatingItem.getIncrementBy())) {
            incrementBy = new BigInteger(currentValidatingItem.getIncrementBy());
        }
        
        BigInteger max = new BigInteger("9223372036854775808");
        BigInteger min = new BigInteger("1");
        BigInteger start = min;
        
        // A negative increment switches to descending defaults, from the low bound up to -1, with
        // the start defaulting to -1.
        if (incrementBy.compareTo(new BigInteger("0")) < 0) {
            
            max = new BigInteger("-1");
            min = new BigInteger("-9223372036854775808");
            start = max;
        }
        
        // The item is cast to WPgSequence to read these flags. A set flag leaves the default bound
        // in place and turns off each check that requires that bound.
        boolean checkMinValue = !((WPgSequence) currentValidatingItem).getNoMinValue();
        boolean checkMaxValue = !((WPgSequence) currentValidatingItem).getNoMaxValue();

        if (checkMinValue && !Str.isEmpty(currentValidatingItem.getMinValue())) {
            min = new BigInteger(currentValidatingItem.getMinValue());
        }
        
        if (checkMaxValue && !Str.isEmpty(value)) {
            max = new BigInteger(value);
        }
        
        if (!Str.isEmpty(currentValidatingItem.getStartWith())) {
            start = new BigInteger(currentValidatingItem.getStartWith());
        }
        
        // The comparison is strict, so max 5 with min 5 gives "MAXVALUE (5) must be greater than
        // MINVALUE (5)". It is reported only when neither flag is set.
        boolean minMaxOk = max.compareTo(min) > 0;
        
        if (!minMaxOk && checkMinValue && checkMaxValue) {
        	return ValidationStatus.error(String.format(errorMinBiggerMax, max, min));
        }
        
        // Equality is allowed: start 10 with max 10 passes, while start 11 fails. This check runs
        // even when NO MINVALUE is set.
        boolean startMaxOk = max.compareTo(start) >= 0;
        
        if (!startMaxOk && checkMaxValue) {
        	return ValidationStatus.error(String.format(errorStartBiggerMax, max, start));
        }
        
        return ValidationStatus.ok();
    }
    
}
