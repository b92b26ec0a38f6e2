/*
 * Models a PostgreSQL index whose parent is the schema, while the name of the indexed table is
 * held separately and returned by getParentName. Its columns and extra attributes come from its
 * PgIndexDetail. getIndexObject finds the table by looking up the schema's container and its table
 * collection. loadTable, getOwner and refresh build on that table name to load or reload the
 * owning table.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IIndexVisitor;
import com.raldaro.toad.model.visitor.IOwnerableVisitor;
import com.raldaro.toad.postgre.model.detail.PgIndexDetail;
import com.raldaro.toad.postgre.model.visitor.IPgIndexVisitor;

import java.util.Objects;

/**
 * PgIndex Database Object
 * Manages IPgIndexColumn collection
 * The getDetail method provides access to additional information about the index
 */
public class PgIndex extends AbstractPgOidObject implements IPgIndex {

    /**
     * Name of the indexed table, not of the parent object; getParentName returns it.
     */
    private final String ownerName;
	private boolean unique;
	private int paramCount;
	/**
	 * Set only to null in the constructor, so getIndexObject resolves the table through the
	 * connector on every call.
	 */
	private final PgTable table;

	/**
	 * @param parent 
	 * @param definition
	 * @param name
	 * @param ownerName
	 * @param oid
	 */
	public PgIndex(IDbo parent, IDbStructDef definition, String name, String ownerName, 
			long oid) {
		super(parent, definition, name, ModelType.INDEX, oid);
		this.ownerName = ownerName;
		table = null;
	}

    @Override
    protected IDboDetail createDetail() {
        return new PgIndexDetail(this);
    }
    
    public IDboCollection<IIndexColumn> getColumns() {
        // Columns are held by the detail, not by the index itself.
        return getDetail().getColumns();
    }
    
    @Override
	public PgIndexDetail getDetail() {
		return (PgIndexDetail)super.getDetail();
	}
	/**
	 * {@inheritDoc}
	 */
	public PgTable getIndexObject() {
		// Lookup path: the container named after the parent schema, then its TABLE collection,
		// then the entry named ownerName. A missing container, collection or table gives null.
		if (table == null) {
			IDboContainer container = getConnector().getContainer(getParent().getName());
			if (container != null) {
				IDboCollection<PgTable> tables = container.getCollection(ModelType.TABLE);
				if (tables != null) {
					return tables.get(getParentName());
				}
			}
		}
		
		return table;
	}

	@Override
	public String getParentName() {
		return ownerName;
	}

	/**
	 * @return int parameter count
	 */
	public int getParamCount() {
		return paramCount;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isUnique() {
		return unique;
	}

	/**
	 * Loads the table this index belongs to.
	 */
	public void loadTable(LoadType loadItem) {
		// If the table cannot be found nothing is loaded. Otherwise its detail is loaded before
		// the table itself, with the same load type.
		PgTable table = getIndexObject();
		if (table != null) {
			table.getDetail().load(loadItem);	
			table.load(loadItem);
		}
	}

	/**
	 * @param paramCount int
	 */
	public void setParamCount(int paramCount) {
		this.paramCount = paramCount;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}
	
	public IOwner getOwner() {
		// Describes the owner as the table named ownerName inside the parent schema, typed as a
		// queryable object.
		return new Owner(getParent().getName(), getParent().getType(), getParentName(), ModelType.QUERYABLE);
	}
	
	@Override
	public void accept(IDboVisitor visitor) {
		// Checked from most to least specific: the Pg index visitor, the generic index visitor,
		// the ownerable visitor, then the superclass.
		if (visitor instanceof IPgIndexVisitor) {
            ((IPgIndexVisitor)visitor).visit(this);
        } else if (visitor instanceof IIndexVisitor) {
            ((IIndexVisitor)visitor).visit(this);
        } else if (visitor instanceof IOwnerableVisitor) {
            ((IOwnerableVisitor)visitor).visit(this);
        } else {
            super.accept(visitor);
        }
	}
	
    @Override
    public boolean refresh() {
        // If an owner is found, it is reloaded lazily before the index's own refresh runs; the
        // result of refresh comes only from the superclass.
        OwnerableHelper.findOwnerAsync(this).
          ifPresent(owner -> owner.load(LoadType.RELOAD_LAZY));
          
        return super.refresh();
    }
    
    @Override
    public int hashCode() {
        // getOwner builds a new Owner on each call, so the hash follows the parent's current name
        // and type and the table name, as well as the superclass hash.
        return Objects.hash(super.hashCode(), getOwner());
    }
}
