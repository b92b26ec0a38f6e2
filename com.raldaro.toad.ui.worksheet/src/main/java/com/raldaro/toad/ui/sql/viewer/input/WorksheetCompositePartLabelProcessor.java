/*
 * Picks the lowest free number for a new "SQL Editor N" label from the labels of the given parts.
 * Only labels matching the pattern in full are counted, and any others, such as file names, are
 * ignored. The result is 1 when no label matches or when 1 is free. Otherwise it walks upward from
 * the smallest number and returns the first gap, or one past the largest.
 */
package com.raldaro.toad.ui.sql.viewer.input;

import java.util.List;
import java.util.Objects;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;

class WorksheetCompositePartLabelProcessor {
    private static final Pattern WORKSHEET_LABEL_PATTERN = Pattern.compile("SQL Editor (?<number>\\d+)");

    private static final Integer DEFAULT_WORKSHEET_NUMBER = 1;

    private final List<MPart> worksheetParts;

    public WorksheetCompositePartLabelProcessor(List<MPart> worksheetParts) {
        this.worksheetParts = Objects.requireNonNull(worksheetParts);
    }

    public Integer getAvailableWorksheetNumber() {
        // Reaching the else branch means at least one label matched, so the set below is non-empty
        // and first and last do not throw.
        if(worksheetParts.isEmpty() || containsOnlyFileEditors()) {
            return DEFAULT_WORKSHEET_NUMBER;
        } else {
            TreeSet<Integer> worksheetLabelNumbers = getWorksheetNumbers();

            Integer lastNumber = worksheetLabelNumbers.last();
            Integer number = worksheetLabelNumbers.first();

            // Example: for {3, 5} the first number is above 1, so 1 is returned; for {4} alone, 1
            // is also returned.
            if(shouldReturnDefault(number, lastNumber)) {
                return DEFAULT_WORKSHEET_NUMBER;
            }

            // Example: for {1, 2, 4} the walk goes from 1 to 2, finds 3 missing and returns 3; for
            // {1, 2} it reaches the last number and returns 3 below.
            while (number != lastNumber) {
                if (worksheetLabelNumbers.contains(number + 1)) {
                    number++;
                } else {
                    return number + 1;
                }
            }

            return lastNumber + 1;
        }
    }

    private boolean containsOnlyFileEditors() {
        for(MPart mPart : worksheetParts) {
            String label = mPart.getLabel();
            // matches() requires the whole label to fit, so "SQL Editor 2 copy" is not counted.
            if(WORKSHEET_LABEL_PATTERN.matcher(label).matches()) {
                return false;
            }
        }

        return true;
    }

    private boolean shouldReturnDefault(Integer firstNumber, Integer lastNumber) {
        if(lastNumber.equals(firstNumber)) {
            // A single number yields the default unless it is 1 itself, in which case the walk
            // returns 2.
            return !lastNumber.equals(DEFAULT_WORKSHEET_NUMBER);
        } else if(firstNumber > DEFAULT_WORKSHEET_NUMBER) {
            return true;
        }

        return false;
    }

    private TreeSet<Integer> getWorksheetNumbers() {
        TreeSet<Integer> worksheetLabelNumbers = new TreeSet<>();
        for(MPart mPart : worksheetParts) {
            String label = mPart.getLabel();
            Matcher matcher = WORKSHEET_LABEL_PATTERN.matcher(label);
            if(matcher.matches()) {
                int number = Integer.valueOf(matcher.group("number"));
                worksheetLabelNumbers.add(number);
            }
        }
        return worksheetLabelNumbers;
    }
}
