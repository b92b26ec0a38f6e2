/*
 * Holds aggregate-definition settings as a plain mutable bean layered on AggregateProperties.
 * Every field is a nullable String or Boolean with one getter and one setter, and no method
 * validates, converts or links one value to another. Fields come in two parallel groups that
 * callers fill independently. The plain group is sfunc, stateDataType, finalFunction,
 * initialCondition, stateDataTypeSize and finalFunctionExtra. The m-prefixed group is msFunction,
 * mStateDataType, mFinalFunction, mInitialCondition, mStateDataTypeSize and mFinalFunctionExtra,
 * plus minvfunction. Any field left unset reads back as null.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.AggregateProperties;

public class PostgreAggregateProperties extends AggregateProperties {

    /**
     * Referenced functions and types are stored as text, so this class never resolves them or
     * checks that they exist; null here just means the value was never set.
     */
    private String sfunc;

    private String stateDataType;

    private String finalFunction;

    private String initialCondition;

    private String sortOperator;

    /**
     * Kept as a String rather than a number, so a size such as "1024" round-trips as text and no
     * numeric range is enforced; callers needing arithmetic must parse it themselves.
     */
    private String stateDataTypeSize;

    private String finalFunctionExtra;

    /**
     * Starts the m-prefixed group, which mirrors sfunc through finalFunctionExtra field for field;
     * setting one group leaves the other untouched.
     */
    private String msFunction;

    /**
     * Belongs with the m-prefixed group although its name has no m prefix, and it has no
     * counterpart in the plain group.
     */
    private String minvfunction;

    private String mStateDataType;

    private String mStateDataTypeSize;

    private String mFinalFunction;

    private String mFinalFunctionExtra;

    private String mInitialCondition;

    /**
     * Boxed Boolean, so there are three states: null when never set, and an explicit true or
     * false; unboxing a null into a primitive boolean throws NullPointerException.
     */
    private Boolean hypothetical;

    private Boolean orderedSet;

    /**
     * This field and the ones after it up to serialFunction stand apart from both groups above,
     * and nothing in this class requires any of them.
     */
    private String combineFunction;

    private String deserialFunction;

    /**
     * Held as free text rather than a boolean or enum, so any string is accepted and no allowed
     * set of values is checked.
     */
    private String parallel;

    private String serialFunction;

    public String getSfunc() {
        return sfunc;
    }

    public void setSfunc(String sfunc) {
        this.sfunc = sfunc;
    }

    public String getStateDataType() {
        return stateDataType;
    }

    public void setStateDataType(String stateDataType) {
        this.stateDataType = stateDataType;
    }

    public String getFinalFunction() {
        return finalFunction;
    }

    public void setFinalFunction(String finalFunction) {
        this.finalFunction = finalFunction;
    }

    public String getInitialCondition() {
        return initialCondition;
    }

    public void setInitialCondition(String initialCondition) {
        this.initialCondition = initialCondition;
    }

    public String getSortOperator() {
        return sortOperator;
    }

    public void setSortOperator(String sortOperator) {
        this.sortOperator = sortOperator;
    }

    public String getStateDataTypeSize() {
        return stateDataTypeSize;
    }

    public void setStateDataTypeSize(String stateDataTypeSize) {
        this.stateDataTypeSize = stateDataTypeSize;
    }

    public String getFinalFunctionExtra() {
        return finalFunctionExtra;
    }

    public void setFinalFunctionExtra(String finalFunctionExtra) {
        this.finalFunctionExtra = finalFunctionExtra;
    }

    public String getMsFunction() {
        return msFunction;
    }

    public void setMsFunction(String msFunction) {
        this.msFunction = msFunction;
    }

    public String getMinvfunction() {
        return minvfunction;
    }

    public void setMinvfunction(String minvfunction) {
        this.minvfunction = minvfunction;
    }

    /**
     * Accessors for the m-prefixed fields keep a lowercase m after get or set, as in
     * getmStateDataType; code that finds properties by accessor name must use this exact spelling.
     */
    public String getmStateDataType() {
        return mStateDataType;
    }

    public void setmStateDataType(String mStateDataType) {
        this.mStateDataType = mStateDataType;
    }

    public String getmStateDataTypeSize() {
        return mStateDataTypeSize;
    }

    public void setmStateDataTypeSize(String mStateDataTypeSize) {
        this.mStateDataTypeSize = mStateDataTypeSize;
    }

    public String getmFinalFunction() {
        return mFinalFunction;
    }

    public void setmFinalFunction(String mFinalFunction) {
        this.mFinalFunction = mFinalFunction;
    }

    public String getmFinalFunctionExtra() {
        return mFinalFunctionExtra;
    }

    public void setmFinalFunctionExtra(String mFinalFunctionExtra) {
        this.mFinalFunctionExtra = mFinalFunctionExtra;
    }

    public String getmInitialCondition() {
        return mInitialCondition;
    }

    public void setmInitialCondition(String mInitialCondition) {
        this.mInitialCondition = mInitialCondition;
    }

    /**
     * Returns the boxed value as stored, so null comes back when nothing was set.
     */
    public Boolean getHypothetical() {
        return hypothetical;
    }

    public void setHypothetical(Boolean hypothetical) {
        this.hypothetical = hypothetical;
    }

    public Boolean getOrderedSet() {
        return orderedSet;
    }

    public void setOrderedSet(Boolean orderedSet) {
        this.orderedSet = orderedSet;
    }

    public String getCombineFunction() {
        return combineFunction;
    }

    public void setCombineFunction(String combineFunction) {
        this.combineFunction = combineFunction;
    }

    public String getDeserialFunction() {
        return deserialFunction;
    }

    public void setDeserialFunction(String deserialFunction) {
        this.deserialFunction = deserialFunction;
    }

    public String getParallel() {
        return parallel;
    }

    public void setParallel(String parallel) {
        this.parallel = parallel;
    }

    public String getSerialFunction() {
        return serialFunction;
    }

    public void setSerialFunction(String serialFunction) {
        this.serialFunction = serialFunction;
    }
}
