/*
 * Supplies the OSGi bundle held by EdgeActivator's default instance to whatever consumes this
 * IImageProvider.
 */
package com.raldaro.toad.edge.common.images;

import com.raldaro.toad.edge.common.EdgeActivator;
import com.raldaro.toad.ui.util.images.api.IImageProvider;

import org.osgi.framework.Bundle;

public class EdgeImageProvider implements IImageProvider {

    @Override
    public Bundle getBundle() {
        return EdgeActivator.getDefault().getBundle();
    }
}
