/*
 * Points IImageProvider image lookups at the bundle of the default ToadextViewPlugin instance.
 */
package com.raldaro.toad.ui.view.connection;

import com.raldaro.toad.ui.util.images.api.IImageProvider;
import com.raldaro.toad.ui.view.ToadextViewPlugin;

import org.osgi.framework.Bundle;

@SuppressWarnings("restriction")
public class ConnectionImageProvider implements IImageProvider {

	@Override
	public Bundle getBundle() {
		return ToadextViewPlugin.getDefault().getBundle();
	}

}
