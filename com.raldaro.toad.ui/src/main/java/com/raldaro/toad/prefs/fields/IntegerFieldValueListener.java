package com.raldaro.toad.prefs.fields;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public class IntegerFieldValueListener implements VerifyListener {
	private final boolean positiveOnly;
	
	public IntegerFieldValueListener(boolean positiveOnly) {
		this.positiveOnly = positiveOnly;
	}

	
	@Override
	public void verifyText(VerifyEvent e) {
	  // on delete evt text == "" so dont do anything, is always ok
        if (e.text.length() == 0) return;
        
        final String oldText = ((Text) e.getSource()).getText();

        // a leading minus sign is accepted only if negative numbers are allowed
        if ("-".equals(e.text) && (oldText.length() == 0 || (e.start == 0 && !oldText.startsWith("-")))) {
        	if (positiveOnly) {
        		e.doit = false;
        	}
            return;// partially correct input
        }
        
        final StringBuilder sb = new StringBuilder(oldText);
        // Builds the text as it would look after the edit, e.g. "12" with "3" at 1 gives "132".
        sb.delete(e.start, e.end).insert(e.start, e.text);
        
        try {
            // Also rejects values outside the int range and any whitespace.
            Integer.parseInt(sb.toString());
        } catch (NumberFormatException nfe) {
            e.doit = false;
        }
    }

}
