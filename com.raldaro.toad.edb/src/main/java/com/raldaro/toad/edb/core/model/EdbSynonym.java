/*
 * Represents a synonym that names a target object by owner schema and object name, with an
 * optional database link name. The target is resolved on demand through the connector's model
 * finder. The owner schema is found first and its function, aggregate and trigger-function
 * collections are scanned by name. If none match, a general lookup over a fixed list of object
 * types runs. getOwner wraps whatever this resolution returns and forces loading.
 */
package com.raldaro.toad.edb.core.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.edb.core.model.api.IEdbSynonym;
import com.raldaro.toad.edb.core.model.visitor.IEdbSynonymVisitor;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.search.IModelFinder;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISynonymVisitor;
import com.raldaro.toad.postgre.model.AbstractPgObject;
import com.raldaro.toad.postgre.model.IPgSchema;
import com.raldaro.toad.postgre.model.detail.IPostgreSqlDetail;

import java.util.Optional;
import java.util.function.Supplier;

public class EdbSynonym extends AbstractPgObject implements IEdbSynonym {
	/**
	 * Object types tried by the fallback lookup in OwnerFinder.get. The function kinds are not
	 * listed here because they are scanned in the schema beforehand.
	 */
	private static final ModelType[]	SYNONYM_TYPES	= new ModelType[] {ModelType.TABLE, ModelType.VIEW,
			ModelType.MATERIALIZED_VIEW, ModelType.SEQUENCE, ModelType.PACKAGE, ModelType.PROCEDURE, ModelType.TYPE,
			ModelType.SYNONYM, ModelType.DOMAIN, ModelType.INDEX									};

	private String dbLinkName;
	private String objectName;
	private String ownerName;

	/**
	 * tableName is stored as objectName. dbLinkName stays null until setDbLinkName is called.
	 */
	public EdbSynonym(IDbo parent, IDbStructDef dbStructDef, String synonymName, String tableName, String ownerName) {
		super(parent, dbStructDef, synonymName, ModelType.SYNONYM);
		this.objectName = tableName;
		this.ownerName = ownerName;
	}

	@Override
	public void accept(IDboVisitor visitor) {
		// Synonym-specific visitors take precedence over generic synonym visitors. Any other
		// visitor goes to the superclass.
		if (visitor instanceof IEdbSynonymVisitor) {
			((IEdbSynonymVisitor) visitor).visit(this);
		} else if (visitor instanceof ISynonymVisitor) {
			((ISynonymVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	protected IDboDetail createDetail() {
		return new EdbSynonymDetail(this);
	}

	@Override
	public String getDbLinkName() {
		return dbLinkName;
	}

	public IDbo getDBO(final boolean forceLoad) {
		// Resolution runs again on every call and nothing is cached. An empty result becomes null.
		return new OwnerFinder(forceLoad).get().orElse(null);
	}

	@Override
	public IPostgreSqlDetail getDetail() {
		return (IPostgreSqlDetail) super.getDetail();
	}

	@Override
	public String getObjectName() {
		return objectName;
	}

	@Override
	public String getObjectOwner() {
		return ownerName;
	}

	public void setDbLinkName(String dbLinkName) {
		this.dbLinkName = dbLinkName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;

	}

	@Override
	public IOwner getOwner() {
		// Forcing the load lets the target be found even when its collections have not been read
		// yet. An unresolved target maps to the null-owner constant rather than null.
		IDbo owner = getDBO(true);
		return owner == null ? IOwner.NULL_OWNER : new Owner(owner);
	}

	/**
	 * Resolves the synonym's target for one call. forceLoad decides whether collections that are
	 * not yet loaded may be read.
	 */
	private final class OwnerFinder implements Supplier<Optional<? extends IDbo>> {
		private final boolean forceLoad;

		private OwnerFinder(final boolean forceLoad) {
			this.forceLoad = forceLoad;
		}

		private <T extends IDbo> Optional<T> find(final IPgSchema schema, final ModelType modelType) {
			// Skip collections that are not loaded yet unless a load is forced
			IDboCollection collection = schema.getCollection(modelType);
			if (!collection.isLoaded() && !forceLoad) {
				return Optional.empty();
			}

			// Names match exactly and case-sensitively through String.equals, and the first match
			// wins. For example, an object name "foo" does not match a model named "FOO".
			return (Optional<T>) collection.getModels().stream()
					.filter(model -> ((IDbo) model).getName().equals(getObjectName()))
					.findFirst();
		}

		@SuppressWarnings("unchecked")
		@Override
		public Optional<? extends IDbo> get() {
			IModelFinder modelFinder = getConnector().getModelFinder();
			// If the owner schema is not found or is not a PostgreSQL schema, the function scan is
			// skipped and only the fallback lookup runs.
			IDbo schemaDbo = modelFinder.find(ModelDefinitionBuilder.ofSchema(getObjectOwner()).build(), forceLoad).orElse(null);
			if (schemaDbo instanceof IPgSchema) {
				IPgSchema schema = (IPgSchema) schemaDbo;

				// Functions, aggregates and trigger functions are checked in that order. The first
				// type with a name match ends the search.
				for (ModelType modelType : new ModelType[] {ModelType.FUNCTION, ModelType.AGGREGATE, ModelType.TRIGGER_FUNCTION}) {
					Optional<? extends IDbo> dbo = find(schema, modelType);
					if (dbo.isPresent()) {
						return dbo;
					}
				}
			}

			// This is the fallback lookup over SYNONYM_TYPES in the owner schema. Its Optional is
			// returned as is and may be empty.
			return modelFinder.find(ModelDefinitionBuilder.ofSchema(getObjectOwner()).object(getObjectName(), SYNONYM_TYPES).build(), forceLoad);
		}
	}
}
