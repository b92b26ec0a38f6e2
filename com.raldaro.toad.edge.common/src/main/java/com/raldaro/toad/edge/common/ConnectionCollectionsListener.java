/*
 * Turns connector collection change events into logon and logoff broker events. A CHANGE on
 * STATE_READY while the connector reports it is not logged on sends an AfterLogoffConnectionEvent.
 * A CHANGE on STATE_CONNECTED while it is logged on, with event data other than Boolean.TRUE,
 * sends an AfterLogonConnectionEvent. Other event types and properties are ignored.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.core.AbstractConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.AfterLogoffConnectionEvent;
import com.raldaro.toad.event.AfterLogonConnectionEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.events.CollectionEvent;
import com.raldaro.toad.model.events.ICollectionListener;

final class ConnectionCollectionsListener implements IConnectionCollectionListener
{
    @Override
    public void handleEvent(final CollectionEvent event)
    {
        if(event.type == ICollectionListener.CollectionEventType.CHANGE)
        {
            // Every CHANGE event's model is cast to IConnector, so a CHANGE event carrying any
            // other model fails here with ClassCastException.
            final IConnector connector = (IConnector)event.model;
            if(event.property == AbstractConnector.IConnectionProperties.STATE_READY &&
               !connector.isLoggedOn())
            {
                EventBroker.getInstance().send(new AfterLogoffConnectionEvent(connector));
            }
            else if(event.property == AbstractConnector.IConnectionProperties.STATE_CONNECTED &&
                    connector.isLoggedOn() &&
                    !Boolean.TRUE.equals(event.data))
            {
                EventBroker.getInstance().send(new AfterLogonConnectionEvent(connector));
            }
        }
    }
}
