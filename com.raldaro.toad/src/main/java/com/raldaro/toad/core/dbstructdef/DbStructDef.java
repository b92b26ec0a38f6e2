/*
 * Builds a tree of database-object structure definitions, each identified by a dboId and a
 * ModelType and holding optional list and object loaders. Nodes are attached with addChild or
 * addDetailChild, which also register the node with the root by walking parent links until
 * DbStructDefRoot ends the walk. Equality and hashing depend only on dboId, which lets
 * replaceChild put a new node where the old one with the same id was.
 */
package com.raldaro.toad.core.dbstructdef;

import com.raldaro.toad.loader.DbObjectLoader;
import com.raldaro.toad.loader.IDbObjectLoader;
import com.raldaro.toad.loader.IDboListLoader;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DbStructDef implements IDbStructDef {
	/**
	 * Loader whose reload does nothing, returned by getObjectLoader when no object loader was set,
	 * so that method never returns null.
	 */
	private static final class EmptyObjectLoader extends DbObjectLoader<IDbo> {
		@Override
		public void reload(IDbo dbObject, ProgressWatcher progressWatcher) {
		}
	}
	private static EmptyObjectLoader EMPTY_LOADER = new EmptyObjectLoader();
	private String dboId;
	private ModelType type;
	private IDboListLoader<? extends IDbo> listLoader;
	private IDbObjectLoader<IDbo> objectLoader;
	private final DbStructDef parent;
	private final List<DbStructDef> children = new ArrayList<>();
	private final List<DbStructDef> detailChildren = new ArrayList<>();
	private boolean configurable = true;

	public static IDbStructDef EMPTY = new DbStructDef(null, null, null);

	public DbStructDef(DbStructDef parentStructDef, ModelType type, String dboId) {
		this.parent = parentStructDef;
		this.type = type;
		this.dboId = dboId;
	}

	/**
	 * Registration reads the node's dboId now, so its id should be set before it is added;
	 * changing the id later leaves the root's map key unchanged.
	 */
	public void addChild(DbStructDef structDef) {
		children.add(structDef);
		getRoot().addStructDef(structDef);
	}

	public void addDetailChild(DbStructDef structDef) {
		detailChildren.add(structDef);
		getRoot().addStructDef(structDef);
	}

	@Override
	public boolean equals(Object obj) {
		// Only the exact class and dboId count, both null ids being equal; type, loaders, parent
		// and children are ignored.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DbStructDef other = (DbStructDef) obj;
		if (dboId == null) {
			if (other.dboId != null) {
				return false;
			}
		} else if (!dboId.equals(other.dboId)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns direct child dbobject definition by qualified id
	 * 
	 * @param dboId
	 *            - qualified dbo id
	 * @return dbo definition or null
	 */
	IDbStructDef getById(String dboId) {
		// Searches direct children only, not detail children or deeper levels; the argument must
		// be non-null because equals is called on it.
		for (DbStructDef structDef : children) {
			if (dboId.equals(structDef.getDboId())) {
				return structDef;
			}
		}
		return null;
	}

	@Override
	public List<IDbStructDef> getChildren() {
		return Collections.unmodifiableList(children);
	}

	String getDboId() {
		return dboId;
	}

	@Override
	public List<IDbStructDef> getDetailChildren() {
		return Collections.unmodifiableList(detailChildren);
	}

	@Override
	public IDboListLoader<? extends IDbo> getListLoader() {
		return listLoader;
	}

	@Override
	public IDbObjectLoader<IDbo> getObjectLoader() {
		return (objectLoader != null) ? objectLoader : EMPTY_LOADER;
	}

	public DbStructDefRoot getRoot() {
		// Recurses up the parent chain until a DbStructDefRoot returns itself; a node with a null
		// parent throws NullPointerException here.
		return parent.getRoot();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dboId == null) ? 0 : dboId.hashCode());
		return result;
	}

	public boolean isConfigurable() {
		return configurable;
	}

	void replaceChild(DbStructDef newStructDef) {
		// indexOf matches by dboId, so the old child with the same id is replaced in place; if
		// none matches, index is -1 and set throws IndexOutOfBoundsException.
		int index = children.indexOf(newStructDef);
		children.set(index, newStructDef);
	}

	public void replaceDetailChild(DbStructDef newStructDef) {
		int index = detailChildren.indexOf(newStructDef);
		detailChildren.set(index, newStructDef);
	}

	public void setConfigurable(boolean configurable) {
		this.configurable = configurable;
	}

	public void setType(ModelType type) {
		this.type = type;
	}

	public void setId(String dboId) {
		this.dboId = dboId;
	}

	void setListLoader(IDboListLoader<?> listLoader) {
		this.listLoader = listLoader;
	}

	void setObjectLoader(IDbObjectLoader<IDbo> newInstance) {
		this.objectLoader = newInstance;
	}

	@Override
	public String toString() {
		return dboId;
	}

	@Override
	public ModelType getType() {
		return type;
	}

	@Override
	public boolean isDetail() {
		return false;
	}
}
