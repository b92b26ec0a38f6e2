/*
 * Collects the settings of a Postgre aggregate through chained setters and turns them into a
 * PostgreAggregate on build. The constructor takes the name, parent container, sfunc, state data
 * type and parameter set that the aggregate's constructor needs. Every other setting starts as
 * null and is filled in by the fluent setters, each of which returns this so calls can chain. The
 * parameter set is held by reference, so addParameter and build work on the caller's set rather
 * than on a copy.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreAggregateBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregateParameter;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreAggregate;

import java.util.SortedSet;

public class PostgreAggregateBuilder implements IPostgreAggregateBuilder {
    /**
     * Optional settings copied onto the aggregate in build; each stays null until its setter is
     * called, and hypothetical and orderedSet are boxed so null can mean not set.
     */
    private String finalFunction;
    private String initialCondition;
    private String sortOperator;
    private String stateDataTypeSize;
    private String finalFunctionExtra;
    private String msFunction;
    private String minvfunction;
    private String mStateDataType;
    private String mStateDataTypeSize;
    private String mFinalFunction;
    private String mFinalFunctionExtra;
    private String mInitialCondition;
    private Boolean hypothetical;
    private Boolean orderedSet;
    private String comment;
    /**
     * Core values handed to the PostgreAggregate constructor; they are protected and can be
     * replaced through setName, setSfunc, setStateDataType and params.
     */
    protected String name;
    protected IContainer parent;
    protected String sfunc;
    protected String stateDataType;
    protected SortedSet<IPostgreAggregateParameter> parameters;

    /**
     * Stores the arguments as given without null checks; parameters must be a non-null set before
     * addParameter is called, since that method calls contains on it.
     */
    public PostgreAggregateBuilder(String name, IContainer parent, String sfunc, String stateDataType, SortedSet<IPostgreAggregateParameter> parameters) {
        this.name = name;
        this.parent = parent;
        this.sfunc = sfunc;
        this.stateDataType = stateDataType;
        this.parameters = parameters;
    }

    /**
     * Builds a new aggregate from the core values, then calls every optional setter
     * unconditionally, so a value never set is passed on as null. Each call returns a fresh
     * aggregate, but all of them share the one parameter set held here.
     */
    @Override
    public IPostgreAggregate build() {
        IPostgreAggregate aggregate = new PostgreAggregate(this.name, this.parent, this.sfunc, this.stateDataType, this.parameters);
        aggregate.setFinalFunction(this.finalFunction);
        aggregate.setInitialCondition(this.initialCondition);
        aggregate.setSortOperator(this.sortOperator);
        aggregate.setStateDataTypeSize(this.stateDataTypeSize);
        aggregate.setFinalFunctionExtra(this.finalFunctionExtra);
        aggregate.setMsFunction(this.msFunction);
        aggregate.setMinvfunction(this.minvfunction);
        aggregate.setmStateDataType(this.mStateDataType);
        aggregate.setmStateDataTypeSize(this.mStateDataTypeSize);
        aggregate.setmFinalFunction(this.mFinalFunction);
        aggregate.setmFinalFunctionExtra(this.mFinalFunctionExtra);
        aggregate.setmInitialCondition(this.mInitialCondition);
        aggregate.setHypothetical(this.hypothetical);
        aggregate.setOrderedSet(this.orderedSet);
        aggregate.setComment(this.comment);
        return aggregate;
    }

    /**
     * Replaces the whole parameter set; later addParameter calls change the new set.
     */
    @Override
    public IPostgreAggregateBuilder params(SortedSet<IPostgreAggregateParameter> parameters) {
        this.parameters = parameters;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setFinalFunction(String finalFunction) {
        this.finalFunction = finalFunction;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setInitialCondition(String initialCondition) {
        this.initialCondition = initialCondition;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setSortOperator(String sortOperator) {
        this.sortOperator = sortOperator;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setStateDataTypeSize(String stateDataTypeSize) {
        this.stateDataTypeSize = stateDataTypeSize;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setFinalFunctionExtra(String finalFunctionExtra) {
        this.finalFunctionExtra = finalFunctionExtra;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setMsFunction(String msFunction) {
        this.msFunction = msFunction;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setMinvfunction(String minvfunction) {
        this.minvfunction = minvfunction;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setmStateDataType(String mStateDataType) {
        this.mStateDataType = mStateDataType;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setmStateDataTypeSize(String mStateDataTypeSize) {
        this.mStateDataTypeSize = mStateDataTypeSize;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setmFinalFunction(String mFinalFunction) {
        this.mFinalFunction = mFinalFunction;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setmFinalFunctionExtra(String mFinalFunctionExtra) {
        this.mFinalFunctionExtra = mFinalFunctionExtra;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setmInitialCondition(String mInitialCondition) {
        this.mInitialCondition = mInitialCondition;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setHypothetical(Boolean hypothetical) {
        this.hypothetical = hypothetical;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setOrderedSet(Boolean orderedSet) {
        this.orderedSet = orderedSet;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setSfunc(String sfunc) {
        this.sfunc = sfunc;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setStateDataType(String stateDataType) {
        this.stateDataType = stateDataType;
        return this;
    }

    @Override
    public IPostgreAggregateBuilder addParameter(IPostgreAggregateParameter parameter) {
        // A SortedSet decides membership by its ordering, so with an equal-ranked parameter
        // already present a plain add would keep the old object. Removing it first lets the new
        // instance take its place: if the set holds a parameter that compares equal to the one
        // passed in, the old object goes, the passed one is stored, and the size stays the same.
        if (this.parameters.contains(parameter)) {
            this.parameters.remove(parameter);
        }

        this.parameters.add(parameter);
        return this;
    }

    @Override
    public IPostgreAggregateBuilder setComment(String comment) {
        this.comment = comment;
        return this;
    }
}
