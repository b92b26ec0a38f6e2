/*
 * Edits a MySQL database's default charset and collation and turns the choice into an ALTER
 * script. createDialogArea builds a read-only name field and an inner charset/collation panel, and
 * getScript later reads that panel's model, so the panel must exist before a script is requested.
 * getCodePreviewObservableValues adds the text of both combos, so a change to either one counts as
 * a preview change. An empty charset or collation in the model falls back to the database's
 * current value.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.mysql.model.generators.MySqlSqlScriptGenerator;
import com.raldaro.toad.mysql.ui.widgets.MySqlCharsetCollationPropertiesPanel;
import com.raldaro.toad.mysql.ui.widgets.MySqlCharsetCollationPropertiesPanel.CharsetCollationModel;
import com.raldaro.toad.ui.dialogs.SinglePropertyEditExecutorDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.util.CollectionUtil;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class EditDatabasePropertiesDialog extends
		SinglePropertyEditExecutorDialog {
	/**
	 * Key of the query template in MySqlQueryLibrary, filled in getScript with the database name,
	 * charset and collation in that order.
	 */
	private static final String ALTER_DATABASE_CHARSET_COLLATION_QUERY_TEMPLATE = "ALTER_DATABASE_CHARSET_COLLATION";
	/**
	 * Assigned only in createDialogArea and null before it, so getScript and
	 * getCodePreviewObservableValues rely on the dialog area having been built.
	 */
	private DatabaseSpecificCharsetCollationPanel charsetCollationPropertiesPanel;

	public EditDatabasePropertiesDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);

	}

	@Override
	protected SqlScript getScript() {
		SqlScript alterDatabaseScript = new SqlScript();

		// Assumes the edited object is a MySQL database; any other IDbo fails this cast.
		IMySqlDatabase database = (IMySqlDatabase) dbo;

		CharsetCollationModel model = charsetCollationPropertiesPanel
				.getModel();
		// Each value falls back separately: a model with an empty charset and collation
		// "utf8mb4_bin" gives the database's current charset together with "utf8mb4_bin".
		String charset = Str.isEmpty(model.getCharset()) ? database
				.getCharacterSet() : model.getCharset();
		String collation = Str.isEmpty(model.getCollation()) ? database
				.getCollation() : model.getCollation();
		// The name goes through MySqlSqlScriptGenerator.getNewSqlName before it is placed in the
		// template.
		String query = MySqlQueryLibrary.query(
				ALTER_DATABASE_CHARSET_COLLATION_QUERY_TEMPLATE,
				MySqlSqlScriptGenerator.getNewSqlName(dbo.getName()),
				charset, collation);
		alterDatabaseScript.append(query);
		return alterDatabaseScript;
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		IMySqlDatabase database = (IMySqlDatabase) dbo;
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.FLAT);
		// Two columns, so each label sits beside its field.
		container.setLayout(LayoutFactory.createGridLayout(2, 10, 5, 10, 10));
		GridData gd_inputArea = new GridData(GridData.FILL_HORIZONTAL);
		gd_inputArea.grabExcessVerticalSpace = true;
		gd_inputArea.verticalAlignment = SWT.FILL;
		container.setLayoutData(gd_inputArea);

		Label lblName = new Label(container, SWT.FLAT | SWT.RIGHT);
		lblName.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1));
		lblName.setText("Database Name:");

		Text dbLblName = new Text(container, SWT.BORDER | SWT.READ_ONLY);
		dbLblName
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		dbLblName.setText(dbo.getName());

		MySqlConnector mysqlConnector = (MySqlConnector) database
				.getConnector();
		charsetCollationPropertiesPanel = new DatabaseSpecificCharsetCollationPanel(
				mysqlConnector, container);
		charsetCollationPropertiesPanel.createPanel(
				"Default Charset:",
				"Default Collation:");

		// Preselects the database's current charset before the binding is set up by
		// initDataBinding.
		charsetCollationPropertiesPanel.getCharsetComboViewer().setSelection(
				new StructuredSelection(database.getCharacterSet()));

		charsetCollationPropertiesPanel.initDataBinding(getBindingContext());
		charsetCollationPropertiesPanel.getCharsetComboViewer().getCombo()
				.setFocus();
		// Runs after the binding is set up and picks the first entry in the collation combo.
		charsetCollationPropertiesPanel.getCollationComboViewer().getCombo()
				.select(0);

		return area;
	}

	@Override
	public List<IObservable> getCodePreviewObservableValues() {
		// The parent's list is extended and returned, so the base observables stay in it.
		List<IObservable> codePreviewObservableValues = super
				.getCodePreviewObservableValues();
		codePreviewObservableValues.addAll(CollectionUtil
				.arrayToList(new ISWTObservableValue[] {
						WidgetProperties
								.text()
								.observe(
										charsetCollationPropertiesPanel
												.getCollationComboViewer()
												.getCombo()),
						WidgetProperties
								.text()
								.observe(
										charsetCollationPropertiesPanel
												.getCharsetComboViewer()
												.getCombo()) }));
		return codePreviewObservableValues;
	}

	public String getWindowTitle() {
		return "Edit Database Properties";
	}

	public String getDefaultTitle() {
		return "Edit Database Properties";
	}

	public String getDefaultMessage() {
		return "Set database properties";
	}

	public Image getWindowImage() {
		return ImageAdapter.DATABASE_PROPERTIES_EDIT.getImage();
	}

	/**
	 * Non-static inner class, so it reads the outer dialog's dbo and runnable context.
	 */
	private class DatabaseSpecificCharsetCollationPanel extends
			MySqlCharsetCollationPropertiesPanel {

		public DatabaseSpecificCharsetCollationPanel(MySqlConnector connector,
				Composite parent) {
			super(connector, parent);
		}

		@Override
		public String getDefaultCollation() {
			// Gives the database's own collation only while the model has no charset; once a
			// charset is set it returns null.
			if (dbo instanceof IMySqlDatabase) {
				return Str.isEmpty(getModel().getCharset()) ? ((IMySqlDatabase) dbo)
						.getCollation()
						: null;
			} else {
				return super.getDefaultCollation();
			}
		}

		@Override
		public String getDefaultCharset() {
			if (dbo instanceof IMySqlDatabase) {
				return ((IMySqlDatabase) dbo).getCharacterSet();
			} else {
				return super.getDefaultCharset();
			}
		}

		@Override
		public IRunnableContext getRunnableContext() {
			// Delegates to the outer dialog, so the panel's work runs in the dialog's runnable
			// context.
			return EditDatabasePropertiesDialog.this.getRunnableContext();
		}
	}

}
