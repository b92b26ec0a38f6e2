/*
 * On each handled event, copies the stored user name into both the product improvement user name
 * and the product improvement email preferences.
 */
package com.raldaro.toad.edge.common.handlers;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.EventHandler;
import com.raldaro.toad.prefs.EdgePreferences;

public class SignInEventHandler extends EventHandler
{
    @Override
    protected void run(final IEvent event)
    {
        EdgePreferences.getInstance().setProductImprovementUserName(EdgePreferences.getInstance().getUserName());
        EdgePreferences.getInstance().setProductImprovementUserEmail(EdgePreferences.getInstance().getUserName());
    }
}
