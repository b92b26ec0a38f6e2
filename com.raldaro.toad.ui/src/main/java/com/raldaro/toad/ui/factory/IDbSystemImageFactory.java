package com.raldaro.toad.ui.factory;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

/**
 * Simple factory to create common images for each database system.
 *
 */
public interface IDbSystemImageFactory {

	/**
	 * Default image is the empty 32 pixel image.
	 */
	static final IDbSystemImageFactory DEFAULT = () -> ImageAdapter.EMPTY_32;

	public IImageAdapter getDbSystemImage();

}
