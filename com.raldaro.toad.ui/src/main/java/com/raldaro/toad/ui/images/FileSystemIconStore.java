/*
 * Writes icon image data as PNG files into a directory under the UI plugin's state location and
 * returns file URLs for them, caching each URL by image name. The single instance clears and
 * recreates that directory when it is built, and getImageURL feeds an adapter's data and name into
 * saveImageToFile. Files and directory are marked for deletion when the JVM exits.
 */
package com.raldaro.toad.ui.images;

import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public class FileSystemIconStore {

	private static FileSystemIconStore instance;
	private static final String TEMP_DIR = "te-images";

	private final HashMap<String, URL> imageUrls;
	private final File tempDirectory;

	/**
	 * Created on first call, so the directory reset in createTempDir runs only once per instance.
	 */
	public static FileSystemIconStore getInstance() {
		if (instance == null) {
			instance = new FileSystemIconStore();
		}
		return instance;
	}

	private FileSystemIconStore() {
		this.imageUrls = new HashMap<String, URL>();
		this.tempDirectory = createTempDir();
	}

	private File createTempDir() {
		try {
			IPath location = ToadextUiPlugin.getDefault().getStateLocation().append(TEMP_DIR);
			File imageDir = location.toFile();

			// Leftover files from earlier runs are removed recursively before use.
			if (imageDir.exists()) {
				delete(imageDir);
			}

			if (!imageDir.exists()) {
				imageDir.mkdir();
			}

			// A null directory makes saveImageToFile return null for every image from then on.
			if (!imageDir.isDirectory()) {
				return null;
			}

			imageDir.deleteOnExit();
			return imageDir;
		} catch (IllegalStateException e) {
			Logger.getLogger(getClass()).error(e);
			return null;
		}
	}

	private void delete(File file) {
		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				delete(f);
			}
		}

		file.delete();
	}

	public URL getImageURL(IImageAdapter adapter) {
		if (adapter == null)
			return null;
		return saveImageToFile(adapter.getImageDescriptor().getImageData(), adapter.getName());
	}

	public URL saveImageToFile(ImageData iData, String imageName) {
		if (iData == null)
			return null;
		if (Str.isEmpty(imageName))
			return null;

		if (this.tempDirectory == null)
			return null;

		// A name seen before returns the cached URL without writing, so two different images under
		// one name share the first file.
		URL url = this.imageUrls.get(imageName);
		if (url != null) return url;

		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { iData };

		File imageFile = new File(tempDirectory, imageName + ".png");

		// An existing file of that name is reused rather than overwritten.
		if (!imageFile.exists()) {
			loader.save(imageFile.getAbsolutePath(), SWT.IMAGE_PNG);
		}

		imageFile.deleteOnExit();

		try {
			url = imageFile.toURI().toURL();
			this.imageUrls.put(imageName, url);
			return url;
		} catch (MalformedURLException e) {
			Logger.getLogger(getClass()).error(e);
			return null;
		}
	}
}
