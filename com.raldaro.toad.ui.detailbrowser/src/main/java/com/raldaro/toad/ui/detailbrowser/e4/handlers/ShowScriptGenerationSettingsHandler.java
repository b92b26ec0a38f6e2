/*
 * Opens a script generation settings dialog for the script part hosted by the injected MPart. Only
 * a part whose object is an AbstractScriptPart with a present IDbo is handled, and the option set
 * for that object comes from UIRegistry. Each option change is written into the option set's
 * section under the option's type name, and the script is recreated at once.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.detailbrowser.AbstractGenerationSettingsDialog;
import com.raldaro.toad.ui.detailbrowser.DialogSettingsOptionSet;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractScriptPart;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.swt.widgets.Shell;

public class ShowScriptGenerationSettingsHandler {


	@Execute
	private void execute(MPart part,
						 @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {

		InstanceOfConditionResolver.of(part.getObject(), AbstractScriptPart.class)
				.isInstanceOf(p-> execute(p, shell));
	}

	private void execute(AbstractScriptPart part, Shell shell) {

		part.getDbo().ifPresent(dbo-> execute(part, shell, dbo));
	}

	private void execute(AbstractScriptPart part, Shell shell, IDbo dbo) {
		
		DialogSettingsOptionSet optionSet = UIRegistry.getOptionSet(dbo);
		
		AbstractGenerationSettingsDialog d = 
				new AbstractGenerationSettingsDialog(shell, optionSet) {
					
					@Override
					protected void optionChanged(SqlScriptOption option) {
						
						optionSet.getSection()
						.put(option.getTypeName(),
								option.isSelected());
						part.recreateScript();
					}
				};
		
		
		d.open();
	}
	
	/**
	 * Enabled only when the part object is an AbstractScriptPart, it has an IDbo, and that
	 * object's option set is not empty; in every other case the flag stays false.
	 */
	@CanExecute
	private boolean canExecute(MPart part) {
		
		AtomicBoolean canExecute = new AtomicBoolean(false);

		InstanceOfConditionResolver.of(part.getObject(), AbstractScriptPart.class)
				.isInstanceOf(p -> canExecute.set(p.getDbo().isPresent() 
						&& !UIRegistry.getOptionSet(p.getDbo().get()).isEmpty()));
		return canExecute.get();
	}
}
