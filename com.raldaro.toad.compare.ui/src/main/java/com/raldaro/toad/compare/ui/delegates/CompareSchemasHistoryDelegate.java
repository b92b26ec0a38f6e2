/*
 * Builds a dynamic menu of saved schema comparisons and reruns the one the user picks. aboutToShow
 * reads (source connector, target connector, memento) triples from the history helper singleton.
 * It adds one direct menu item per triple and stores all three objects in the item's transient
 * data. It also points the item's contribution URI back at this class, so execute receives that
 * same item. execute reads the objects back and makes sure both connectors are connected, possibly
 * after a password prompt. It then resolves both containers by the names in the memento and either
 * runs the comparison or drops the stale entry and opens the compare wizard. Both outcomes update
 * the helper's shared dirty flag.
 */
package com.raldaro.toad.compare.ui.delegates;

import com.raldaro.toad.compare.helper.CompareSchemasHistoryHelper;
import com.raldaro.toad.compare.helper.SchemaCompareProvider;
import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.compare.ui.images.CompareImageAdapter;
import com.raldaro.toad.compare.ui.wizard.CompareWizardDialog;
import com.raldaro.toad.compare.ui.wizard.SilentConnectProvider;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.license.feature.FeatureNotAvailableException;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;
import com.raldaro.toad.event.specific.reactive.builder.ClickStreamEventBuilder;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.ui.connections.PasswordDialog;
import com.raldaro.toad.ui.connections.PasswordDialogBean;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Tuples;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.XMLMemento;

public class CompareSchemasHistoryDelegate {
	/**
	 * Transient-data keys written in aboutToShow and read in execute; both sides must use the same
	 * constants.
	 */
	private static final String MEMENTO = "memento";
	private static final String SRC_CN = "srcCn";
	private static final String TRG_CN = "trgCn";
	private final UISynchronize uiSynchronize;
	private final SchemaCompareProvider provider;

	@Inject
	public CompareSchemasHistoryDelegate(UISynchronize uiSynchronize, SchemaCompareProvider provider) {
		this.uiSynchronize = uiSynchronize;
		this.provider = provider;
	}

	@AboutToShow
	public void aboutToShow(List<MMenuElement> items) {
		// The triple fields are used as a = source connector, b = target connector, c = saved
		// memento.
		List<Tuples.Triple<IConnector, IConnector, XMLMemento>> connections = CompareSchemasHistoryHelper.getInstance()
				.getConnections();
		// The separator is added only when at least one entry exists, so an empty history adds
		// nothing to the menu.
		if (!connections.isEmpty()) {
			items.add(MMenuFactory.INSTANCE.createMenuSeparator());
		}
		for (Tuples.Triple<IConnector, IConnector, XMLMemento> cns : connections) {
			MDirectMenuItem menuItem = MMenuFactory.INSTANCE.createDirectMenuItem();
			items.add(menuItem);
			Tuples.Pair<String, String> containers = CompareSchemasHistoryHelper.getInstance()
					.getContainers(cns.c);
			String cmpName = CompareSchemasHistoryHelper.getInstance().getComparisonName(cns.c);
			// With no saved comparison name the label falls back to the two container names, e.g.
			// containers HR and SALES give "HR : SALES ".
			menuItem.setLabel(Str.isEmpty(cmpName) ? String.format("%s : %s ", containers.a, containers.b)
					: cmpName);
			// The tooltip has two lines, each "container : connector display name", source first.
			menuItem.setTooltip(String.format("%s%n%s", getCnLabel(containers.a, cns.a.getDisplayName()),
					getCnLabel(containers.b, cns.b.getDisplayName())));
			menuItem.getTransientData().put(SRC_CN, cns.a);
			menuItem.getTransientData().put(TRG_CN, cns.b);
			menuItem.getTransientData().put(MEMENTO, cns.c);
			menuItem.setIconURI(getImage().getIconURI());
			// Uses getBundle() and the runtime class, so a subclass that overrides getBundle is
			// the class e4 creates and runs through @Execute for these items.
			menuItem.setContributorURI("platform:/plugin/" + getBundle());
			menuItem.setContributionURI("bundleclass://" + getBundle() + "/" + getClass().getName());
		}
	}

	/**
	 * Bundle symbolic name used in both URIs above; override it together with getImage and
	 * sendReactiveEvent to reuse this menu elsewhere.
	 */
	protected String getBundle() {
		return "com.raldaro.toad.compare.ui";
	}

