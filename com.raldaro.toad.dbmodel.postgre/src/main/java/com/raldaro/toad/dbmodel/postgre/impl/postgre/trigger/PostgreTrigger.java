/*
 * Models a PostgreSQL trigger held in a container. It records the function the trigger calls and
 * that function's ordered arguments, the events and timing that fire it, orientation, condition,
 * the deferral settings of a constraint trigger, the referencing-table clause, owner, comment and
 * a set of pluggable extensions. Callers build it through the setters and the add and remove
 * methods. getCopy rebuilds an independent instance field by field, starting from getModelCopy so
 * subclasses can supply their own type. equals and hashCode cover every instance field together
 * with the inherited state, and accept routes a visitor to the trigger-specific visit when the
 * visitor supports it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.trigger;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Deferrable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.constraint.Initially;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.ICPostgreTriggerVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.ITriggerExtension;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerEvent;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerOrientation;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.TriggerTime;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.RefTableClause;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class PostgreTrigger extends ContainedDbObject implements IPostgreTrigger {
    private static final long serialVersionUID = -2697782328152015267L;

    /**
     * Arguments passed to the trigger function, in call order; the index-based add and remove
     * methods shift later entries, so positions are not stable across edits.
     */
    private final List<String> functionParameters = new ArrayList<>();

    /**
     * Events that fire the trigger, in insertion order; equals compares this list element by
     * element, so two triggers with the same events in a different order are not equal.
     */
    private final List<TriggerEvent> triggerEvents = new ArrayList<>();

    private String functionName;

    private String condition;

    private TriggerOrientation orientation;

    private Initially initially;

    private Deferrable deferrable;

    private RefTableClause refTable;

    private String triggerTableName;

    /**
     * Starts as false rather than null, so a freshly built trigger reports a non-null value until
     * setConstraintTrigger stores something else.
     */
    private Boolean isConstraintTrigger = new Boolean(false);

    private TriggerTime triggerTime;

    /**
     * Held in a HashSet, so equal extensions collapse into one and iteration order is unspecified;
     * an extension's hash code must not change while it is stored here.
     */
    private final Set<ITriggerExtension> extensions = new HashSet<>();
    private String owner;
    private String comment;
    private String functionSchemaName;



    /**
     * Registers the object as a TRIGGER in the given container through the parent constructor;
     * every other property starts empty or null except the constraint flag.
     */
    public PostgreTrigger(final String name, IContainer container) {
        super(name, container, DatabaseObjectType.TRIGGER);
    }

    @Override
    public PostgreTrigger getCopy() {
        // getModelCopy supplies the new instance so a subclass can return its own type; it must
        // return a PostgreTrigger or this cast throws ClassCastException, and the copy stays in
        // the same container.
        PostgreTrigger modelCopy = (PostgreTrigger) getModelCopy();

        if (this.getFunctionParameters() != null) {
            // Parameters are added in the same order, so the copy's argument list matches this one
            // index for index.
            this.getFunctionParameters().stream().forEach(parameter -> modelCopy.addFunctionParameter(new String(parameter)));
        }

        if (this.getTriggerEvents() != null) {
            // Each event is rebuilt from its enum value rather than shared, so later edits to the
            // copy's events leave this trigger's events untouched.
            this.getTriggerEvents().stream().forEach(event -> {
                TriggerEvent eventCopy = new TriggerEvent(event.getEnum());
                modelCopy.addTriggerEvent(eventCopy);
                // event columns are copied for UPDATE events only
                if(event.getEnum() == TriggerEvent.TriggerEventEnum.UPDATE) {
                    event.getEventColumns().stream().forEach(column -> eventCopy.addEventColumn(new String(column)));
                }
            });
        }

        if (this.getFunctionName() != null) {
            modelCopy.setFunctionName(new String(this.getFunctionName()));
        }

        if (this.getFunctionSchemaName() != null) {
            modelCopy.setFunctionSchemaName(new String(this.getFunctionSchemaName()));
        }

        if (this.getCondition() != null) {
            modelCopy.setCondition(new String(this.getCondition()));
        }

        if (this.getOrientation() != null) {
            modelCopy.setOrientation(new TriggerOrientation(this.getOrientation().getEnum()));
        }

        if (this.getInitially() != null) {
            modelCopy.setInitially(new Initially(this.getInitially().getEnum()));
        }

        if (this.getDeferable() != null) {
            modelCopy.setDeferrable(new Deferrable(this.getDeferable().getEnum()));
        }

        if (this.getRefTable() != null) {
            // The copy constructor gives the copy its own RefTableClause instance instead of
            // sharing this one.
            modelCopy.setRefTable(new RefTableClause(this.getRefTable()));
        }

        if (this.getTriggerTableName() != null) {
            modelCopy.setTriggerTableName(new String(this.getTriggerTableName()));
        }


        if (this.isConstraintTrigger() != null) {
            modelCopy.setConstraintTrigger(new Boolean(this.isConstraintTrigger().booleanValue()));
        }


        if (this.getTriggerTime() != null) {
            modelCopy.setTriggerTime(new TriggerTime(this.getTriggerTime().getEnum()));
        }

        // Owner and comment are optional; when absent, the copy's fields stay null, as they are
        // here.
        this.getOwner().ifPresent(modelCopy::setOwner);
        this.getComment().ifPresent(modelCopy::setComment);
        // Each extension is duplicated through its own getCopy before being added, so the copy
        // does not share extension objects with this trigger.
        this.copyExtensions().forEach(extension -> modelCopy.addExtension(extension));
        return modelCopy;

    }

    /**
     * Collects into a new set, so if two extension copies compare equal only one of them survives.
     */
    private Set<ITriggerExtension> copyExtensions() {
        return this.extensions.stream().map(extension -> extension.getCopy()).collect(Collectors.toSet());
    }

    /**
     * Hook for subclasses: the base version creates a plain PostgreTrigger with a copy of the name
     * in the same container, and getCopy fills in everything else.
     */
    protected IPostgreTrigger getModelCopy() {
        return new PostgreTrigger(new String(getName()), getContainer());
    }

    /*
     * (non-Javadoc)
     *
     * @see com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getTriggerEvents()
     */
    @Override
    public List<TriggerEvent> getTriggerEvents() {
        // Read-only view of the live list: callers see later additions but must use
        // addTriggerEvent and removeTriggerEvent to change it, since mutating through the view
        // throws UnsupportedOperationException.
        return Collections.unmodifiableList(this.triggerEvents);
    }

    public void addFunctionParameter(final String paramName) {
        this.functionParameters.add(paramName);
    }

    /**
     * Inserts at the position and shifts later parameters right; an index below zero or above the
     * current size throws IndexOutOfBoundsException.
     */
    public void addFunctionParameter(int index, final String paramName) {
        this.functionParameters.add(index, paramName);
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setOrientation(TriggerOrientation orientation) {
        this.orientation = orientation;
    }

    public void setInitially(Initially initially) {
        this.initially = initially;
    }

    public void setDeferrable(Deferrable deferrable) {
        this.deferrable = deferrable;
    }

    public void setRefTable(RefTableClause refTable) {
        this.refTable = refTable;
    }

    public void setTriggerTableName(String triggerTableName) {
        this.triggerTableName = triggerTableName;
    }

    public void setConstraintTrigger(Boolean isConstraintTrigger) {
        this.isConstraintTrigger = isConstraintTrigger;
    }

    public void setTriggerTime(TriggerTime triggerTime) {
        this.triggerTime = triggerTime;
    }

    public void addTriggerEvent(TriggerEvent event) {
        this.triggerEvents.add(event);

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getTriggerTime()
     */
    @Override
    public TriggerTime getTriggerTime() {
        return this.triggerTime;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#isConstraintTrigger()
     */
    @Override
    public Boolean isConstraintTrigger() {
        return this.isConstraintTrigger;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getTriggerTableName()
     */
    @Override
    public String getTriggerTableName() {
        return this.triggerTableName;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getRefTable()
     */
    @Override
    public RefTableClause getRefTable() {
        return this.refTable;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getDeferable()
     */
    @Override
    public Deferrable getDeferable() {
        return this.deferrable;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getInitially()
     */
    @Override
    public Initially getInitially() {
        return this.initially;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getOrientation()
     */
    @Override
    public TriggerOrientation getOrientation() {
        return this.orientation;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getCondition()
     */
    @Override
    public String getCondition() {
        return this.condition;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getFunctionName()
     */
    @Override
    public String getFunctionName() {
        return this.functionName;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getFunctionParameters()
     */
    @Override
    public List<String> getFunctionParameters() {
        // Same read-only live view as getTriggerEvents, so the returned list is never null.
        return Collections.unmodifiableList(this.functionParameters);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Parent equality is checked first, so two triggers that differ in inherited state are
        // unequal before any trigger field is compared.
        if (!super.equals(o)) {
            return false;
        }
        if (o instanceof PostgreTrigger) {
            PostgreTrigger trigger = (PostgreTrigger) o;
            // canEqual is asked of the other object, so a subclass that narrows canEqual refuses
            // to equal a plain PostgreTrigger in either direction; extensions compare as sets,
            // while events and parameters compare as ordered lists.
            if(trigger.canEqual(this) && Objects.equals(this.condition, trigger.condition) &&
                    Objects.equals(this.isConstraintTrigger, trigger.isConstraintTrigger) &&
                    Objects.equals(this.orientation, trigger.orientation) &&
                    Objects.equals(this.refTable, trigger.refTable) &&
                    Objects.equals(this.triggerEvents, trigger.triggerEvents) &&
                    Objects.equals(this.functionParameters, trigger.functionParameters) &&
                    Objects.equals(this.triggerTableName, trigger.triggerTableName) &&
                    Objects.equals(this.triggerTime, trigger.triggerTime) &&
                    Objects.equals(this.functionName, trigger.functionName) &&
                    Objects.equals(this.initially, trigger.initially) &&
                    Objects.equals(this.deferrable, trigger.deferrable) &&
                    Objects.equals(this.extensions, trigger.extensions) &&
                    Objects.equals(this.owner, trigger.owner) &&
                    Objects.equals(this.functionSchemaName, trigger.functionSchemaName) &&
                    Objects.equals(this.comment, trigger.comment)) {
                return true;
            }
            return false;
        }
        return false;
    }



    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // Hashes the parent hash and the same fields equals compares, so equal triggers get equal
        // hashes; because these fields are mutable, a trigger must not be changed while it sits in
        // a hash-based collection.
        return Objects.hash(super.hashCode(), this.condition, this.isConstraintTrigger, this.orientation, this.refTable,
                this.triggerEvents, this.triggerTableName, this.triggerTime, this.functionParameters, this.functionName, this.initially, this.deferrable, this.extensions, this.owner, this.functionSchemaName, this.comment);
    }

    /**
     * Subclasses that add state can override this to accept only their own type, and equals
     * consults it on the other object.
     */
    @Override
    public boolean canEqual(Object o) {
        return o instanceof PostgreTrigger;
    }

    /**
     * Removes only the first parameter equal to the name: a list a, b, a with a removed becomes b,
     * a. A String argument selects this overload, not the index one.
     */
    public void removeFunctionParameter(String paramName) {
        this.functionParameters.remove(paramName);
    }

    /**
     * Removes by position and shifts later parameters left; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public void removeFunctionParameter(int index) {
        this.functionParameters.remove(index);
    }

    /**
     * Index-based removal; as with parameters, every later event moves down one place.
     */
    public void removeTriggerEvent(int eventIndex) {
        this.triggerEvents.remove(eventIndex);
    }

    public void addTriggerEvent(int index, TriggerEvent event) {
        this.triggerEvents.add(index, event);
    }

    public void removeTriggerEvent(TriggerEvent event) {
        // Removes the first event equal to the argument, according to TriggerEvent's equality.
        this.triggerEvents.remove(event);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getExtensions()
     */
    @Override
    public Set<ITriggerExtension> getExtensions() {
        // Returns a new set, so adding or removing through it does not affect the trigger; the
        // extension objects themselves are shared.
        return new HashSet<>(this.extensions);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger#getExtension(java.lang.
     * Class)
     */
    @Override
    public <T extends ITriggerExtension> T getExtension(final Class<T> c) {
        // Matches the class or any subtype; if several extensions match, the one returned depends
        // on HashSet iteration order, and null is returned when none match.
        return extensions.stream().filter(extension -> c.isAssignableFrom(extension.getClass())).map(c::cast).findFirst().orElse(null);
    }

    @Override
    public void addExtension(final ITriggerExtension extension) {
        this.extensions.add(extension);
    }

    @Override
    public void removeExtension(Class<? extends ITriggerExtension> c) {
        // Matches are collected first and removed afterwards, because removing from the set while
        // streaming over it would fail; every extension of the class or a subtype is removed.
        Set<ITriggerExtension> set = extensions.stream().filter(extension -> c.isAssignableFrom(extension.getClass())).collect(Collectors.toSet());
        this.extensions.removeAll(set);
    }

    @Override
    public void accept(ICObjectVisitor visitor) {
        // A visitor that implements the trigger-specific interface gets that visit overload; any
        // other visitor gets the generic one.
        if(visitor instanceof ICPostgreTriggerVisitor) {
            ((ICPostgreTriggerVisitor)visitor).visit(this);
        } else {
            visitor.visit(this);
        }
    }

    @Override
    public Optional<String> getOwner() {
        return Optional.ofNullable(owner);
    }

    @Override
    public void setOwner(final String owner) {
        this.owner = owner;
    }

	@Override
	public String getFunctionSchemaName() {
		return this.functionSchemaName;
	}

	public void setFunctionSchemaName(String functionSchemaName) {
		this.functionSchemaName = functionSchemaName;
	}

	@Override
	public String getFullName() {
		// Builds tableName.triggerName, so table orders and trigger audit give orders.audit; the
		// trigger table name must be set first, since concat is called on it.
		return getTriggerTableName().concat(".").concat(getName());
	}

	/**
	 * Returns an empty Optional when no comment has been set.
	 */
	public Optional<String> getComment() {
		return Optional.ofNullable(this.comment);
	}

	@Override
	public void setComment(final String comment) {
		this.comment = comment;
	}



}
