/*
 * Loads toolbar contribution groups from the extension registry once and serves them by detail
 * viewer id. The holder class creates the single instance on the first getContributions call.
 * Creating it reads every configuration element of the extension point. Each element becomes one
 * group filed under its detailViewerId, and its command and separator children become the group's
 * items in declaration order. The map is filled only during construction, so later calls only read
 * it.
 */
package com.raldaro.toad.ui.toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class CommandsToolbarRegistry {
	static final String EXTENSION_POINT_ID = "com.raldaro.toad.ui.commandsToolbar";
	static final String COMMAND_ITEM = "command";
	static final String SEPARATOR_ITEM = "separator";
	static final String LOCATION = "location";
	static final String COMMAND_ID = "commandId";
	static final String POSITION = "positionIndex";
	static final String ICON = "iconName";
	static final String VIEWER = "detailViewerId";
	private static final String GROUP_NAME = "groupName";
	/**
	 * Keys are detailViewerId values, and each list keeps groups in registry order without sorting
	 * by positionIndex. ConcurrentHashMap rejects null keys, so an element without a
	 * detailViewerId makes construction throw NullPointerException.
	 */
	private final Map<String, List<ToolbarContributionGroup>> contributions = new ConcurrentHashMap<>();
	
	/**
	 * The JVM initializes INSTANCE once, on the first call to getInstance, without explicit
	 * locking.
	 */
	private static class LazyHolder {
		private static final CommandsToolbarRegistry INSTANCE = new CommandsToolbarRegistry(Platform.getExtensionRegistry());
	}
	
	/**
	 * Returns an unmodifiable view of the groups for the id, or an empty list when no extension
	 * names that viewer.
	 */
	public static List<ToolbarContributionGroup> getContributions(String detailViewerId) {
		List<ToolbarContributionGroup> contributionGroup = getInstance().contributions.get(detailViewerId);
		if (contributionGroup == null) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(contributionGroup);
	}
	
	private static CommandsToolbarRegistry getInstance() {
		return LazyHolder.INSTANCE;
	}
	
	private CommandsToolbarRegistry(IExtensionRegistry registry) {
		initContributions(registry.getConfigurationElementsFor(EXTENSION_POINT_ID));
	}

	private void initContributions(IConfigurationElement[] elements) {
		for (IConfigurationElement element : elements) {
			fillContributions(element);
		}
	}

	/**
	 * The list is created the first time a viewer id appears, so several elements for one viewer
	 * add to the same list.
	 */
	private void fillContributions(IConfigurationElement element) {
		String detailViewerId = element.getAttribute(VIEWER);
		if (!contributions.containsKey(detailViewerId)) {
			contributions.put(detailViewerId, new ArrayList<ToolbarContributionGroup>());
		}
		contributions.get(detailViewerId).add(getContributionGroup(element));
	}
	
	private ToolbarContributionGroup getContributionGroup(IConfigurationElement element) {
		String location = element.getAttribute(LOCATION);
		String name = element.getAttribute(GROUP_NAME);
		// A missing or non-numeric positionIndex makes parseInt throw NumberFormatException, which
		// aborts registry construction.
		int position = Integer.parseInt(element.getAttribute(POSITION));
		List<IToolbarContribution> items = getContributionItems(element);
		return new ToolbarContributionGroup.Builder(name)
											.location(location)
											.contributions(items)
											.position(position)
											.build();
	}

	private List<IToolbarContribution> getContributionItems(IConfigurationElement element) {
		List<IToolbarContribution> items = new ArrayList<>();
		for (IConfigurationElement item : element.getChildren()) {
			// Children with any other element name are skipped.
			switch (item.getName()) {
				case COMMAND_ITEM:
					items.add(getCommand(item));
					break;
				case SEPARATOR_ITEM:
					items.add(getSeparator());
					break;
			}
		}
		return items;
	}

	private IToolbarContribution getSeparator() {
		return new ToolbarSeparator();
	}

	private ToolbarCommand getCommand(IConfigurationElement element) {
		String commandId = element.getAttribute(COMMAND_ID);
		String icon = element.getAttribute(ICON);

		return new ToolbarCommand.Builder(commandId)
				 				 .icon(icon)
								 .build();
	}
}
