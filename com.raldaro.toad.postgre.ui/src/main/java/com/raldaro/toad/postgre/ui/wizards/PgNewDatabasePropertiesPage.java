/*
 * Builds the second page of the new-database wizard, where the user picks a template database, a
 * tablespace, an encoding, a collation and a character type, and enters a connection limit.
 * createControl first lets the superclass fetch the shared wizard structure. It then fills the
 * combos from the connector's model (existing databases and tablespaces), from the encoding values
 * and from a fixed locale list. Finally it binds each widget's text to a property of the
 * structure's new object. The connection limit passes through a converter and a validator that
 * turn the text into an Integer and reject bad values, and WizardPageSupport reports any binding
 * error on the page.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.model.PgDatabaseEncoding;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.listeners.OnlyDecimalNumberValueVerifyListener;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class PgNewDatabasePropertiesPage extends PgNewDatabaseWizardPage {
	/**
	 * Offered for both collation and character type; those combos are editable, so the user may
	 * also type a locale that is not listed here.
	 */
	private static final String[] LOCALES = { "<database default>", "C", "POSIX" };
	private Combo cEncoding;
	private Combo cTemplate;
	private Combo cCharacterType;
	private Control cCollation;
	private Combo cTablespace;
	private Text txtConnectionLimit;

	protected PgNewDatabasePropertiesPage() {
	}

	@Override
	public void createControl(Composite composite) {
		// Must run first: it sets wizardStructure, which the template and tablespace lists and
		// every binding below read.
		super.createControl(composite);

		Composite containerMain = new Composite(composite, SWT.NONE);
		setControl(containerMain);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(containerMain);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(containerMain);

		//template
		LabelFactory.createLabel(containerMain, "Template:");
		ComboViewerWithFiltering cvTemplate = new ComboViewerWithFiltering(containerMain, SWT.READ_ONLY);
		cTemplate = cvTemplate.getCombo();
		cTemplate.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cvTemplate.setContentProvider(ArrayContentProvider.getInstance());
		// The empty first entry lets the user leave the template unset; the entries after it are
		// the database models already known to the connector.
		cvTemplate.add("");
		cvTemplate.add(((PgConnector) wizardStructure.getConnector()).getModel().getCollection(ModelType.DATABASE).getModels().toArray());

		//tablespace
		LabelFactory.createLabel(containerMain, "Tablespace:");
		ComboViewerWithFiltering cvTablespace = new ComboViewerWithFiltering(containerMain, SWT.READ_ONLY);
		cTablespace = cvTablespace.getCombo();
		cTablespace.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cvTablespace.setContentProvider(ArrayContentProvider.getInstance());
		// Same pattern as the template list: an empty choice, then the connector's known
		// tablespaces.
		cvTablespace.add("");
		cvTablespace.add(((PgConnector) wizardStructure.getConnector()).getModel().getCollection(ModelType.TABLESPACE).getModels().toArray());

		//encoding
		LabelFactory.createHorizontalSeparator(containerMain, 2);
		LabelFactory.createLabel(containerMain, "Encoding:");
		ComboViewerWithFiltering cvEncoding = new ComboViewerWithFiltering(containerMain, SWT.READ_ONLY);
		cEncoding = cvEncoding.getCombo();
		cEncoding.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cvEncoding.setContentProvider(ArrayContentProvider.getInstance());
		cvEncoding.setInput(PgDatabaseEncoding.values());

		//collation
		LabelFactory.createLabel(containerMain, "Collation:");
		// SWT.NONE instead of SWT.READ_ONLY keeps the combo editable, so a free-typed locale
		// reaches the bound collation text.
		ComboViewerWithFiltering cvCollation = new ComboViewerWithFiltering(containerMain, SWT.NONE);
		cCollation = cvCollation.getCombo();
		cCollation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cvCollation.setContentProvider(ArrayContentProvider.getInstance());
		cvCollation.setInput(LOCALES);

		//character type
		LabelFactory.createLabel(containerMain, "Character Type:");
		ComboViewerWithFiltering cvCharacterType = new ComboViewerWithFiltering(containerMain, SWT.NONE);
		cCharacterType = cvCharacterType.getCombo();
		cCharacterType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		cvCharacterType.setContentProvider(ArrayContentProvider.getInstance());
		cvCharacterType.setInput(LOCALES);

		// connection limit
		LabelFactory.createHorizontalSeparator(containerMain, 2);
		LabelFactory.createLabel(containerMain, "Connection Limit:");
		txtConnectionLimit = new Text(containerMain, SWT.BORDER);
		txtConnectionLimit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// The verify listener lets a minus sign through, so values such as -1 can be typed; range
		// checks are left to ConnectionLimitValidator.
		txtConnectionLimit.addVerifyListener(OnlyDecimalNumberValueVerifyListener.NEGATIVE_ALLOWED);

		// The bindings must exist before WizardPageSupport.create, so that it can track their
		// validation status and show errors on the page.
		initDataBindings();
		WizardPageSupport.create(this, getBindingContext());
	}

	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();
		// Each combo's text, not a selected object, is written to the named property of the new
		// database object.
		DataBindingFactory.bindText(bindingContext,
									cEncoding,
									wizardStructure.getNewObject(),
									"encoding");
		DataBindingFactory.bindText(bindingContext,
									cTemplate,
									wizardStructure.getNewObject(),
									"template");
		DataBindingFactory.bindText(bindingContext,
									cTablespace,
									wizardStructure.getNewObject(),
									"tablespace");
		DataBindingFactory.bindText(bindingContext,
									cCollation,
									wizardStructure.getNewObject(),
									"collation");
		DataBindingFactory.bindText(bindingContext,
									cCharacterType,
									wizardStructure.getNewObject(),
									"characterType");

		// Text-to-model updates go through the converter and then the validator; the model-to-text
		// strategy has neither.
		DataBindingFactory.bindTextModify(bindingContext,
										  txtConnectionLimit,
										  wizardStructure.getNewObject(),
										  "connectionLimit",
										  new UpdateValueStrategy().setConverter(new ConnectionLimitConverter()).setAfterConvertValidator(new ConnectionLimitValidator()),
										  new UpdateValueStrategy());

		return bindingContext;
	}

	@Override
	protected String getPageDescription() {
		return "Define Database Properties";
	}

	/**
	 * Turns the limit text into an Integer: blank gives -1, a parsable integer gives itself, and
	 * anything else gives null so that the validator can reject it. Examples: "" gives -1, "20"
	 * gives 20, and "-" or "99999999999" (beyond int range) give null.
	 */
	private final class ConnectionLimitConverter extends Converter {
		private ConnectionLimitConverter() {
			super(String.class, Integer.class);
		}

		@Override
		public Object convert(Object fromObject) {
			// Input that OptionalInstance does not yield as a String is converted to null.
			return OptionalInstance.of(fromObject, String.class).map(this::map).orElseGet(() -> null);
		}

		private Integer map(String value) {
			if (value.isBlank()) {
				return -1;
			} else {
				try {
					return Integer.valueOf(value);
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
	}

	/**
	 * Accepts any Integer of -1 or more. Null (unparsable text from the converter) and values
	 * below -1 get the same error, so "-1" passes and "-2" fails.
	 */
	private final class ConnectionLimitValidator implements IValidator {
		@Override
		public IStatus validate(Object value) {
			return OptionalInstance.of(value, Integer.class)
					.map(this::map)
					.orElseGet(() -> ValidationStatus.error("Invalid value for connection limit."));
		}

		private IStatus map(Integer value) {
			return value < -1 ? ValidationStatus.error("Invalid value for connection limit.") : ValidationStatus.ok();
		}
	}
}
