/*
 * Holds a column name together with the placeholder text written into SQL for that column, and
 * serves as a map key for row identification and new values.
 */
package com.raldaro.toad.execution.result.modifier.command.builder;

import java.util.Objects;

public class BuilderColumn {
    private final String name;
    private final String bindVariableReplacement;

    public BuilderColumn(String name, String bindVariableReplacement) {
        this.name = name;
        this.bindVariableReplacement = bindVariableReplacement;
    }

    public String getBindParameterReplacement() {
        return bindVariableReplacement;
    }

    public String getName() {
        return name;
    }

    /**
     * Equality and hash use both the name and the placeholder and are final, so two instances with
     * the same pair always collide as one map key.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BuilderColumn)) {
            return false;
        }
        BuilderColumn other = (BuilderColumn) obj;
        if (!Objects.equals(other.name, name)) {
            return false;
        }
        if (!Objects.equals(other.bindVariableReplacement, bindVariableReplacement)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(name, bindVariableReplacement);
    }

    /**
     * Example output: "name=ID; bindVariableReplacement=?;".
     */
    @Override
    public String toString() {
        return String.format("name=%s; bindVariableReplacement=%s;", name, bindVariableReplacement);
    }
}
