/*
 * Function parameter model for the PostgreSQL wizard that adds a default value and exposes it as
 * member slot 3 alongside the base slots. Equality and hashing include the default value.
 */
package com.raldaro.toad.postgre.ui.wizards.model;

import com.raldaro.toad.ui.wizards.model.WRoutineParameter;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Objects;

public final class WPgFunctionParameter extends WRoutineParameter {

    /**
     * Member index through which table editors read and write the default value.
     */
    public static final int DEFAULT_VALUE_INDEX = 3;

    public enum InOutValues {
        IN, OUT, INOUT;
    }

    /**
     * Starts empty rather than null, so a new parameter compares equal to another new one on this
     * field.
     */
    private String defaultValue = "";

    @Override
    public void assignProperties(WRoutineParameter pParameter) {
        super.assignProperties(pParameter);

        defaultValue = ((WPgFunctionParameter) pParameter).getDefaultValue();
    }

    public String getDefaultValue() {
        return defaultValue;
    }


    @Override
    public Object getMemberValue(int pMemberIndex) {
        switch (pMemberIndex) {
            case DEFAULT_VALUE_INDEX:
                return getDefaultValue();
            default:
                return super.getMemberValue(pMemberIndex);
        }
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public void setMemberValue(Object pNewValue, int pMemberIndex) {
        switch (pMemberIndex) {
            case DEFAULT_VALUE_INDEX: {
                setDefaultValue((String) pNewValue);
                break;
            }
        }
        super.setMemberValue(pNewValue, pMemberIndex);
    }
    
    @Override
    public int hashCode() {
        // Adds the superclass hash to the hash of the default value, so parameters that are equal
        // here also hash alike.
        return Objects.hash(defaultValue) + super.hashCode();
    }
    
    @Override
    public final boolean equals(Object obj) {
        // Any object that is not a WPgFunctionParameter, null included, compares unequal;
        // otherwise the private overload decides.
        return OptionalInstance.of(obj, WPgFunctionParameter.class).map(this::equals).orElse(Boolean.FALSE);
    }

    private boolean equals(final WPgFunctionParameter wPgFunctionParameter) {
        // Two parameters are equal only when the superclass finds them equal and their default
        // values match, with null equal to null.
        boolean result = true;
        result = (result && super.equals(wPgFunctionParameter));
        result = (result && Objects.equals(defaultValue, wPgFunctionParameter.getDefaultValue()));
        return result;
    }
}
