/*
 * Lets any type that supplies name() get its SWT image, descriptor, display name and file URL
 * through default methods that delegate to ImageAdapterHelper, and serve ImageData per zoom level
 * as an SWT ImageDataProvider.
 */
package com.raldaro.toad.ui.util.images.api;

import com.raldaro.toad.ui.util.images.ImageAdapterHelper;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageDataProvider;

public interface IImageAdapter extends ImageDataProvider {
	String name();

	default Image getImage() {
		return ImageAdapterHelper.getImage(this);
	}

	default ImageDescriptor getImageDescriptor() {
		return ImageAdapterHelper.getImageDescriptor(this);
	}

	default String getName() {
		return ImageAdapterHelper.getName(name());
	}

	default URL getFileURL() {
		return ImageAdapterHelper.getFileURL(this);
	}

	/**
	 * Built from getFileURL(), so a null URL from it makes this throw NullPointerException.
	 */
	default String getIconURI() {
		return getFileURL().toExternalForm();
	}

	@Override
	default ImageData getImageData(int zoom) {
		return ImageAdapterHelper.getImageData(this, zoom);
	}
}
