/*
 * Holds PostgreSQL routine attributes in one mutable bean that serves as both function properties
 * and procedure properties, so either kind of routine uses the same object type. The scalar
 * attributes are wrapper or string fields that stay null until a setter fills them. Configuration
 * parameters are the only collection: they grow only through addConfigParameter, and readers get a
 * read-only view of them.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.ConfigurationParameter;
import com.raldaro.toad.dbmodel.serialization.AbstractDto;
import com.raldaro.toad.dbmodel.serialization.dtos.FunctionProperties;
import com.raldaro.toad.dbmodel.serialization.dtos.ProcedureProperties;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PostgreRoutineProperties extends AbstractDto implements FunctionProperties, ProcedureProperties {
	private String language;
    private Boolean isWindow;
    private Boolean isLeakproof;
    private String behavior;
    private Boolean isStrict;
    private Integer executionCost;
    private Integer resultRows;
    private String security;
    /**
     * Final and created up front, so it is never null and never replaced. As a HashSet it keeps
     * one entry for each parameter that is equal under ConfigurationParameter's equals and
     * hashCode, and it has no defined order.
     */
    private final Set<ConfigurationParameter> configurationParameters = new HashSet<>();
    private String parallel;
    private String invocation;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public Boolean getIsWindow() {
        return isWindow;
    }

    public void setIsWindow(final Boolean isWindow) {
        this.isWindow = isWindow;
    }

    public Boolean getIsLeakproof() {
        return isLeakproof;
    }

    public void setIsLeakproof(final Boolean isLeakproof) {
        this.isLeakproof = isLeakproof;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(final String behavior) {
        this.behavior = behavior;
    }

    public Boolean getIsStrict() {
        return isStrict;
    }

    public void setIsStrict(final Boolean isStrict) {
        this.isStrict = isStrict;
    }

    public Integer getExecutionCost() {
        return executionCost;
    }

    public void setExecutionCost(final Integer executionCost) {
        this.executionCost = executionCost;
    }

    public Integer getResultRows() {
        return resultRows;
    }

    public void setResultRows(final Integer resultRows) {
        this.resultRows = resultRows;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(final String security) {
        this.security = security;
    }

    public String getParallel() {
        return parallel;
    }

    public void setParallel(final String parallel) {
        this.parallel = parallel;
    }

    /**
     * Returns an unmodifiable view rather than a copy, so callers cannot add or remove through it
     * but do see parameters added later; trying to change it throws UnsupportedOperationException.
     */
    public Set<ConfigurationParameter> getConfigurationParameters() {
        return Collections.unmodifiableSet(configurationParameters);
    }

    /**
     * The only way to add a parameter; adding one equal to an existing entry leaves the set
     * unchanged.
     */
    public void addConfigParameter(final ConfigurationParameter param) {
        this.configurationParameters.add(param);
    }

    public String getInvocation() {
        return invocation;
    }

    public void setInvocation(final String invocation) {
        this.invocation = invocation;
    }
}
