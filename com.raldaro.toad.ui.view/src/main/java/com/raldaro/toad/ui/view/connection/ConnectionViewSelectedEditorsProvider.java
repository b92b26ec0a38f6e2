/*
 * Collects the workbench parts in the connections view's current tree selection, and
 * EditorsService filters them into worksheets or editors. Every segment of each selected path is
 * checked, so a part counts whether it is the selected leaf or an ancestor. A Set keeps a part
 * only once when several paths pass through it.
 */
package com.raldaro.toad.ui.view.connection;

import com.raldaro.toad.ui.services.e4.EditorsService;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;

public class ConnectionViewSelectedEditorsProvider {

	/**
	 * The constructor does not set this field, so it must be injected before either getter is
	 * called.
	 */
	@Inject
	private EditorsService editorsService;
	
	private final ConnectionsView part;

	public ConnectionViewSelectedEditorsProvider(ConnectionsView part) {
		this.part = part;
	}

	public Collection<MPart> getSelectedWorksheets() {
		Set<MPart> editors = new HashSet<>();
		for (TreePath path : getPaths()) {
			for (int i = 0; i < path.getSegmentCount(); i++) {
				Object segment = path.getSegment(i);
				if (segment instanceof MPart) {
					MPart mPart = (MPart) segment;
					if(editorsService.isWorksheet(mPart)) {
						editors.add(mPart);
					}
				}
			}
		}
		return editors;
	}

	public Collection<MPart> getSelectedEditors() {
		Set<MPart> editors = new HashSet<>();
		for (TreePath path : getPaths()) {
			for (int i = 0; i < path.getSegmentCount(); i++) {
				Object segment = path.getSegment(i);
				if (segment instanceof MPart) {
					MPart mPart = (MPart) segment;
					if(editorsService.isEditor(mPart)) {
						editors.add(mPart);
					}
				}
			}
		}
		return editors;
	}
	
	private TreePath[] getPaths() {
		ITreeSelection selection = part.getGridTreeViewer().getStructuredSelection();
		return selection == null ? new TreePath[] { } : selection.getPaths();
	}

}
