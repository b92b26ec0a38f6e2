/*
 * Converts a PostgreSQL container model to the serializable Container DTO and back, using the
 * platform returned by getPlatform for all version checks and db model creation. The forward
 * convert fills the DTO's metadata first, then the platform block, then one array per object kind.
 * Each array's elements come from ConvertorRegistry, and each collection's status is recorded in
 * the metadata's status map. The reverse convert builds a db model from the connector named by the
 * metadata's connector UUID and creates a container named from the metadata. It restores the
 * status map onto that container's collections, then rebuilds each collection from its DTO array
 * through the registry. The two supports methods let the registry choose this converter for a DTO
 * with a matching major.minor version, or for a container model with a matching major version.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.convertors;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.api.IModelClause;
import com.raldaro.toad.dbmodel.api.IObject;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.dbmodel.platform.Platform;
import com.raldaro.toad.dbmodel.postgre.api.postgre.IPostgreContainer;
import com.raldaro.toad.dbmodel.postgre.api.postgre.aggregate.IPostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.api.postgre.collation.IPostgreCollation;
import com.raldaro.toad.dbmodel.postgre.api.postgre.domain.IPostgreDomain;
import com.raldaro.toad.dbmodel.postgre.api.postgre.foreigntable.IPostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.IPostgreIndex;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.routine.IPostgreFunction;
import com.raldaro.toad.dbmodel.postgre.api.postgre.sequence.IPostgreSequence;
import com.raldaro.toad.dbmodel.postgre.api.postgre.table.IPostgreTable;
import com.raldaro.toad.dbmodel.postgre.api.postgre.trigger.IPostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.api.postgre.type.IPostgreType;
import com.raldaro.toad.dbmodel.postgre.api.postgre.view.IPostgreView;
import com.raldaro.toad.dbmodel.postgre.api.postgre94.database.IPostgre94Container;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.aggregate.PostgreAggregate;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collation.PostgreCollation;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreAggregateCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreCollationCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreDomainCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreSequenceCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.collections.PostgreTriggerCollection;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.database.PostgreDbModel;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.domain.PostgreDomain;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.foreigntable.PostgreForeignTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.index.PostgreIndex;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.materializedview.PostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.routine.PostgreFunction;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.sequence.PostgreSequence;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.table.PostgreTable;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.trigger.PostgreTrigger;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.type.PostgreType;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.view.PostgreView;
import com.raldaro.toad.dbmodel.postgre.platform.Postgre94Platform;
import com.raldaro.toad.dbmodel.serialization.ConvertorRegistry;
import com.raldaro.toad.dbmodel.serialization.IDto;
import com.raldaro.toad.dbmodel.serialization.IDtoConvertor;
import com.raldaro.toad.dbmodel.serialization.dtos.Aggregate;
import com.raldaro.toad.dbmodel.serialization.dtos.Collation;
import com.raldaro.toad.dbmodel.serialization.dtos.Container;
import com.raldaro.toad.dbmodel.serialization.dtos.CustomDataType;
import com.raldaro.toad.dbmodel.serialization.dtos.DbPlatform;
import com.raldaro.toad.dbmodel.serialization.dtos.Domain;
import com.raldaro.toad.dbmodel.serialization.dtos.ForeignTable;
import com.raldaro.toad.dbmodel.serialization.dtos.Function;
import com.raldaro.toad.dbmodel.serialization.dtos.Index;
import com.raldaro.toad.dbmodel.serialization.dtos.MaterializedView;
import com.raldaro.toad.dbmodel.serialization.dtos.Metadata;
import com.raldaro.toad.dbmodel.serialization.dtos.Sequence;
import com.raldaro.toad.dbmodel.serialization.dtos.Table;
import com.raldaro.toad.dbmodel.serialization.dtos.Trigger;
import com.raldaro.toad.dbmodel.serialization.dtos.View;
import com.raldaro.toad.dbmodel.serialization.exception.ConversionException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.services.ConnectionService;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.ws.rs.NotSupportedException;

/**
 * getPlatform and getCn are protected, so a subclass can supply another platform or another
 * connector lookup. Every version comparison, DbPlatform field and db model creation in this class
 * reads the platform through getPlatform.
 */
public class Postgre94ContainerConverter implements IDtoConvertor {

