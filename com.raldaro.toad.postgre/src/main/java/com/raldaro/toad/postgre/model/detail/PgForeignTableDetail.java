/*
 * Detail for a foreign table that loads its wrapped container on demand and caches it. loadWrapped
 * builds a platform for the connector's database system and version, creates an empty container
 * named after the parent, and runs the model loader for FOREIGN_TABLE, limited by a map of allowed
 * names. The cache is dbContainer from the base class, which the base doLoad clears on any load
 * type other than LOAD. accept tries the foreign-table visitor first, then the SQL table visitor,
 * then the base.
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
import com.raldaro.toad.postgre.model.visitor.IPgForeignTableDetailVisitor;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PgForeignTableDetail extends PgAbstractTableDetail implements IPgForeignTableDetail {

	public PgForeignTableDetail(Dbo dbo) {
		super(dbo, DatabaseObjectType.FOREIGN_TABLE);
	}

	@Override
	public IContainer loadWrapped() {
		// A container cached by an earlier successful load is returned at once.
		IContainer dbCont = this.dbContainer;
		if (dbCont != null) {
			return dbCont;
		}

		final DbModelMapper dbModelMapper = new DbModelMapper(this.
				getConnector().getPlatform().getDatabaseSystem(),
				this.getConnector().getVersion());

		final IPlatform platform = PlatformProvider.getInstance().getPlatform(
				dbModelMapper.getDatabaseSystem(), dbModelMapper.getVersion());

		// The new container takes the parent's name, and the CONTAINER filter below starts with
		// that same name.
		dbCont = platform.createDbModel(this.getConnector()).newContainer(this.getParent().getName());

		final ILoaderProvider loaderProvider =
				LoaderProviderFactory.getInstance().createLoaderProvider(platform);

		final DatabaseModelLoader modelLoader = new DatabaseModelLoader(loaderProvider);
		final List<DatabaseObjectType> typeList = new ArrayList<DatabaseObjectType>();
		typeList.add(DatabaseObjectType.FOREIGN_TABLE);
		// The filter map keys are object types and its values are the names allowed for each type.
		// Only FOREIGN_TABLE and CONTAINER are set here.
		final ConcurrentHashMap<DatabaseObjectType, Set<String>> filterMap =
				new ConcurrentHashMap<>();
		Set<String> containers = new HashSet<String>();
		containers.add(this.getParent().getName());
		Set<String> tables = new HashSet<String>();
		tables.add(this.getName());
		filterMap.put(DatabaseObjectType.FOREIGN_TABLE, tables);

		Set<String> indexes = new HashSet<String>();
		// The parent name of each index joins the container filter, so those containers are read
		// as well.
		for (IDbo dbo : this.getDbo().getCollection(ModelType.INDEX)) {
			indexes.add(dbo.getName());
			containers.add(dbo.getParent().getName());
		}

		filterMap.put(DatabaseObjectType.CONTAINER, containers);

		// A load failure is only logged; the partly filled container is returned but not cached, so a later call loads again.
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
		// The foreign-table visitor is checked before the SQL table visitor, so a visitor that
		// implements both gets the more specific visit.
		if(visitor instanceof IPgForeignTableDetailVisitor) {
			((IPgForeignTableDetailVisitor) visitor).visit(this);
		} else if(visitor instanceof ISqlTableDetailVisitor) {
			((ISqlTableDetailVisitor)visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}
}
