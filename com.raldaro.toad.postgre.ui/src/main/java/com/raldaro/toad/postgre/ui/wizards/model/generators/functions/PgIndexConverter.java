/*
 * Turns the wizard's new-index entry into a model PostgreSQL index. createIndex resolves the
 * platform for the connector's database system and mapped version, creates a fresh model with a
 * container named by the index scope, and passes the platform's builder factory to build. build
 * sets index-level options, adds one column per selected column through addColumn, then attaches
 * storage parameters chosen by the index method. The columns share an AtomicInteger, so they are
 * numbered from 0 in selection order.
 */
package com.raldaro.toad.postgre.ui.wizards.model.generators.functions;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IDbModel;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreBuilderFactory;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreIndexBuilder;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreIndexColumnBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IndexNullsPosition;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IndexNullsPosition.IndexNullsPositionEnum;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffAutoStorageParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffStorageParameter;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.PostgreSqlIndexMethod.PostgreSqlIndexMethodEnum;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndexStorageParameters;
import com.raldaro.toad.dbmodel.util.DbModelMapper;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.index.WPgIndex;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.index.WPgIndexColumn;
import com.raldaro.toad.ui.wizards.model.structure.NewDbObjectWizardStructure;
import com.raldaro.toad.util.string.Str;

import java.util.concurrent.atomic.AtomicInteger;

public class PgIndexConverter {
	
	public IPostgreIndex createIndex(NewDbObjectWizardStructure wizardStructure) {
		WPgIndex index = (WPgIndex) wizardStructure.getNewObject();
		
		IPlatform platform = getPlatform(wizardStructure.getConnector());

		final IDbModel dbModel = platform.createDbModel(wizardStructure.getConnector());
		final IContainer parent = dbModel.newContainer(index.getScopeName());
		
		// The cast assumes the resolved platform supplies a PostgreSQL builder factory.
		IPostgreBuilderFactory dboCreatorFactory = (IPostgreBuilderFactory) platform.getDboBuilderFactory();
		 
		return build(dboCreatorFactory, index, parent);
	}

	private IPlatform getPlatform(IConnector connector) {
		final Version version = connector.getVersion();
		final DatabaseSystem databaseSystem = connector.getPlatform().getDatabaseSystem();
		DbModelMapper mapper = new DbModelMapper(databaseSystem, version);
		// Unlike FunctionConverter, the platform is looked up by the connector's own database
		// system, not a fixed one.
		return PlatformProvider.getInstance().getPlatform(connector.getPlatform().getDatabaseSystem(), mapper.getVersion());
	}

	private IPostgreIndex build(IPostgreBuilderFactory dboCreatorFactory, WPgIndex index, IContainer parent) {
		// Without an index name nothing is built and the caller receives null.
		if(Str.isEmpty(index.getIndexName())) return null;
		IPostgreIndexBuilder builder = dboCreatorFactory.index(parent,index.getIndexName(),index.getDboObjectName());
		builder.unique(new Boolean(index.isUnique()));
		// Tablespace is passed unconditionally, while comment and predicate are set only when
		// non-empty.
		builder.tablespace(index.getTablespace());
		if (!Str.isEmpty(index.getComment())) builder.comment(index.getComment());
		builder.method(index.getIndexType());
		
		builder.concurrently(new Boolean(index.isConcurrently()));
		if(!Str.isEmpty(index.getWhere())) builder.predicate(index.getWhere());
		// A mutable holder is needed because the lambda below can only capture effectively final
		// variables; with three selected columns they get positions 0, 1 and 2.
		final AtomicInteger i = new AtomicInteger(0);
		index.getSelectedColumns().forEach(c -> addColumn(dboCreatorFactory,builder,i,(WPgIndexColumn)c,index.getIndexType()));
		
		// Storage parameters depend on the index method
		switch (index.getIndexType()) {
		case BTREE :
		case HASH :
		case SPGIST :
			// B-tree, hash and SP-GiST indexes get storage parameters only when fill factor is
			// enabled; otherwise none are attached.
			if(index.isFillFactor()) {
				PostgreIndexStorageParameters storageParams = new PostgreIndexStorageParameters();
				storageParams.setFillfactor(index.getFillFactorValue());
				builder.storageParams(storageParams);
			}
			break;
		case GIST :
			// GiST always gets storage parameters because buffering is always set; fill factor is
			// added only when enabled.
			PostgreIndexStorageParameters storageParams = new PostgreIndexStorageParameters();
			if(index.isFillFactor()) {
				storageParams.setFillfactor(index.getFillFactorValue());
			}
			storageParams.setBuffering(new OnOffAutoStorageParameter(index.getBuffering()));
			builder.storageParams(storageParams);
			break;
		case GIN :
			// GIN sets only fastupdate, so a fill factor chosen in the wizard is not applied;
			// methods with no case here get no storage parameters.
			storageParams = new PostgreIndexStorageParameters();
			storageParams.setFastupdate(new OnOffStorageParameter(index.getFastUpdate()));
			builder.storageParams(storageParams);
			break;
		}
		
		return builder.build();
	}

	private void addColumn(IPostgreBuilderFactory dboCreatorFactory, IPostgreIndexBuilder builder, AtomicInteger i,
			WPgIndexColumn c, PostgreSqlIndexMethodEnum indexType) {
		// getAndIncrement hands out the current position and advances it, so columns keep the
		// order in which forEach visits them.
		IPostgreIndexColumnBuilder b = dboCreatorFactory.indexColumn(i.getAndIncrement(), c.getColumnName(), c.getDataType());
		// An empty function text means a plain column with collation, operator class and nulls
		// order; otherwise the text becomes the column expression and those three are skipped.
		if(Str.isEmpty(c.getFunction())) {
			// The literal "Default" leaves collation and operator class unset on the column
			// builder.
			if(!"Default".equals(c.getCollation()))
				b.collation(c.getCollation());
			if(!"Default".equals(c.getOperatorClass()))
				b.opClass(c.getOperatorClass());
			if(indexType == PostgreSqlIndexMethodEnum.BTREE) {
				// Nulls order is set only for B-tree indexes and only for the two exact strings
				// below; any other value leaves it unset.
				switch (c.getNulls()) {
				case "NULLS FIRST":
					b.nullsPosition(new IndexNullsPosition(IndexNullsPositionEnum.FIRST));
					break;
				case "NULLS LAST":
					b.nullsPosition(new IndexNullsPosition(IndexNullsPositionEnum.LAST));
					break;
				}
			}
		} else {
			b.expression(c.getFunction());
		}
		// Sort direction applies to every B-tree column, plain or expression.
		if(indexType == PostgreSqlIndexMethodEnum.BTREE) {
			b.ascending(c.isAscending());
		}
		builder.addIndexColumn(b.build());
	}
}
