/*
 * A checkbox cell editor that also reports each applied value to java.beans property change
 * listeners under the property name "value".
 */
package com.raldaro.toad.ui.wizards;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.swt.widgets.Composite;

public class CheckBoxCellEditorBound extends CheckboxCellEditor
{
    private final PropertyChangeSupport propertyChangesDelegate = new PropertyChangeSupport(this);
    
    public CheckBoxCellEditorBound(Composite parent)
	{
		super(parent);
	}

	public void	addPropertyChangeListener(final String propertyName, final PropertyChangeListener listener)
	{
		propertyChangesDelegate.addPropertyChangeListener(propertyName, listener);
	}
	
    protected void fireApplyEditorValue()
    {
        final Object value = getValue();
        // The old value is taken as the negation of the new one, since a checkbox toggles; this
        // also keeps PropertyChangeSupport, which skips equal values, from dropping the event. The
        // value must be a non-null Boolean. These listeners are told before the editor's own apply
        // listeners.
        propertyChangesDelegate.firePropertyChange("value", !((Boolean)value).booleanValue(), value);
        
        super.fireApplyEditorValue();
    }

    public void removePropertyChangeListener(final String propertyName, final PropertyChangeListener listener)
    {
    	propertyChangesDelegate.removePropertyChangeListener(propertyName, listener);
    }
}
