/*
 * Keeps a short history of schema comparisons as an XML memento stored in a file under the
 * plug-in's state location, and reads it back. The singleton loads the file once when it is
 * constructed into the static rootMemento. saveState drops any stored entry for the same
 * comparison, keeps the newest of the rest, appends a new entry with a timestamp, connectors,
 * containers, UI settings and per-difference enable flags, and then rewrites the whole file.
 * getConnections returns stored entries newest first, skipping those whose connectors cannot be
 * resolved; the other getters read fields from one of those entries.
 */
package com.raldaro.toad.compare.helper;

import com.raldaro.toad.compare.settings.CompareUISettings;
import com.raldaro.toad.compare.ui.CompareUiPlugin;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.services.ConnectionService;
import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Tuples;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.XMLMemento;

public class CompareSchemasHistoryHelper {

	public static final String TRG_CONTAINER = "TRG_CONTAINER";

	public static final String SRC_CONTAINER = "SRC_CONTAINER";

	private final static String FILE_NAME = "schema_compare_history.dat";

	private static final String COMPARE = "COMPARE";

	private static final String TARGET_CONNECTOR_ID = "TARGET_CONNECTOR_ID";

	private static final String SOURCE_CONNECTOR_ID = "SOURCE_CONNECTOR_ID";

	private static final String COMPARE_SCHEMAS_HISTORY = "COMPARE_SCHEMAS_HISTORY";

	private static final String TIMESTAMP = "TIMESTAMP";

	/**
	 * After a save the history holds at most this many entries: six kept plus the new one.
	 */
	private static final int MAX_ITEM_COUNT = 7;

	/**
	 * Orders entries by TIMESTAMP parsed as a long; asc false puts the newest first, and an entry
	 * without a timestamp makes Long.valueOf throw NumberFormatException.
	 */
	class MementoComparator implements Comparator<IMemento> {

		private final boolean asc;

		public MementoComparator(final boolean asc) {
			this.asc = asc;
		}

		@Override
		public int compare(final IMemento memento1, final IMemento memento2) {
			Long l1 = Long.valueOf(memento1.getString(TIMESTAMP));
			Long l2 = Long.valueOf(memento2.getString(TIMESTAMP));

			return asc ? l1.compareTo(l2) : l2.compareTo(l1);
		}

	}

	private static CompareSchemasHistoryHelper instance = null;
	private static XMLMemento rootMemento = null;
	private static File file;
	private boolean isDirty = false;

	/**
	 * Created on first call; later calls return the same instance.
	 */
	public static CompareSchemasHistoryHelper getInstance() {
		if (instance == null) {
			synchronized (CompareSchemasHistoryHelper.class) {
				if (instance == null)
					instance = new CompareSchemasHistoryHelper();
			}
		}
		return instance;
	}

	/**
	 * Each construction reloads the static rootMemento from disk, replacing any history held in
	 * memory.
	 */
	public CompareSchemasHistoryHelper() {
		restoreMemento();
	}

	private static void restoreMemento() {
		IPath baseDir = CompareUiPlugin.getDefault().getStateLocation();
		file = new File(baseDir.toFile(), FILE_NAME);

		// A missing or unreadable file only prints a stack trace; an empty root is created below
		// when nothing has been loaded.
		try (FileReader reader = new FileReader(file)) {
			rootMemento = XMLMemento.createReadRoot(reader, baseDir.toOSString());
		} catch (WorkbenchException | IOException e) {
			e.printStackTrace();
		}

		if (rootMemento == null)
			rootMemento = XMLMemento.createWriteRoot(COMPARE_SCHEMAS_HISTORY);
	}

	public void saveState(final SchemaCompareEditorInput input) {
		UUID srcCn = input.getSourceConnector().getUUID();
		UUID trgCn = input.getTargetConnector().getUUID();
		String srcContainer = input.getSourceContainer().getName();
		String trgContainer = input.getTargetContainer().getName();
		String comparisonName = input.getComparisonName();
		
		// Set before the entry is written and cleared only through setDirty.
		isDirty = true;
		
		// Removes the entry for the same comparison so a re-save replaces it, and trims the
		// history.
		checkMemento(srcCn, trgCn, srcContainer, trgContainer, comparisonName);

		XMLMemento memento = (XMLMemento) rootMemento.createChild(COMPARE);

		memento.putString(TIMESTAMP, String.valueOf(System.currentTimeMillis()));
		memento.putString(SOURCE_CONNECTOR_ID, srcCn.toString());
		memento.putString(TARGET_CONNECTOR_ID, trgCn.toString());
		memento.putString(SRC_CONTAINER, srcContainer);
		memento.putString(TRG_CONTAINER, trgContainer);
		memento.putString("COMPARISON_NAME", comparisonName);

		input.getCompareUISettings().saveSettingsToMemento(memento);

		// Each difference class's enable flag is stored under the class name plus ".enable", the
		// key initObjectDifferences reads back.
		for (IObjectDifference diff : input.getDifferences())
			memento.putBoolean(getDiffId(diff.getClass()), diff.isCompareEnable());

		saveMemento();

	}

	/**
	 * Besides removing the matching entry, this also trims the history to the six newest remaining
	 * entries.
	 */
	public void removeMemento(final UUID srcCn, final UUID trgCn, final String srcContainer, final String trgContainer,
			final String comparisonName) {
		checkMemento(srcCn, trgCn, srcContainer, trgContainer, comparisonName);
		saveMemento();
	}

