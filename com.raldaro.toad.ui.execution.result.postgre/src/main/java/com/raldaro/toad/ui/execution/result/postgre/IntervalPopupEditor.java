/*
 * Popup dialog that edits an interval as years, months, days, hours, minutes and fractional
 * seconds. Five integer Spinners and one seconds text field are split across two composites: date
 * parts in the first and time parts in the second. The six numeric fields are shared state.
 * parseData fills them by splitting the inherited value text, and the widgets are then initialised
 * from them. Each widget's Modify handler updates its own field, rebuilds value with createValue
 * and calls validateValue. No convertor call is made in this class; the text is read by token
 * position.
 */
package com.raldaro.toad.ui.execution.result.postgre;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.AbstractPopupEditor;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.ui.listeners.OnlyDecimalNumberValueVerifyListener;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class IntervalPopupEditor extends AbstractPopupEditor {
    /**
     * Interval parts: null until parseData runs, then numbers.
     */
    private Integer years;
    private Integer months;
    private Integer days;
    private Integer hours;
    private Integer minutes;
    /**
     * A Double, so fractional seconds such as 12.5 are kept; the other parts are whole numbers.
     */
    private Double seconds;

    private Spinner spnYears;
    private Spinner spnMonths;
    private Spinner spnDays;
    private Spinner spnHours;
    private Spinner spnMinutes;
    private Text   txtSeconds;

    /**
     * Integer zero, used when a spinner's text does not parse. Seconds falls back to the literal
     * 0.0 instead, because this constant is an Integer.
     */
    private static final Integer INITIAL_VALUE = 0;

    IntervalPopupEditor(
            Shell parentShell,
            IDataTypeConvertor convertor,
            String columnName
    ) {
        super(parentShell, convertor, columnName);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite1 = new Composite(parent, SWT.NONE);
        GridLayout composite1Gridlayout = LayoutFactory.createGridLayout(2, 0, 20, 10, 0);
        composite1Gridlayout.marginBottom = 6;
        composite1.setLayout(composite1Gridlayout);

        Composite cmp1 = new Composite(composite1, SWT.NONE);
        cmp1.setLayout(
                LayoutFactory.createGridLayout(2, 10, 10, 0, 0));

        Composite cmp2 = new Composite(composite1, SWT.NONE);
        cmp2.setLayout(
                LayoutFactory.createGridLayout(2, 10, 10, 0, 0));

        // The date composite is built first, since parseData and widget initialisation happen at
        // the end of createTimeRelatedComposite, once all six widgets exist.
        createDateRelatedComposite(cmp1);
        createTimeRelatedComposite(cmp2);

        parent.pack();
        parent.getShell().pack();

        return parent;
    }

    private void createDateRelatedComposite(Composite cmp1){
        Label lblYear = new Label(cmp1, SWT.NONE);
        lblYear.setText("Years:");
        this.spnYears = new Spinner(cmp1, SWT.BORDER);
        // Each spinner's Modify handler stores its own part and regenerates the whole value
        // string.
        spnYears.addListener(SWT.Modify, this::handleYearChange);
        spnYears.addMouseWheelListener(new SpinnerChangeValueMouseWheelListener(spnYears));

        Label lblMonths = new Label(cmp1, SWT.NONE);
        lblMonths.setText("Months:");
        this.spnMonths = new Spinner(cmp1, SWT.BORDER);
        spnMonths.addListener(SWT.Modify, this::handleMonthChange);
        spnMonths.addMouseWheelListener(new SpinnerChangeValueMouseWheelListener(spnMonths));

        Label lblDays = new Label(cmp1, SWT.NONE);
        lblDays.setText("Days:");
        this.spnDays = new Spinner(cmp1, SWT.BORDER);
        spnDays.addListener(SWT.Modify, this::handleDayChange);
        spnDays.addMouseWheelListener(new SpinnerChangeValueMouseWheelListener(spnDays));
    }

    private void createTimeRelatedComposite(Composite cmp2){

        Label lblHours = new Label(cmp2, SWT.NONE);
        lblHours.setText("Hours:");
        this.spnHours = new Spinner(cmp2, SWT.BORDER);
        spnHours.addListener(SWT.Modify, this::handleHourChange);
        spnHours.addMouseWheelListener(new SpinnerChangeValueMouseWheelListener(spnHours));

        Label lblMinutes = new Label(cmp2, SWT.NONE);
        lblMinutes.setText("Minutes:");
        this.spnMinutes = new Spinner(cmp2, SWT.BORDER);
        spnMinutes.addListener(SWT.Modify, this::handleMinuteChange);
        spnMinutes.addMouseWheelListener(new SpinnerChangeValueMouseWheelListener(spnMinutes));

        Label lblSeconds = new Label(cmp2, SWT.NONE);
        lblSeconds.setText("Seconds:");

        this.txtSeconds = new Text(cmp2, SWT.BORDER);
        txtSeconds.addListener(SWT.Modify, this::handleSecondChange);
        txtSeconds.addVerifyListener(new OnlyDecimalNumberValueVerifyListener(true, ".", false));
        GridData secondData = LayoutFactory.createGridData(SWT.DEFAULT, SWT.FILL, SWT.CENTER, 0);
        txtSeconds.setLayoutData(secondData);

        // Runs after all six widgets exist and before any setValues or setText. Those calls can
        // fire Modify, and its handlers call createValue, which reads all six fields.
        parseData();
        // The arguments are selection, minimum, maximum, digits, increment and page increment. The
        // whole int range is allowed, negative parts included, with no decimal digits, a step of 1
        // and a page step of 10.
        spnYears.setValues(years, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 1, 10);
        spnMonths.setValues(months, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 1, 10);
        spnDays.setValues(days, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 1, 10);
        spnHours.setValues(hours, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 1, 10);
        spnMinutes.setValues(minutes, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 1, 10);
        // Double.toString output, such as "0.0" or "12.5".
        txtSeconds.setText(seconds.toString());
    }

    @Override
    protected IWidgetValueAdapter createValueAdapter() {
        // No-op adapter; the widgets are initialised in createTimeRelatedComposite instead.
        return value -> {};
    }

    private void handleYearChange(Event event) {
        try {
            // Spinner text that does not parse as an integer sets the part to 0.
            years = Integer.valueOf(spnYears.getText());
        } catch (NumberFormatException e) {
            years = INITIAL_VALUE;
        }
        createValue();
        validateValue();
    }

    private void handleMonthChange(Event event) {
        try {
            months = Integer.valueOf(spnMonths.getText());
        } catch (NumberFormatException e) {
            months = INITIAL_VALUE;
        }
        createValue();
        validateValue();
    }

    private void handleDayChange(Event event) {
        try {
            days = Integer.valueOf(spnDays.getText());
        } catch (NumberFormatException e) {
            days = INITIAL_VALUE;
        }
        createValue();
        validateValue();
    }

    private void handleHourChange(Event event) {
        try {
            hours = Integer.valueOf(spnHours.getText());
        } catch (NumberFormatException e) {
            hours = INITIAL_VALUE;
        }
        createValue();
        validateValue();
    }

    private void handleMinuteChange(Event event) {
        try {
            minutes = Integer.valueOf(spnMinutes.getText());
        } catch (NumberFormatException e) {
           minutes = INITIAL_VALUE;
        }
        createValue();
        validateValue();
    }

    private void handleSecondChange(Event event) {
        try {
            // Empty or unparsable seconds text becomes 0.0, while the field keeps the typed text.
            seconds = Double.valueOf(txtSeconds.getText());
        } catch (NumberFormatException e) {
            seconds  = 0.0;
        }
        createValue();
        validateValue();
    }



    private void createValue() {
        // Produces twelve space-separated tokens with the numbers at even positions, the layout
        // parseData reads back. Years 1, months 2, days 3, hours 4, minutes 5 and seconds 6.5 give
        // "1 years 2 mons 3 days 4 hours 5 mins 6.5 secs".
        value = String.format("%d years %d mons %d days %d hours %d mins %s secs", years, months, days, hours, minutes, seconds.toString());
    }

    private void parseData() {
        validateValue();

        // Expects the same layout that createValue produces: numbers at the even positions
        String[] data = value.split(" ");
        // The split is on single spaces, so any other token count, such as the two tokens of "3
        // days", resets every part to zero.
        if (data.length == 12) {
            years = Integer.valueOf(data[0]);
            months = Integer.valueOf(data[2]);
            days = Integer.valueOf(data[4]);
            hours = Integer.valueOf(data[6]);
            minutes = Integer.valueOf(data[8]);
            // data[10] is parsed as a Double, so "6.5" keeps its fraction; the unit words at odd
            // positions are never checked.
            seconds = Double.valueOf(data[10]);
        } else {
            years = INITIAL_VALUE;
            months = INITIAL_VALUE;
            days = INITIAL_VALUE;
            hours = INITIAL_VALUE;
            minutes = INITIAL_VALUE;
            seconds = 0.0;
        }
    }
}
