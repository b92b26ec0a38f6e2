/*
 * Predicate that keeps the parsed statements that the connector's explain-plan factory accepts as
 * valid chunks for the connector's version. The factory is looked up once, in the constructor.
 */
package com.raldaro.toad.ui.editor.handlers;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.registry.DatabaseSystemCoreFactories;
import com.raldaro.toad.registry.IExplainPlanFactory;

import java.util.function.Predicate;

public final class ExplainPlanStatementsFilter implements Predicate<IParseInfo> {

    private final IExplainPlanFactory support;
    private final IConnector connector;


    public ExplainPlanStatementsFilter(final IConnector connector) {
        this.connector = connector;
        this.support = DatabaseSystemCoreFactories.getFactory(this.connector).getExplainPlanFactory();
    }

    @Override
    public boolean test(final IParseInfo statement) {
        // The version is read from the connector on every test call rather than cached.
        return support.isValidChunk(statement, connector.getVersion());
    }
}
