/*
 * Picks the image for an editor tab: when the tab's "modelElement" data is an MPart, its icon URI
 * string is turned into a URI, then a URL, then an image descriptor and finally a new Image; the
 * tab's own image is the fallback given to orElseGet.
 */
package com.raldaro.toad.edge.common.renderers;

import com.raldaro.toad.util.functions.OptionalInstance;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.e4.ui.model.application.ui.MUILabel;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;

class EditorItemImageProvider {
    static Image getPartImage(CTabItem item) {
        Object itemData = item.getData("modelElement");
        return OptionalInstance.of(itemData, MPart.class)
                .map(MUILabel::getIconURI)
                .map(EditorItemImageProvider::toURI)
                .map(EditorItemImageProvider::toUrl)
                .map(ImageDescriptor::createFromURL)
                .map(ImageDescriptor::createImage)
                .orElseGet(item::getImage);
    }

    /**
     * Returns null rather than throwing when the text is not valid URI syntax.
     */
    private static URI toURI(String uriText) {
        try {
            return new URI(uriText);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Returns null when the URI is not absolute or when no URL handler knows its scheme.
     */
    private static URL toUrl(URI uri) {
        try {
            return uri.toURL();
        } catch (IllegalArgumentException | MalformedURLException e) {
            return null;
        }
    }
}
