/*
 * Supplies this plugin's OSGi bundle to the image-provider interface by fetching it from the
 * activator's default instance.
 */
package com.raldaro.toad.compare.ui.plugin;

import com.raldaro.toad.ui.util.images.api.IImageProvider;

import org.osgi.framework.Bundle;

public class ComparePluginImageProvider implements IImageProvider
{
    @Override
    public Bundle getBundle()
    {
        return ComparePluginUiActivator.getDefault().getBundle();
    }
 
}
