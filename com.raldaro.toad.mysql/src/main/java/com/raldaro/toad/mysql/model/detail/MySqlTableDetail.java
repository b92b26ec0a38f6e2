/*
 * Detail for a MySQL table that loads the table together with its indexes into one container and
 * caches it. The first loadWrapped call resolves the platform from the connector, creates a
 * container named after the parent, and asks the model loader for this table and each index in the
 * table's INDEX collection. Visitors reach the MySQL table-detail interface first, then the
 * generic one. Constraints and indexes come from model collections, and getPrimaryKey scans the
 * constraints.
 */
package com.raldaro.toad.mysql.model.detail;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.detail.visitors.ISqlTableDetailVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.mysql.model.IMySqlConstraint;
import com.raldaro.toad.mysql.model.IMySqlIndex;
import com.raldaro.toad.mysql.model.IMySqlTableDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlTableDetailVisitor;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is implementation wrapped object detail for MySql TABLEs.
 *
 */
public class MySqlTableDetail extends MySqlQueryableDetail implements IMySqlTableDetail {
	
	public MySqlTableDetail(Dbo rootDbo) {
		super(rootDbo, DatabaseObjectType.TABLE);
	}

	@Override
	public IContainer loadWrapped() {
		// Unlike the base class, this returns the container itself rather than an object inside
		// it, and a cached container skips all loading.
		IContainer container = dbContainer;
		if (container == null) {
			DbModelMapper mapper = new DbModelMapper(getConnector().getPlatform().getDatabaseSystem(), getConnector().getVersion());
			IPlatform platform = PlatformProvider.getInstance().getPlatform(mapper.getDatabaseSystem(), mapper.getVersion());
			IDbModel model = platform.createDbModel(getConnector());

			// The table and its indexes are loaded straight into this new container, which takes
			// the parent's name.
			container = model.newContainer(getParent().getName());
			
			ILoaderProvider loaderProvider = LoaderProviderFactory.getInstance().createLoaderProvider(platform);
			DatabaseModelLoader modelLoader = new DatabaseModelLoader(loaderProvider);

			List<DatabaseObjectType> dbObjects = new ArrayList<>();
			dbObjects.add(DatabaseObjectType.TABLE);
			dbObjects.add(DatabaseObjectType.INDEX);
			
			// Name filters per type: TABLE holds only this table's name, INDEX holds the names
			// from the table's index collection, and CONTAINER holds the parent name plus each
			// index's parent name; being sets, they drop duplicates.
			ConcurrentHashMap<DatabaseObjectType, Set<String>> objectNames = new ConcurrentHashMap<>();
			Set<String> names = new HashSet<>();
			names.add(getParent().getName());
			
			Set<String> tableNames = new HashSet<>();
			tableNames.add(getName());
			objectNames.put(DatabaseObjectType.TABLE, tableNames);
			
			Set<String> indexNames = new HashSet<>();
			// For table orders with parent shop and indexes pk and ix_date, the filters become
			// TABLE {orders}, INDEX {pk, ix_date} and CONTAINER {shop} plus the name of each
			// index's parent.
			for (IDbo index : getDbo().getCollection(ModelType.INDEX)) {
				indexNames.add(index.getName());
				names.add(index.getParent().getName());
			}
			objectNames.put(DatabaseObjectType.INDEX, indexNames);
			objectNames.put(DatabaseObjectType.CONTAINER, names);
			try {
				modelLoader.load(dbObjects, container, objectNames);
			} catch (ModelLoadException e) {
				Logger.getLogger(getClass()).error(e);
			}
			
			this.dbContainer = container;
		}
		return container;
	}
	
	@Override
	public void accept(IDboVisitor visitor) {
		// The MySQL-specific visitor is tried first, then the generic table-detail visitor, then
		// the base wrapper check.
		if (visitor instanceof IMySqlTableDetailVisitor) {
			((IMySqlTableDetailVisitor) visitor).visit(this);
		} else if (visitor instanceof ISqlTableDetailVisitor) {
			((ISqlTableDetailVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	public IDboCollection<IMySqlConstraint> getConstraints() {
		return this.getCollection(ModelType.CONSTRAINT);
	}
	
	public IDboCollection<IMySqlIndex> getIndexes() {
		return this.getCollection(ModelType.INDEX);
	}
	

	@Override
	public IMySqlConstraint getPrimaryKey() {
		// Returns the first constraint of type PRIMARY_KEY, cast to the MySQL constraint type, or
		// null when the table has none.
		for (IConstraint constraint : this.getConstraints()) {
			if (ConstraintType.PRIMARY_KEY == constraint.getConstraintType()) {
				return (IMySqlConstraint) constraint;
			}
		}
		return null;
	}
}
