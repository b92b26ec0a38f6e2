/*
 * Adds one auto-applying text field for the repository mapping mask to a preference page, stored
 * under the "pathMask" key. The fourth argument passes whether the platform is macOS.
 */
package com.raldaro.toad.team.ui;

import com.raldaro.toad.configuration.ConfigurationRegistry;
import com.raldaro.toad.prefs.fields.StringFieldEditorWithAutoApply;
import com.raldaro.toad.prefs.pages.IPreferencePageContribution;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.widgets.Composite;

public class DefaultPathPreferencePageContribution implements IPreferencePageContribution {
	@Override
	public Collection<FieldEditor> contribute(Composite composite) {
		StringFieldEditorWithAutoApply mask = new StringFieldEditorWithAutoApply("pathMask", "Repository mapping mask:", composite, ConfigurationRegistry.isMacOs())
		{

			// Layouts that size their columns from field editors' control counts will give this
			// editor three columns rather than its default count.
			@Override
			public int getNumberOfControls() {
				return 3;
			}
		};
		return Arrays.<FieldEditor>asList(mask);
	}

}
