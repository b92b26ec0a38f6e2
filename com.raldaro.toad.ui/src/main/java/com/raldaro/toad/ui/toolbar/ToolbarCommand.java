package com.raldaro.toad.ui.toolbar;

/**
 * This class represent a ToolbarCommand with a command ID and an
 * icon name.
 */
public class ToolbarCommand implements IToolbarContribution {

	/**
	 * Builder class.
	 */
	public static class Builder {
		private final String commandID;
		/**
		 * Stays "" if icon() is never called. icon(null) stores null.
		 */
		private String icon = "";

		/**
		 * Constructs a Builder with a mandatory command ID.
		 */
		public Builder(String commandId) {
			commandID = commandId;
		}

		/**
		 * Sets the icon.
		 */
		public Builder icon(String icon) {
			this.icon = icon;
			return this;
		}

		/**
		 * Builds a new {@link ToolbarCommand} instance.
		 */
		public ToolbarCommand build() {
			return new ToolbarCommand(this);
		}
	}
	/**
	 * Neither value is validated. The registry passes raw attributes, which may be null.
	 */
	private final String commandID;
	private final String icon;

	private ToolbarCommand(Builder builder) {
		commandID = builder.commandID;
		icon = builder.icon;
	}

	public String getId() {
		return commandID;
	}

	public String getIcon() {
		return icon;
	}

	@Override
	public void accept(IToolbarContributionVisitor visitor) {
		visitor.visit(this);
	}
}
