package com.raldaro.toad.dbmodel.mysql.api.mysql.routine;

/**
 * Visitor for {@link IMySqlRoutine}s.
 */
public interface ICMySqlRoutineVisitor
{
    /**
     * Visit method for {@link IMySqlRoutine}s.
     *
     * @param routine
     */
    public void visit(IMySqlRoutine routine);
}
