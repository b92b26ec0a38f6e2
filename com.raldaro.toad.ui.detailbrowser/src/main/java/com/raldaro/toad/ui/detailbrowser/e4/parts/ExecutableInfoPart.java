/*
 * Shows the same properties table as PropertiesPart for executable database objects. It also
 * publishes itself in the part context as the IDboExecutableSupplier and uses its own popup menu
 * id.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.model.suppliers.IDboExecutableSupplier;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class ExecutableInfoPart extends PropertiesPart implements IDboExecutableSupplier {

	private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.executable.info.popup";
	
	@Override
	public Optional<IDboExecutable> getDboExecutable() {
		// Empty when there is no dbo or when the dbo is not an IDboExecutable.
		return OptionalInstance.ofOptional(getDbo(), IDboExecutable.class);
	}
	
	@Override
	protected void initPartContext(IEclipseContext partContext) {
		super.initPartContext(partContext);
		partContext.set(IDboExecutableSupplier.class, this);
	}
	
	protected String getContextMenuId() {
		return POPUP_MENU_ID;
	}
	
}
