/*
 * Holds the intellisense result for one cursor position: lists of expected tokens that could
 * continue the text or replace it. AssistInfoParser fills it from XML. Equality, hashing and
 * printing all go through the getters, which treat a null list as empty.
 */
package com.raldaro.toad.qp5.intellisense;

import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import jersey.repackaged.com.google.common.base.Objects;

public class AssistInfo {
    private List<ExpectedToken> CONTINUATIONS = new ArrayList<ExpectedToken>();
    private List<ExpectedToken> REPLACEMENTS = new ArrayList<ExpectedToken>();
    
    AssistInfo(List<ExpectedToken> CONTINUATIONS, List<ExpectedToken> REPLACEMENTS) {
        this.REPLACEMENTS = REPLACEMENTS;
        this.CONTINUATIONS = CONTINUATIONS;
    }
    
    AssistInfo() {
    }
    
    /**
     * Comparing through the getters means a null list and an empty list are equal.
     */
    private final boolean equals(AssistInfo obj) {
        return Objects.equal(getContinuations(), obj.getContinuations())
            && Objects.equal(getReplacements(), obj.getReplacements());
    }
    
    @Override
    public final boolean equals(Object obj) {
        // When OptionalInstance yields an AssistInfo, the comparison goes to the typed overload;
        // anything else gives false.
        return OptionalInstance.of(obj, AssistInfo.class)
            .map(this::equals)
            .orElse(false);
    }

    public List<ExpectedToken> getContinuations() {
        // A null field yields a new empty list that is not stored, so additions to it are lost.
        return Optional.ofNullable(CONTINUATIONS)
            .orElseGet(ArrayList::new);
    }

    public List<ExpectedToken> getReplacements() {
        return Optional.ofNullable(REPLACEMENTS)
            .orElseGet(ArrayList::new);
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(getReplacements(), getContinuations());
    }
    
    @Override
    public String toString() {
        return new StringBuilder()
            .append("Continuations: ").append(getContinuations()).append("\r\n")
            .append("Replacements: ").append(getReplacements())
            .toString();
    }
}
