/*
 * Collects trigger settings in fields and creates a fresh PostgreTrigger only when build is
 * called, so setters may run in any order and each build yields a new object. Name, container,
 * table name, function name and schema, and trigger time are always passed to the trigger, even
 * when null. Comment and condition are applied only when non-empty, and the remaining optional
 * parts only when non-null. Events and function parameters accumulate in insertion order and are
 * replayed onto the trigger in that order; protected getters expose some of the collected state to
 * subclasses.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreTriggerBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.ReferencingClause;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerOrientation;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.RefTableClause;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.trigger.PostgreTrigger;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

public class PostgreTriggerBuilder implements IPostgreTriggerBuilder {

    private String triggerName;
    private String triggerTableName;
    private IContainer container;
    private Boolean isConstraintTrigger;
    private String functionName;
    private String functionSchemaName;
    private RefTableClause refTable;
    private String condition;
    private Deferrable deferrable;
    private Initially initially;
    private TriggerTime triggerTime;
    private TriggerOrientation orientation;
    /**
     * Final and never replaced; each addTriggerEvent call appends, and duplicates are kept.
     */
    private final List<TriggerEvent> triggerEvents = new ArrayList<>();
    private final List<String> functionParameters = new ArrayList<>();
    private ReferencingClause referencingClause;
    private String comment;

    /**
     * Unlike the table and view builders, no argument is checked for null here; nulls pass through
     * to build.
     */
    public PostgreTriggerBuilder(String triggerName, IContainer container, String triggerTableName) {
        this.triggerName = triggerName;
        this.triggerTableName = triggerTableName;
        this.container = container;
    }

    public PostgreTriggerBuilder addFunctionParameter(String parameter) {
        this.functionParameters.add(parameter);
        return this;
    }

    public PostgreTriggerBuilder addTriggerEvent(TriggerEvent event) {
        this.triggerEvents.add(event);
        return this;
    }

    /**
     * Returns a copy, so a caller changing the returned list does not affect the events that build
     * will apply.
     */
    protected List<TriggerEvent> getTriggerEvents() {
        return new ArrayList<>(this.triggerEvents);
    }

    @Override
    public IPostgreTrigger build() {
        PostgreTrigger trigger = new PostgreTrigger(this.triggerName, this.container);
        trigger.setTriggerTableName(this.triggerTableName);
        trigger.setFunctionName(this.functionName);
        trigger.setFunctionSchemaName(this.functionSchemaName);
        trigger.setTriggerTime(this.triggerTime);
        // Events are added to the trigger in the order addTriggerEvent was called.
        this.triggerEvents.stream().forEach(trigger::addTriggerEvent);

        // Comment and condition are checked with Str.isEmpty, so an empty value skips the setter
        // entirely instead of passing it on.
        if (!Str.isEmpty(this.comment)) {
            trigger.setComment(this.comment);
        }
        if (!Str.isEmpty(this.condition)) {
            trigger.setCondition(this.condition);
        }
        if (this.deferrable != null) {
            trigger.setDeferrable(this.deferrable);
        }

        if (this.initially != null) {
            trigger.setInitially(this.initially);
        }

        if (this.isConstraintTrigger != null) {
            trigger.setConstraintTrigger(this.isConstraintTrigger);
        }

        if (this.orientation != null) {
            trigger.setOrientation(this.orientation);
        }

        if (this.refTable != null) {
            trigger.setRefTable(this.refTable);
        }

        // Parameters are forwarded in the order they were added; the emptiness check only skips an
        // empty loop.
        if (!this.functionParameters.isEmpty()) {
            this.functionParameters.stream().forEach(trigger::addFunctionParameter);
        }
        // The referencing clause is attached as an extension rather than through a dedicated
        // setter.
        if (this.referencingClause != null) {
            trigger.addExtension(this.referencingClause);
        }
        return trigger;
    }

    public PostgreTriggerBuilder setCondition(String condition) {
        this.condition = condition;
        return this;
    }

    /**
     * Replaces the container given to the constructor; only triggers built afterwards use it.
     */
    public PostgreTriggerBuilder setContainer(IContainer container) {
        this.container = container;
        return this;
    }

    public PostgreTriggerBuilder setDeferrable(Deferrable deferrable) {
        this.deferrable = deferrable;
        return this;
    }

    public PostgreTriggerBuilder setFunctionName(String functionName) {
        this.functionName = functionName;
        return this;
    }

    protected String getFunctionName() {
        return this.functionName;
    }

    public PostgreTriggerBuilder setFunctionSchemaName(String functionSchemaName) {
        this.functionSchemaName = functionSchemaName;
        return this;
    }

    public PostgreTriggerBuilder setInitially(Initially initially) {
        this.initially = initially;
        return this;
    }

    public PostgreTriggerBuilder setIsConstraintTrigger(Boolean isConstraintTrigger) {
        this.isConstraintTrigger = isConstraintTrigger;
        return this;
    }

    public PostgreTriggerBuilder setOrientation(TriggerOrientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public PostgreTriggerBuilder setRefTable(RefTableClause refTable) {
        this.refTable = refTable;
        return this;
    }

    /**
     * Changes only triggers built after this call; a trigger already built keeps the name it was
     * given.
     */
    public PostgreTriggerBuilder setTriggerName(String triggerName) {
        this.triggerName = triggerName;
        return this;
    }

    @Override
    public PostgreTriggerBuilder setTriggerTableName(String triggerTableName) {
        this.triggerTableName = triggerTableName;
        return this;
    }

    public PostgreTriggerBuilder setTriggerTime(TriggerTime triggerTime) {
        this.triggerTime = triggerTime;
        return this;
    }

    protected TriggerTime getTriggerTime() {
        return this.triggerTime;
    }

    public PostgreTriggerBuilder setReferencingClause(ReferencingClause referencingClause) {
        this.referencingClause = referencingClause;
        return this;
    }

    public PostgreTriggerBuilder setComment(String comment) {
        this.comment = comment;
        return this;
    }

}
