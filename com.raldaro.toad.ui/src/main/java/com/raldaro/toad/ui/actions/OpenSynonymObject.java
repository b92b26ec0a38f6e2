/*
 * Opens the detail browser on the object a synonym points to. That target is resolved once, at
 * construction, and fixes both the label and whether the action is enabled.
 */
package com.raldaro.toad.ui.actions;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISynonym;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.images.IconFactory;

import org.eclipse.osgi.util.NLS;

@Deprecated
public class OpenSynonymObject extends ToadextAction
{
    private final IDbo dbo;

    public OpenSynonymObject(final ISynonym aSynonym)
    {
        // Resolves the target object with true as the argument; the result stays fixed for the
        // action's life.
        dbo = aSynonym.getDBO(true);
        // The target object and the synonym's type must both be present for a labelled, enabled
        // action. Otherwise the action gets an empty image and empty text and stays disabled.
        if(aSynonym.getDboType() != null && dbo != null)
        {
            // The icon name is the part of the provider's image name before the first dot, e.g.
            // "table.png" gives "table"; the same descriptor serves both the enabled and disabled
            // states.
            final String iconName = DboImageProvider.get(aSynonym).getName().split("\\.")[0];
            setDisabledImageDescriptor(IconFactory.getImageDescriptor(iconName));
            setImageDescriptor(IconFactory.getImageDescriptor(iconName));
            // The text reads "Show" followed by the type's display name and the object name; the
            // tooltip repeats it.
            setText(NLS.bind("Show {0}", aSynonym.getDboType().getDisplayName() + " " + aSynonym.getObjectName()));
            setToolTipText(getText());
            setEnabled(true);
        }
        else
        {
            setDisabledImageDescriptor(IconFactory.createImageDescriptor(IconFactory.getEmptyImage()));
            setImageDescriptor(IconFactory.createImageDescriptor(IconFactory.getEmptyImage()));
            setText("");
            setToolTipText(getText());
            setEnabled(false);
        }
    }

    @Override
    protected void execute() throws Exception
    {

        if(dbo != null)
        {
            E4Services.getEditorsFactory().createDetailBrowser(dbo);
        }
    }

}
