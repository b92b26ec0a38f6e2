/*
 * Carries no data; accept sends the visitor to its separator overload.
 */
package com.raldaro.toad.ui.toolbar;

public class ToolbarSeparator implements IToolbarContribution {

	@Override
	public void accept(IToolbarContributionVisitor visitor) {
		visitor.visit(this);
	}
}
