/*
 * Each contribution's accept calls the matching visit overload here.
 */
package com.raldaro.toad.ui.toolbar;

public interface IToolbarContributionVisitor {
	void visit(ToolbarCommand contribution);

	void visit(ToolbarSeparator contribution);
}