	@Execute
	public void execute(MItem menuItem, Shell shell, FeatureSupport featureSupport) {
		// The casts rely on the item having been built by aboutToShow with these three keys.
		XMLMemento memento = (XMLMemento) menuItem.getTransientData().get(MEMENTO);
		IConnector srcCn = (IConnector) menuItem.getTransientData().get(SRC_CN);
		IConnector trgCn = (IConnector) menuItem.getTransientData().get(TRG_CN);
		Tuples.Pair<String, String> containers = CompareSchemasHistoryHelper.getInstance().getContainers(memento);
		// Short-circuits: the target is only checked after the source is connected. If either
		// connection fails, nothing further happens and no message is shown.
		if (ensureConnected(srcCn) && ensureConnected(trgCn)) {
			IDboContainer srcContainer = srcCn.getContainer(containers.a);
			IDboContainer trgContainer = trgCn.getContainer(containers.b);
			// A null container means the saved schema name no longer resolves on that connection,
			// which sends the entry down the removal path.
			if (srcContainer != null && trgContainer != null) {
				runCompare(memento, srcCn, srcContainer, trgContainer);
				sendReactiveEvent();
			} else {
				historyMenuItemNotWorking(memento, srcCn, trgCn, containers, shell, featureSupport);
			}
		}
	}

	private void runCompare(XMLMemento memento, IConnector srcCn, IDboContainer srcContainer,
			IDboContainer trgContainer) {
		ICompareUI compareUi = CompareUiRegistry.getInstance().getCompareUI(srcCn).get();
		// Object differences saved in the memento are loaded into the compare UI before the
		// comparison starts.
		CompareSchemasHistoryHelper.getInstance().initObjectDifferences(memento, compareUi);
		try {
			provider.doCompare(srcContainer, trgContainer,
					CompareSchemasHistoryHelper.getInstance().getCompareSettings(memento, srcCn),
					CompareSchemasHistoryHelper.getInstance().getComparisonName(memento));
		} catch (FeatureNotAvailableException e) {
			EventBroker.getInstance().send(e);
		}
		CompareSchemasHistoryHelper.getInstance().setDirty(false);
	}

	private void historyMenuItemNotWorking(XMLMemento memento, IConnector srcCn, IConnector trgCn,
			Tuples.Pair<String, String> containers, Shell shell, FeatureSupport featureSupport) {
		// The entry is identified by both connector UUIDs, both container names and the comparison
		// name. It is then marked dirty so the changed history can be persisted.
		CompareSchemasHistoryHelper.getInstance().removeMemento(srcCn.getUUID(), trgCn.getUUID(), containers.a,
				containers.b, CompareSchemasHistoryHelper.getInstance().getComparisonName(memento));
		CompareSchemasHistoryHelper.getInstance().setDirty(true);
		try {
			// Opens the compare wizard with an explanatory message so the user can set up the
			// comparison again.
			new CompareWizardDialog(shell, uiSynchronize, "Selected schema compare history item is no longer valid.",
					featureSupport, provider).open();
		} catch (FeatureNotAvailableException e) {
			EventBroker.getInstance().send(e);
		}
	}

	/**
	 * Returns true at once for a connected connector. Otherwise only a connector that canReconnect
	 * allows is connected through SilentConnectProvider, and its result is returned.
	 */
	private boolean ensureConnected(IConnector cn) {
		if (cn.getStatus() != ConnectorStatus.CONNECTED) {
			if (canReconnect(cn)) {
				return new SilentConnectProvider(uiSynchronize).connect(cn);
			}
			return false;
		}
		return true;
	}

	private boolean canReconnect(IConnector cn) {
		// An AtomicBoolean is used because the flag must be changed from inside the syncExec
		// lambda, which can only capture effectively final variables.
		AtomicBoolean connect = new AtomicBoolean(false);
		if (cn != null) {
			if (cn.getStatus() == ConnectorStatus.READY) {
				connect.set(true);

				// Prompts when the password is not saved or the connector requests it. Cancelling
				// the dialog turns the answer to false, and syncExec blocks until the dialog
				// closes, so the flag is final when it is read.
				if (!cn.isSavePassword() || cn.askForPassword()) {
					uiSynchronize.syncExec(() -> {
						PasswordDialog passDlg = new PasswordDialog(null, cn, new PasswordDialogBean());
						if (passDlg.open() == Window.CANCEL) {
							connect.set(false);
						}
					});
				}
			}
		}
		return connect.get();
	}

	private String getCnLabel(String container, String connector) {
		return String.format("%s : %s", container, connector);
	}


	protected IImageAdapter getImage() {
		return CompareImageAdapter.DATABASE_COMPARE;
	}

	/**
	 * Posted only after a successful run; subclasses override it to report a different
	 * click-stream event.
	 */
	protected void sendReactiveEvent() {
		EventBroker.getInstance().post(
				new ClickStreamEventBuilder(ReactiveClickStreamEvent.MENU_DATABASE_SCHEMACOMPARE_HISTORY).build());
	}
}