	@Override
	public boolean supports(IDto dtoObject, Version version) {
		// Only the major and minor parts of the two versions are compared. A DTO version with the
		// platform's major and minor is accepted whatever its other parts hold, and one differing
		// in minor alone is rejected.
		var supportedVersion = getPlatform().getVersion();
		
		// The DTO must be a Container; any other DTO kind is left to other converters even when
		// the version matches.
		if (dtoObject instanceof Container && 
				supportedVersion.major == version.major && 
				supportedVersion.minor == version.minor) {
			return true;
		}

		return false;		
	}

	/*
	 * CONVERTOR
	 */
	@Override
	public IDto convert(IModelClause dbObject) throws ConversionException {		
		// The cast throws ClassCastException for anything that is not an IPostgreContainer, so
		// callers are expected to have checked supports(IModelClause) first.
		var postgreModel = (IPostgreContainer) dbObject;

		var model = new Container();		
		model.setDynamicProperties(postgreModel.getDynamicProperties());
		
		if (postgreModel.getDbModel() != null) {
			// The db model's platform dynamic properties are stored on the platform object rather
			// than on the DTO. convertDbModel reads them back from getPlatform into the DbPlatform
			// DTO, so this step must come before convertModelCollections.
			getPlatform().setDynamicProperties(postgreModel.getDbModel().getDbPlatformDynamicProperties());
		}
		else {
			// A missing db model stops the conversion before any part of the DTO has been filled.
			throw new ConversionException("Container DB model is null, it can't receive DbPlatformDynamicProperties");
		}

		convertModelCollections(postgreModel, model);
		
		return model;
	}
	
	/**
	 * convertMetadata must run first because every collection converter below writes into
	 * model.getMetadata().getStatuses(). Without metadata they would fail on a null metadata
	 * object.
	 */
	private void convertModelCollections(IPostgreContainer postgreModel, Container model) throws ConversionException {
		convertMetadata(postgreModel, model);
		convertDbModel(postgreModel, model);
		
		// Each collection converter fills its own DTO array and its own status key, so the order
		// of these calls does not affect their results.
		convertTables(postgreModel, model);
		convertIndexes(postgreModel, model);
		convertTriggers(postgreModel, model);
		convertFunctions(postgreModel, model);
		convertTriggerFunctions(postgreModel, model);
		convertViews(postgreModel, model);
		convertMaterializedViews(postgreModel, model);
		convertForeignTables(postgreModel, model);
		convertTypes(postgreModel, model);
		convertDomains(postgreModel, model);
		convertAggregates(postgreModel, model);
		convertSequences(postgreModel, model);
		convertCollations(postgreModel, model);
	}
	
	private void convertDbModel(IPostgreContainer postgreModel, Container model) throws ConversionException {
		DbPlatform dbPlatform = new DbPlatform();
		dbPlatform.setDynamicProperties(this.getPlatform().getDynamicProperties());
		// The platform name is the name of the DbSystem enum constant, not a display label.
		dbPlatform.setName(this.getPlatform().getDbSystem().name());
		
		if (postgreModel.getDbModel() != null) {
			// A usable live connector wins: its reported server version becomes the DbPlatform
			// version string. Otherwise the db model platform's own version is used, so an offline
			// model still carries a version.
			if (isConnectorValid(postgreModel)) {
				dbPlatform.setVersion(postgreModel.getDbModel().getConnector().getVersion().toString());
			}
			else {
				dbPlatform.setVersion(postgreModel.getDbModel().getPlatform().getVersion().toString());
			}
			// The DbPlatform is attached only in the non-null branch, and the other branch throws,
			// so a returned DTO always has one.
			model.setDbPlatform(dbPlatform);
		}
		else {	
			throw new ConversionException("PostgreContainer DB convertor version is null");
		}
	}
	
