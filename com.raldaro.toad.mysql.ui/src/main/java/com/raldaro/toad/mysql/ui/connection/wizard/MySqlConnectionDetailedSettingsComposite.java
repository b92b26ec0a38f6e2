/*
 * Adds MySQL-specific encoding and server time zone drop-downs to the connection wizard's host and
 * port section. Each combo lists values from its library plus a prompt string that a comparator
 * keeps at the top. Each combo is bound to a property of the connection settings through a
 * converter that translates between the prompt and the stored value. Both combos are bound to be
 * enabled only while customConnectionString is false, and hostPortAdditions disables them outright
 * when the wizard container reports a connection.
 */
package com.raldaro.toad.mysql.ui.connection.wizard;

import com.raldaro.toad.mysql.encoding.MySqlCharacterEncodingLibrary;
import com.raldaro.toad.mysql.timezone.MySqlTimezoneLibrary;
import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionDetailedSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.IConnectionWizardContainer;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.util.string.Str;

import java.time.ZoneId;
import java.util.Collection;
import java.util.HashSet;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.widgets.Composite;

public class MySqlConnectionDetailedSettingsComposite extends ConnectionDetailedSettingsComposite {
    private static final String SELECT_CHARACTER_ENCODING_MESSAGE = "Select character encoding"; //NON-NLS-1$
    private static final String SELECT_SERVER_TIME_ZONE_MESSAGE = "Select time zone"; //NON-NLS-1$
    /**
     * Identifiers stored on each combo control under the testcomplete.id data key.
     */
    private static final String CONNECTION_MYSQL_SETTINGS_ENCODING = "connection.mysql.settings.encoding"; //$NON-NLS-1$
    private static final String CONNECTION_MYSQL_SETTINGS_TIMEZONE = "connection.mysql.settings.serverTimezone"; //$NON-NLS-1$
    /**
     * Property names used in the bindings. They must match the encoding and serverTimezone names
     * that MySqlConnectionSettingsBean fires, and the settings' customConnectionString property.
     */
    private static final String PROPERTY_ENCODING = "encoding"; //$NON-NLS-1$
    private static final String PROPERTY_SERVER_TIMEZONE = "serverTimezone"; //$NON-NLS-1$
    private static final String PROPERTY_CUSTOM_CONNECTION_STRING = "customConnectionString"; //$NON-NLS-1$

    /**
     * Orders the encoding list so the prompt entry comes before everything else. All other pairs
     * fall back to ViewerComparator's default label ordering.
     */
    private static final class EncodingComboSorter extends ViewerComparator {

        @Override
        public int compare(Viewer viewer, Object e1, Object e2) {
            if (SELECT_CHARACTER_ENCODING_MESSAGE.equals(e1)) {
                return -1;
            }

            if (SELECT_CHARACTER_ENCODING_MESSAGE.equals(e2)) {
                return 1;
            }

            return super.compare(viewer, e1, e2);
        }
    }

    /**
     * Same ordering rule as EncodingComboSorter, applied to the time zone prompt.
     */
    private static final class ServerTimezoneComboSorter extends ViewerComparator {
        @Override
        public int compare(Viewer viewer, Object e1, Object e2) {
            if (SELECT_SERVER_TIME_ZONE_MESSAGE.equals(e1)) {
                return -1;
            }

            if (SELECT_SERVER_TIME_ZONE_MESSAGE.equals(e2)) {
                return 1;
            }

            return super.compare(viewer, e1, e2);
        }
    }

    /**
     * Used for both binding directions, so it maps the prompt and the stored value both ways. An
     * empty string becomes the prompt, so the combo shows it when no encoding is set. The prompt
     * becomes null, so choosing it clears the setting. Any other string, such as a real encoding
     * name, passes through unchanged.
     */
    private final class SelectEncodingConverter extends Converter {
        private SelectEncodingConverter() {
            super(String.class, String.class);
        }

        @Override
        public Object convert(Object fromObject) {
            if (Str.isEmpty((String) fromObject)) {
                return SELECT_CHARACTER_ENCODING_MESSAGE;
            }
            else if (SELECT_CHARACTER_ENCODING_MESSAGE.equals(fromObject)) {
                return null;
            }
            else {
                return fromObject;
            }
        }
    }

    /**
     * Unlike the encoding converter, an empty value maps to the JVM's default zone id rather than
     * the prompt, which is the same default the settings bean sets in its constructor. The prompt
     * still maps to null, and other ids pass through.
     */
    private final class SelectTimezoneConverter extends Converter {
        private SelectTimezoneConverter() {
            super(String.class, String.class);
        }

        @Override
        public Object convert(Object fromObject) {
            if (Str.isEmpty((String) fromObject)) {
                return ZoneId.systemDefault().getId();
            }
            else if (SELECT_SERVER_TIME_ZONE_MESSAGE.equals(fromObject)) {
                return null;
            }
            else {
                return fromObject;
            }
        }
    }

    public MySqlConnectionDetailedSettingsComposite(final Composite parent,
                                                    final DataBindingContext bindingContext,
                                                    final ConnectionBean connectionBean,
                                                    final IConnectionWizardContainer wizardContainer) {
        super(parent, bindingContext, connectionBean, wizardContainer);
    }

