/*
 * Builds the name and icon shown for each MPart row in the save table. The text is the part label
 * followed by its connector name in brackets, and the icon is loaded from the part's icon URI.
 * Images are cached per URI in a map, so each URI is loaded once, and all cached images are
 * disposed when the provider is disposed.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class EditorSaveTableViewerNameLabelProvider extends ColumnLabelProvider {

    /**
     * Every image this provider creates goes here, keyed by icon URI, so dispose can free it
     * later.
     */
    private final Map<String, Image> images = new HashMap<>();

    @Override
    public String getText(Object element) {
        MPart mPart = (MPart) element;
        final String name = mPart.getLabel();
        final String connectorName = getConnectorName(mPart);
        // Example: label "Sheet1" with connector name "dev" gives "Sheet1 [dev]". An empty
        // connector name gives the label alone, and a null label prints as "null".
        return Str.isEmpty(connectorName) ? name : new StringBuilder(String.valueOf(name)).append(" [").append(connectorName).append("]").toString();
    }

    private String getConnectorName(final MPart mPart) {
        final IEclipseContext context = mPart.getContext();
        // Uses the part's own IConnector first, then the worksheet part's connector, then
        // EmptyConnector.
        final Optional<IConnector> connector = Optional.ofNullable(context.get(IConnector.class));
        final Optional<IWorksheetPart> worksheetPart = Optional.ofNullable(context.get(IWorksheetPart.class));
        // If the worksheet part's getConnector returns null, map gives an empty Optional, so
        // EmptyConnector is used here too.
        final IConnector worksheetConnector = worksheetPart.map(IWorksheetPart::getConnector).orElse(EmptyConnector.getInstance());
        return connector.orElse(worksheetConnector).getName();
    }

    @Override
    public Image getImage(Object element) {
        MPart mPart = (MPart) element;
        String iconURI = mPart.getIconURI();
        if (iconURI != null) {
            try {
                Image image = images.get(iconURI);
                if (image == null) {
                    // A URI that is not a valid URL throws here before anything is cached, so each
                    // call tries again, logs at debug level and falls back to the default image
                    // from super.
                    URL url = new URL(iconURI);
                    image = ImageDescriptor.createFromURL(url).createImage();
                    images.put(iconURI, image);
                }
                return image;
            } catch (MalformedURLException e) {
                Logger.getLogger(this.getClass()).debug(e);
            }
        }
        return super.getImage(element);
    }

    @Override
    public void dispose() {
        // Disposes each cached image, then clears the map so a later getImage creates new images
        // instead of returning disposed ones.
        for (Image image : images.values()) {
            image.dispose();
        }
        images.clear();
        super.dispose();
    }
}
