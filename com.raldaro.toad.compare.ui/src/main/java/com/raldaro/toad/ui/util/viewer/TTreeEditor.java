package com.raldaro.toad.ui.util.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Tree;

/**
 * Tree editor that also follows the tree when it scrolls, so the editor control stays over its
 * row instead of keeping its old place.
 */
public class TTreeEditor extends TreeEditor {

	public TTreeEditor(Tree tree) {
		super(tree);
		Listener relayout = e -> {
			// Scrolling can happen while no editor is set or after it was disposed. Layout runs
			// only for a live control.
			if (getEditor() != null && !getEditor().isDisposed()) {
				layout();
			}
		};
		for (ScrollBar bar : new ScrollBar[] { tree.getVerticalBar(), tree.getHorizontalBar() }) {
			// A bar is null when the tree was created without that scroll style.
			if (bar != null) {
				bar.addListener(SWT.Selection, relayout);
			}
		}
	}
}
