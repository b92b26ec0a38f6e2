/*
 * Turns the connections currently selected in a view into enable checks and actions. Each can/do
 * pair first narrows the supplied selection to IConnector elements, then either tests their status
 * or hands them on. Connect and properties run through commandRunner by command id, with the
 * connector UUID as the parameter. Disconnect goes through logonJob, reconnect through scheduled
 * jobs, copy through a dialog, and export and import through helper objects. Removal deletes the
 * connector's saved UI state, removes it from connectionService and posts a drop event, in that
 * order. The injected fields are filled after the constructor runs, so methods that use them must
 * not be called before injection.
 */
package com.raldaro.toad.edge.common.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.ReactiveEventBuilder;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.Origin;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.connection.wizards.CopyConnectionDialog;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.jobs.LogonJob;
import com.raldaro.toad.ui.jobs.ReconnectConnectionJob;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.state.UIStateHelper;
import com.raldaro.toad.ui.view.connection.dialogs.RemoveToadConnDialog;

import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

class HandlersWrapper {

   /**
    * Set by field injection, like logonJob and shell, not by the constructor, so each stays null
    * until the injector has run.
    */
   @Inject
   private CommandRunner commandRunner;

   private final IConnectionService connectionService;
   private final ConnectionsExporter exportHandler = new ConnectionsExporter();
   private final ConnectionsImporter importHandler;
   @Inject
   private LogonJob logonJob;
   /**
    * Read on every call, so each check and action sees the current selection rather than one
    * captured at construction.
    */
   private final Supplier<IStructuredSelection> selectionProvider;
   @Inject
   private Shell shell;

   HandlersWrapper(IConnectionService connectionService, Supplier<IStructuredSelection> selectionProvider) {
      this.selectionProvider = selectionProvider;
      this.connectionService = connectionService;
      // The importer is built here rather than at the field because it needs the service passed
      // in.
      this.importHandler = new ConnectionsImporter(connectionService);
   }

   /**
    * True when at least one selected connector passes the connect command's own enablement check;
    * an empty selection gives false.
    */
   boolean canConnect() {
      return getSelectedConnections().stream().anyMatch(this::canConnect);
   }

   boolean canConnect(IConnector c) {
      return commandRunner.canExecute("com.raldaro.toad.connections.connect", "com.raldaro.toad.connect.commandparameter.uuid", c.getUUID().toString());
   }

   /**
    * Copy works on exactly one connector, so zero or several selected gives false, matching
    * getSelectedConnector.
    */
   boolean canCopy() {
      return getSelectedConnections().size() == 1;
   }

   boolean canDisconnect() {
      return getSelectedConnections().stream().anyMatch(this::isConnectorConnected);
   }

   boolean canExport() {
      return !connectionService.getConnections().isEmpty();
   }

   boolean canExportSelected() {
      return !getSelectedConnections().isEmpty();
   }

   boolean canOpenProperties() {
      // An empty Optional, for zero or several selected connectors, falls through to false.
      return getSelectedConnector().map(this::isNotConnecting).orElse(Boolean.FALSE);
   }

   boolean canReconnect() {
      return getSelectedConnections().stream().anyMatch(this::isConnectorConnected);
   }

   boolean canRemove() {
      // True if any selected connector is logged off and is neither connecting nor disconnecting.
      return getSelectedConnections().stream().anyMatch(this::isDisconnected);
   }

   void doConnect() {
      getSelectedConnections().forEach(this::doConnect);
   }

   void doConnect(IConnector c) {
      commandRunner.execute("com.raldaro.toad.connections.connect", "com.raldaro.toad.connect.commandparameter.uuid", c.getUUID().toString());
   }

   void doCopy() {
      getSelectedConnector().ifPresent(this::doCopy);
   }

   void doCopy(IConnector cn) {
      new CopyConnectionDialog(shell, cn, logonJob, connectionService).open();
   }

   void doDisconnect() {
      // Only connectors that are both CONNECTED and logged on are logged off; the rest of the
      // selection is skipped.
      getSelectedConnections().stream().filter(this::isConnectorConnected).forEach(logonJob::logoff);
   }

   void doExport() {
      exportHandler.export(connectionService.getConnections());
   }

   void doExportSelected() {
      exportHandler.export(getSelectedConnections());
   }

