/*
 * Stores the settings of a base data type definition as a mutable bean extending
 * BaseDataTypeProperties. The first group holds the names of the input, output, receive and send
 * functions, and the next holds the type-modifier input and output functions. A further group
 * covers the analyze function, internal length, pass-by-value, alignment and storage. The last
 * group covers like type, category, preferred flag, default, element, delimiter and collatable
 * flag. Every field is a nullable String or Boolean with its own getter and setter, and nothing
 * validates values or ties one field to another.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.BaseDataTypeProperties;

public class PostgreBaseDataTypeProperties extends BaseDataTypeProperties {

    /**
     * Function references are held as names in plain text; this class does not look them up, so a
     * misspelled name is stored unchanged.
     */
    private String inputFunction;
    private String outputFunction;
    private String receiveFunction;
    private String sendFunction;

    private String typeModifierInputFunction;
    private String typeModifierOutputFunction;

    private String analyzeFunction;
    /**
     * Internal length is a String, not a number, so it can carry non-numeric text as well as a
     * byte count, and no range is checked.
     */
    private String internalLength;
    /**
     * Boxed Boolean: null means unset and is distinct from false, and unboxing null to a primitive
     * throws NullPointerException.
     */
    private Boolean passedByValue;
    /**
     * Alignment and the storage field below are free text; no allowed set of values is enforced
     * here.
     */
    private String alignment;

    private String storage;

    private String likeType;
    private String category;
    private Boolean preferred;
    /**
     * default is a Java keyword and cannot serve as a field name; otherwise the value is an
     * ordinary nullable string.
     */
    private String defaultVal;
    private String element;
    /**
     * Stored as a String, so nothing limits the delimiter to a single character.
     */
    private String delimiter;
    private Boolean collatable;

    public String getInputFunction() {
        return inputFunction;
    }

    public void setInputFunction(String inputFunction) {
        this.inputFunction = inputFunction;
    }

    public String getOutputFunction() {
        return outputFunction;
    }

    public void setOutputFunction(String outputFunction) {
        this.outputFunction = outputFunction;
    }

    public String getReceiveFunction() {
        return receiveFunction;
    }

    public void setReceiveFunction(String receiveFunction) {
        this.receiveFunction = receiveFunction;
    }

    public String getSendFunction() {
        return sendFunction;
    }

    public void setSendFunction(String sendFunction) {
        this.sendFunction = sendFunction;
    }

    public String getTypeModifierInputFunction() {
        return typeModifierInputFunction;
    }

    public void setTypeModifierInputFunction(String typeModifierInputFunction) {
        this.typeModifierInputFunction = typeModifierInputFunction;
    }

    public String getTypeModifierOutputFunction() {
        return typeModifierOutputFunction;
    }

    public void setTypeModifierOutputFunction(String typeModifierOutputFunction) {
        this.typeModifierOutputFunction = typeModifierOutputFunction;
    }

    public String getAnalyzeFunction() {
        return analyzeFunction;
    }

    public void setAnalyzeFunction(String analyzeFunction) {
        this.analyzeFunction = analyzeFunction;
    }

    public String getInternalLength() {
        return internalLength;
    }

    public void setInternalLength(String internalLength) {
        this.internalLength = internalLength;
    }

    public Boolean getPassedByValue() {
        return passedByValue;
    }

    public void setPassedByValue(Boolean passedByValue) {
        this.passedByValue = passedByValue;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getLikeType() {
        return likeType;
    }

    public void setLikeType(String likeType) {
        this.likeType = likeType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Boolean getPreferred() {
        return preferred;
    }

    public void setPreferred(Boolean preferred) {
        this.preferred = preferred;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    /**
     * Returns null when collatable was never set, so callers testing it in a condition must handle
     * null before unboxing.
     */
    public Boolean getCollatable() {
        return collatable;
    }

    public void setCollatable(Boolean collatable) {
        this.collatable = collatable;
    }
}
