/*
 * Chooses icons for EDB compare results: synonyms, package specs and package bodies get fixed
 * icons, and every other model object falls back to the Postgre compare image helper. The private
 * lookup returns DATABASE_COMPARE as its catch-all, and getImageForModel treats that value as the
 * signal to fall back rather than showing that image.
 */
package com.raldaro.toad.compare.edb.ui;

import com.raldaro.toad.compare.postgre.ui.PostgreCompareImageHelper;
import com.raldaro.toad.compare.ui.ICompareImageHelper;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.dbmodel.api.IContainedObject;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackage;
import com.raldaro.toad.dbmodel.edb.api.edb.pkg.IEdbPackageBody;
import com.raldaro.toad.dbmodel.edb.api.edb.synonym.IEdbSynonym;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.swt.graphics.Image;

public class EdbCompareImageHelper implements ICompareImageHelper {
	private static IImageAdapter getImageAdapter(IContainedObject model) {
		if (model instanceof IEdbSynonym) {
			return ImageAdapter.SYNONYM;
		} else if (model instanceof IEdbPackage) {
			return ImageAdapter.PACKAGE_SPEC;
		} else if (model instanceof IEdbPackageBody) {
			return ImageAdapter.PACKAGE_BODY;
		} else {
			return CompareImageAdapter.DATABASE_COMPARE;
		}
	}

	@Override
	public Image getImageForModel(IContainedObject model) {
		IImageAdapter imageAdapter = getImageAdapter(model);
		// Identity check against the catch-all value, so a type not matched above, such as a
		// table, is handed to a new Postgre helper for its icon.
		if (imageAdapter == CompareImageAdapter.DATABASE_COMPARE) {
			return new PostgreCompareImageHelper().getImageForModel(model);
		} else {
			return imageAdapter.getImage();
		}
	}

	@Override
	public ImageAdapter getImageForContainer(boolean active) {
		return active ? ImageAdapter.SCHEMA_ACTIVE : ImageAdapter.SCHEMA;
	}
}
