package com.raldaro.toad.ui.toolbar;

/**
 * Toolbar item model. Consumers dispatch on the concrete type through accept.
 */
public interface IToolbarContribution {
	/**
	 * Call the corresponding method in the specified {@link IToolbarContributionVisitor}.
	 *
	 * @param visitor
	 *            The visitor that consume the the toolbar contribution.
	 */
	public void accept(IToolbarContributionVisitor visitor);
}
