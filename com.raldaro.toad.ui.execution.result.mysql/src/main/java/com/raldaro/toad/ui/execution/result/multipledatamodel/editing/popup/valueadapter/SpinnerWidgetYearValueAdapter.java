/*
 * Writes a string year into a spinner. Numeric text is parsed and selected. Null, empty or
 * unparsable text selects the current calendar year instead, and the unparsable case is logged
 * first.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter;

import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.popup.valueadapter.api.IWidgetValueAdapter;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.Calendar;

import org.eclipse.swt.widgets.Spinner;

public class SpinnerWidgetYearValueAdapter implements IWidgetValueAdapter {
    private static final Logger LOGGER = Logger.getLogger(SpinnerWidgetYearValueAdapter.class);
    private final Spinner spinner;

    public SpinnerWidgetYearValueAdapter(final Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void setWidgetValue(final String value) {
        int iVal;
        try {
            if (null != value && !Str.isEmpty(value)) {
                iVal = Integer.parseInt(value);
            } else {
                iVal = Calendar.getInstance().get(Calendar.YEAR);
            }
        } catch (NumberFormatException e) {
            LOGGER.error(e);
            iVal = Calendar.getInstance().get(Calendar.YEAR);
        }

        // SWT's Spinner clamps out-of-range selections, so a fallback current year in a 0 to 99
        // spinner ends up as 99.
        spinner.setSelection(iVal);
    }
}
