/*
 * Supplies the OSGi bundle whose /icons PNG files ImageRegistryWrapper registers when it loads.
 */
package com.raldaro.toad.ui.util.images.api;

import org.osgi.framework.Bundle;

@FunctionalInterface
public interface IImageProvider {
	Bundle getBundle();
}
