package com.raldaro.toad.ui.objectexplorer.viewer;

import com.raldaro.toad.ui.nebula.DecoratingGridLabelProvider;

import org.eclipse.ui.PlatformUI;

/**
 * Model node labels with the workbench's label decorators applied on top.
 */
public class DecoratedModelTreeViewerLabelProvider extends DecoratingGridLabelProvider {

	public DecoratedModelTreeViewerLabelProvider() {
		// Needs a running workbench. The label decorator is taken once, when the provider is
		// built.
		super(new ModelLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator(), null);
	}
}
