/*
 * Implements the image-provider interface by answering with the OSGi bundle of the running UI
 * plugin instance.
 */
package com.raldaro.toad.ui.images;

import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.util.images.api.IImageProvider;

import org.osgi.framework.Bundle;

public class CommonImageProvider implements IImageProvider {

    public Bundle getBundle() {
        return ToadextUiPlugin.getDefault().getBundle();
    }

}
