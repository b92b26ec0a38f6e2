/*
 * Builds the PostgreSQL part of a trigger's serialized form from a trigger model. from reads six
 * attributes and copies only those that are non-null. It converts the referenced table through
 * PostgreReferencedObject.from, and the orientation, initially and deferrable enums to strings
 * with the shared EnumToStringMapper. Anything absent stays null on the result.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.serialization.dtos.TriggerProperties;
import com.raldaro.toad.dbmodel.serialization.util.EnumToStringMapper;

import java.util.Optional;

public class PostgreTriggerProperties extends TriggerProperties {
    private PostgreReferencedObject referencedTable;
    private Boolean constraint;
    private String condition;
    private String orientation;
    private String initially;
    private String deferrable;

    /**
     * The trigger itself must not be null, since its getters are called directly.
     */
    public static PostgreTriggerProperties from(final IPostgreTrigger trigger) {
        final PostgreTriggerProperties props = new PostgreTriggerProperties();

        // If the conversion returns null, Optional.map yields empty and the setter is skipped,
        // just as for a missing source value; for example, a trigger with no referenced table
        // leaves referencedTable null.
        Optional.ofNullable(trigger.getRefTable()).map(PostgreReferencedObject::from).ifPresent(props::setReferencedTable);
        Optional.ofNullable(trigger.isConstraintTrigger()).ifPresent(props::setConstraint);
        Optional.ofNullable(trigger.getCondition()).ifPresent(props::setCondition);
        // The mapper instance is passed as the map function and turns the enum into its string
        // form before it is stored.
        Optional.ofNullable(trigger.getOrientation()).map(EnumToStringMapper.getInstance()).ifPresent(props::setOrientation);
        Optional.ofNullable(trigger.getInitially()).map(EnumToStringMapper.getInstance()).ifPresent(props::setInitially);
        Optional.ofNullable(trigger.getDeferable()).map(EnumToStringMapper.getInstance()).ifPresent(props::setDeferrable);
        return props;
    }

    public void setReferencedTable(final PostgreReferencedObject referencedTable) {
        this.referencedTable = referencedTable;
    }

    public PostgreReferencedObject getReferencedTable() {
        return referencedTable;
    }

    public Boolean getConstraint() {
        return constraint;
    }

    public void setConstraint(final Boolean constraint) {
        this.constraint = constraint;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(final String condition) {
        this.condition = condition;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(final String orientation) {
        this.orientation = orientation;
    }

    public String getInitially() {
        return initially;
    }

    public void setInitially(final String initially) {
        this.initially = initially;
    }

    public String getDeferrable() {
        return deferrable;
    }

    public void setDeferrable(final String deferrable) {
        this.deferrable = deferrable;
    }
}
