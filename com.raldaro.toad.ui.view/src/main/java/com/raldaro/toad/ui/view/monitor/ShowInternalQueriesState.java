package com.raldaro.toad.ui.view.monitor;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.commands.ToggleState;

/**
 * A toggle state with persistence support to control commands of showing/hiding Internal SQLs under the Command Log
 * 
 */
public class ShowInternalQueriesState extends ToggleState implements IExecutableExtension {

	/** A flag of whether save current state */
	private final AtomicBoolean persistState = new AtomicBoolean(false);

	/**
	 * Initialize the state with persisted value
	 */
	public ShowInternalQueriesState() {
		// The value set during superclass construction is mirrored into persistState.
		Object v = getValue();
		if (v instanceof Boolean) {
			persistState.set((Boolean) v);
		}
	}

	/**
	 * Set the default value
	 * 
	 * @param defaultString the string value of the default state
	 */
	private final void readDefault(String defaultString) {
		// Only "true", in any case, changes the state; any other default leaves it as it was.
		if ("true".equalsIgnoreCase(defaultString)) {
			setValue(Boolean.TRUE);
			persistState.set(true);
		}
	}

	/**
	 * Set whether current state should be persisted
	 * 
	 * @param s the string representation of the persited flag
	 */
	private final void readPersisted(String s) {
		// Any value other than "false" turns persistence on.
		if ("false".equalsIgnoreCase(s)) {
			setShouldPersist(false);
		} else {
			setShouldPersist(true);
		}
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data)
			throws CoreException {
		// See org.eclipse.core.runtime.IExecutableExtension#setInitializationData(IConfigurationElement,
		// String, Object)
		if (data instanceof String) {
			// A plain string is read as the default, and persistence is always on.
			readDefault((String) data);
			setShouldPersist(true);
		} else if (data instanceof Hashtable) {
			Hashtable map = (Hashtable) data;
			Object o = map.get("default");
			if (o instanceof String) {
				readDefault((String) o);
			}
			o = map.get("persisted");
			if (o instanceof String) {
				readPersisted((String) o);
			}
		} else {
			// Any other data form leaves the value alone but turns persistence on.
			setShouldPersist(true);
		}
	}

	@Override
	public void setValue(Object v) {
		super.setValue(v);
		// setValue can run from the superclass constructor before persistState is assigned; the
		// null check covers that call.
		if (v instanceof Boolean && persistState != null) {
			persistState.set((Boolean) v);
		}
	}

	/**
	 * The fetch the state to persist
	 * 
	 * @return the state to persist
	 */
	public Boolean getPersistValue() {
		return persistState.get();
	}

	/**
	 * Disable Internal SQLs in Command Log
	 */
	public void disable() {
		// This calls super.setValue, so persistState keeps the last chosen value and reset can
		// restore it.
		super.setValue(Boolean.FALSE);
	}

	/**
	 * Reset the disable state to be the one persisted
	 */
	public void reset() {
		setValue(persistState.get());
	}

}
