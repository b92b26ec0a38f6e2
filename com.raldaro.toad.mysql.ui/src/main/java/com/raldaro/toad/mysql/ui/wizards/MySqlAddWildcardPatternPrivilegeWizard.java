/*
 * Builds a two-page wizard that grants database privileges to a user for a wildcard database
 * pattern: a definition page and then the privileges page. The pattern is held in this wizard and
 * set through setPattern. The inner generator reads the checked rows of the privileges page and
 * builds one GRANT statement per selected privilege. That same script feeds both the code preview
 * and performFinish, which schedules a job on the user's connector to run it.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegesCheckboxTableViewer;
import com.raldaro.toad.ui.dialogs.ICodePreviewGenerator;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.CodePreviewWizard;

import org.eclipse.swt.graphics.Image;

public class MySqlAddWildcardPatternPrivilegeWizard extends CodePreviewWizard {

	private final IMySqlUser user;

	public MySqlAddWildcardPatternPrivilegeWizard(IMySqlUser user) {
		this.user = user;

	}

	public IConnector getConnector() {
		return user.getConnector();
	}

	@Override
	public boolean performFinish() {
		// getCodeGenerator returns a new generator on each call, so the cast always succeeds. The
		// script is built now, from the current page state, and then handed to the job.
		GrantRevokePrivilegesJob job = new GrantRevokePrivilegesJob("Privileges Modified", ((MySqlWildcardPatternDatabaseGrantGenerator) getCodeGenerator()).getGrantRevokeScript(), user);
		// Schedule job to execute the grant script
		job.schedule(user.getConnector());
		return true;
	}

	private MySqlAddWildcardPatternPrivilegePrivilegesPage privilegesPage;

	@Override
	public void addPages() {
		MySqlAddWildcardPatternPrivilegeDefinitionPage definitionPage = new MySqlAddWildcardPatternPrivilegeDefinitionPage(this);
		// Kept in a field because the generator reads the checked privileges from this page.
		privilegesPage = new MySqlAddWildcardPatternPrivilegePrivilegesPage(this);
		addPage(definitionPage);
		addPage(privilegesPage);

	}

	@Override
	public String getWindowTitle() {
		return "Add Wildcard Pattern Database Privilege";
	}

	public ICodePreviewGenerator getCodeGenerator() {
		// The generator has no state of its own; it reads the pattern, the user and privilegesPage
		// from this wizard each time a script is built.
		return new MySqlWildcardPatternDatabaseGrantGenerator();
	}

	private class MySqlWildcardPatternDatabaseGrantGenerator implements ICodePreviewGenerator {

		/**
		 * Query key passed to MySqlQueryLibrary to obtain the grant statement template.
		 */
		private static final String GRANT_PRIVILEGES = "GRANT_PRIVILEGES";

		@Override
		public String generateCodePreview() {
			ISqlScript grantRevokeScript = getGrantRevokeScript();
			return grantRevokeScript.getSource();
		}

		public ISqlScript getGrantRevokeScript() {
			SqlScript script = new SqlScript();

			// The viewer is read inside syncExec, which runs the loop on the UI thread and waits
			// for it to finish, so the script is filled before it is returned. For example,
			// pattern "sales%" gives the object "sales%.*" for each selected privilege. With
			// nothing selected the script stays empty.
			E4Services.getUISynchronize().syncExec(() -> {
				for (Object checkedObject : privilegesPage.getViewer().getCheckedElements()) {
					MySqlPrivilegesCheckboxTableViewer.MySqlPrivilegeTableItem node = (MySqlPrivilegesCheckboxTableViewer.MySqlPrivilegeTableItem) checkedObject;
					if (node.isSelected()) {
						String revoke = MySqlQueryLibrary.query(GRANT_PRIVILEGES, node.getPrivType().toString(), pattern + ".*", user
								.getScriptName(false));
						script.append(revoke);
					}
				}
			});

			return script;
		}
	};

	private String pattern;

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	@Override
	public Image getWizardImage() {
		return ImageAdapter.PRIVILEGES_NEW.getImage();
	}

	@Override
	public String generateCodePreview() {
		return getCodeGenerator().generateCodePreview();
	}
}
