/*
 * Validates START WITH against the sequence's MINVALUE and MAXVALUE. Default bounds come from the
 * sign of INCREMENT BY, and entered bounds replace them only where the matching NO MINVALUE or NO
 * MAXVALUE flag is off. The start value, or its default when empty, must fall inside the bounds
 * that are in force.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators.sequence;

import com.raldaro.toad.postgre.ui.wizards.model.WPgSequence;
import com.raldaro.toad.util.string.Str;

import java.math.BigInteger;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class PgValidatorStartWithValue extends PgValidatorSequenceFieldValue {

    static private final String errorStartGreaterMin = "START WITH (%s) must be greater or equal to MINVALUE (%s)";
    static private final String errorStartLessMax = "START WITH (%s) must be less than or equal to MAXVALUE (%s)";
    
    @Override
    protected IStatus getValidatorStatus(String value) {
        IStatus checkValue = checkValue("START WITH", value);
        
        if (checkValue != ValidationStatus.ok()) {
        	return checkValue;
        }
        
        // These are the ascending defaults; start is set to 1 here and is replaced below when the
        // value is non-empty.
        BigInteger max = new BigInteger("9223372036854775808");
        BigInteger min = new BigInteger("1");
        BigInteger start = min;
        
        BigInteger incrementBy = new BigInteger("1");
        
        // An empty INCREMENT BY counts as 1, which keeps the ascending defaults.
        if (!Str.isEmpty(currentValidatingItem.getIncrementBy())) {
            incrementBy = new BigInteger(currentValidatingItem.getIncrementBy());
        }
        
        // A negative increment switches to descending defaults, from the 64-bit low bound up to
        // -1, with the default start at -1.
        if (incrementBy.compareTo(new BigInteger("0")) < 0) {
            max = new BigInteger("-1");
            min = new BigInteger("-9223372036854775808");
            start = max;
        }
        
        // The cast to WPgSequence exposes these flags. A set flag keeps that bound's default and
        // turns off its check below.
        boolean checkMinValue = !((WPgSequence) currentValidatingItem).getNoMinValue();
        boolean checkMaxValue = !((WPgSequence) currentValidatingItem).getNoMaxValue();


        if (checkMaxValue && !Str.isEmpty(currentValidatingItem.getMaxValue())) {
            max = new BigInteger(currentValidatingItem.getMaxValue());
        }
        
        if (checkMinValue && !Str.isEmpty(currentValidatingItem.getMinValue())) {
            min = new BigInteger(currentValidatingItem.getMinValue());
        }
        
        // An empty START WITH keeps the default start and is still checked. For example, ascending
        // with MINVALUE 5 and START WITH empty gives "START WITH (1) must be greater or equal to
        // MINVALUE (5)".
        if (!Str.isEmpty(value)) {
            start = new BigInteger(value);
        }
        
        // The MAXVALUE check runs first, so when both checks would fail only its message is
        // returned. For example, start 100 with max 50 gives "START WITH (100) must be less than
        // or equal to MAXVALUE (50)".
        boolean startMaxOk = start.compareTo(max) <= 0;
        if (checkMaxValue && !startMaxOk) {
            return ValidationStatus.error(String.format(errorStartLessMax, start, max));
        }
        
        // Equality passes here: start 5 with min 5 is accepted.
        boolean startMinOk = start.compareTo(min) >= 0;
        if (checkMinValue && !startMinOk) {
            return ValidationStatus.error(String.format(errorStartGreaterMin, start, min));
        }
        
        return ValidationStatus.ok();
    }
    
    
}
