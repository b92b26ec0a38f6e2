/*
 * Tests whether the database system behind the active connection supports a repository. It gets
 * the connector from the active connection service, looks up that system's UI factory and returns
 * the factory's answer; receiver and arguments are ignored.
 */
package com.raldaro.toad.team.ui.propertytesters;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IDatabaseSystemUIFactory;

import org.eclipse.core.expressions.PropertyTester;

public class PlatformSupportsPropertyTester extends PropertyTester {

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
    	IConnector connector = E4Services.getActiveConnectionService().getConnector();
    	IDatabaseSystemUIFactory uiFactory = DatabaseSystemUIFactories.getFactory(connector);
    	
        return uiFactory.supportsRepository();
    }
}
