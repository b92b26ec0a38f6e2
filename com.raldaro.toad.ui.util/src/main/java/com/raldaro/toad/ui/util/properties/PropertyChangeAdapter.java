/*
 * Forwards a JFace property change event to the consumer only when its property name equals the id
 * given at construction. All other events are dropped.
 */
package com.raldaro.toad.ui.util.properties;

import java.util.function.Consumer;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class PropertyChangeAdapter implements IPropertyChangeListener {

	private final String propertyId;
	private final Consumer<PropertyChangeEvent> eventConsumer;

	public PropertyChangeAdapter(final String propertyId, final Consumer<PropertyChangeEvent> eventConsumer) {
		this.propertyId = propertyId;
		this.eventConsumer = eventConsumer;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// propertyId must not be null, since equals is called on it. An event with a null property
		// never matches.
		if(propertyId.equals(event.getProperty())) {
			eventConsumer.accept(event);
		}
	}
}
