/*
 * Loads Application.e4xmi from the test class path into an EMF resource set, with no running
 * workbench, and checks that the elements the code looks up by id are there. The model is parsed
 * once into a static field that every test shares and only reads. Lookups go through all and find,
 * which walk the whole containment tree below a root. The tests cover the main window's
 * perspective stack and snippets, a part for each PartConstant view, handlers whose classes load,
 * and menus or items whose ids clash with a command's id.
 */
package com.raldaro.toad.edge.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldaro.toad.ui.views.PartConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.commands.MCommand;
import org.eclipse.e4.ui.model.application.commands.MHandler;
import org.eclipse.e4.ui.model.application.impl.ApplicationPackageImpl;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspectiveStack;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.jupiter.api.Test;

/**
 * The application model (Application.e4xmi) holds the elements that the code finds by id.
 */
class ApplicationModelTest {

	/**
	 * Loaded once when the class is initialized; if the model file is missing or cannot be parsed,
	 * class initialization fails and so does every test.
	 */
	private static final MApplication APPLICATION = load();

	private static MApplication load() {
		// Registers the application model's EMF package so that the XMI loader can create the
		// model's element types.
		ApplicationPackageImpl.init();
		ResourceSetImpl resources = new ResourceSetImpl();
		// Maps the e4xmi extension to the XMI factory, because outside the platform no factory is
		// registered for it.
		resources.getResourceFactoryRegistry().getExtensionToFactoryMap().put("e4xmi", new XMIResourceFactoryImpl());
		Resource resource = resources.getResource(URI.createURI(ApplicationModelTest.class.getResource("/Application.e4xmi").toString()), true);
		return (MApplication) resource.getContents().get(0);
	}

	/**
	 * Gathers every application element below root, at any depth, in tree order; root itself is
	 * left out, since eAllContents starts at its children.
	 */
	private static Stream<MApplicationElement> all(Object root) {
		List<MApplicationElement> elements = new ArrayList<>();
		((EObject) root).eAllContents().forEachRemaining(o -> {
			if (o instanceof MApplicationElement) {
				elements.add((MApplicationElement) o);
			}
		});
		return elements.stream();
	}

	/**
	 * Elements below root whose id equals id and whose type matches. When none match the list is
	 * empty, so a test's get(0) fails with an index error.
	 */
	private static <T> List<T> find(Object root, String id, Class<T> type) {
		return all(root).filter(e -> id.equals(e.getElementId())).filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	@Test
	void mainWindowShowsThePerspectiveThatResetLayoutClones() {
		MTrimmedWindow window = find(APPLICATION, "toad.edge.trimmedwindow.main", MTrimmedWindow.class).get(0);
		MPerspectiveStack stack = find(window, "com.raldaro.toad.perspectivestack", MPerspectiveStack.class).get(0);

		// The perspective must be in the window's stack exactly once and also kept among the
		// application's snippets, as the start page part must be.
		assertEquals(1, find(stack, "com.raldaro.toad.ToadPerspective", MPerspective.class).size());
		assertTrue(APPLICATION.getSnippets().stream().anyMatch(s -> s instanceof MPerspective && "com.raldaro.toad.ToadPerspective".equals(s.getElementId())));
		assertTrue(APPLICATION.getSnippets().stream().anyMatch(s -> s instanceof MPart && "toad.edge.common.part.startpage".equals(s.getElementId())));
		// The editor area stack needs both tags, the primary data stack tag and NoAutoCollapse.
		assertTrue(find(window, "org.eclipse.e4.primaryDataStack", MPartStack.class).get(0).getTags().containsAll(List.of("org.eclipse.e4.primaryDataStack", "NoAutoCollapse")));
		// The main menu is a snippet, not a child of the window; findFirst().get() throws if it is
		// missing.
		MMenu mainMenu = (MMenu) APPLICATION.getSnippets().stream().filter(s -> "edge.menu.main".equals(s.getElementId())).findFirst().get();
		assertEquals(1, find(mainMenu, "toad.edge.rcp.ui.menu.database.compare", MMenu.class).size());
	}

	@Test
	void theLayoutHasAPlaceForEveryViewButThoseWithoutAPart() {
		MTrimmedWindow window = find(APPLICATION, "toad.edge.trimmedwindow.main", MTrimmedWindow.class).get(0);
		// SESSION is the only view expected to have no part. Every other PartConstant id must
		// match exactly one part in the window, so a duplicate part fails too, and the view id is
		// the assertion message.
		Set<PartConstant> withoutPart = Set.of(PartConstant.SESSION);

		for (PartConstant view : PartConstant.values()) {
			assertEquals(withoutPart.contains(view) ? 0 : 1, find(window, view.getId(), MPart.class).size(), view.getId());
		}
	}

	@Test
	void noItemHasTheIdOfACommand() {
		// Model fragments' imports are resolved by id alone, so an item with a command's id would be taken for it.
		Set<String> commands = APPLICATION.getCommands().stream().map(MCommand::getElementId).collect(Collectors.toSet());

		// The assertion compares against an empty list, so a failure prints the clashing ids.
		assertEquals(List.of(), all(APPLICATION).filter(e -> e instanceof MItem || e instanceof MMenu)
				.map(MApplicationElement::getElementId).filter(commands::contains).collect(Collectors.toList()));
	}

	@Test
	void theMainMenuCommandsHaveHandlersOfClassesThatExist() throws Exception {
		List<MHandler> handlers = all(APPLICATION).filter(MHandler.class::isInstance).map(MHandler.class::cast).collect(Collectors.toList());
		for (MHandler handler : handlers) {
			String uri = handler.getContributionURI();
			Class.forName(uri.substring(uri.lastIndexOf('/') + 1), false, getClass().getClassLoader());
		}
		Set<String> handled = handlers.stream().map(h -> h.getCommand().getElementId()).collect(Collectors.toSet());

		// The ids left after the filter are the listed main-menu commands that have no handler, so
		// a failure names them.
		assertEquals(List.of(), Stream.of("toad.edge.rcp.disconnect", "toad.edge.rcp.reconnect", "toad.edge.rcp.chooseConnections", "toad.edge.rcp.migrateConnections",
				"toad.edge.rcp.enableAutoCommit", "toad.edge.common.command.exit", "org.eclipse.ui.file.exit", "org.eclipse.ui.help.aboutAction", "toad.edge.rcp.open",
				"toad.edge.common.command.help").filter(id -> !handled.contains(id)).collect(Collectors.toList()));
	}
}
