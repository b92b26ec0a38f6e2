/*
 * Adds a synonym step to the loading of the properties view. After the inherited properties load,
 * the synonym's target object is fetched and the detail browser's icon is set to the one for that
 * synonym. Events are then posted so that the show-object menu item re-evaluates its enablement
 * and open editors update and redraw.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.util.functions.OptionalInstance;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;

public class SynonymInfoPart extends PropertiesPart {
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.synonym.info.popup";
    private static final String SHOW_OBJECT_ITEM_ID = "detail.synonyms.info.show_object";

    @Inject
    private IEventBroker eventBroker;

    @Override
    public void _loadData(final IProgressMonitor monitor) {
        // Inherited properties load first; the synonym step then runs only when the object is an
        // ISynonym.
        super._loadData(monitor);
        OptionalInstance.ofOptional(getDbo(), ISynonym.class)
                .ifPresent(this::resolveSynonymDbo);
    }

    @Override
    protected String getContextMenuId() {
        return POPUP_MENU_ID;
    }

    private void resolveSynonymDbo(ISynonym synonym){
        synonym.getDBO(true);
        String iconURI = DboImageProvider.get(synonym).getIconURI();
        getDetailBrowserPart().setIconURI(iconURI);

        // IEventBroker.post delivers asynchronously, so the handlers of these three events run
        // after this method has returned.
        eventBroker.post(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC, SHOW_OBJECT_ITEM_ID);
        eventBroker.post("EDITOR/UPDATED", new Object());
        eventBroker.post("EDITORS/REDRAW", new Object());
    }
}
