/*
 * Opens the new-connection dialog for a database platform chosen from a command parameter, a
 * stored preference or the preference default. It also checks that the chosen platform's default
 * adapter has a driver. The first successful use records that platform as the default. execute
 * resolves the platform through getFamilyId, which uses findFamilyId and then checks the driver,
 * before it opens the dialog.
 */
package com.raldaro.toad.ui.connections.handler.e4;

import com.raldaro.toad.core.DbPlatformRegistry;
import com.raldaro.toad.core.IDbPlatformFamily;
import com.raldaro.toad.event.SolvableException;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.connection.wizards.NewConnectionDialog;
import com.raldaro.toad.util.string.Str;

import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class NewConnectionHandler {
	/**
	 * Called by the E4 framework when the command runs; the dbsystem parameter is optional, so it
	 * may be null.
	 */
	@Execute
	private void execute(@Optional @Named("com.raldaro.toad.connections.newconnection.commandparameter.dbsystem") String dbSystemParameter, IEclipseContext context, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell) {
		// Fallback taken from the preference store's built-in default value. It stays in use when
		// the driver check below throws.
		DatabaseSystem familyId = DatabaseSystem.getDatabaseSystemFromString(EdgePreferencesStore.getInstance().getDefaultString("com.raldaro.toad.defaultNewConnection"));
		try {
			familyId = getFamilyId(dbSystemParameter);
		} catch (NoDriverFoundException e) {
			// A missing driver does not stop the dialog from opening: the problem is posted as a
			// solvable event and the fallback platform is kept.
			EventBroker.getInstance().post(new SolvableException(e));
		}

		IDbPlatformFamily dbPlatformFamily = DbPlatformRegistry.getInstance().getDbPlatformFamilyById(familyId);

		// The resolved platform is not passed to the dialog here; it is used only for the
		// default-platform update after the dialog closes.
		NewConnectionDialog dialog = new NewConnectionDialog(shell, context);
		final int returnCode = dialog.open();

		// remember the platform as default unless the dialog was cancelled or a default already exists
		if (familyId != DatabaseSystem.UNDEFINED && dbPlatformFamily != null && returnCode != Window.CANCEL && !EdgePreferences.getInstance().isDefaultPlatformSet()) {
			EdgePreferences.getInstance().setDefaultPlatform(dbPlatformFamily.getId().name());
		}
	}

	/**
	 * Resolution order: an explicit parameter naming a known system wins; otherwise the stored
	 * preference is used, but only if it is non-empty and registered. Otherwise UNDEFINED is
	 * returned.
	 */
	private DatabaseSystem findFamilyId(String dbSystemParameter) {
		DatabaseSystem dbSystem = DatabaseSystem.getDatabaseSystemFromString(dbSystemParameter);

		if (dbSystem != DatabaseSystem.UNDEFINED) {
			return dbSystem; // explicitly requested platform
		}

		IPreferenceStore preferenceStore = EdgePreferencesStore.getInstance();
		String platform = preferenceStore.getString("com.raldaro.toad.defaultNewConnection");
		DatabaseSystem platformDbSystem = DatabaseSystem.getDatabaseSystemFromString(platform);

		if (Str.isEmpty(platform) || DbPlatformRegistry.getInstance().getDbPlatformFamilyById(platformDbSystem) == null) {
			// dbSystem is UNDEFINED at this point.
			return dbSystem; // no default platform for a new connection
		}
		return platformDbSystem; // the default platform for a new connection
	}

	/**
	 * Same result as findFamilyId, but it fails early with NoDriverFoundException when a
	 * registered family's default adapter has no driver. Unregistered or UNDEFINED ids skip the
	 * check.
	 */
	private DatabaseSystem getFamilyId(String dbSystemParameter) throws NoDriverFoundException {
		DatabaseSystem familyId = findFamilyId(dbSystemParameter);
		IDbPlatformFamily family = DbPlatformRegistry.getInstance().getDbPlatformFamilyById(familyId);
		if (family != null) {
			family.getDefaultAdapter().getDriver(); // throws NoDriverFoundException
		}
		return familyId;
	}

	@CanExecute
	public boolean canExecute() {
		return true;
	}
}
