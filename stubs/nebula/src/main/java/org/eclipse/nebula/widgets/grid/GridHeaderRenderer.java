// Stand-in for Nebula Grid's GridHeaderRenderer (org.eclipse.nebula.widgets.grid), written from its callers.
package org.eclipse.nebula.widgets.grid;

/**
 * Renders a column header. In this stand-in the header row itself is drawn by SWT's Tree; the
 * renderer measures the header (column packing) and is laid out when a header is clicked, so its
 * parts react to the click.
 */
public abstract class GridHeaderRenderer extends AbstractRenderer {
	private boolean wordWrap;

	public boolean isWordWrap() {
		return wordWrap;
	}

	public void setWordWrap(boolean wordWrap) {
		this.wordWrap = wordWrap;
	}
}
