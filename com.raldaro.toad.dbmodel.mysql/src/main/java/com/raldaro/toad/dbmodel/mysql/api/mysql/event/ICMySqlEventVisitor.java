package com.raldaro.toad.dbmodel.mysql.api.mysql.event;

/**
 * Visitor for {@link IMySqlEvent}s.
 */
public interface ICMySqlEventVisitor
{

    /**
     * Visit method for {@link IMySqlEvent}s.
     *
     * @param event
     */
    public void visit(IMySqlEvent event);
}
