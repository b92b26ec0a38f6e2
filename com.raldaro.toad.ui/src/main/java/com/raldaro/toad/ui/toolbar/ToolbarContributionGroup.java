package com.raldaro.toad.ui.toolbar;

import java.util.Collections;
import java.util.List;

/**
 * Represents a toolbar group of contributions.
 */
public class ToolbarContributionGroup {

	/**
	 * Builder class.
	 */
	public static class Builder {
		private String location = "";
		/**
		 * Unset builder values default to location "", no contributions and position -1.
		 */
		private List<IToolbarContribution> contributions = Collections.emptyList();
		private final String name;
		private int position = -1;

		/**
		 * Constructs a Builder with a mandatory group name.
		 *
		 * @param name
		 *            The group name used to display.
		 */
		public Builder(String name) {
			this.name = name;
		}

		/**
		 * Sets the specified location (command contextuality).
		 */
		public Builder location(String location) {
			this.location = location;
			return this;
		}

		/**
		 * Sets the position index in the command group.
		 */
		public Builder position(int position) {
			this.position = position;
			return this;
		}

		/**
		 * Sets the group's contributions.
		 */
		public Builder contributions(List<IToolbarContribution> contributions) {
			// The list is stored without copying, so later changes by the caller show through
			// getContributions.
			this.contributions = contributions;
			return this;
		}

		/**
		 * Builds a new {@link ToolbarContributionGroup}.
		 *
		 * @return
		 *         The new toolbar contribution group.
		 */
		public ToolbarContributionGroup build() {
			return new ToolbarContributionGroup(this);
		}
	}
	private final String location;
	private final List<IToolbarContribution> contributions;
	private final String name;
	private final int position;

	private ToolbarContributionGroup(Builder builder) {
		this.name = builder.name;
		this.location = builder.location;
		this.contributions = builder.contributions;
		this.position = builder.position;
	}

	/**
	 * Gets the name of this toolbar contribution group.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the location of this toolbar contribution group
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * Gets a list of toolbar contribution items
	 *
	 * @return
	 * 		a list of {@link IToolbarContribution}.
	 */
	public List<IToolbarContribution> getContributions() {
		// The view is read-only, but it still reflects the list given to the builder.
		return Collections.unmodifiableList(contributions);
	}

	/**
	 * Gets the position index in the command group.
	 *
	 * @return the position index;
	 */
	public int getPosition() {
		return position;
	}
}
