/*
 * Models a PostgreSQL view with its defining query, columns, triggers and grantable privileges.
 * Column requests are routed through getCollection to the view's detail, while other collections
 * come from the base class. getColumnsSortedByPosition copies those detail columns into a list
 * ordered by position. getCountRowsCommand formats a row-count query from the query library with
 * the view's script name.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.GrantType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.IUniqueConstraint;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.ISqlQueryableVisitor;
import com.raldaro.toad.model.visitor.IViewVisitor;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.detail.PgQueryableDetail;
import com.raldaro.toad.postgre.model.detail.PgViewDetail;
import com.raldaro.toad.postgre.model.visitor.IPgViewVisitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("rawtypes")
public class PgView extends AbstractPgGrantableDBO implements IPgView
{
    /**
     * One shared array is returned by getUsedPrivilegeTypes, so every caller sees the same
     * instance.
     */
    private static final GrantType[] GRANT_TYPES = new GrantType[] {GrantType.SELECT, GrantType.INSERT, GrantType.UPDATE, GrantType.DELETE, GrantType.TRUNCATE, GrantType.REFERENCES, GrantType.TRIGGER};

	private String query;

	/**
	 * Subclasses can pass their own model type; the public constructor fixes it to VIEW.
	 */
	protected PgView(IDbo parent, IDbStructDef structDef, String name, ModelType type, long oid)
	{
        super(parent, structDef, name, type, oid);
	}
	
    public PgView(IDbo parent, IDbStructDef structDef, String name, long oid)
	{
	    this(parent, structDef, name, ModelType.VIEW, oid);
    }

    protected IDboDetail createDetail()
	{
		return new PgViewDetail(this, DatabaseObjectType.VIEW);
	}

	@Override
    public IDboCollection<IPgColumn> getColumns()
    {
		return getCollection(ModelType.COLUMN);
	}

    @SuppressWarnings("unchecked")
	public List<ISqlColumn> getColumnsSortedByPosition()
	{
    	// The detail's column models are copied into a new list, so sorting does not reorder the
    	// detail's collection.
    	ArrayList<ISqlColumn> columns = new ArrayList<ISqlColumn>((Collection<? extends ISqlColumn>) getDetail().getColumns().getModels());
		Collections.sort(columns,new Comparator<ISqlColumn>(){
			@Override
			public int compare(ISqlColumn o1, ISqlColumn o2) {
				// Integer.compare orders positions ascending without the overflow a subtraction
				// could hit, so positions 3, 1, 2 come back as 1, 2, 3. Equal positions keep their
				// input order because Collections.sort is stable.
				return Integer.compare(o1.getPosition(), o2.getPosition());
			}
		});
		return columns;
	}

    public IExecutable getCountRowsCommand()
	{
    	// MessageFormat fills argument 0 of the COUNT_ROWS template with the view's name from
    	// getScriptName(true).
    	Object[] nameFormat = new Object[]{getScriptName(true)};
        IExecutable command = new Executable(MessageFormat.format(PgQueryLibrary.query("COUNT_ROWS"), nameFormat));
        
		return command;

	}

	@Override
	public PgQueryableDetail getDetail()
	{
		return (PgQueryableDetail)super.getDetail();
	}

    @Override
    public IUniqueConstraint getPrimaryKey() {
        // Views report no primary key; callers get null.
        return null;
    }

	@Override
	public String getQuery()
	{
		return query;
	}

	@Override
	public IDboCollection<PgTrigger> getTriggers() {
        // TRIGGER is not COLUMN, so this request goes to the base collection rather than the
        // detail.
        return getCollection(ModelType.TRIGGER);
    }

    @Override
    public GrantType[] getUsedPrivilegeTypes()
    {
        return GRANT_TYPES;
    }

	@Override
    public void accept(IDboVisitor visitor)
	{
		if (visitor instanceof IPgViewVisitor)
		{
            ((IPgViewVisitor) visitor).visit(this);
		}
        else if (visitor instanceof IViewVisitor)
        {
            ((IViewVisitor) visitor).visit(this);
        }
        else if (visitor instanceof ISqlQueryableVisitor)
        {
        	((ISqlQueryableVisitor) visitor).visit(this);
        }
		else
		{
		    super.accept(visitor);
		}
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

    @SuppressWarnings("unchecked")
    public <T extends IDbo> IDboCollection<T> getCollection(ModelType type)
    {
        // Only columns are served from the detail; every other type goes to the base class.
        if (type == ModelType.COLUMN)
        {
            return (IDboCollection<T>) getDetail().getCollection(type);
        }
        else
        {
            return super.getCollection(type);
        }
    }

}
