/*
 * Helps turn a statement into a pattern with numbered placeholders. createFakeColumnValueList
 * makes unique random quoted markers, format applies the supplied function, and removeFakeValues
 * swaps each marker for its list index in braces.
 */
package com.raldaro.toad.ui.converter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

public abstract  class AbstractStatementPatternBuilder {
    private final String quotation;
    private final Function<String, String> formatterFunction;
    /**
     * Leading characters taken from a UUID string per marker; 15 characters cover the first two
     * hyphen-separated groups and one more character.
     */
    private static final int RANDOM_VALUE_LENGTH = 15;

    /**
     * Constructor taking the quotation string that encloses generated values and the function
     * used to format statements.
     *
     * @param quotation string placed around generated values
     * @param formatterFunction function applied by {@link #format(String)}
     */
    public AbstractStatementPatternBuilder(String quotation, Function<String, String> formatterFunction) {
        this.quotation = quotation;
        this.formatterFunction = formatterFunction;
    }

    /**
     * Builds the statement pattern.
     *
     * @return the statement pattern
     */
    public abstract String buildStatementPattern(String columnsData, boolean isExistingUsed);

    protected String format(String statement) {
        return formatterFunction.apply(statement);
    }

    protected List<String> createFakeColumnValueList(int numberOfElements, String statementPattern, List<String> allColumnValues) {
        List<String> fakeValues = new ArrayList<String>();
        for (int index = 0; index < numberOfElements; ++index) {
            String fakeVal = generateRandomValue();
            // A marker is redrawn while it occurs in the pattern, among markers already made or
            // among real column values, so a later replace can hit only its own occurrences.
            while (statementPattern.contains(fakeVal) 
                    || fakeValues.contains(fakeVal)
                    || allColumnValues.contains(fakeVal)) {
                fakeVal = generateRandomValue();
            }
            fakeValues.add(fakeVal);
        }
        return fakeValues;
    }



    protected static String removeFakeValues(String statementPattern, List<String> fakeValues) {
        String resultPattern = statementPattern;
        int valueCounter = 0;
        for (String fakeVal : fakeValues) {
            String replacement = "{" + valueCounter + "}";
            // The quotation belongs to the marker, so the placeholder replaces the quotes too;
            // with quotation ' and markers 'm1', 'm2', x='m1' AND y='m2' becomes x={0} AND y={1}.
            resultPattern = resultPattern.replace(fakeVal, replacement);
            ++valueCounter;
        }
        return resultPattern;
    }

    private String generateRandomValue() {
        return quotation + UUID.randomUUID().toString().substring(0, RANDOM_VALUE_LENGTH) + quotation;
    }
}
