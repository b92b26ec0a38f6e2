/*
 * Shows a popup with a calendar, a time picker and, when enabled, a timezone combo, and turns
 * their state into one text value. The flags set by supportDate, supportTime and supportTimezone
 * are read when createDialogArea builds the widgets, so they must be set before the dialog area is
 * created. The same flags also steer parsing in DateTimeAdapter and formatting in refreshValue.
 * Widget callbacks and okPressed all end in refreshValue, which rebuilds value from the calendar,
 * time and zone and then calls validateValue; the inner adapter goes the other way, parsing value
 * and pushing it into the widgets.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.LegacyTimeFormatter;
import com.raldaro.toad.core.util.TimeFormatter;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime.CalendarToStringFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime.CalendarToStringInput;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.datetime.DateTimeValueParserFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.ui.popupeditors.exception.InvalidValueException;
import com.raldaro.toad.ui.util.FunctionalSelectionAdapter;
import com.raldaro.toad.ui.util.IParametrizedFunctionalSelectionAdaptee;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.function.Supplier;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DateTimePopupEditor extends AbstractPopupEditor {
    /**
     * Both formatters come from the ConvertorHelper singleton: the legacy one fills the date text
     * when a value is loaded, the newer one when the user changes the calendar.
     */
    private final LegacyTimeFormatter legacyTimeFormatter = ConvertorHelper.getInstance().getLecacyTimeFormatter();
    private final TimeFormatter formatter = ConvertorHelper.getInstance().getTimeFormatter();
    /**
     * Makes the date text and the time widget span both grid columns, so each sits under its label
     * and link pair.
     */
    private static final int HORIZONTAL_SPAN = 2;
    private DateTime calendar;
    private boolean includeDate;
    private boolean includeTime;
    private boolean includeTimeZone;
    private DateTime time;
    /**
     * Inclusive upper bound of the whole-hour offsets listed in the timezone combo, in both
     * directions from GMT.
     */
    private static final int GMT_CLOCK_HOURS = 12;
    private Text txDate;
    /**
     * Stays null unless includeTimeZone was true when the dialog area was built, so every use
     * checks for null first.
     */
    private Combo timezone;
    /**
     * Created in createValueAdapter with the system default zone, and replaced in timezoneModified
     * each time the combo holds a valid zone id.
     */
    private IWidgetValueAdapter dateTimeAdapter;

    /**
     * Loads the editor's current value into the widgets; zoneId is the zone handed to the parser
     * factory when the value is parsed.
     */
    private class DateTimeAdapter implements IWidgetValueAdapter {
        private final ZoneId zoneId;

        public DateTimeAdapter(ZoneId zoneId) {
            this.zoneId = zoneId;
        }

        @Override
        public void setWidgetValue(String value) {
            final ZonedDateTime parsedDateTime = this.getDateTime();
            // Only hours, minutes and seconds go to the time widget; the calendar widget gets the
            // date, with SWT's zero-based month, and the date text is set as well.
            time.setTime(parsedDateTime.getHour(), parsedDateTime.getMinute(), parsedDateTime.getSecond());
            calendar.setDate(parsedDateTime.getYear(), parsedDateTime.getMonthValue() - 1, parsedDateTime.getDayOfMonth());
            // The date text is filled through the legacy formatter from the instant as a
            // java.util.Date, while calendar changes use updateDateTextField and the newer
            // formatter.
            txDate.setText(legacyTimeFormatter.formatDate(java.util.Date.from(parsedDateTime.toInstant())));
            if(timezone != null){
                timezone.setText(parsedDateTime.getZone().getId());
            }
        }
        private ZonedDateTime getDateTime(){
            // The parser chosen depends on the three include flags, so a value holding only a time
            // or only a date is parsed by a matching Supplier.
            final Supplier<ZonedDateTime> parser = new DateTimeValueParserFactory(zoneId, includeDate, includeTime, includeTimeZone).create(value);
            try{
                return parser.get();
            }catch(final DateTimeParseException e){
                Logger.getLogger(this.getClass()).debug(e);;
            }
            // When parsing fails with DateTimeParseException, the widgets show the current moment
            // in the system default zone instead of staying blank.
            return ZonedDateTime.now();
        }
    }

    public DateTimePopupEditor(Shell parentShell, IDataTypeConvertor convertor, String label) {
        super(parentShell, convertor, label);
    }

    /**
     * Builds a read-only StyledText that looks like a hyperlink: the whole text is underlined in
     * link style, the caret is removed so no cursor shows, and the background matches the parent.
     * Callers attach a MouseDown listener for the click.
     */
    private static StyledText createLink(Composite parent, final String text) {
        final StyledText todayLabel = new StyledText(parent, SWT.READ_ONLY);
        todayLabel.setText(text);
        todayLabel.setEditable(false);
        todayLabel.setCaret(null);
        StyleRange sr = new StyleRange();
        sr.underline = true;
        sr.underlineStyle = SWT.UNDERLINE_LINK;
        sr.start = 0;
        sr.length = text.length();
        todayLabel.setStyleRange(sr);
        todayLabel.setBackground(parent.getBackground());
        todayLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        return todayLabel;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Composite calendarComposite = new Composite(parent, SWT.NONE);
        calendarComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        calendarComposite.setLayout(new GridLayout(1, false));

        calendar = new DateTime(calendarComposite, SWT.BORDER | SWT.CALENDAR | SWT.LONG);

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        calendar.setLayoutData(gd);

        calendar.addSelectionListener(new FunctionalSelectionAdapter((IParametrizedFunctionalSelectionAdaptee) this::calendarSelectionCallback));

        // Widgets for a part that the flags leave out stay disabled, and their links are hidden,
        // so the user cannot change a component the value will not carry.
        calendar.setEnabled(includeDate);

        final Composite compositeButtons = new Composite(calendarComposite, SWT.NONE);
        GridLayout glCompositeButtons = new GridLayout(2, false);
        glCompositeButtons.marginWidth = 0;
        glCompositeButtons.makeColumnsEqualWidth = true;
        compositeButtons.setLayout(glCompositeButtons);
        compositeButtons.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        // Date
        final Composite leftPart = new Composite(compositeButtons, SWT.NONE);
        GridData gd1 = new GridData(GridData.FILL_BOTH);
        leftPart.setLayoutData(gd1);
        GridLayout gl1 = new GridLayout(2, false);
        gl1.horizontalSpacing = 0;
        gl1.marginHeight = 0;
        gl1.marginWidth = 0;

        leftPart.setLayout(gl1);
        final Label dateLabel = new Label(leftPart, SWT.NONE);
        dateLabel.setText("Date");
        dateLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false));
        dateLabel.setEnabled(includeDate);

        final StyledText todayLink = createLink(leftPart, "Today");
        todayLink.addListener(SWT.MouseDown, this::todayLinkCallback);
        todayLink.setVisible(includeDate);

        // Read-only: the date text only mirrors the calendar and is filled by the adapter,
        // updateDateTextField or the Today link.
        txDate = new Text(leftPart, SWT.BORDER | SWT.READ_ONLY);
        txDate.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, HORIZONTAL_SPAN, 1));
        txDate.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
        txDate.setEnabled(includeDate);

        // Time
        final Composite rightPart = new Composite(compositeButtons, SWT.NONE);
        rightPart.setLayoutData(new GridData(GridData.FILL_BOTH));
        GridLayout gl2 = new GridLayout(2, false);
        gl2.horizontalSpacing = 0;
        gl2.marginHeight = 0;
        gl2.marginWidth = 0;

        rightPart.setLayout(gl2);

        final Label timeLabel = new Label(rightPart, SWT.NONE);
        timeLabel.setText("Time");
        timeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false));
        timeLabel.setEnabled(includeTime);

        final StyledText nowLink = createLink(rightPart, "Now");
        nowLink.addListener(SWT.MouseDown, this::nowLinkCallback);
        nowLink.setVisible(includeTime);

        time = new DateTime(rightPart, SWT.BORDER | SWT.TIME | SWT.LONG);
        time.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, HORIZONTAL_SPAN, 1));
        time.addSelectionListener(new FunctionalSelectionAdapter((IParametrizedFunctionalSelectionAdaptee) this::timeSelectionCallback));

        time.setEnabled(includeTime);

        // The combo is editable and filtered, so the user may pick a listed offset or type any
        // zone id; typed text is checked in timezoneModified.
        if (includeTimeZone) {
            timezone = new ComboViewerWithFiltering(calendarComposite, SWT.BORDER).getCombo();
            timezone.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
            timezone.addListener(SWT.Modify, this::timezoneModified);
            timezone.setEnabled(includeTimeZone);
            // The loop runs from 0 to 12 and adds two entries per step, "GMT+00:00" and
            // "GMT-00:00" first and "GMT+12:00" and "GMT-12:00" last, 26 entries in all.
            for (int i = 0; i <= GMT_CLOCK_HOURS; i++) {
                timezone.add(String.format("GMT+%02d:00",i));
                timezone.add(String.format("GMT-%02d:00",i));
            }
        }

        parent.pack();
        parent.getShell().pack();
        return parent;
    }

    /**
     * Combines calendar date, time fields and selected zone into a ZonedDateTime, converts it to a
     * GregorianCalendar and lets CalendarToStringFactory format it according to the include flags.
     * The resulting string replaces value and is checked by validateValue.
     */
    private void refreshValue() {
        // SWT months are zero-based, so a calendar showing March returns 2, and adding one gives
        // the 3 that LocalDateTime expects.
        final LocalDateTime calendarDateTime = LocalDateTime.of(calendar.getYear(), calendar.getMonth() + 1, calendar.getDay(),
                time.getHours(), time.getMinutes(), time.getSeconds());
        final ZonedDateTime zonedDateTime = ZonedDateTime.of(calendarDateTime, getSelectedTimeZone());
        final Calendar c = GregorianCalendar.from(zonedDateTime);
        final CalendarToStringInput input = new CalendarToStringInput(includeDate, includeTime, includeTimeZone, c, ConvertorHelper.getInstance());
        final CalendarToStringFactory factory = new CalendarToStringFactory(input);
        value = factory.create().format();
        validateValue();
    }

    private void updateDateTextField(){
        final LocalDate localDate = LocalDate.of(calendar.getYear(), calendar.getMonth() + 1, calendar.getDay());
        final String formattedText = formatter.formatLocalDate(localDate);
        txDate.setText(formattedText);
    }

    private void calendarSelectionCallback(SelectionEvent event){
        updateDateTextField();
        refreshValue();
    }

    private void timeSelectionCallback(SelectionEvent e) {
        refreshValue();
    }

    /**
     * Only the foreground colour and tooltip change here; the zone itself is read again from the
     * combo text by getSelectedTimeZone whenever a value is rebuilt.
     */
    private void timezoneModified(Event event) {
        final String timezoneString = timezone.getText();
        Color color = event.display.getSystemColor(SWT.COLOR_BLACK);
        String tooltip = "";
        try {
            final ZoneId zoneId = ZoneId.of(timezoneString);
            dateTimeAdapter = new DateTimeAdapter(zoneId);
        } catch (DateTimeException e) {
            Logger.getLogger(this.getClass()).debug(e);
            // Empty text is not flagged as an error, because getSelectedTimeZone then falls back
            // to the system default zone.
            if (!Str.isEmpty(timezoneString)) {
                color = event.display.getSystemColor(SWT.COLOR_RED);
                tooltip = NLS.bind("Invalid TimeZone: ''{0}''", timezoneString);
            }
        }
        timezone.setForeground(color);
        timezone.setToolTipText(tooltip);
    }

    /**
     * Moves the calendar to today's date as seen in the selected zone, then refreshes both the
     * date text and value.
     */
    private void todayLinkCallback(Event event){
        final ZonedDateTime todayDateTime = ZonedDateTime.now(getSelectedTimeZone());
         calendar.setDate(todayDateTime.getYear(), todayDateTime.getMonthValue() - 1, todayDateTime.getDayOfMonth());
         updateDateTextField();
         refreshValue();
    }

    /**
     * Sets the time widget to the current wall-clock time of the selected zone, leaving the date
     * untouched.
     */
    private void nowLinkCallback(Event event){
        @SuppressWarnings("deprecation")
        final TimeZone tz = TimeZone.getTimeZone(getSelectedTimeZone());
        final ZonedDateTime nowInGmt = ZonedDateTime.now(ZoneId.of("GMT"));
        final Calendar c = GregorianCalendar.from(nowInGmt);
        // The calendar is built from a GMT time, so adding the zone's raw offset shifts its hour
        // fields to local time; for a zone at GMT+02:00 the offset is 7,200,000 ms and 10:00 GMT
        // becomes 12:00.
        c.setTimeInMillis(c.getTimeInMillis() + tz.getRawOffset());
        // When the zone is in daylight time on today's GMT date, one more hour is added, so the
        // example above would show 13:00.
        if (tz.inDaylightTime(java.sql.Date.valueOf(nowInGmt.toLocalDate()))) {
            c.setTimeInMillis(c.getTimeInMillis() + (1000L * 60 * 60)); // 1hour
        }
        time.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        refreshValue();
    }

	/**
	 * Falls back to the system default zone in three cases: the combo was never created, its text
	 * is empty, or the text is not a valid zone id.
	 */
	protected ZoneId getSelectedTimeZone() {
        if(timezone != null){
            final String timezoneString = timezone.getText();
            if(! Str.isEmpty(timezoneString)){
                try {
                    return ZoneId.of(timezoneString);
                } catch (DateTimeException e) {
                    Logger.getLogger(this.getClass()).debug(e);
                    return ZoneId.systemDefault();
                }
            }
        }
        return ZoneId.systemDefault();
    }

    @Override
    protected void validateConvert() throws InvalidValueException {
    }

    /**
     * Like supportTime and supportTimezone, only stores the flag; it takes effect on widgets only
     * if called before createDialogArea.
     */
    public void supportDate(boolean include) {
        this.includeDate = include;
    }

    public void supportTime(boolean include) {
        this.includeTime = include;

    }

    public void supportTimezone(boolean include) {
        this.includeTimeZone = include;
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        dateTimeAdapter = new DateTimeAdapter(ZoneId.systemDefault());
        return dateTimeAdapter;
    }

    @Override
    protected void okPressed() {
        // Rebuilding value first makes the stored value match what the widgets show, even if the
        // user never touched them.
        refreshValue();
        super.okPressed();
    }

    @Override
    public Object getValue() {
        return this.value;
    }
}
