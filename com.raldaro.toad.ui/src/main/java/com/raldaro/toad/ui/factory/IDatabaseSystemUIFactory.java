/*
 * Gathers the per-database-system pieces the UI uses, such as dialog, wizard, image,
 * content-assist, validator and source-viewer factories, detail-browser providers and two
 * capability flags. DatabaseSystemUIFactories picks one implementation per system and version and
 * falls back to DEFAULT. DEFAULT returns a shared DEFAULT constant or singleton for every method
 * except two. Those two are the styled-text provider and the source viewer factory, which are
 * created fresh on each call. Both capability flags report true.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.ui.OEDboStyledTextProvider;
import com.raldaro.toad.ui.detailbrowser.outline.IPartOutlineNodeFactory;
import com.raldaro.toad.ui.dialogs.ICommitConfirmator;
import com.raldaro.toad.ui.factory.connection.DefaultConnectionWizardFactory;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.ui.factory.dialog.IDialogFactory;
import com.raldaro.toad.ui.factory.dialog.IWizardFactory;
import com.raldaro.toad.ui.quickdoc.IModelQuickDocResolver;
import com.raldaro.toad.ui.util.commands.UICommand;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;
import com.raldaro.toad.ui.wizards.model.validators.IValidatorFactory;
import com.raldaro.toad.ui.worksheet.api.ISourceViewerFactory;

@SuppressWarnings("rawtypes")
public interface IDatabaseSystemUIFactory {

	public static final IDatabaseSystemUIFactory DEFAULT = new IDatabaseSystemUIFactory() {

		// Ignores the command, so every command gets the same shared resolver.
		@Override
		public IDboCommandSupportResolver createDboCommandSupportResolver(UICommand command) {
			return IDboCommandSupportResolver.DEFAULT;
		}

		@Override
		public IDialogFactory getDialogFactory() {
			return IDialogFactory.DEFAULT;
		}

		@Override
		public IPrepareExecutableJobFactory getPrepareExecutableJobFactory() {
			return IPrepareExecutableJobFactory.DEFAULT;
		}

		@Override
		public IWizardFactory getWizardFactory() {
			return IWizardFactory.DEFAULT;
		}

		@Override
		public IConnectionWizardFactory getConnectionWizardFactory() {
			return DefaultConnectionWizardFactory.getInstance();
		}

		@Override
		public IDbSystemImageFactory getImageFactory() {
			return IDbSystemImageFactory.DEFAULT;
		}

		@Override
		public IOpenStrategyFactory getOpenStrategyFactory() {
			return IOpenStrategyFactory.DEFAULT;
		}

		// A new provider on each call, unlike the shared defaults around it.
		@Override
		public OEDboStyledTextProvider getOEDboStyledTextProvider() {
			return new OEDboStyledTextProvider();
		}

		@Override
		public IObjectExplorerDecorator getObjectExplorerDecorator() {
			return IObjectExplorerDecorator.DEFAULT;
		}

		@Override
		public IContentAssistFactory getContentAssistFactory() {
			return DefaultContentAssistFactory.getInstance();
		}

		@Override
		public ICommitConfirmator getCommitConfirmator() {
			return ICommitConfirmator.DEFAULT;
		}

		@Override
		public IModelQuickDocResolver getQuickDocResolver() {
			return IModelQuickDocResolver.DEFAULT;
		}

		// The default reports true here and for supportsShowScript.
		@Override
		public boolean supportsRepository() {
			return true;
		}

		@Override
		public IObjectExplorerPathsProvider getObjectExplorerPathsProvider() {
			return IObjectExplorerPathsProvider.DEFAULT;
		}

		@Override
		public IValidatorFactory getValidatorFactory() {
			return IValidatorFactory.DEFAULT;
		}

		// Ignores the viewer input and returns the shared default provider.
		@Override
		public IDetailBrowserPropertiesProvider createDetailBrowserPropertiesProvider(PropertiesViewerInput data) {
			return IDetailBrowserPropertiesProvider.DEFAULT;
		}

		@Override
		public ISourceViewerFactory getSourceViewerFactory() {
			// A new UndefinedSourceViewerFactory on each call.
			return new UndefinedSourceViewerFactory();
		}

		@Override
		public IPartOutlineNodeFactory getDetailBrowserOutlineFactory() {
			return IPartOutlineNodeFactory.DEFAULT;
		}

		@Override
		public boolean supportsShowScript() {
			return true;
		}

	};

	/**
	 * Receives the UI command, so an implementation can answer differently for each command.
	 */
	IDboCommandSupportResolver createDboCommandSupportResolver(UICommand command);

	IDialogFactory getDialogFactory();

	IPrepareExecutableJobFactory getPrepareExecutableJobFactory();

	IWizardFactory getWizardFactory();

	IConnectionWizardFactory getConnectionWizardFactory();

	IDbSystemImageFactory getImageFactory();

	IOpenStrategyFactory getOpenStrategyFactory();

	@SuppressWarnings("unchecked")
	OEDboStyledTextProvider getOEDboStyledTextProvider();

	IObjectExplorerDecorator getObjectExplorerDecorator();

	IContentAssistFactory getContentAssistFactory();

	ICommitConfirmator getCommitConfirmator();

	IModelQuickDocResolver getQuickDocResolver();

	boolean supportsRepository();

	IObjectExplorerPathsProvider getObjectExplorerPathsProvider();

	IValidatorFactory getValidatorFactory();

	IDetailBrowserPropertiesProvider createDetailBrowserPropertiesProvider(PropertiesViewerInput data);

	ISourceViewerFactory getSourceViewerFactory();

	IPartOutlineNodeFactory getDetailBrowserOutlineFactory();

	boolean supportsShowScript();

}
