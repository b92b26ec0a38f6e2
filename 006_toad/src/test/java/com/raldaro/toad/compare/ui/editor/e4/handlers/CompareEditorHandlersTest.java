package com.raldaro.toad.compare.ui.editor.e4.handlers;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.raldaro.toad.core.license.feature.FeatureSupport;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.junit.jupiter.api.Test;

class CompareEditorHandlersTest {

	/**
	 * The compare editor part's handlers are made when its context is, before the part puts its input
	 * and itself there: each is made from a context holding neither.
	 */
	@Test
	void partHandlersAreMadeBeforeThePartFillsItsContext() {
		IEclipseContext context = EclipseContextFactory.create();
		context.set(IEventBroker.class, null);
		context.set(FeatureSupport.class, null);
		for (Class<?> handler : new Class<?>[] { RecompareAllHandler.class, SaveSchemaCompareToFileHandler.class,
				ExportReportHandler.class, RemoveMappingHandler.class }) {
			assertNotNull(ContextInjectionFactory.make(handler, context), handler.getSimpleName());
		}
	}
}
