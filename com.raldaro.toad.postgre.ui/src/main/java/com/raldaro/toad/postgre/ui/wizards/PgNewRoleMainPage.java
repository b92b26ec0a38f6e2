/*
 * Builds the first page of the new-role wizard: it puts a new WPgRole on the shared structure,
 * loads its defaults and binds the name, password, expiry, connection limit and comment widgets to
 * it. The name is checked by the connector's role-name validator, and the password by comparing it
 * with the confirmation field; listeners on both password fields keep that check current. The
 * expiry date and time widgets are merged into one Date, written to the model as formatted text,
 * and enabled only while the expires flag is set. After binding, every widget value is pushed to
 * the model once, so validation runs before WizardPageSupport starts reporting it.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.LegacyTimeFormatter;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgConnector;
import com.raldaro.toad.postgre.ui.DatestyleFormatter;
import com.raldaro.toad.postgre.ui.wizards.model.WPgRole;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.listeners.OnlyDecimalNumberValueVerifyListener;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.sql.Time;
import java.util.Date;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.DateAndTimeObservableValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Text;

public class PgNewRoleMainPage extends PgNewRoleWizardPage {
	private Text txtName;
	private Text txtPassword;
	private Text txtConfrimPassword;

	/**
	 * The password strategy gets its validator in the constructor; nameStrategy gets its validator
	 * in createControl, once the connector is known.
	 */
	private final UpdateValueStrategy passwordStrategy = new UpdateValueStrategy();
	private final UpdateValueStrategy nameStrategy = new UpdateValueStrategy();

	private Button btnAccountIsLocked;
	/**
	 * Kept so that the confirmation field's listener can rerun the password validation.
	 */
	private Binding passwordBinding;
	/**
	 * Compares the confirmation text with the password being written to the model. It reads
	 * txtConfrimPassword, so it can only run after createControl has made that widget. Example:
	 * password "abc" with confirmation "ab" gives the mismatch error.
	 */
	private final ValidatorObjectFieldValue validatorNewRolePassvord = new ValidatorObjectFieldValue<String>() {

		@Override
		protected IStatus getValidatorStatus(String value) {
			if (!txtConfrimPassword.getText().equals(value)) {
				return ValidationStatus.error("Password does not match.");
			}
			return ValidationStatus.ok();
		}
	};

	private Text txComment;
	private Text txtConnectionLimit;
	private DateTime dateTimeDate;
	private DateTime dateTimeTime;

	protected PgNewRoleMainPage() {
		// Starts incomplete; once WizardPageSupport is attached, the page's completeness follows
		// the binding validation status.
		setPageComplete(Boolean.FALSE);
		passwordStrategy.setAfterConvertValidator(validatorNewRolePassvord);
	}

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		// The new role object must be set and its defaults loaded before initDataBindings binds
		// widgets to its properties.
		WPgRole newDbObject = new WPgRole((PgConnector) wizardStructure.getConnector());
		wizardStructure.setNewObject(newDbObject);
		wizardStructure.loadDefaults();

		IConnector connector = wizardStructure.getConnector();

		// Wraps the connector's role-name validator; it becomes the after-convert validator of
		// nameStrategy, which the name binding uses.
		WizardValidatorPreloadingWrapper validatorTableName =
				new WizardValidatorPreloadingWrapper(DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory().getNameValidator(ModelType.ROLE),
													 () -> null,
													 connector,
													 getContainer());

		nameStrategy.setAfterConvertValidator(validatorTableName);

		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		Composite composite = new Composite(container, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

		LabelFactory.createLabel(composite, "Name:");
		txtName = new Text(composite, SWT.BORDER);
		txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		LabelFactory.createLabel(composite, "Password:");
		txtPassword = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		txtPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		LabelFactory.createLabel(composite, "Confirm Password:");
		txtConfrimPassword = new Text(composite, SWT.BORDER | SWT.PASSWORD);
		txtConfrimPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		LabelFactory.createHorizontalSeparator(composite, 2);

		LabelFactory.createEmptyLabel(composite);
		// Bound to the expires property; its state also enables or disables the two DateTime
		// widgets below.
		btnAccountIsLocked = new Button(composite, SWT.CHECK);
		btnAccountIsLocked.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		btnAccountIsLocked.setText("Account Expires");

		LabelFactory.createEmptyLabel(composite);

		Composite dateTimeComposite = new Composite(composite, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(dateTimeComposite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(dateTimeComposite);

		// Date and time are picked in separate widgets; initDataBindings merges their selections
		// into one Date.
		dateTimeDate = new DateTime(dateTimeComposite, SWT.BORDER | SWT.DATE | SWT.DROP_DOWN);
		dateTimeDate.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		dateTimeTime = new DateTime(dateTimeComposite, SWT.BORDER | SWT.TIME);

		LabelFactory.createHorizontalSeparator(composite, 2);
		LabelFactory.createLabel(composite, "Connection Limit:");
		txtConnectionLimit = new Text(composite, SWT.BORDER);
		txtConnectionLimit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtConnectionLimit.addVerifyListener(OnlyDecimalNumberValueVerifyListener.NEGATIVE_ALLOWED);

		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.TOP).applyTo(LabelFactory.createLabel(composite, "Comment:"));
		txComment = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.WRAP);
		GridDataFactory.fillDefaults().grab(true, true).minSize(SWT.DEFAULT, 85).applyTo(txComment);

		initDataBindings();

		// The confirmation field has no binding of its own, so each edit pushes the password again
		// to rerun the match check. Example: typing the last matching character clears the
		// mismatch error.
		txtConfrimPassword.addModifyListener(e -> passwordBinding.updateTargetToModel());
		// Blanking the password also clears the confirmation, which fires the listener above and
		// revalidates.
		txtPassword.addModifyListener(e -> {
			if (txtPassword.getText().isBlank()) {
				txtConfrimPassword.setText("");
			}
		});

		// Pushes every widget value to the model once, so the model takes the widgets' current
		// values (a blank limit becomes -1) and any validation error shows before the user edits
		// anything.
		getBindingContext().updateModels();
		WizardPageSupport.create(this, getBindingContext());
	}

	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = getBindingContext();
		DataBindingFactory.bindTextModify(bindingContext,
										  txtName,
										  wizardStructure.getNewObject(),
										  "name",
										  nameStrategy,
										  null);
		passwordBinding = DataBindingFactory.bindTextModify(bindingContext,
															txtPassword,
															wizardStructure.getNewObject(),
															"password",
															passwordStrategy,
															null);
		DataBindingFactory.bindSelection(bindingContext,
										 btnAccountIsLocked,
										 wizardStructure.getNewObject(),
										 "expires");
		// Both pickers follow the expires flag, so they can be used only while the checkbox is
		// selected.
		DataBindingFactory.bindEnabled(bindingContext,
									   ((Control) dateTimeDate),
									   getWizardStructure().getNewObject(),
									   "expires");
		DataBindingFactory.bindEnabled(bindingContext,
									   ((Control) dateTimeTime),
									   getWizardStructure().getNewObject(),
									   "expires");

			// DateAndTimeObservableValue combines the date and time selections into a single Date,
			// which is bound to expiresDate.
			IObservableValue dateObservable = WidgetProperties.selection().observe(dateTimeDate);
			IObservableValue timeObservable = WidgetProperties.selection().observe(dateTimeTime);
			IObservableValue dateObserveValue = PojoProperties.value("expiresDate").observe(wizardStructure.getNewObject());
			UpdateValueStrategy targetToModel = new UpdateValueStrategy();
			// Formats the Date as text. With a connector datestyle, the date part goes through
			// DatestyleFormatter and the time through the legacy formatter, joined by a space;
			// without one, the legacy formatter formats both.
			targetToModel.setConverter(new Converter(Date.class, String.class) {
				@Override
				public Object convert(Object fromObject) {
					Date date = (Date) fromObject;
					PgConnector pgConector = (PgConnector) wizardStructure.getConnector();
					LegacyTimeFormatter lecacyFormatter = ConvertorHelper.getInstance().getLecacyTimeFormatter();

					return pgConector.getDatestyle()
							.map(DatestyleFormatter::create)
							.map(datestyleFormatter -> new StringBuilder(String.valueOf(datestyleFormatter.format(date))).append(" ")
									.append(lecacyFormatter.formatTime(new Time(date.getTime())))
									.toString())
							.orElse(lecacyFormatter.formatDateTime(date));
				}
			});
			// POLICY_NEVER means the model's expiresDate is never copied back to the pickers, so
			// they keep their own initial values.
			getBindingContext().bindValue(new DateAndTimeObservableValue(dateObservable, timeObservable),
										  dateObserveValue,
										  targetToModel,
										  new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		// Same converter and validator pair as on the database properties page: blank gives -1,
		// and unparsable text or a value below -1 is rejected.
		DataBindingFactory.bindTextModify(bindingContext,
										  txtConnectionLimit,
										  wizardStructure.getNewObject(),
										  "connectionLimit",
										  new UpdateValueStrategy().setConverter(new ConnectionLimitConverter()).setAfterConvertValidator(new ConnectionLimitValidator()),
										  new UpdateValueStrategy());
		DataBindingFactory.bindTextModify(bindingContext, txComment, wizardStructure.getNewObject(), "comment");

		return bindingContext;
	}

	@Override
	protected String getPageDescription() {
		return "Create a New Role";
	}

	/**
	 * Blank text becomes -1, a parsable int becomes itself, and anything else, such as "-" or a
	 * value past int range, becomes null.
	 */
	private final class ConnectionLimitConverter extends Converter {
		private ConnectionLimitConverter() {
			super(String.class, Integer.class);
		}

		@Override
		public Object convert(Object fromObject) {
			// Input that OptionalInstance does not yield as a String converts to null.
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
	 * Rejects null and anything below -1: "-1" and "0" pass, while "-3" fails with the same
	 * message as an unparsable value.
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
