package com.raldaro.toad.ui.util.prefs;

import java.util.function.Consumer;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * {@link PropertyChangedListener} filters property change events and passes to the given consumer only
 * the changes of the property given with <code>propertyID</code>
 *
 */
public class PropertyChangedListener implements IPropertyChangeListener {

    private final String propertyID;
    private final Consumer<PropertyChangeEvent> propertyChangedConsumer;

    /**
     * Events for any property other than propertyID are ignored.
     */
    public PropertyChangedListener(final String propertyID, final Consumer<PropertyChangeEvent> propertyChangedConsumer) {
        this.propertyID = propertyID;
        this.propertyChangedConsumer = propertyChangedConsumer;
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent event) {
        // Calling equals on propertyID means a null propertyID throws here. A null event property
        // simply does not match.
        if (propertyID.equals(event.getProperty())) {
            propertyChangedConsumer.accept(event);
        }
    }
}
