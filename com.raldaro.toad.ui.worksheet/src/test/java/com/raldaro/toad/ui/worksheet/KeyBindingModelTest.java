package com.raldaro.toad.ui.worksheet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.MApplicationFactory;
import org.eclipse.e4.ui.model.application.commands.MBindingContext;
import org.eclipse.e4.ui.model.application.commands.MBindingTable;
import org.eclipse.e4.ui.model.application.commands.MCommandsFactory;
import org.eclipse.e4.ui.model.application.commands.MKeyBinding;
import org.eclipse.e4.ui.model.fragment.MModelFragment;
import org.eclipse.e4.ui.model.fragment.MModelFragments;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.ui.internal.UIPlugin;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The worksheet's keys (fragment.e4xmi) live in the window context, where org.eclipse.ui binds some
 * of the same keys (F5 Refresh, Ctrl+E Quick Switch Editor); two commands on one key in one context
 * made the key run the workbench's command (F5 did nothing) or ask which to run. plugin.xml deletes
 * each such workbench binding with a key that has no command.
 */
class KeyBindingModelTest {

	@Test
	void workbenchBindingsOfTheWorksheetKeysAreDeleted() throws Exception {
		Resource fragment = FragmentModel.load();
		Set<String> worksheetKeys = new HashSet<>();
		for (Iterator<?> it = fragment.getAllContents(); it.hasNext();) {
			Object o = it.next();
			// Only the tables bound to the window context, where the workbench's own keys live.
			if (o instanceof MBindingTable && "org.eclipse.ui.contexts.window".equals(((MBindingTable) o).getBindingContext().getElementId())) {
				((MBindingTable) o).getBindings().stream().map(MKeyBinding::getKeySequence).forEach(worksheetKeys::add);
			}
		}
		// The plugin.xml at the root of the jar that holds org.eclipse.ui's UIPlugin class.
		URL workbench = new URL("jar:" + UIPlugin.class.getProtectionDomain().getCodeSource().getLocation() + "!/plugin.xml");
		Set<String> clashing = keys(workbench, true);
		// Keeps only the workbench keys that the worksheet also binds.
		clashing.retainAll(worksheetKeys);

		// This bundle's keys that have no command, which are the deletions.
		Set<String> deleted = keys(new File("plugin.xml").toURI().toURL(), false);
		deleted.retainAll(clashing);
		// Every clashing workbench key must have a deletion. Extra deletions are ignored.
		assertEquals(clashing, deleted);
	}

	/**
	 * BindingToModelProcessor puts the workbench's window keys (Ctrl+S, Ctrl+W) in the last table of the window
	 * context at each start; the worksheet's table, which its fragment replaces at each start, is not that one.
	 */
	@Test
	void workbenchKeysStayInTheApplicationsWindowTable() {
		Resource fragment = FragmentModel.load();
		MApplication application = MApplicationFactory.INSTANCE.createApplication();
		MBindingContext window = MCommandsFactory.INSTANCE.createBindingContext();
		window.setElementId("org.eclipse.ui.contexts.window");
		MBindingTable windowTable = MCommandsFactory.INSTANCE.createBindingTable();
		windowTable.setBindingContext(window);
		application.getBindingTables().add(windowTable);
		// Each fragment is merged as the workbench merges it at start.
		for (MModelFragment modelFragment : ((MModelFragments) fragment.getContents().get(0)).getFragments()) {
			modelFragment.merge(application);
		}

		// The loop keeps the last window-context table in application order.
		MBindingTable last = null;
		for (MBindingTable table : application.getBindingTables()) {
			if ("org.eclipse.ui.contexts.window".equals(table.getBindingContext().getElementId())) {
				last = table;
			}
		}
		// The application's own table must still come last after the merge, or the workbench keys
		// would land in the worksheet's table.
		assertSame(windowTable, last);
	}

	/** Sequences of the window-context keys of the default scheme that have, or lack, a command. */
	private static Set<String> keys(URL pluginXml, boolean withCommand) throws Exception {
		Set<String> keys = new HashSet<>();
		try (InputStream in = pluginXml.openStream()) {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("key");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element key = (Element) nodes.item(i);
				String context = key.getAttribute("contextId");
				// The same scan gives either the keys with a command or the keys without one,
				// depending on the flag.
				if (withCommand == key.hasAttribute("commandId")
						&& "org.eclipse.ui.defaultAcceleratorConfiguration".equals(key.getAttribute("schemeId"))
						&& (context.isEmpty() || "org.eclipse.ui.contexts.window".equals(context))) {
					keys.add(key.getAttribute("sequence"));
				}
			}
		}
		return keys;
	}
}
