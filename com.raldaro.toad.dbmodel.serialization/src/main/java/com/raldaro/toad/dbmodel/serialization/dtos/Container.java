/*
 * Holds one serialized database model as a plain bean: a metadata record, the platform it came
 * from and one array for each kind of schema object. Nothing is computed or checked here. Each
 * getter hands back the stored array reference itself, and each setter keeps the caller's array,
 * so a change to an element made on either side shows up in the container. A kind whose setter is
 * never called stays null.
 */
package com.raldaro.toad.dbmodel.serialization.dtos;

import com.raldaro.toad.dbmodel.serialization.AbstractDto;

/**
 * Root of a serialized model: metadata, the platform it was taken from and one array per object kind.
 * Each dialect fills only the kinds it has; the others stay null and are left out of the JSON.
 */
public class Container extends AbstractDto {

	/**
	 * Describes the model as a whole, apart from the object arrays that follow.
	 */
	private Metadata metadata;
	/**
	 * Names the platform the arrays were read from, so a reader knows which dialect's kinds to
	 * expect.
	 */
	private DbPlatform dbPlatform;
	private Table[] tables;
	private ForeignTable[] foreignTables;
	private View[] views;
	private MaterializedView[] materializedViews;
	private Index[] indexes;
	private Trigger[] triggers;
	/**
	 * Holds plain functions only; trigger functions share the Function type but live in their own
	 * array below.
	 */
	private Function[] functions;
	/**
	 * A reader that wants every function must join this array with functions.
	 */
	private Function[] triggerFunctions;
	private Procedure[] procedures;
	private Event[] events;
	private Sequence[] sequences;
	private Aggregate[] aggregates;
	private Collation[] collations;
	private Domain[] domains;
	/**
	 * Reached through getTypes and setTypes, not through a name built from CustomDataType.
	 */
	private CustomDataType[] types;
	private Synonym[] synonyms;
	private Package[] packages;
	private PackageBody[] packageBodies;

	public Metadata getMetadata() {
		return metadata;
	}

	public void setMetadata(Metadata metadata) {
		this.metadata = metadata;
	}

	public DbPlatform getDbPlatform() {
		return dbPlatform;
	}

	public void setDbPlatform(DbPlatform dbPlatform) {
		this.dbPlatform = dbPlatform;
	}

	public Table[] getTables() {
		return tables;
	}

	/**
	 * Keeps the given array without copying, and null clears this kind.
	 */
	public void setTables(Table[] tables) {
		this.tables = tables;
	}

	public ForeignTable[] getForeignTables() {
		return foreignTables;
	}

	public void setForeignTables(ForeignTable[] foreignTables) {
		this.foreignTables = foreignTables;
	}

	public View[] getViews() {
		return views;
	}

	public void setViews(View[] views) {
		this.views = views;
	}

	public MaterializedView[] getMaterializedViews() {
		return materializedViews;
	}

	public void setMaterializedViews(MaterializedView[] materializedViews) {
		this.materializedViews = materializedViews;
	}

	public Index[] getIndexes() {
		return indexes;
	}

	public void setIndexes(Index[] indexes) {
		this.indexes = indexes;
	}

	public Trigger[] getTriggers() {
		return triggers;
	}

	public void setTriggers(Trigger[] triggers) {
		this.triggers = triggers;
	}

	public Function[] getFunctions() {
		return functions;
	}

	public void setFunctions(Function[] functions) {
		this.functions = functions;
	}

	public Function[] getTriggerFunctions() {
		return triggerFunctions;
	}

	public void setTriggerFunctions(Function[] triggerFunctions) {
		this.triggerFunctions = triggerFunctions;
	}

	public Procedure[] getProcedures() {
		return procedures;
	}

	public void setProcedures(Procedure[] procedures) {
		this.procedures = procedures;
	}

	public Event[] getEvents() {
		return events;
	}

	public void setEvents(Event[] events) {
		this.events = events;
	}

	public Sequence[] getSequences() {
		return sequences;
	}

	public void setSequences(Sequence[] sequences) {
		this.sequences = sequences;
	}

	public Aggregate[] getAggregates() {
		return aggregates;
	}

	public void setAggregates(Aggregate[] aggregates) {
		this.aggregates = aggregates;
	}

	public Collation[] getCollations() {
		return collations;
	}

	public void setCollations(Collation[] collations) {
		this.collations = collations;
	}

	public Domain[] getDomains() {
		return domains;
	}

	public void setDomains(Domain[] domains) {
		this.domains = domains;
	}

	public CustomDataType[] getTypes() {
		return types;
	}

	public void setTypes(CustomDataType[] types) {
		this.types = types;
	}

	public Synonym[] getSynonyms() {
		return synonyms;
	}

	public void setSynonyms(Synonym[] synonyms) {
		this.synonyms = synonyms;
	}

	public Package[] getPackages() {
		return packages;
	}

	public void setPackages(Package[] packages) {
		this.packages = packages;
	}

	public PackageBody[] getPackageBodies() {
		return packageBodies;
	}

	public void setPackageBodies(PackageBody[] packageBodies) {
		this.packageBodies = packageBodies;
	}
}
