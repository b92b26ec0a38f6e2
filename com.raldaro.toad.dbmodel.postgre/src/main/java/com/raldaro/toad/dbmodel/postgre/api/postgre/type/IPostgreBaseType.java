/*
 * Describes a base type built on an input function and an output function, with further properties
 * such as receive, send, type modifier and analyze functions, internal length, alignment, storage,
 * category, element, delimiter and collatability. Only getInputFunction and getOutputFunction
 * return plain values. Every other getter wraps its value in an Optional, so callers must handle a
 * property that is not set.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.type;

import java.util.Optional;

public interface IPostgreBaseType extends IPostgreType
{
    String getInputFunction();

    String getOutputFunction();

    Optional<String> getReceiveFunction();

    Optional<String> getSendFunction();

    Optional<String> getTypeModifierInputFunction();

    Optional<String> getTypeModifierOutputFunction();

    Optional<String> getAnalyzeFunction();

    /**
     * Internal length is held as text, not as a number.
     */
    Optional<String> getInternalLength();

    Optional<Boolean> getPassedByValue();

    Optional<String> getAlignment();

    Optional<String> getStorage();

    Optional<String> getLikeType();

    Optional<String> getCategory();

    Optional<Boolean> getPreferred();

    Optional<String> getDefault();

    Optional<String> getElement();

    Optional<String> getDelimiter();

    Optional<Boolean> getCollatable();

    void setInputFunction(String inputFunction);

    void setOutputFunction(String outputFunction);

    void setReceiveFunction(String receiveFunction);

    /**
     * This sets the value that getDefault returns, although its name differs from that getter's.
     */
    void setDefaultVal(String defaultValue);

    void setSendFunction(String sendFunction);

    void setTypeModifierInputFunction(String typeModifierInputFunction);

    void setTypeModifierOutputFunction(String typeModifierOutputFunction);

    void setAnalyzeFunction(String analyzeFunction);

    void setInternalLength(String internalLength);

    void setPassedByValue(Boolean passedByValue);

    void setAlignment(String alignment);

    void setStorage(String storage);

    void setLikeType(String likeType);

    void setCategory(String category);

    void setPreferred(Boolean preferred);

    void setElement(String element);

    void setDelimiter(String delimiter);

    void setCollatable(Boolean collatable);
}
