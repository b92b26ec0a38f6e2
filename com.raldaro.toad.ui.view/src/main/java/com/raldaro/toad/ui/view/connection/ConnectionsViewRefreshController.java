/*
 * Refreshes the connections tree viewer in response to UI event broker topics: an editor update, a
 * worksheet rename, a connector change, content persisted, content changed, and the removal of an
 * editor from the primary data stack. Each handler calls viewer.refresh(true), which also updates
 * labels of existing elements. The handlers only receive events after ConnectionsView injects this
 * object into its context.
 */
package com.raldaro.toad.ui.view.connection;

import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.worksheet.api.event.WorksheetConnectorEvent;
import com.raldaro.toad.ui.worksheet.api.event.WorksheetNameChangedEvent;

import java.util.Map;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;

public class ConnectionsViewRefreshController
{
    /**
     * Keys of the e4 model event map: the event type, the element whose children changed, and the
     * removed child.
     */
    private static final String EVENT_TYPE_MAP_KEY = "EventType";
    private static final String EVENT_TYPE_ELEMENT_KEY = "ChangedElement";
    private static final String EVENT_TYPE_OLD_VALUE_KEY = "OldValue";
    private static final String EVENT_TYPE_PART_REMOVE_VALUE = "REMOVE";
    
    private final ConnectionsTreeViewer viewer;
    
    @Inject
    private EditorsService editorsService;
    
    public ConnectionsViewRefreshController(ConnectionsTreeViewer viewer)
    {
        this.viewer = viewer;
    }
    
    @Inject
    @Optional
    public void editorUpdated(@UIEventTopic(value = "EDITOR/UPDATED") Object event)
    {
        viewer.refresh(true);
    }
    
    @Inject
    @Optional
    public void partNameChanged(@UIEventTopic(value = "WORKSHEET/NAME_CHANGED") WorksheetNameChangedEvent event)
    {
        viewer.refresh(true);
    }
    
    @Inject
    @Optional
    private void connectorChanged(@UIEventTopic("WORKSHEET/CONNECTOR_CHANGED") WorksheetConnectorEvent event)
    {
        viewer.refresh(true);
    }
    
    @Inject
    @Optional
    public void worksheetContentPersisted(@UIEventTopic(value = "WORKSHEET/CONTENT_PERSISTED") String worksheetId)
    {
        viewer.refresh(true);
    }
    
    @Inject
    @Optional
    public void worksheetContentChanged(@UIEventTopic(value = "WORKSHEET/CONTENT_CHANGED") String worksheetId)
    {
        viewer.refresh(true);
    }
    
    /**
     * The wildcard topic matches any children change in the model. Only the primary data stack is
     * examined, because that is where editors live.
     */
    @Inject
    @Optional
    public void processEvent(@UIEventTopic("org/eclipse/e4/ui/model/ui/ElementContainer/children/*") Map<String, Object> elementMap)
    {
        if (elementMap.get(EVENT_TYPE_ELEMENT_KEY) instanceof MPartStack)
        {
            MPartStack partStack = (MPartStack)elementMap.get(EVENT_TYPE_ELEMENT_KEY);
            if ("org.eclipse.e4.primaryDataStack".equals(partStack.getElementId()))
            {
                checkEditorClosed(elementMap);
            }
        }
    }
    
    /**
     * Refreshes only for a REMOVE whose old value is a part that EditorsService reports as an
     * editor. An ADD event, or the removal of a non-editor part, is ignored.
     */
    private void checkEditorClosed(Map<String, Object> elementMap)
    {
        Object oldValue = elementMap.get(EVENT_TYPE_OLD_VALUE_KEY);
        String eventTypeValue = (elementMap.get(EVENT_TYPE_MAP_KEY)).toString();
        if (EVENT_TYPE_PART_REMOVE_VALUE.equals(eventTypeValue) && oldValue instanceof MPart)
        {
            MPart part = (MPart)oldValue;
            if (editorsService.isEditor(part))
            {
                viewer.refresh(true);
            }
        }
    }
    
}
