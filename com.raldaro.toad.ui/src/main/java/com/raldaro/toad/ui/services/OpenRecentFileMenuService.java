/*
 * Keeps a most-recent-first list of up to five file paths in a lazily created singleton. The list
 * is loaded from the plugin's dialog settings when the singleton is built, and the whole list is
 * written back under one key on each update call. Callers get the live list from getRecentFiles.
 * Changes made through removeRecentFile show there at once but reach the settings only on the next
 * update call.
 */
package com.raldaro.toad.ui.services;

import com.raldaro.toad.ui.ToadextUiPlugin;

import java.io.File;
import java.util.LinkedList;

import org.eclipse.jface.dialogs.IDialogSettings;

public class OpenRecentFileMenuService {

	private static OpenRecentFileMenuService instance = null;

	public static OpenRecentFileMenuService getInstance() {
		if (instance == null) {
			instance = new OpenRecentFileMenuService();
		}

		return instance;
	}

	private final LinkedList<String> recentFiles = new LinkedList<>();

	private OpenRecentFileMenuService() {
		loadRecentFileForOpenRecentAction();
	}

	public LinkedList<String> getRecentFiles() {
		return recentFiles;
	}

	private static final String OPEN_RECENT_FILES = "OpenRecentFiles";

	private void loadRecentFileForOpenRecentAction() {
		IDialogSettings settings = ToadextUiPlugin.getDefault().getDialogSettings();
		if (settings != null) {
			String[] files = settings.getArray(OPEN_RECENT_FILES);
			if (files != null) {
				for (String file : files) {
					recentFiles.add(file);
				}
			}
		}
		updateRecentFilesMenu();
	}

	public void updateRecentFilesMenu() {
		updateRecentFilesMenu(null);
	}

	/**
	 * Removes any earlier copy of the path, then puts it in front. For example, with five entries
	 * a new sixth path pushes out the oldest. The list is stored even when file is null.
	 */
	public void updateRecentFilesMenu(File file) {
		if (file != null) {
			recentFiles.remove(file.getPath());
			recentFiles.addFirst(file.getPath());
			if (recentFiles.size() > 5) // restrict recent files list to 5 max
				recentFiles.removeLast();
		}
		IDialogSettings settings = ToadextUiPlugin.getDefault().getDialogSettings();
		settings.put(OPEN_RECENT_FILES, recentFiles.toArray(new String[recentFiles.size()]));
	}

	public void removeRecentFile(String path) {
		recentFiles.remove(path);
	}

	public void clear() {
		recentFiles.clear();
		updateRecentFilesMenu();
	}
}
