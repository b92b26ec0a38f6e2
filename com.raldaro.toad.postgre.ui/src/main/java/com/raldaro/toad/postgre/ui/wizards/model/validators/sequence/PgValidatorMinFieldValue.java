/*
 * Validates MINVALUE against the MAXVALUE and START WITH of the same sequence, mirroring the
 * MAXVALUE validator. It first rejects a cycling descending sequence whose MINVALUE is empty. It
 * then builds default bounds from the sign of INCREMENT BY and overrides them with entered values
 * where the NO MINVALUE or NO MAXVALUE flag is off. Min-versus-max is checked before
 * min-versus-start.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.sequence;

import com.raldaro.toad.postgre.ui.wizards.model.WPgSequence;
import com.raldaro.toad.util.string.Str;

import java.math.BigInteger;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class PgValidatorMinFieldValue extends PgValidatorSequenceFieldValue {
    static private final String errorStartBiggerMax = "MINVALUE (%s) must be less than or equal to START WITH (%s)";
    static private final String errorMinBiggerMax = "MINVALUE (%s) must be less than MAXVALUE (%s)";
    static private final String errorCycle = " sequnce must specify ";
    
    @Override
    protected IStatus getValidatorStatus(String value) {
        IStatus checkValue = checkValue("MINVALUE", value);

        if (checkValue != ValidationStatus.ok()) {
        	return checkValue;
        }
        
        BigInteger incrementBy = new BigInteger("1");
        if (!Str.isEmpty(currentValidatingItem.getIncrementBy())) {
            incrementBy = new BigInteger(currentValidatingItem.getIncrementBy());
        }
        
        // For example, with CYCLE on, INCREMENT BY -1 and MINVALUE empty, this returns the
        // descending-cycle error naming MINVALUE before any bounds are built.
        if (currentValidatingItem.getCycle() && Str.isEmpty(value) && incrementBy.intValue() < 0) {
        	return ValidationStatus.error("Descending " + errorCycle + "MINVALUE");
        }
        
        BigInteger max = new BigInteger("9223372036854775808");
        BigInteger min = new BigInteger("1");
        BigInteger start = min;
        
        // A negative increment switches to descending defaults: max -1, the 64-bit low bound as
        // min, and start -1.
        if (incrementBy.compareTo(new BigInteger("0")) < 0) {
            
            max = new BigInteger("-1");
            min = new BigInteger("-9223372036854775808");
            start = max;
        }
        
        // The cast to WPgSequence exposes these flags. A set flag keeps the default for that bound
        // and skips each check that needs it.
        boolean checkMinValue = !((WPgSequence) currentValidatingItem).getNoMinValue();
        boolean checkMaxValue = !((WPgSequence) currentValidatingItem).getNoMaxValue();
        
        // MAXVALUE comes from the item, while MINVALUE comes from the value being validated.
        if (checkMaxValue && !Str.isEmpty(currentValidatingItem.getMaxValue())) {
            max = new BigInteger(currentValidatingItem.getMaxValue());
        }
        
        if (checkMinValue && !Str.isEmpty(value)) {
            min = new BigInteger(value);
        }
        
        if (!Str.isEmpty(currentValidatingItem.getStartWith())) {
            start = new BigInteger(currentValidatingItem.getStartWith());
        }
        
        // The comparison is strict, so min 5 with max 5 gives "MINVALUE (5) must be less than
        // MAXVALUE (5)". It is reported only when neither flag is set.
        boolean minMaxOk = min.compareTo(max) < 0;
        if (!minMaxOk && checkMinValue && checkMaxValue) {
            return ValidationStatus.error(String.format(errorMinBiggerMax, min, max));
        }
        
        // For example, min 3 with start 2 fails, while min equal to start passes. This check is
        // skipped when NO MINVALUE is set, whatever NO MAXVALUE is.
        boolean startMaxOk = min.compareTo(start) <= 0;
        if (!startMaxOk && checkMinValue) {
            return ValidationStatus.error(String.format(errorStartBiggerMax, min, start));
        }
        
        return ValidationStatus.ok();
    }
}
