package com.raldaro.toad.compare.ui.editor.e4.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.raldaro.toad.compare.generator.ReportHtmlGenerator;
import com.raldaro.toad.compare.generator.ReportType;
import com.raldaro.toad.compare.helper.CompareManager;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.mysql.impl.mysql57.database.MySql57DbModel;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.impl.ApplicationPackageImpl;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectToolItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.fragment.impl.FragmentPackageImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.Test;

class CompareEditorHandlersTest {

	/**
	 * The compare editor part's handlers are made when its context is, before the part puts its input
	 * and itself there: each is made from a context holding neither.
	 */
	@Test
	void partHandlersAreMadeBeforeThePartFillsItsContext() {
		IEclipseContext context = EclipseContextFactory.create();
		// Keys set to null are present in the context, so injection resolves them to null instead
		// of failing as missing.
		context.set(IEventBroker.class, null);
		context.set(FeatureSupport.class, null);
		for (Class<?> handler : new Class<?>[] { RecompareAllHandler.class, SaveSchemaCompareToFileHandler.class,
				ExportReportHandler.class, RemoveMappingHandler.class }) {
			// The context holds neither the part nor its input, yet each handler must still be
			// made.
			assertNotNull(ContextInjectionFactory.make(handler, context), handler.getSimpleName());
		}
	}

	/**
	 * The compare jobs tell the handlers of their start from several threads at once: a handler's enablement
	 * update is posted, since events sent at once from several threads reach the toolbar renderer without their data.
	 */
	@Test
	void enablementUpdatesFromCompareJobsArePosted() {
		List<String> calls = new ArrayList<>();
		IEclipseContext context = EclipseContextFactory.create();
		// Records each method name. Returning the result of add also answers post and send, which
		// return boolean.
		context.set(IEventBroker.class, (IEventBroker) Proxy.newProxyInstance(IEventBroker.class.getClassLoader(),
				new Class<?>[] { IEventBroker.class }, (self, method, args) -> calls.add(method.getName())));
		context.set(FeatureSupport.class, null);
		for (Class<? extends CompareManager.ICompareListener> handler : List.of(RecompareAllHandler.class,
				SaveSchemaCompareToFileHandler.class, ExportReportHandler.class)) {
			ContextInjectionFactory.make(handler, context).jobStarted();
		}
		// A handler that sent instead of posting would record send and fail here.
		assertEquals(List.of("post", "post", "post"), calls);
	}

	/**
	 * A script drop-down's tool item takes the label, tooltip and icon of the entry last used: each entry
	 * has an icon, so the tool item keeps one and does not grow into a text button that pushes the tool
	 * items after it out of sight.
	 */
	@Test
	void scriptDropDownEntriesHaveIcons() {
		ApplicationPackageImpl.init();
		FragmentPackageImpl.init();
		ResourceSetImpl resources = new ResourceSetImpl();
		// Registers the XMI factory for the e4xmi extension so getResource can parse the fragment.
		resources.getResourceFactoryRegistry().getExtensionToFactoryMap().put("e4xmi", new XMIResourceFactoryImpl());
		List<String> dropDowns = new ArrayList<>();
		// fragment.e4xmi is resolved against the working directory, so the test runs from the
		// bundle root.
		for (Iterator<?> it = resources.getResource(URI.createFileURI(new File("fragment.e4xmi").getAbsolutePath()), true).getAllContents(); it.hasNext();) {
			Object o = it.next();
			// Tool items whose contribution URI contains ScriptHandler are the script drop-downs.
			if (o instanceof MDirectToolItem && ((MDirectToolItem) o).getContributionURI().contains("ScriptHandler")) {
				dropDowns.add(((MDirectToolItem) o).getElementId());
				for (MMenuElement entry : ((MDirectToolItem) o).getMenu().getChildren()) {
					assertNotNull(entry.getIconURI(), entry.getElementId());
				}
			}
		}
		// Exactly two drop-downs. This guards against the loop matching none and checking nothing.
		assertEquals(2, dropDowns.size());
	}

	/**
	 * A standalone report page links its scripts and styles in the report's resources folder, which the
	 * export copies from the bundle's /resources folder.
	 */
	@Test
	void reportPagesLinkResourcesTheBundleCarries() {
		IContainer schema = new MySql57DbModel(null).newContainer("s");
		String page = new ReportHtmlGenerator(Map.of(), schema, schema, Map.of(ReportHtmlGenerator.REPORT_TYPE, ReportType.STANDALONE)).getIndexHtml();
		// Matches single-quoted links relative to the page that point under resources/.
		Matcher linked = Pattern.compile("(?:src|href)='\\./(resources/[^']+)'").matcher(page);
		int count = 0;
		for (; linked.find(); count++) {
			// Looked up from the classpath root, where the bundle's /resources folder sits.
			assertNotNull(ExportReportHandler.class.getResource("/" + linked.group(1)), linked.group(1));
		}
		// Three linked resources. A pattern that matched nothing would otherwise pass.
		assertEquals(3, count);
	}
}
