/*
 * Detail for a regular table that loads its wrapped container on first use and caches it in
 * dbContainer. loadWrapped resolves a platform from the connector's database system and version,
 * creates an empty container named after the parent, and loads TABLE and INDEX objects into it,
 * filtered by name per type. A failed load is logged but not cached. The base doLoad empties the
 * cache on any reload other than LOAD. accept prefers the PostgreSQL table visitor, then the SQL
 * table visitor, then the base.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.detail.visitors.ISqlTableDetailVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTableDetailVisitor;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PgTableDetail extends PgAbstractTableDetail implements IPgTableDetail {

	public PgTableDetail(Dbo dbo) {
		super(dbo, DatabaseObjectType.TABLE);
	}

	@Override
	public IContainer loadWrapped() {
		// A container cached by an earlier successful load skips the whole load.
		IContainer dbCont = this.dbContainer;

		if (dbCont != null) {
			return dbCont;
		}

		final DbModelMapper dbModelMapper = new DbModelMapper(this.
				getConnector().getPlatform().getDatabaseSystem(),
				this.getConnector().getVersion());

		final IPlatform platform = PlatformProvider.getInstance().getPlatform(
				dbModelMapper.getDatabaseSystem(), dbModelMapper.getVersion());

		// The container is named after the parent, which is the first name in the CONTAINER
		// filter.
		dbCont = platform.createDbModel(this.getConnector()).newContainer(this.getParent().getName());

		final ILoaderProvider loaderProvider =
				LoaderProviderFactory.getInstance().createLoaderProvider(platform);

		final DatabaseModelLoader modelLoader = new DatabaseModelLoader(loaderProvider);
		final List<DatabaseObjectType> typeList = new ArrayList<DatabaseObjectType>();
		typeList.add(DatabaseObjectType.TABLE);
		typeList.add(DatabaseObjectType.INDEX);
		// The filter map keys are object types and its values are the names allowed for each type.
		final ConcurrentHashMap<DatabaseObjectType, Set<String>> filterMap =
				new ConcurrentHashMap<>();
		Set<String> containers = new HashSet<String>();
		containers.add(this.getParent().getName());
		Set<String> tables = new HashSet<String>();
		tables.add(this.getName());
		filterMap.put(DatabaseObjectType.TABLE, tables);

		Set<String> indexes = new HashSet<String>();
		// Each index in the model adds its name to the INDEX filter and its parent's name to the
		// CONTAINER filter.
		for (IDbo dbo : this.getDbo().getCollection(ModelType.INDEX)) {
			indexes.add(dbo.getName());
			containers.add(dbo.getParent().getName());
		}
		filterMap.put(DatabaseObjectType.INDEX, indexes);

		filterMap.put(DatabaseObjectType.CONTAINER, containers);

		// A load failure is only logged; the partial container is returned but not cached, so a later call loads again.
		try {
			modelLoader.load(typeList, dbCont, filterMap);
		} catch (ModelLoadException e) {
			Logger.getLogger(this.getClass()).error(e);
			return dbCont;
		}
		dbContainer = dbCont;
		return dbCont;
	}

	@Override
	public void accept(IDboVisitor visitor) {
		// IPgTableDetailVisitor is checked first, so a visitor that implements both interfaces
		// gets the PostgreSQL-specific visit.
		if(visitor instanceof IPgTableDetailVisitor) {
			((IPgTableDetailVisitor) visitor).visit(this);
		} else if(visitor instanceof ISqlTableDetailVisitor) {
			((ISqlTableDetailVisitor)visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}
}
