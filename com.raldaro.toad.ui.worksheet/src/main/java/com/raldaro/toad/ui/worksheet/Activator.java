/*
 * Registers with the default Eclipse injector which concrete classes it builds for the two
 * worksheet-creator interfaces. This happens when the bundle starts, so later injection points
 * that ask for either interface receive these implementations.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.ui.worksheet.api.IBlockingWorksheetCreator;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.e4.core.di.InjectorFactory;
import org.osgi.framework.BundleContext;

public class Activator extends Plugin {

	public static final String PLUGIN_ID = "com.raldaro.toad.ui.worksheet";

	public Activator() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		InjectorFactory.getDefault().addBinding(IWorksheetCreator.class).implementedBy(WorksheetCreator.class);
		InjectorFactory.getDefault().addBinding(IBlockingWorksheetCreator.class).implementedBy(BlockingWorksheetCreator.class);
	}
}
