package com.raldaro.toad.ui.contentassist.computer.common;

import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

/**
 * A queryable implementation of Statement position.
 */
public class QueryableStatementPosition extends StatementPosition {

    /** A position descriptor. */
    private final PositionDescriptor positionDescriptor;
    
    /** A current position marker. */
    private final boolean current;

    /**
     * Constructor.
     *
     * @param descriptor the position descriptor.
     * @param objects the position objects.
     */
    public QueryableStatementPosition(PositionDescriptor descriptor, PositionObject... objects) {
        // Positions built without an explicit flag are current.
        this(descriptor, true, objects);
    }

    /**
     * Instantiates a new queryable statement position.
     *
     * @param objects the objects
     */
    public QueryableStatementPosition(PositionObject... objects) {
        this(PositionDescriptor.DEFAULT, true, objects);
    }

    /**
     * Constructor.
     *
     * @param descriptor the position descriptor.
     * @param current if true the position is current.
     * @param objects the position objects.
     */
    public QueryableStatementPosition(PositionDescriptor descriptor, boolean current, PositionObject... objects) {
        super(objects);
        // Null is stored as UNKNOWN, so getDescriptor never returns null.
        this.positionDescriptor = descriptor == null ? PositionDescriptor.UNKNOWN : descriptor;
        this.current = current;
    }

    /**
     * Checks for descriptor.
     *
     * @param descriptor the descriptor
     * @return true, if successful
     */
    public boolean hasDescriptor(PositionDescriptor descriptor) {
        // Identity comparison is enough for enum constants.
        if (positionDescriptor == descriptor) {
            return true;
        }
        return false;
    }

    /**
     * Gets the descriptor.
     *
     * @return the descriptor
     */
    public PositionDescriptor getDescriptor() {
        return positionDescriptor;
    }

    /**
     * Checks if is current.
     *
     * @return true, if is current
     */
    public boolean isCurrent() {
        return current;
    }

}
