/*
 * Returns the compare UI plugin's OSGi bundle, taken from the plugin's shared default instance, as
 * this IImageProvider's bundle.
 */
package com.raldaro.toad.compare.ui.images;

import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.ui.util.images.api.IImageProvider;

import org.osgi.framework.Bundle;

public class CompareImageProvider implements IImageProvider {

	@Override
	public Bundle getBundle() {
		return CompareUiPlugin.getDefault().getBundle();
	}

}
