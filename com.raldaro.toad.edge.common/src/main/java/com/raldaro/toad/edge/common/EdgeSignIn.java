/*
 * Registers the sign-in and entitlement services in the given context and runs the sign-in
 * process. The constructor must run before doSignInProcess because it puts the services into the
 * context. An EXIT outcome ends the JVM. Any other outcome completes the system menu's post-login
 * step and activates notifications for the stored user email.
 */
package com.raldaro.toad.edge.common;

import com.raldaro.toad.auth.DummySignInService;
import com.raldaro.toad.auth.SignInProcess;
import com.raldaro.toad.auth.SignInResultState;
import com.raldaro.toad.auth.SignInService;
import com.raldaro.toad.auth.SignInUIFactory;
import com.raldaro.toad.core.license.EntitlementService;
import com.raldaro.toad.core.signin.ApplicationSignInState;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.reactive.ReactiveService;
import com.raldaro.toad.ui.services.notification.Account;
import com.raldaro.toad.ui.services.notification.api.INotificationService;
import com.raldaro.toad.util.AppUtil;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class EdgeSignIn {

   private SignInService signInService;
   private IEclipseContext context;
   private EntitlementService entitlementService;

   public EdgeSignIn(IEclipseContext context) {
      this.context = context;
      // When AppUtil.ignoreSignIn is true, a DummySignInService is used in place of the real one.
      signInService = AppUtil.ignoreSignIn() ? new DummySignInService() : new SignInService();
      entitlementService = EntitlementService.getInstance();
      injectServices(context, signInService, entitlementService);
   }

   /**
    * Both services are set in the context before either is injected, so each can receive the other
    * through injection.
    */
   private void injectServices(IEclipseContext context, SignInService signInService, EntitlementService entitlementService) {
      context.set(SignInService.class, signInService);
      context.set(EntitlementService.class, entitlementService);

      ContextInjectionFactory.inject(signInService, context);
      ContextInjectionFactory.inject(entitlementService, context);
   }

   public void doSignInProcess() {
      // The result is discarded; the call only makes sure the singleton exists before sign-in
      // starts.
      ReactiveService.getInstance();
      SystemMenuManager.preLogin();
      SignInResultState result = new SignInProcess(EntitlementService.getInstance(), new SignInUIFactory(signInService),
            ApplicationSignInState.getInstance()).evaluate();

      if (result == SignInResultState.EXIT) {
         // System.exit does not return normally, so the post-login steps never run after an EXIT
         // result.
         System.exit(0);
         return;
      }

      SystemMenuManager.postLogin();

      INotificationService notificationService = (INotificationService)context.get(INotificationService.class);
      // The account is built from the email stored in preferences after sign-in.
      notificationService.activateAccount(new Account(EdgePreferences.getInstance().getUserEmail()));
   }
}
