/*
 * Builds the dynamic recent-files menu from the paths held by the recent-file service, and runs
 * the entry the user picks. aboutToShow adds one direct item per path, each storing an Action
 * under the shared transient key. When the item list is non-empty after that, it also adds a
 * separator and a clear entry. Every item's contribution URI names this class, so the framework
 * routes clicks to execute, which takes the Action back out and runs it. Opening a file uses the
 * injected context, so injection must have happened before any item runs.
 */
package com.raldaro.toad.edge.common.delegates.e4;

import com.raldaro.toad.edge.common.handlers.PathsFileStoreList;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.ui.editor.OpenFileProvider;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.services.OpenRecentFileMenuService;
import com.raldaro.toad.util.functions.Action;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.menus.MenuHelper;

public class RecentFilesDelegate extends ContributionItem
{

	/**
	 * The action for opening the file
	 * 
	 */
	private final class OpenFileAction implements Action
	{
		/** the file path */
		private final String path;

		/**
		 * Constructor.
		 * @param path the file path
		 */
		private OpenFileAction(String path)
		{
			super();
			this.path = path;
		}

		@Override
		public void execute()
		{
			File file = new File(this.path);
			// A path that no longer names a regular file gets an error dialog and is dropped from
			// the recent list. The early return keeps the editor from being asked to open it.
			if (!file.isFile())
			{
				MessageDialog.openError(Display.getDefault().getActiveShell(), "File not found", MessageFormat
						.format("File \"{0}\" was not found!", file.getAbsolutePath()));
				OpenRecentFileMenuService.getInstance().removeRecentFile(this.path);
				return;
			}
			// The provider gets the absolute path as its single file. It is injected from the
			// enclosing delegate's context before openFilesInEditor is called.
			OpenFileProvider provider = new OpenFileProvider(PathsFileStoreList.create(new String[] { file.getAbsolutePath() }));
			ContextInjectionFactory.inject(provider, context);
			provider.openFilesInEditor();
			// Runs only after a successful open, passing the file so the recent list reflects this
			// use.
			OpenRecentFileMenuService.getInstance().updateRecentFilesMenu(file);
		
			EventBroker.getInstance().post(	new ClickStreamEventBuilder(ReactiveClickStreamEvent.MENU_FILE_OPENRECENT).build());
		}

	}

	/**
	 * Transient-data key written by both item builders and read back by execute.
	 */
	private static final String ACTION = "action";

	@Inject
	private IEclipseContext context;

	/** Constructor */
	public RecentFilesDelegate()
	{
		super();
	}

	@AboutToShow
	public void aboutToShow(List<MMenuElement> items)
	{
		OpenRecentFileMenuService.getInstance().getRecentFiles().forEach(path -> createItem(items, path));
		if (!items.isEmpty())
		{
			items.add(MMenuFactory.INSTANCE.createMenuSeparator());
			MDirectMenuItem clearItem = MMenuFactory.INSTANCE.createDirectMenuItem();
			clearItem.setLabel("Clear Menu");
			// The cast turns the service's clear method into an Action, so execute's type check
			// accepts it like the file actions.
			clearItem.getTransientData().put(ACTION, (Action) OpenRecentFileMenuService.getInstance()::clear);
			clearItem.setElementId("clear-open-recent-menu");
			clearItem.setContributorURI("platform:/plugin/com.raldaro.toad.edge.common");
			clearItem.setContributionURI("bundleclass://com.raldaro.toad.edge.common/" + getClass().getName());
			items.add(clearItem);
		}
	}

	/**
	 * Create menu item;
	 * @param items the parent menu
	 * @param path the path of the file
	 */
	private void createItem(List<MMenuElement> items, String path)
	{
		MDirectMenuItem dynamicItem = MMenuFactory.INSTANCE.createDirectMenuItem();
		dynamicItem.setLabel(getNameWithoutAccelerator(path));
		dynamicItem.getTransientData().put(ACTION, new OpenFileAction(path));
		// The text after the last dot picks the icon. For example, "/tmp/q.sql" splits into
		// ["/tmp/q", "sql"] and asks for the "file.sql" icon. A path with no dot gives one element
		// and no icon.
		String[] split = path.split("\\.");
		if (split.length > 1)
		{
			ImageDescriptor descriptor = IconFactory.getFileExtensionImageDescriptor("file." + split[split.length - 1]);
			dynamicItem.setIconURI(MenuHelper.getImageUrl(descriptor));
		}
		dynamicItem.setContributorURI("platform:/plugin/com.raldaro.toad.edge.common");
		dynamicItem.setContributionURI("bundleclass://com.raldaro.toad.edge.common/" + getClass().getName());
		items.add(dynamicItem);
	}

	@Execute
	public void execute(MItem menuItem)
	{
		// A value that is missing or not an Action makes the click do nothing.
		InstanceOfConditionResolver
			.of(menuItem.getTransientData().get(ACTION), Action.class)
			.isInstanceOf(value -> value.execute());
	}

	/**
	 * Appends a trailing '\t' or '@' so that such a character inside the path
	 * is not taken as the start of an accelerator.
	 * @param path the file path
	 * @return the label for the menu item
	 */
	private String getNameWithoutAccelerator(String path)
	{
		String result = path;
		if (result.contains("\t"))
		{
			result = result.concat("\t");
		}
		else if (result.contains("@"))
		{
			result = result.concat("@");
		}
		return result;
	}

}
