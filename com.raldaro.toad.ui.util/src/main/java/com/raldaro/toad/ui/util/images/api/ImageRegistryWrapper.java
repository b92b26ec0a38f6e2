/*
 * Holds one process-wide JFace ImageRegistry, filled when the class loads, plus a map from name to
 * URL, and serves images and descriptors by short name. The static initializer first loads PNG and
 * GIF files under /images/ of this plugin's bundle as ready Images. It then registers PNG
 * descriptors under /icons of every bundle contributed through the imageProvider extension point.
 * Keys are file names without directory and extension, and the first entry loaded for a name wins.
 */
package com.raldaro.toad.ui.util.images.api;

import com.raldaro.toad.ui.util.UtilActivator;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;

public class ImageRegistryWrapper {
	/**
	 * Each contribution to this extension point names, in its class attribute, an IImageProvider
	 * that supplies a bundle.
	 */
	private static final String EXTENSION_ID = "com.raldaro.toad.ui.util.imageProvider";
	private static final String[] IMAGE_SUFFIXES = new String[] { "png", "gif" };
	private static ImageRegistry registry;
	/**
	 * Filled only from /icons bundles and from put(String, URL), so names loaded from /images/
	 * have no URL here.
	 */
	private static Map<String, URL> urlRegistry = new HashMap<>();

	static {
		try {
			registry = new ImageRegistry(Display.getCurrent());
			loadImages(registry);
		} catch (Exception e) {
			registry = new ImageRegistry();
		}

		_loadBundleImages();

	}

	private static void _loadBundleImages() {
		List<IImageProvider> extensions = getExtensions();

		for (IImageProvider extension : extensions) {
			fillImageRegistry(extension.getBundle());
		}

	}

	private static void fillImageRegistry(Bundle bundle) {

		@SuppressWarnings("unchecked")
		Enumeration<URL> iconsEntries = bundle.findEntries("/icons", "*.png", true);
		if (iconsEntries != null) {
			while (iconsEntries.hasMoreElements()) {
				URL url = iconsEntries.nextElement();
				String fullPath = url.getFile();
				// Strips the first ".png" and everything up to the last slash, e.g.
				// "/icons/obj/table.png" becomes "table".
				String imageName = fullPath.replaceFirst("\\.png", "").replaceFirst("^.*/", "");
				// High-resolution variants such as "table@2x" are not registered as names of their
				// own.
				if (imageName.endsWith("@2x") || imageName.endsWith("@1.5x")) {
					continue;
				}

				ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(url);

				// ImageRegistry.put rejects an existing key, so an image from an earlier bundle
				// keeps the name.
				if (registry.get(imageName) == null) {
					try {
						registry.put(imageName, imageDescriptor);
						urlRegistry.put(imageName, url);
					} catch (IllegalArgumentException e) {
						Logger.getLogger(ImageRegistryWrapper.class).error(e);
					}
				}
			}
		}
	}

	private static List<IImageProvider> getExtensions() {
		List<IImageProvider> result = new ArrayList<>();
		for (IConfigurationElement element : Platform.getExtensionRegistry()
				.getConfigurationElementsFor(EXTENSION_ID)) {
			try {
				// Contributions whose class cannot be created are logged and skipped.
				IImageProvider ex = (IImageProvider) element.createExecutableExtension("class");
				result.add(ex);
			} catch (CoreException e) {
				Logger.getLogger(ImageRegistryWrapper.class).error(e);
			}
		}

		return result;
	}

	/**
	 * An empty or null name gives null without querying the registry.
	 */
	public static Image getImage(String imageName) {
		if (Str.isEmpty(imageName)) {
			return null;
		}
		return registry.get(imageName);
	}

	public static ImageDescriptor getImageDescriptor(String imageName) {
		if (Str.isEmpty(imageName)) {
			return null;
		}
		return registry.getDescriptor(imageName);
	}

	public static URL getURL(String key) {
		return urlRegistry.get(key);
	}

	private static void loadImages(ImageRegistry registry) {
		for (String suffix : IMAGE_SUFFIXES) {

			@SuppressWarnings("unchecked")
			Enumeration<URL> imgEntries = UtilActivator.getDefault().getBundle()
					.findEntries("/images/", "*." + suffix, true);
			if (imgEntries != null) {
				while (imgEntries.hasMoreElements()) {
					URL url = imgEntries.nextElement();

					ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(url);
					Image image = imageDescriptor.createImage(true);
					String fullPath = url.getFile();
					// Same naming as for icons, with the current suffix, e.g. "/images/logo.gif"
					// gives "logo".
					String imageName = fullPath.replaceFirst("\\." + suffix, "").replaceFirst("^.*/", "");

					try {
						if (registry.get(imageName) == null) {
							registry.put(imageName, image);
						}
					} catch (IllegalArgumentException e) {
						Logger.getLogger(ImageRegistryWrapper.class).error(e);
					}
				}
			}
		}
	}

	public static void put(String imageName, ImageDescriptor desriptor) {
		registry.put(imageName, desriptor);
	}

	public static void put(String imageName, URL url) {
		urlRegistry.put(imageName, url);
	}

}
