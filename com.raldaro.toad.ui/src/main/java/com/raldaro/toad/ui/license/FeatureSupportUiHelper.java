package com.raldaro.toad.ui.license;

import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.core.license.feature.IFeatureContext;
import com.raldaro.toad.ui.dialog.entitlement.AdvancedFeatureActivationDialog;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * A helper for enforcing entitlements
 */
public class FeatureSupportUiHelper {
   /**
    * Private constructor preventing construction.
    */
   private FeatureSupportUiHelper() {
   }

   /**
    * Helper method for determining if the current user has the capability to use the feature.
    * If the feature is not available, then the advanced feature activation dialog is presented
    * and availability is checked again afterwards.
    * 
    * @param featureContext The feature context
    * @param e4context The E4Context
    * @param featureSupport The feature support
    * @return {@code true} if the feature is available
    */
   public static boolean featureAvailableCheck(final IFeatureContext featureContext, final IEclipseContext e4context, final FeatureSupport featureSupport) {
      // The second availability check is needed because showing the dialog does not by itself
      // grant the feature; only a successful activation inside it makes the re-check pass, and
      // cancelling leaves it false.
      if (!featureSupport.isFeatureAvailable(featureContext)) {
         AdvancedFeatureActivationDialog.show(featureContext, e4context);
         if (!featureSupport.isFeatureAvailable(featureContext)) {
            return false;
         }
      }

      return true;
   }
}