	/**
	 * A connector counts as valid only when it is non-null, is not the EmptyConnector singleton
	 * (compared by identity), and reports a major version above 0. A connector whose version has
	 * major 0 therefore falls back to the platform version in convertDbModel.
	 */
	private boolean isConnectorValid(IPostgreContainer postgreModel) {
		IConnector cn = postgreModel.getDbModel().getConnector();
		
		if (cn != null && cn != EmptyConnector.getInstance() && cn.getVersion().major > 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private void convertMetadata(IPostgreContainer postgreModel, Container model) throws ConversionException {
		Metadata metadata = new Metadata();
		
		if (postgreModel.getDbModel() != null) {
			metadata.setDynamicProperties(postgreModel.getDbModel().getMetadataDynamicProperties());
			// The container name is written here, and the reverse convert uses it in newContainer
			// to recreate the container.
			metadata.setContainer(postgreModel.getName());
			metadata.setOrigin("database");
			// The origin literal and the format version 1.0 are fixed values; nothing in this
			// class reads them back.
			metadata.setVersion(1.0f);
			
			// The display name comes from the container's "name" dynamic property when present. A
			// non-String value makes the String cast throw ClassCastException, and an absent value
			// leaves the metadata name unset.
			Optional.ofNullable(postgreModel.getDynamicProperties().get("name"))
				.map(String.class::cast)
				.ifPresent(metadata::setName);
			
			// Only null is checked here, unlike isConnectorValid, so an EmptyConnector still
			// contributes its UUID and user name. The reverse convert passes that UUID back to
			// getCn.
			if (postgreModel.getDbModel() != null && postgreModel.getDbModel().getConnector() != null) {				
				metadata.setConnectorUUID(postgreModel.getDbModel().getConnector().getUUID().toString());
				metadata.setUser(postgreModel.getDbModel().getConnector().getUserName());
			}
			
			model.setMetadata(metadata);
		}
		else {
			throw new ConversionException("Container DB model is null, it can't receive MetadataDynamicProperties");
		}
	}

	private void convertTables(IPostgreContainer postgreModel, Container model) throws ConversionException {
		// The array length comes from size(), and the loop assumes values() yields exactly that
		// many entries. For example, 3 tables fill slots 0, 1 and 2, leaving i at 3.
		Table[] tables = new Table[postgreModel.getTables().size()];
		int i = 0;
		
		for (IPostgreTable table : postgreModel.getTables().values()) {
			// Tables are dispatched with the db model platform's DbSystem, whereas most other
			// kinds below pass the fixed DatabaseSystem.POSTGRESQL constant.
			tables[i++] = (Table) ConvertorRegistry.getInstance().convert(
					table, 
					postgreModel.getDbModel().getPlatform().getDbSystem()
			);
		}
		
		// The status map is fetched, updated under this collection's key, and set back. Earlier
		// keys are kept, so after all thirteen converters it holds one status per collection kind
		// for convertStatusesFromDto to restore.
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.TABLE, postgreModel.getTables().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setTables(tables);
	}
	
	private void convertForeignTables(IPostgreContainer postgreModel, Container model) throws ConversionException {
		// Foreign tables follow the same sizing and status pattern as tables, including dispatch
		// with the db model platform's DbSystem.
		ForeignTable[] tables = new ForeignTable[postgreModel.getForeignTables().size()];
		int i = 0;
		
		for (IPostgreForeignTable table : postgreModel.getForeignTables().values()) {
			// The registry result is cast to ForeignTable, so a registry returning another DTO
			// type fails here with ClassCastException.
			tables[i++] = (ForeignTable) ConvertorRegistry.getInstance().convert(
					table, 
					postgreModel.getDbModel().getPlatform().getDbSystem()
			);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.FOREIGN_TABLE, postgreModel.getForeignTables().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setForeignTables(tables);
	}

	private void convertIndexes(IPostgreContainer postgreModel, Container model) throws ConversionException {
		Index[] indexes = new Index[postgreModel.getIndexes().size()];
		int i = 0;
		
		for (IPostgreIndex index : postgreModel.getIndexes().values()) {
			// From here on, each converter asks the registry for the PostgreSQL converter via the
			// fixed DatabaseSystem.POSTGRESQL value.
			indexes[i++] = (Index) ConvertorRegistry.getInstance().convert(index, DatabaseSystem.POSTGRESQL);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.INDEX, postgreModel.getIndexes().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setIndexes(indexes);
	}

	private void convertTriggers(IPostgreContainer postgreModel, Container model) throws ConversionException {
		Trigger[] triggers = new Trigger[postgreModel.getTriggers().size()];
		int i = 0;
		
		for (IPostgreTrigger trigger : postgreModel.getTriggers().values()) {
			// Triggers are converted from the container-level trigger collection, and their status
			// is recorded under TRIGGER.
			triggers[i++] = (Trigger) ConvertorRegistry.getInstance().convert(trigger, DatabaseSystem.POSTGRESQL);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.TRIGGER, postgreModel.getTriggers().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setTriggers(triggers);
	}

	private void convertAggregates(IPostgreContainer postgreModel, Container model) throws ConversionException {
		Aggregate[] aggregates = new Aggregate[postgreModel.getAggregates().size()];
		int i = 0;
		
		for (IPostgreAggregate aggregate : postgreModel.getAggregates().values()) {
			// The converter for aggregates mirrors the others; an empty collection yields a
			// zero-length array rather than null.
			aggregates[i++] = (Aggregate) ConvertorRegistry.getInstance().convert(aggregate, DatabaseSystem.POSTGRESQL);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.AGGREGATE, postgreModel.getAggregates().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setAggregates(aggregates);
	}

	private void convertSequences(IPostgreContainer postgreModel, Container model) throws ConversionException {
		Sequence[] sequences = new Sequence[postgreModel.getSequences().size()];
		int i = 0;
		
		for (IPostgreSequence sequence : postgreModel.getSequences().values()) {
			// Sequences are stored under the SEQUENCE status key; the reverse convert reads the
			// sequences array without a null check.
			sequences[i++] = (Sequence) ConvertorRegistry.getInstance().convert(sequence, DatabaseSystem.POSTGRESQL);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.SEQUENCE, postgreModel.getSequences().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setSequences(sequences);
	}

	private void convertCollations(IPostgreContainer postgreModel, Container model) throws ConversionException {
		Collation[] collations = new Collation[postgreModel.getCollations().size()];
		int i = 0;
		
		for (IPostgreCollation collate : postgreModel.getCollations().values()) {
			// Collations are recorded under the COLLATION key and rebuilt later into
			// getCollations.
			collations[i++] = (Collation) ConvertorRegistry.getInstance().convert(collate, DatabaseSystem.POSTGRESQL);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.COLLATION, postgreModel.getCollations().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setCollations(collations);
	}

	private void convertDomains(IPostgreContainer postgreModel, Container model) throws ConversionException {
		Domain[] domains = new Domain[postgreModel.getDomains().size()];
		int i = 0;
		
		for (IPostgreDomain domain : postgreModel.getDomains().values()) {
			// Domains go into their own array; the reverse convert keys them by simple name.
			domains[i++] = (Domain) ConvertorRegistry.getInstance().convert(domain, DatabaseSystem.POSTGRESQL);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.DOMAIN, postgreModel.getDomains().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setDomains(domains);
	}

	private void convertFunctions(IPostgreContainer postgreModel, Container model) throws ConversionException {
		Function[] functions = new Function[postgreModel.getFunctions().size()];
		int i = 0;
		
		for (IPostgreFunction function : postgreModel.getFunctions().values()) {
			// Functions and trigger functions share the Function DTO type, but each converter
			// reads its own collection and status key.
			functions[i++] = (Function) ConvertorRegistry.getInstance().convert(function, DatabaseSystem.POSTGRESQL);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.FUNCTION, postgreModel.getFunctions().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setFunctions(functions);
	}

	private void convertTriggerFunctions(IPostgreContainer postgreModel, Container model) throws ConversionException {
		// Trigger functions are kept in a separate array under TRIGGER_FUNCTION, so the reverse
		// convert can put them back into getTriggerFunctions instead of getFunctions.
		Function[] triggerFunctions = new Function[postgreModel.getTriggerFunctions().size()];
		int i = 0;
		
		for (IPostgreFunction function : postgreModel.getTriggerFunctions().values()) {
			triggerFunctions[i++] = (Function) ConvertorRegistry.getInstance().convert(function, DatabaseSystem.POSTGRESQL);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.TRIGGER_FUNCTION, postgreModel.getTriggerFunctions().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setTriggerFunctions(triggerFunctions);
	}

	private void convertTypes(IPostgreContainer postgreModel, Container model) throws ConversionException {
		CustomDataType[] types = new CustomDataType[postgreModel.getTypes().size()];
		int i = 0;
		
		for (IPostgreType type : postgreModel.getTypes().values()) {
			// Custom types become CustomDataType DTOs and are recorded under TYPE.
			types[i++] = (CustomDataType) ConvertorRegistry.getInstance().convert(type, DatabaseSystem.POSTGRESQL);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.TYPE, postgreModel.getTypes().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setTypes(types);
	}

	private void convertViews(IPostgreContainer postgreModel, Container model) throws ConversionException {
		View[] views = new View[postgreModel.getViews().size()];
		int i = 0;
		
		for (IPostgreView view : postgreModel.getViews().values()) {
			// Views are recorded under VIEW and materialized views separately under
			// MATERIALIZED_VIEW.
			views[i++] = (View) ConvertorRegistry.getInstance().convert(view, DatabaseSystem.POSTGRESQL);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.VIEW, postgreModel.getViews().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setViews(views);
	}

	private void convertMaterializedViews(IPostgreContainer postgreModel, Container model) throws ConversionException {
		MaterializedView[] matViews = new MaterializedView[postgreModel.getMaterializedViews().size()];
		int i = 0;
		
		for (IPostgreMaterializedView matView : postgreModel.getMaterializedViews().values()) {
			// Materialized views convert like views but into their own DTO type and array.
			matViews[i++] = (MaterializedView) ConvertorRegistry.getInstance().convert(matView, DatabaseSystem.POSTGRESQL);
		}
		
		Map<DatabaseObjectType, DbCollection.CollectionStatus> statuses = model.getMetadata().getStatuses();
		statuses.put(DatabaseObjectType.MATERIALIZED_VIEW, postgreModel.getMaterializedViews().getStatus());
		model.getMetadata().setStatuses(statuses);
		
		model.setMaterializedViews(matViews);
	}
	
	/**
	 * Each status entry is applied to the container collection for its DatabaseObjectType key. The
	 * container must therefore return a collection for every key present in the map; keys the DTO
	 * omits leave the corresponding collection's state untouched.
	 */
	private void convertStatusesFromDto(Container model, IContainer container) {
		Metadata metadata = model.getMetadata();
		
		metadata.getStatuses().entrySet().stream()			
		.forEach(e -> {			
			container.getCollection(e.getKey()).setState(e.getValue());
		});
	}

	/*
	 * RE-CONVERTOR
	 */
	@Override
	public IObject convert(IDto dtoObject) throws ConversionException {
		// A DTO that is not a Container throws ClassCastException, so supports(IDto, Version) is
		// expected to have been checked.
		var model = (Container) dtoObject;
		
		// Metadata is required first because it supplies the connector UUID, the container name
		// and the statuses.
		if (model.getMetadata() == null) {
			throw new ConversionException("Container metadata object is not defined");
		}
		
		// getDbModel looks up the connector by the stored UUID string. A null UUID becomes a
		// getConnection(null) call, and a malformed one makes UUID.fromString throw
		// IllegalArgumentException.
		PostgreDbModel dbModel = getDbModel(model.getMetadata().getConnectorUUID());
		// This restores what convertMetadata read from getMetadataDynamicProperties, so the round
		// trip keeps them on the new db model.
		dbModel.setMetadataDynamicProperties(model.getMetadata().getDynamicProperties());
		
		if (model.getDbPlatform() == null) {
			throw new ConversionException("Container dbPlatform object is not defined");
		}
		
		// This restores the platform dynamic properties onto the db model, mirroring
		// convert(IModelClause), which copied them from the db model.
		dbModel.setDbPlatformDynamicProperties(model.getDbPlatform().getDynamicProperties());
		
		if (model.getMetadata().getContainer() == null) {
			throw new ConversionException("Container metadata container is not defined");
		}
		
		// newContainer creates the container inside the new db model under the stored name. The
		// result is cast to IPostgreContainer so its PostgreSQL-specific collections can be
		// reached.
		IPostgreContainer container = (IPostgreContainer) dbModel.newContainer(model.getMetadata().getContainer());
		// The metadata name goes back into the "name" dynamic property, the key convertMetadata
		// reads.
		container.getDynamicProperties().put("name", model.getMetadata().getName());
		
		// Statuses are restored before any collection is filled, so every collection has its saved
		// state by the time the loops below put objects into it.
		convertStatusesFromDto(model, container);
		
		if (model.getTables() == null) {
			throw new ConversionException("Container tables are not defined");
		}
		
		// tables
		DbModelCollection<IPostgreTable> tables = container.getTables();
		
		for (Table t : model.getTables()) {			
			// Each child DTO is converted with this platform's version and the new container as
			// parent, so child converters can attach to or look up objects in it.
			PostgreTable table = (PostgreTable) ConvertorRegistry.getInstance().convert(t, this.getPlatform().getVersion(), container);
			// Tables are keyed by simple name; triggers, indexes, functions, aggregates, sequences
			// and collations below are keyed by full name instead.
			tables.put(table.getName(), table);
		}
		
		// foreign tables
		DbModelCollection<IPostgreForeignTable> foreignTables = container.getForeignTables();
		
		// Unlike tables, no null check precedes this loop. A null foreign-table array ends the
		// conversion with a NullPointerException from the enhanced for rather than a
		// ConversionException.
		for (ForeignTable t : model.getForeignTables()) {			
			PostgreForeignTable table = (PostgreForeignTable) ConvertorRegistry.getInstance().convert(t, this.getPlatform().getVersion(), container);
			foreignTables.put(table.getName(), table);
		}
		
		// views
		if (model.getViews() == null) {
			throw new ConversionException("Container views are not defined");
		}
		
		DbModelCollection<IPostgreView> views = container.getViews();
		
		for (View v : model.getViews()) {			
			// Views are rebuilt after tables and foreign tables, so those are already in the
			// container when view converters run with it as parent.
			PostgreView view = (PostgreView) ConvertorRegistry.getInstance().convert(v, this.getPlatform().getVersion(), container);
			views.put(view.getName(), view);
		}
		
		// materialized views
		if (model.getMaterializedViews() == null) {
			throw new ConversionException("Container materialized views are not defined");
		}
		
		DbModelCollection<IPostgreMaterializedView> matViews = container.getMaterializedViews();
		
		for (MaterializedView v : model.getMaterializedViews()) {			
			PostgreMaterializedView matView = (PostgreMaterializedView) ConvertorRegistry.getInstance().convert(v, this.getPlatform().getVersion(), container);
			matViews.put(matView.getName(), matView);
		}
		
		// triggers
		if (model.getTriggers() == null) {
			throw new ConversionException("Container triggers are not defined");
		}
		
		PostgreTriggerCollection triggers = container.getTriggers();
		
		for (Trigger t : model.getTriggers()) {			
			PostgreTrigger trigger = (PostgreTrigger) ConvertorRegistry.getInstance().convert(t, this.getPlatform().getVersion(), container);
			// Triggers are keyed by full name, so triggers sharing a simple name under different
			// owners get distinct keys.
			triggers.put(trigger.getFullName(), trigger);
		}
		
		// indexes
		if (model.getIndexes() == null) {
			throw new ConversionException("Container indexes are not defined");
		}
		
		DbModelCollection<IPostgreIndex> indexes = container.getIndexes();
		
		for (Index index : model.getIndexes()) {			
			PostgreIndex postgreIndex = (PostgreIndex) ConvertorRegistry.getInstance().convert(index, this.getPlatform().getVersion(), container);
			// Indexes are also keyed by full name.
			indexes.put(postgreIndex.getFullName(), postgreIndex);
		}
		
		// functions
		if (model.getFunctions() == null) {
			throw new ConversionException("Container functions are not defined");
		}
		
		DbModelCollection<IPostgreFunction> functions = container.getFunctions();
		
		for (Function f : model.getFunctions()) {			
			PostgreFunction function = (PostgreFunction) ConvertorRegistry.getInstance().convert(f, this.getPlatform().getVersion(), container);
			// Functions are keyed by full name.
			functions.put(function.getFullName(), function);
		}
		
		// trigger functions
		if (model.getTriggerFunctions() == null) {
			throw new ConversionException("Container trigger functions are not defined");
		}
		
		DbModelCollection<IPostgreFunction> triggerFunctions = container.getTriggerFunctions();
		
		for (Function f : model.getTriggerFunctions()) {			
			// Trigger functions are rebuilt with the same Function converter but go into the
			// separate trigger-function collection.
			PostgreFunction triggerFunction = (PostgreFunction) ConvertorRegistry.getInstance().convert(f, this.getPlatform().getVersion(), container);
			triggerFunctions.put(triggerFunction.getFullName(), triggerFunction);
		}

		// types
		if (model.getTypes() == null) {
			throw new ConversionException("Container types are not defined");
		}
		
		DbModelCollection<IPostgreType> types = container.getTypes();
		
		for (CustomDataType t : model.getTypes()) {			
			PostgreType type = (PostgreType) ConvertorRegistry.getInstance().convert(t, this.getPlatform().getVersion(), container);
			// Types are keyed by simple name, like tables and views.
			types.put(type.getName(), type);
		}
		
		// domains		
		if (model.getDomains() == null) {
			throw new ConversionException("Container domains are not defined");
		}
		
		PostgreDomainCollection domains = container.getDomains();
		
		for (Domain d : model.getDomains()) {			
			// Domains are keyed by simple name even though they use a dedicated
			// PostgreDomainCollection.
			PostgreDomain domain = (PostgreDomain) ConvertorRegistry.getInstance().convert(d, this.getPlatform().getVersion(), container);
			domains.put(domain.getName(), domain);
		}
		
		// aggregates		
		if (model.getAggregates() == null) {
			throw new ConversionException("Container aggregates are not defined");
		}
		
		PostgreAggregateCollection aggregates = container.getAggregates();
		
		for (Aggregate a : model.getAggregates()) {			
			PostgreAggregate aggregate = (PostgreAggregate) ConvertorRegistry.getInstance().convert(a, this.getPlatform().getVersion(), container);
			// Aggregates are keyed by full name.
			aggregates.put(aggregate.getFullName(), aggregate);
		}
		
		// sequences
		PostgreSequenceCollection sequences = container.getSequences();
		
		// Sequences have no null check before the loop, so a DTO without a sequences array throws
		// NullPointerException here.
		for (Sequence a : model.getSequences()) {			
			PostgreSequence sequence = (PostgreSequence) ConvertorRegistry.getInstance().convert(a, this.getPlatform().getVersion(), container);
			sequences.put(sequence.getFullName(), sequence);
		}
		
		// collations
		PostgreCollationCollection collations = container.getCollations();
		
		// Collations likewise have no null check; a missing array throws NullPointerException.
		for (Collation a : model.getCollations()) {			
			PostgreCollation collation = (PostgreCollation) ConvertorRegistry.getInstance().convert(a, this.getPlatform().getVersion(), container);
			collations.put(collation.getFullName(), collation);
		}
		
		// The container is returned on its own; the db model built above is reachable only through
		// whatever the container holds from newContainer.
		return container;
	}
	
	@Override
	public IObject convert(IDto dtoObject, IContainer container) {
		// Container-level DTOs are only rebuilt through convert(IDto). This overload throws the
		// unchecked JAX-RS NotSupportedException, which is not a ConversionException.
		throw new NotSupportedException("Container convertor is not supporting this operation");		
	}
	
	private PostgreDbModel getDbModel(String connectorUUID) {
		// The platform builds the db model around the connector from getCn, and the result is cast
		// to PostgreDbModel so the dynamic-property setters used above are available.
		return (PostgreDbModel) getPlatform().createDbModel(getCn(connectorUUID));
	}
	
	protected Platform getPlatform() {
		// The 9.4 platform instance is what the forward convert mutates with dynamic properties
		// and what both supports methods compare versions against.
		return Postgre94Platform.getInstance();
	}
	
	@Override
	public boolean supports(IModelClause dbObject) {
		// Only major versions are compared here, unlike supports(IDto, Version), which also
		// compares the minor. A container whose db model platform has the same major but a
		// different minor is still accepted. The container's db model is dereferenced unchecked,
		// so it must be non-null.
		if (dbObject instanceof IPostgre94Container && 
				((IPostgre94Container) dbObject).getDbModel().getPlatform().getVersion().major == getPlatform().getVersion().major) {
			return true;
		}
		else {
			return false;
		}
	}
	
	protected IConnector getCn(String connectorUUID) {
		UUID uuid = null;
		
		// A null UUID string is not parsed; null is passed on to getConnection, and what that
		// returns for null decides which connector the db model gets.
		if (connectorUUID != null) {
			uuid = UUID.fromString(connectorUUID);
		}		

		// The resolved connector, possibly null, goes to createDbModel in getDbModel.
		return ConnectionService.getInstance().getConnection(uuid);
	}
}
