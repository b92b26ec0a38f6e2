package com.raldaro.toad.compare.ui;

import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

/**
 * Interface to expose database object images
 *
 */
public interface ICompareImageHelper {

	/**
	 * get image for database object
	 * @param model database object
	 * @return Image registered image
	 */
	Image getImageForModel(IContainedObject model);

	/**
	 * get database container image
	 * @param source container side flag
	 * @return ImageAdapter object to enable get different sizes of images
	 */
	ImageAdapter getImageForContainer(boolean source );

}
