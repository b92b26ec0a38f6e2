/*
 * Loads the user-defined types of one schema by running five kind-specific loaders: enum,
 * composite, range, base and shell. Each loads into its own fresh collection under the same
 * parent. Their contents are then copied into the target collection in that order. All five loads
 * finish before any merging, so an exception from a sub-loader leaves the target without types
 * from this call. The protected factory methods let a subclass substitute the loader used for each
 * kind.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre94.loader;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.impl.ContainedDbCollection;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreBaseType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreCompositeType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreEnumeratedType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreRangeType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreShellType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.loader.PostgreContainedDboLoader;

public class Postgre94TypeLoader extends PostgreContainedDboLoader<IPostgreType> {

	private static final long serialVersionUID = -8789537969987665664L;
	
	@Override
	public void loadObjects(final ContainedDbCollection<IPostgreType> collection) throws Exception {
		
		prepareCollection(collection);
		
		final PostgreContainedDboLoader<IPostgreEnumeratedType> enumLoader = getEnumTypeLoader();
		// A separate collection per kind is needed because each sub-loader is typed to its own
		// interface; all share this collection's parent.
		final ContainedDbCollection<IPostgreEnumeratedType> enumCollection = new ContainedDbCollection<>(getParent(collection), DatabaseObjectType.TYPE);
		enumLoader.loadObjects(enumCollection);
		
		final PostgreContainedDboLoader<IPostgreCompositeType> compositeLoader = getCompositeTypeLoader();
		final ContainedDbCollection<IPostgreCompositeType> compositeCollection = new ContainedDbCollection<>(getParent(collection), DatabaseObjectType.TYPE);
		compositeLoader.loadObjects(compositeCollection);
		
		final PostgreContainedDboLoader<IPostgreRangeType> rangeLoader = getRangeTypeLoader();
		final ContainedDbCollection<IPostgreRangeType> rangeCollection = new ContainedDbCollection<>(getParent(collection), DatabaseObjectType.TYPE);
		rangeLoader.loadObjects(rangeCollection);
		
		final PostgreContainedDboLoader<IPostgreBaseType> baseLoader = getBaseTypeLoader();
		final ContainedDbCollection<IPostgreBaseType> baseTypeCollection = new ContainedDbCollection<>(getParent(collection), DatabaseObjectType.TYPE);
		baseLoader.loadObjects(baseTypeCollection);
		
		final PostgreContainedDboLoader<IPostgreShellType> shellLoader = getShellTypeLoader();
		final ContainedDbCollection<IPostgreShellType> shellCollection = new ContainedDbCollection<>(getParent(collection), DatabaseObjectType.TYPE);
		shellLoader.loadObjects(shellCollection);
		
		// The merge order follows the load order: enum, composite, range, base, shell.
		collection.putAll(enumCollection);
		collection.putAll(compositeCollection);
		collection.putAll(rangeCollection);
		collection.putAll(baseTypeCollection);
		collection.putAll(shellCollection);
	}

	/**
	 * Each factory call creates a new loader, so no loader instance is reused between loads.
	 */
	protected PostgreContainedDboLoader<IPostgreEnumeratedType> getEnumTypeLoader() {
		return new Postgre94EnumTypeLoader();
	}

	protected PostgreContainedDboLoader<IPostgreCompositeType> getCompositeTypeLoader() {
		return new Postgre94CompositeTypeLoader();
	}
	
	protected PostgreContainedDboLoader<IPostgreRangeType> getRangeTypeLoader() {
		return new Postgre94RangeTypeLoader();
	}
	
	protected PostgreContainedDboLoader<IPostgreBaseType> getBaseTypeLoader() {
		return new Postgre94BaseTypeLoader();
	}
	
	protected PostgreContainedDboLoader<IPostgreShellType> getShellTypeLoader() {
		return new Postgre94ShellTypeLoader();
	}

}
