package com.raldaro.toad.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.core.databinding.beans.typed.BeanProperties;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * Base of JavaBeans that tell listeners about property changes, as data binding expects, and
 * give observables of their properties (in the default realm).
 */
public abstract class BeanObject {

	/**
	 * Transient: it is not serialized and is created again on first use after deserialization,
	 * since it is then null.
	 */
	private transient PropertyChangeSupport propertyChangeSupport;

	/**
	 * Synchronized, so threads that add listeners at the same time share one support object.
	 */
	private synchronized PropertyChangeSupport getPropertyChangeSupport() {
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new PropertyChangeSupport(this);
		}
		return propertyChangeSupport;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		getPropertyChangeSupport().addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		getPropertyChangeSupport().addPropertyChangeListener(propertyName, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		getPropertyChangeSupport().removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		getPropertyChangeSupport().removePropertyChangeListener(propertyName, listener);
	}

	/**
	 * Fires only when the values differ.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// Values are compared with equals, so a new but equal object fires nothing.
		getPropertyChangeSupport().firePropertyChange(propertyName, oldValue, newValue);
	}

	public IObservableValue<Object> observeValue(String propertyName) {
		// The observable belongs to the default realm current at this call.
		return BeanProperties.<BeanObject, Object> value(propertyName).observe(this);
	}

	public <T> IObservableValue<T> observeValue(String propertyName, Class<T> valueType) {
		return BeanProperties.<BeanObject, T> value(propertyName, valueType).observe(this);
	}

	/**
	 * An observable of a property whose value is a java.util.Set of the element type.
	 */
	public <E> IObservableSet<E> observeSet(String propertyName, Class<E> elementType) {
		return BeanProperties.<BeanObject, E> set(propertyName, elementType).observe(this);
	}

	/**
	 * The value of the property, read through its getter.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getPropertyValue(String propertyName) {
		// Read through the getter on every call; nothing is cached.
		return (T) BeanProperties.<BeanObject, Object> value(propertyName).getValue(this);
	}

	/**
	 * Sets the property through its setter.
	 */
	public void setPropertyValue(String propertyName, Object value) {
		// Going through the setter lets the setter's firePropertyChange reach the listeners.
		BeanProperties.<BeanObject, Object> value(propertyName).setValue(this, value);
	}
}
