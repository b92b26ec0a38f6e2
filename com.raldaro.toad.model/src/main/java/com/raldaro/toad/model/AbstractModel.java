/*
 * Base for named model objects. Identity comes from name plus scope name, and both setters report
 * changes through the inherited property-change mechanism. Model events go first to registered
 * listeners, then to two event brokers. The listener list is created lazily on first registration,
 * so every path that reads it checks for null.
 */
package com.raldaro.toad.model;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.model.events.ModelProperty;
import com.raldaro.toad.model.events.ObjectEvent;
import com.raldaro.toad.util.BeanObject;
import com.raldaro.toad.util.ListenerList;
import com.raldaro.toad.util.service.Services;

import java.util.Objects;

/**
 * Base class for all model classes. Provides identification, i.e. name and type.
 */
public abstract class AbstractModel extends BeanObject implements IModel

{
	protected String scopeName;

	/**
	 * Name of this database object.
	 */
	private String name;

	
	private ModelType type;

	/**
	 * Transient, so it is not written by Java serialization and is null again after
	 * deserialization until a listener is added.
	 */
	private transient ListenerList<IObjectListener<? extends IModel>> modelListeners;

	public AbstractModel(String name, ModelType type)
	{
		this.name = name;
		this.type = type;
	}

	/**
	 * Equal only when the runtime classes match and both scope name and name match, null-safely;
	 * the model type is not compared, so two same-class objects named "EMP" in scope "HR" are
	 * equal whatever their types.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AbstractModel other = (AbstractModel)obj;
		if (Objects.equals(scopeName, other.scopeName)
			&& Objects.equals(name, other.name))
			return true;
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.raldaro.toad.model.IModel#getName()
	 */
	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getScopeName()
	{
		return scopeName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.raldaro.toad.model.IModel#getType()
	 */
	@Override
	public ModelType getType()
	{
		return type;
	}

	/**
	 * Hashes the same two fields that equals compares, with null contributing 0, so hash-based
	 * collections stay consistent with equals.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((scopeName == null) ? 0 : scopeName.hashCode());
		return result;
	}

	/**
	 * Sets the name.
	 * 
	 * @param name
	 */
	public void setName(String name)
	{
		// The old value is captured before assignment so the notification carries both the old and
		// the new name.
		String n = this.name;
		this.name = name;
		firePropertyChange("name", n, name);
	}

	public final void setScopeName(String value)
	{
		String c = this.scopeName;
		this.scopeName = value;
		firePropertyChange("scopeName", c, value);
	}

	@Override
	public String toString()
	{
		return getName();
	}

	@Override
	public final void addListener(IObjectListener<? extends IModel> listener)
	{
		if (modelListeners == null)
		{
			modelListeners = new ListenerList<>();
		}
		modelListeners.add(listener);
	}

	/**
	 * Local listeners are called first. The event is then posted to the service broker under a
	 * fixed topic and to the global EventBroker, even when no listener was ever added.
	 */
	protected final void fireEvent(ObjectEvent<? extends IModel> event)
	{
		if (modelListeners != null)
		{
			for (IObjectListener listener : modelListeners)
			{
				listener.handleEvent(event);
			}
		}
		Services.getInstance().getEventBroker().post("CONNECTION/STATUS_CHANGED", event);
		EventBroker.getInstance().post(event);
	}

	@Override
	public void free()
	{
		if (modelListeners != null)
		{
			modelListeners.clear();
		}
	}
	
	@Override
	public final void removeListener(IObjectListener<? extends IModel> listener)
	{
		if (modelListeners != null)
		{
			modelListeners.remove(listener);
		}
	}

	/**
	 * CHANGED events carry the changed property, while DROPPED events carry none.
	 */
	protected final void fireChangedEvent(ModelProperty property)
	{
		fireEvent(new ObjectEvent<>(this, IObjectListener.EventType.CHANGED, property));
	}

	protected final void fireDroppedEvent()
	{
		fireEvent(new ObjectEvent<IModel>(this, IObjectListener.EventType.DROPPED, null));

	}

}