   void doImportConnection() {
      importHandler.importConnections();
   }

   void doNewConnection() {
      commandRunner.execute("com.raldaro.toad.connections.newconnection");
   }

   void doOpenProperties() {
      getSelectedConnector().ifPresent(this::doOpenProperties);
   }

   void doOpenProperties(IConnector sc) {
      commandRunner.execute("toad.ui.connectionProperties", "toad.ui.connectionProperties.connection_uuid", sc.getUUID().toString());
   }

   void doReconnect() {
      // Each connected connector gets its own ReconnectConnectionJob, scheduled separately.
      getSelectedConnections().stream().filter(this::isConnectorConnected).map(ReconnectConnectionJob::new).forEach(Job::schedule);
   }

   void doRemove() {
      getSelectedConnections().forEach(this::remove);
   }

   List<IConnector> getSelectedConnections() {
      return getSelectedConnectionsStream().collect(Collectors.toList());
   }

   private Stream<IConnector> getSelectedConnectionsStream() {
      // Non-connector items are dropped and order is kept: a selection of connector A, a folder
      // node and connector B yields A then B.
      return this.selectionProvider.get().toList().stream().filter(IConnector.class::isInstance).map(IConnector.class::cast);
   }

   Optional<IConnector> getSelectedConnector() {
      List<IConnector> list = getSelectedConnections();
      // Two selected connectors give empty rather than the first one, so single-item actions never
      // pick one arbitrarily.
      return list.size() == 1 ? list.stream().findFirst() : Optional.empty();
   }

   private boolean isConnectorConnected(IConnector connection) {
      // Needs both the CONNECTED status and a logged-on session; either one alone returns false.
      if(connection.getStatus() == ConnectorStatus.CONNECTED && connection.isLoggedOn()) {
         return true;
      }
      return false;
   }

   private boolean isDisconnected(IConnector connection) {
      // Status CONNECTED does not count against this; only the logged-on flag and the two
      // transitional statuses are checked.
      if(!connection.isLoggedOn() && connection.getStatus() != ConnectorStatus.CONNECTING && connection.getStatus() != ConnectorStatus.DISCONNECTING) {
         return true;
      }
      return false;
   }

   private boolean isNotConnecting(IConnector c) {
      if(c.getStatus() != ConnectorStatus.CONNECTING && c.getStatus() != ConnectorStatus.DISCONNECTING) {
         return true;
      }
      return false;
   }

   private void publishConnectionDropEvent(IConnector cn) {
      // Builds an event named Connection.Drop and posts it through the broker singleton.
      ReactiveEventBuilder builder = new ReactiveEventBuilder("Connection.Drop");
      EventBroker.getInstance().post(builder.build());
   }

   private void remove(IConnector connector) {
      // A TOAD-origin connector asks only through its own dialog; if that is declined, the
      // connector is kept.
      if(connector.getOrigin() == Origin.TOAD) {
         if(RemoveToadConnDialog.open(this.shell)) {
            removeConnection(connector);
         }
         return;
      }

      // When the confirm-drop preference is off, the connector is removed without any dialog.
      boolean confirm = EdgePreferences.getInstance().isConfirmDrop();
      if(!confirm || SheetMessageDialog.openConfirm(this.shell, "Confirm", NLS.bind("Remove connection {0}?", connector.getName()))) {
         removeConnection(connector);
      }
   }

   private void removeConnection(IConnector connector) {
      // The drop event follows the service call, so if the removal throws, no event is posted, but
      // the UI state has already been rewritten by then.
      removeConnectionState(connector);
      connectionService.removeConnection(connector);
      publishConnectionDropEvent(connector);
   }

   private void removeConnectionState(IConnector connector) {
      IDialogSettings settings = UIStateHelper.getSettings(connector);
      // Copies every section except the one named after this connector's UUID into a fresh
      // settings object, which then replaces the saved one; with sections for UUIDs A and B,
      // removing A saves settings holding only B.
      IDialogSettings newSettings = new DialogSettings("UI_STATE");
      for(IDialogSettings section : settings.getSections()) {
         if(!section.getName().equals(connector.getUUID().toString())) {
            newSettings.addSection(section);
         }
      }
      UIStateHelper.saveSettings(connector, newSettings);
   }

}