	private void checkMemento(final UUID srcCn, final UUID trgCn, final String srcContainer, final String trgContainer,
			final String comparisonName) {
		IMemento[] children = rootMemento.getChildren(COMPARE);

		List<IMemento> mementos = new ArrayList<>();

		for (IMemento child : children) {
			// A named comparison matches by name alone; an unnamed one matches on both connectors
			// and both containers, so saving an unnamed A to B with containers X and Y also drops
			// a stored entry named "nightly" with the same four values.
			boolean equalName = !Str.isEmpty(comparisonName)
					&& comparisonName.equals(child.getString("COMPARISON_NAME"));

			boolean equalParams =  Str.isEmpty(comparisonName)
					&& srcCn.toString().equals(child.getString(SOURCE_CONNECTOR_ID))
					&& trgCn.toString().equals(child.getString(TARGET_CONNECTOR_ID))
					&& srcContainer.equals(child.getString(SRC_CONTAINER))
					&& trgContainer.equals(child.getString(TRG_CONTAINER));

			if (!equalName && !equalParams)
				mementos.add(child);

		}

		// Newest first, so the copy loop below keeps the most recent entries.
		Collections.sort(mementos, new MementoComparator(false));

		// keep the newest entries, leaving room for the one about to be added
		XMLMemento newRootMemento = XMLMemento.createWriteRoot(COMPARE_SCHEMAS_HISTORY);
		// For example, nine remaining entries copy the six newest and drop three.
		for (int i = 0; i < MAX_ITEM_COUNT - 1 && i < mementos.size(); i++) {
			XMLMemento memento = (XMLMemento) newRootMemento.createChild(COMPARE);
			memento.putMemento(mementos.get(i));
		}
		rootMemento = newRootMemento;

	}

	/**
	 * Write errors are ignored; the history in memory has already been changed.
	 */
	private void saveMemento() {
		try (FileWriter writer = new FileWriter(file)) {
			rootMemento.save(writer);
		} catch (IOException e) {
			//nothing to do
		}

	}

	public List<Tuples.Triple<IConnector, IConnector, XMLMemento>> getConnections() {

		// Sorting reorders the array returned by getChildren in place.
		List<IMemento> children = Arrays.asList(rootMemento.getChildren(COMPARE));

		Collections.sort(children, new MementoComparator(false));

		List<Tuples.Triple<IConnector, IConnector, XMLMemento>> cns = new ArrayList<>();
		for (IMemento child : children) {

			// Each entry must carry both connector ids as valid UUID strings.
			UUID srcUUID = UUID.fromString(((XMLMemento) child).getString(SOURCE_CONNECTOR_ID));
			UUID trgUUID = UUID.fromString(((XMLMemento) child).getString(TARGET_CONNECTOR_ID));

			IConnector srcCn = ConnectionService.getInstance().getConnection(srcUUID);
			IConnector trgCn = ConnectionService.getInstance().getConnection(trgUUID);

			if(checkConnectors(srcCn, trgCn)) {
				Tuples.Triple<IConnector, IConnector, XMLMemento> triple = new Tuples.Triple<>(srcCn, trgCn, (XMLMemento) child);

				cns.add(triple);
			}

		}

		return cns;
	}

	private boolean checkConnectors(final IConnector srcCn, final IConnector trgCn) {
		
		// The EmptyConnector singleton is compared by identity and treated like an unresolved
		// connection.
		boolean isSrcCnValid = srcCn != null && srcCn != EmptyConnector.getInstance();
		boolean isTrgCnValid = trgCn != null && trgCn != EmptyConnector.getInstance();

		return isSrcCnValid && isTrgCnValid ? true : false;
	}

	public String getComparisonName(final XMLMemento memento) {
		return memento.getString("COMPARISON_NAME");
	}

	public Tuples.Pair<String, String> getContainers(final XMLMemento memento) {
		return new Tuples.Pair<>(memento.getString(SRC_CONTAINER), memento.getString(TRG_CONTAINER));
	}
	
	public CompareUISettings getCompareSettings(final XMLMemento memento, final IConnector connector) {
		
		// Optional.get throws NoSuchElementException when no compare UI is registered for the
		// connector; the settings it returns are then overwritten with values from the memento.
		ICompareUI ui = CompareUiRegistry.getInstance().getCompareUI(connector).get();
		
		CompareUISettings cs = ui.getCompareSettings(false);
		cs.restoreFromMemento(memento);
		return cs;
		
	}

	public boolean isDirty() {
		return isDirty;
	}

	public void setDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}
	
	public void initObjectDifferences(XMLMemento memento, ICompareUI compareUi) {
		// Only flags present in the memento are written, so classes without a stored flag keep
		// their current dialog setting.
		IDialogSettings settings = CompareUiPlugin.getSettings("com.raldaro.toad.compare.ui.ObjectDifference");
		
		for (Class<?> clazz : compareUi.getDiffClassesProvider().getDiffClasses()) {
			String id = getDiffId(clazz);
			Boolean val = memento.getBoolean(id);
			if (val != null)
				settings.put(id, val);
		}

	}
	
	private String getDiffId(Class<?> clazz) {
		return clazz.getName() + ".enable";
	}

}