    @Override
    protected void hostPortAdditions(Composite container,
                                     final ConnectionBean connectionBean,
                                     final DataBindingContext bindingContext,
                                     final Collection<Binding> bindings,
                                     final IConnectionWizardContainer wizardContainer) {
        // Each helper adds a label and then a combo to the container, so the order of these two
        // calls fixes the order of the label and combo pairs.
        ComboViewer encodingComboViewer = createEncodingComboViewer(container, connectionBean, bindingContext);
        ComboViewer serverTimezoneComboViewer = createServerTimezoneComboViewer(container, connectionBean, bindingContext);

        // With a connection in place, both combos are disabled so these settings cannot be edited.
        if (wizardContainer.isConnected()) {
            encodingComboViewer.getControl().setEnabled(false);
            serverTimezoneComboViewer.getControl().setEnabled(false);
        }
    }

    private ComboViewer createEncodingComboViewer(final Composite container,
                                                  final ConnectionBean connectionBean,
                                                  final DataBindingContext bindingContext) {
        LabelFactory.createLabel(container, "Encoding:"); //NON-NLS-1$

        ComboViewer cbEncoding = new ComboViewer(container);
        cbEncoding.getControl().setData("testcomplete.id", CONNECTION_MYSQL_SETTINGS_ENCODING); //$NON-NLS-1$
        GridDataFactory.fillDefaults().grab(true, false).applyTo(cbEncoding.getCombo());

        // The HashSet collapses duplicate encoding values from the library map before the prompt
        // is added. Set order does not matter because the comparator sorts the viewer.
        Collection<Object> encodings = new HashSet<>(MySqlCharacterEncodingLibrary.getCharacterEncodings().values());
        encodings.add(SELECT_CHARACTER_ENCODING_MESSAGE);
        cbEncoding.setContentProvider(ArrayContentProvider.getInstance());
        cbEncoding.setComparator(new EncodingComboSorter());
        cbEncoding.setInput(encodings);

        DataBindingFactory.bindComboSelection(bindingContext,
                cbEncoding,
                connectionBean.getConnectionSettings(),
                PROPERTY_ENCODING,
                new UpdateValueStrategy().setConverter(new SelectEncodingConverter()),
                new UpdateValueStrategy().setConverter(new SelectEncodingConverter()));

        // Inverts customConnectionString into the enabled state: true, meaning a custom connection
        // string is in use, disables the combo, and false enables it.
        Converter converter = new Converter(Boolean.class, Boolean.class) {
            @Override
            public Object convert(Object fromObject) {
                return !(Boolean) fromObject;
            }
        };

        DataBindingFactory.bindEnabled(bindingContext,
                cbEncoding.getCombo(),
                connectionBean.getConnectionSettings(),
                PROPERTY_CUSTOM_CONNECTION_STRING,
                null,
                new UpdateValueStrategy().setConverter(converter));

        return cbEncoding;
    }

    private ComboViewer createServerTimezoneComboViewer(final Composite container,
                                                        final ConnectionBean connectionBean,
                                                        final DataBindingContext bindingContext) {
        LabelFactory.createLabel(container, "Server Time Zone:"); //NON-NLS-1$

        ComboViewer comboViewerServerTimezone = new ComboViewer(container);
        comboViewerServerTimezone.getControl().setData("testcomplete.id", CONNECTION_MYSQL_SETTINGS_TIMEZONE); //$NON-NLS-1$
        GridDataFactory.fillDefaults().grab(true, false).applyTo(comboViewerServerTimezone.getCombo());

        // Same pattern as the encoding list: duplicates are removed, the prompt is added, and
        // ordering is left to ServerTimezoneComboSorter.
        Collection<String> timezones = new HashSet<>(MySqlTimezoneLibrary.getInstance().getTimezones());
        timezones.add(SELECT_SERVER_TIME_ZONE_MESSAGE);
        comboViewerServerTimezone.setContentProvider(ArrayContentProvider.getInstance());
        comboViewerServerTimezone.setComparator(new ServerTimezoneComboSorter());
        comboViewerServerTimezone.setInput(timezones);

        // Both directions use SelectTimezoneConverter, so an empty serverTimezone shows the system
        // default id and choosing the prompt stores null.
        DataBindingFactory.bindComboSelection(bindingContext,
                                              comboViewerServerTimezone,
                                              connectionBean.getConnectionSettings(),
                                              PROPERTY_SERVER_TIMEZONE,
                                              new UpdateValueStrategy().setConverter(new SelectTimezoneConverter()),
                                              new UpdateValueStrategy().setConverter(new SelectTimezoneConverter()));

        // Same inversion as the encoding combo, so the time zone combo is editable only while no
        // custom connection string is used.
        Converter converter = new Converter(Boolean.class, Boolean.class) {
            @Override
            public Object convert(Object fromObject) {
                return !(Boolean) fromObject;
            }
        };

        DataBindingFactory.bindEnabled(bindingContext,
                                       comboViewerServerTimezone.getCombo(),
                                       connectionBean.getConnectionSettings(),
                                       PROPERTY_CUSTOM_CONNECTION_STRING,
                                       null,
                                       new UpdateValueStrategy().setConverter(converter));

        return comboViewerServerTimezone;
    }
}
