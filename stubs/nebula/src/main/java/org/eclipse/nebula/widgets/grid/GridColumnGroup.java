// Stand-in for Nebula Grid's GridColumnGroup (org.eclipse.nebula.widgets.grid). Columns of this stand-in are
// never grouped, so GridColumn.getColumnGroup() answers null; the type exists for its callers' checks.
package org.eclipse.nebula.widgets.grid;

/**
 * No group can be made here, unlike Nebula, whose GridColumnGroup(Grid, int) creates one.
 */
public final class GridColumnGroup {
	private GridColumnGroup() {
	}
}
