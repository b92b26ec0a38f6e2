/*
 * Detail for a materialized view that exposes its indexes and loads its wrapped container on
 * demand. loadWrapped reuses dbContainer when it is set. Otherwise it resolves a platform from the
 * connector's database system and version, creates an empty container named after the parent, and
 * runs the model loader for MATERIALIZED_VIEW and INDEX, narrowed by a map of allowed names per
 * type. Only a successful load is cached, and the base doLoad clears the cache on any reload other
 * than LOAD. accept serves materialized-view visitors here and passes all others to the base.
 */
package com.raldaro.toad.postgre.model.detail;

import com.raldaro.toad.compare.load.DatabaseModelLoader;
import com.raldaro.toad.compare.load.ModelLoadException;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.wrappers.IContainerWrapper;
import com.raldaro.toad.dbmodel.impl.loader.ILoaderProvider;
import com.raldaro.toad.dbmodel.impl.loader.LoaderProviderFactory;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.model.Dbo;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.PgIndex;
import com.raldaro.toad.postgre.model.visitor.IPgMViewDetailVisitor;
import com.raldaro.toad.util.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PgMViewDetail extends PgQueryableDetail implements IContainerWrapper  {
    public PgMViewDetail(Dbo dbo, DatabaseObjectType type) {
        super(dbo, type);
    }

    public IDboCollection<PgIndex> getIndexes()
    {
        return this.getCollection(ModelType.INDEX);
    }

    public IContainer loadWrapped() {
        IContainer dbCont = this.dbContainer;
        if (dbCont != null) {
            return dbCont;
        }

        // The mapper is built from the connector's system and version, and its getters feed the
        // platform lookup.
        final DbModelMapper dbModelMapper = new DbModelMapper(this.
                getConnector().getPlatform().getDatabaseSystem(),
                this.getConnector().getVersion());

        final IPlatform platform = PlatformProvider.getInstance().getPlatform(
                dbModelMapper.getDatabaseSystem(), dbModelMapper.getVersion());

        dbCont = platform.createDbModel(this.getConnector()).newContainer(this.getParent().getName());

        final ILoaderProvider loaderProvider =
                LoaderProviderFactory.getInstance().createLoaderProvider(platform);

        final DatabaseModelLoader modelLoader = new DatabaseModelLoader(loaderProvider);
        // Both types load in one pass, so the view and its indexes land in the same container.
        final List<DatabaseObjectType> typeList = new ArrayList<DatabaseObjectType>();
        typeList.add(DatabaseObjectType.MATERIALIZED_VIEW);
        typeList.add(DatabaseObjectType.INDEX);
        final ConcurrentHashMap<DatabaseObjectType, Set<String>> filterMap =
                new ConcurrentHashMap<>();
        Set<String> containers = new HashSet<String>();
        containers.add(this.getParent().getName());
        // The view filter holds only this view's name, so no other materialized view is read.
        Set<String> tables = new HashSet<String>();
        tables.add(this.getName());
        filterMap.put(DatabaseObjectType.MATERIALIZED_VIEW, tables);

        Set<String> indexes = new HashSet<String>();
        // Each index in the model adds its name to the INDEX filter and its parent's name to the
        // CONTAINER filter. With no indexes, the INDEX filter is still put but stays empty.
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
        if(visitor instanceof IPgMViewDetailVisitor) {
            ((IPgMViewDetailVisitor) visitor).visit(this);
        } else {
            super.accept(visitor);
        }
    }
}
