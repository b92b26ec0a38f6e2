/*
 * Models a PostgreSQL trigger: its type, events, WHEN clause, function statement, deferral and
 * enable flags, and the name of the object it is attached to. That name arrives through the
 * constructor and drives getParentName, getOwnerName and getOwner. The target object is resolved
 * lazily through OwnerableHelper and cached. Invalidation reloads both the parent's and the
 * owner's trigger collections before the base invalidation.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IOwnerableVisitor;
import com.raldaro.toad.model.visitor.ITriggerVisitor;
import com.raldaro.toad.postgre.model.detail.PostgreSqlTriggerDetail;
import com.raldaro.toad.postgre.model.visitor.IPgTriggerVisitor;

public class PgTrigger extends AbstractPgOidObject implements IPgTrigger, IRenameable
{
    /**
     * Cached owner object; null until set through setTarget or first found by getTarget.
     */
    private IDbo target;

    /**
     * Name of the queryable object the trigger is attached to, used by getOwner and getOwnerName.
     */
    private String ownerName;
	private String whenClause;
	private String events;
	private String triggerType;
	private String functionStatement;
	private boolean deferrable;
	private boolean deferred;
	private boolean enabled;
	private String actionOrientation;
	private boolean constraint;
	

    public PgTrigger(IDbo parent, IDbStructDef structDef, String name, String ownerName, long oid)
	{
		super(parent, structDef, name, ModelType.TRIGGER, oid);
		this.ownerName = ownerName;
	}

	@Override
    public void accept(IDboVisitor visitor)
	{
	    // A visitor implementing several of these interfaces gets only the first match, so
	    // PostgreSQL trigger visitors win over generic trigger visitors, and both win over
	    // ownerable visitors.
	    if (visitor instanceof IPgTriggerVisitor)
        {
            ((IPgTriggerVisitor)visitor).visit(this);
        }
        else if (visitor instanceof ITriggerVisitor)
        {
            ((ITriggerVisitor)visitor).visit(this);
        }
        else if (visitor instanceof IOwnerableVisitor)
        {
            ((IOwnerableVisitor) visitor).visit(this);
        }
        else
        {
        	super.accept(visitor);
        }
	}

	@Override
	public String getActionOrientation()
	{
		return actionOrientation;
	}

	@Override
	public boolean getDeferrable()
	{
		return deferrable;
	}

	@Override
	public boolean getDeferred()
	{
		return deferred;
	}

	public String getEvents()
	{
		// Unset events read as an empty string rather than null.
		return events == null ? "" : events;
	}

	@Override
	public String getFunctionStatement()
	{
		return functionStatement;
	}

	@Override
	public String getParentName()
	{
		return ownerName;
	}

	@Override
	public String getOwnerName(boolean key)
	{
	    // Joins the parent's script name and the script form of the owner name with a dot. For a
	    // parent whose script name is public and an owner named orders, the result is public, a
	    // dot, then whatever makeScriptName returns for orders.
	    return getParent().getScriptName(false) + "." + getTextHelper().makeScriptName(getParentName());
	}

	@Override
	public String getTriggerType()
	{
		// Null becomes an empty string; otherwise the value is upper-cased with the default
		// locale, so before becomes BEFORE.
		return triggerType == null ? "" : triggerType.toUpperCase();
	}

	public String getWhenClause()
	{
		return whenClause;
	}

	@Override
	public boolean isConstraint()
	{
		return constraint;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

    public void setActionOrientation(String actionOrientation)
    {
        this.actionOrientation = actionOrientation;
    }

    public void setConstraint(boolean constraint)
    {
        this.constraint = constraint;
    }

    public void setDeferrable(boolean deferrable)
    {
        this.deferrable = deferrable;
    }

    public void setDeferred(boolean deferred)
    {
        this.deferred = deferred;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setEvents(String events)
    {
        this.events = events;
    }

    public void setFunctionStatement(String functionStatement)
    {
        this.functionStatement = functionStatement;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public void setTriggerType(String trigerType)
    {
        this.triggerType = trigerType;
    }

    public void setWhenClause(String whenClause)
    {
        this.whenClause = whenClause;
    }

    public IOwner getOwner()
    {
        // A new Owner is created on each call from the parent's name and type and the stored owner
        // name, typed QUERYABLE.
        return new Owner(getParent().getName(), getParent().getType(), ownerName, ModelType.QUERYABLE);
    }

    public void setTarget(IDbo dbo)
    {
        this.target = dbo;
    }

    @Override
    public IDbo getTarget()
    {
        // The lookup runs only while target is null; if the helper finds no owner, target stays
        // null and the next call searches again.
        if (target == null)
        {
            target = OwnerableHelper.findOwner(this).orElse(null);
        }

        return target;
    }

    protected IDboDetail createDetail()
	{
		return new PostgreSqlTriggerDetail(this);
	}

	@Override
    public void invalidate()
    {
        @SuppressWarnings("unchecked")
        IDboCollection<IDbo> children = getParent().getCollection(this.getType());
        children.load(LoadType.RELOAD_LAZY);
        OwnerableHelper.findOwner(this).ifPresent(dbo ->
        {
            @SuppressWarnings("unchecked")
            IDboCollection<IDbo> ownerChildren = dbo.getDetail().getCollection(this.getType());
            ownerChildren.load(LoadType.RELOAD_LAZY);
        });
        super.invalidate();
    }

    public boolean supportRefactoring()
    {
        return true;
    }

}
