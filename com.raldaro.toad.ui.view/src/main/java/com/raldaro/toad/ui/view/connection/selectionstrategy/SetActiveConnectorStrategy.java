/*
 * Makes a connector the active one through the injected ActiveConnectionService, skipping the
 * shared empty connector.
 */
package com.raldaro.toad.ui.view.connection.selectionstrategy;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;

import javax.inject.Inject;

class SetActiveConnectorStrategy implements ISelectStrategy {
   private final IConnector cn;
   @Inject
   ActiveConnectionService acs;
   SetActiveConnectorStrategy(IConnector cn) {
      this.cn = cn;
   }

   @Override
   public void performAction() {
      // The check compares by identity with the EmptyConnector singleton; acs must be injected
      // before performAction runs.
      if (cn != EmptyConnector.getInstance()) {
         acs.setConnector(cn);
      }
   }

}
