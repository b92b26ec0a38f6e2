/*
 * Describes what a function returns: whether it returns a set, whether it returns a table, and a
 * sorted set of parameters for the returned columns. A separate map of dynamic properties travels
 * with it but stays out of equality. equals accepts any IPostgreFunctionReturn and compares
 * through the interface getters. getCopy deep-copies the parameters and shallow-copies the dynamic
 * properties map.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.routine;

import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunctionReturn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreRoutineParameter;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * @see IPostgreFunctionReturn
 */
public class PostgreFunctionReturn implements IPostgreFunctionReturn {

    private static final long serialVersionUID = 3197822975461285909L;

    /**
     * Not final, because setDynamicProperties swaps in the caller's map. Not part of equals or
     * hashCode.
     */
    private Map<String, Object> otherDynamicProperties = new HashMap<>();
    private Boolean isSet;
    private Boolean isTable;
    private final SortedSet<IPostgreRoutineParameter> parameters;

    public PostgreFunctionReturn(final SortedSet<IPostgreRoutineParameter> parameters, final Boolean isTable, final Boolean isSet) {
        // Stores the caller's set itself, so later changes through addParameter or removeParameter
        // also show up in the caller's set.
        this.parameters = parameters;
        this.isTable = isTable;
        this.isSet = isSet;
   }

    public Map<String, Object> getDynamicProperties() {
        // Returns the live map, not a copy, so changes made through it affect this object.
        return otherDynamicProperties;
    }

    @Override
    public void setDynamicProperties(final Map<String, Object> dynamicProperties) {
        this.otherDynamicProperties = dynamicProperties;
    }

    @Override
    public Boolean isSet() {
        return isSet;
    }

    @Override
    public Boolean isTable() {
        return isTable;
    }

    @Override
    public SortedSet<IPostgreRoutineParameter> getParameters() {
        // A read-only view, so equals in other classes can read the parameters but not change
        // them.
        return Collections.unmodifiableSortedSet(parameters);
    }

    @Override
    public IPostgreFunctionReturn getCopy() {
        // new Boolean(...) unboxes isTable() and isSet(), so either flag being null throws
        // NullPointerException during the copy.
        final IPostgreFunctionReturn returnStatementCopy = new PostgreFunctionReturn(copyParameters(), new Boolean(isTable()), new Boolean(isSet()));
        // The copy gets a new HashMap with the same entries, so the map is new but its values are
        // shared with the original.
        returnStatementCopy.setDynamicProperties(new HashMap<>(getDynamicProperties()));
        return returnStatementCopy;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof IPostgreFunctionReturn) {
            final IPostgreFunctionReturn other = (IPostgreFunctionReturn) obj;
            // Compares through the interface getters, so an instance of a different implementation
            // with the same flags and parameters is equal. The parameter sets are compared by
            // content as sets.
            if (Objects.equals(this.isSet, other.isSet())
                && Objects.equals(this.isTable, other.isTable())
                && Objects.equals(this.parameters, other.getParameters())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals. The dynamic properties map does not affect the
        // hash code.
        return Objects.hash(this.isSet, this.isTable, this.parameters);
    }

    private SortedSet<IPostgreRoutineParameter> copyParameters() {
        // The new set uses ArrangeableComparator, so the copied parameters keep the same ordering
        // rules as the originals.
        final SortedSet<IPostgreRoutineParameter> parametersCopy = new TreeSet<IPostgreRoutineParameter>(new ArrangeableComparator());
        for (final IPostgreRoutineParameter parameter : getParameters()) {
            parametersCopy.add(parameter.getCopy());
        }
        return parametersCopy;
    }

    public void setSet(final Boolean isSet) {
        this.isSet = isSet;
    }

    public void setTable(final Boolean isTable) {
        this.isTable = isTable;
    }

    public void addParameter(final IPostgreRoutineParameter parameter) {
        this.parameters.add(parameter);
    }

    public void removeParameter(final IPostgreRoutineParameter parameter) {
        this.parameters.remove(parameter);
    }
}
