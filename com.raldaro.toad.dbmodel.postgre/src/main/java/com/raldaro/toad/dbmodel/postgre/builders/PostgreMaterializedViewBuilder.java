/*
 * Builds a PostgreMaterializedView from a fixed source, a name and a container, plus an optional
 * tablespace, WITH DATA setting, comment, storage parameters and columns. The constructor rejects
 * null for source, name and container, but setName and setContainer later accept any value.
 * build() applies only the settings that are present. Columns are added in the order given by
 * ArrangeableComparator, and storage parameters in HashMap iteration order, which is unspecified.
 */
package com.raldaro.toad.dbmodel.postgre.builders;

import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.postgre.api.builder.IPostgreMaterializedViewBuilder;
import com.raldaro.toad.dbmodel.postgre.api.postgre.column.IPostgreColumn;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.IPostgreMaterializedView;
import com.raldaro.toad.dbmodel.postgre.api.postgre.materializedview.WithData;
import com.raldaro.toad.dbmodel.postgre.impl.postgre.materializedview.PostgreMaterializedView;
import com.raldaro.toad.dbmodel.util.ArrangeableComparator;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

public class PostgreMaterializedViewBuilder implements IPostgreMaterializedViewBuilder {
	
	private final String source;
	private IContainer container;
	private String name;
	
	/**
	 * A TreeSet with a comparator ignores a column that compares equal to one already held, so
	 * only the first of such columns is kept.
	 */
	private final SortedSet<IPostgreColumn> columns = new TreeSet<>(new ArrangeableComparator());
    private String tablespace;
    private WithData withData;
    /**
     * A repeated key replaces the earlier value, so only the last value given for a key reaches
     * the view.
     */
    private final Map<String, String> storageParameters = new HashMap<>();
    private String comment;
	
	public PostgreMaterializedViewBuilder(String name,String source, IContainer container) {
		Objects.requireNonNull(source);
		Objects.requireNonNull(container);
		Objects.requireNonNull(name);
		this.source = source;
		this.container = container;
		this.name = name;
	}
	@Override
	public IPostgreMaterializedView build() {
		PostgreMaterializedView view = new PostgreMaterializedView(this.name, this.container, this.source);
		// Each null field is skipped, leaving the view's own default in place.
		if(this.tablespace != null){ view.setTablespace(this.tablespace);}
		if(this.withData != null){	view.setWithData(this.withData);}
		if(this.comment != null){ view.setComment(this.comment);}
		if(!this.storageParameters.isEmpty()){
			this.storageParameters.entrySet().stream().forEach(entry -> view.addStorageParameter(entry.getKey(),entry.getValue()));
		}
		if(!this.columns.isEmpty()){
			this.columns.stream().forEach(column -> view.addColumn(column));
		}
		return view;
		
	}
	public PostgreMaterializedViewBuilder addColumn(IPostgreColumn column) {
		this.columns.add(column);
		return this;
	}
	public PostgreMaterializedViewBuilder addStorageParameter(String key, String value) {
		this.storageParameters.put(key, value);
		return this;
	}
	public PostgreMaterializedViewBuilder setComment(String comment) {
		this.comment = comment;
		return this;
	}
	public PostgreMaterializedViewBuilder setTablespace(String tablespace) {
		this.tablespace = tablespace;
		return this;
	}
	public PostgreMaterializedViewBuilder setWithData(WithData withData) {
		this.withData = withData;
		return this;
	}
	
	/**
	 * No null check here, unlike the constructor.
	 */
	public PostgreMaterializedViewBuilder setContainer(IContainer container) {
		this.container = container;
		return this;
	}
	public PostgreMaterializedViewBuilder setName(String name) {
		this.name = name;
		return this;
	}

}
