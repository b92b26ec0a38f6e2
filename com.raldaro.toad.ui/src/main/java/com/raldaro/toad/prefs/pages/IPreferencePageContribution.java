/*
 * Supplies extra field editors that a preference page builds under a given parent and then
 * receives as a collection.
 */
package com.raldaro.toad.prefs.pages;

import java.util.Collection;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.widgets.Composite;

public interface IPreferencePageContribution {
	Collection<FieldEditor> contribute( Composite parent );
}
