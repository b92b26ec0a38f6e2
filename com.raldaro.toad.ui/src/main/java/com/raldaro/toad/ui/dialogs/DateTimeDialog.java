/*
 * Lets the user pick a date and, optionally, a time, starting from the current moment. The
 * calendar and time widgets are filled from a Calendar captured at construction, and the check box
 * enables the time widget. okPressed writes the chosen fields back into that same Calendar and
 * stores whether time was included. Callers read getDate and includeTime after OK; on cancel both
 * keep their initial values.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DateTimeDialog extends TDialog {
	
	private DateTime calendar, time;
	/**
	 * Same instance handed out by getDate and updated in okPressed.
	 */
	private final Calendar date;
	private boolean includeTime;
    private Button btnTime;
	
	public DateTimeDialog(Shell parent, boolean includeTime) {
		super(parent);
		this.includeTime = includeTime;
		this.date = Calendar.getInstance();
	}
	
	@Override
	public Image getWindowImage() {
		return ImageAdapter.CALENDAR.getImage();
	}
	
	@Override
	public String getWindowTitle() {
		return "Calendar";
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = new Composite(parent, SWT.FLAT);
		comp.setLayout(LayoutFactory.createGridLayout(1, 5, 5, 27, 10));
		comp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		
		calendar = new DateTime(comp, SWT.CALENDAR | SWT.BORDER);
		// Calendar.MONTH and SWT DateTime both count months from zero, so March passes as 2 with
		// no adjustment.
		calendar.setDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		calendar.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		Composite checkComp = new Composite(comp, SWT.FLAT);
		checkComp.setLayout(LayoutFactory.createGridLayout(2, 0, 5, 0, 0));
		checkComp.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		btnTime = new Button(checkComp, SWT.CHECK);
		btnTime.setSelection(includeTime);
		btnTime.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				// Only enables or disables the time widget; includeTime itself changes only on OK.
				time.setEnabled(btnTime.getSelection());
			}
		});
		Label includeTimeLabel = new Label(checkComp, SWT.TOP);
		includeTimeLabel.setText("Include Time");
		       
		time = new DateTime(comp, SWT.TIME);
		time.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		time.setTime(date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
		// Disabled from the start when the dialog opens without time.
		time.setEnabled(btnTime.getSelection());
		
		return parent;
	}
	
	public Calendar getDate() {
		return date;
	}
	
	public boolean includeTime() {
		return includeTime;
	}
	
	@Override
	protected void okPressed() {
		// Hours, minutes and seconds are written even when the box is cleared, so callers must
		// check includeTime() before using the time part.
		this.date.set(calendar.getYear(), calendar.getMonth(), calendar.getDay(), time.getHours(), time.getMinutes(), time.getSeconds());
		this.includeTime = btnTime.getSelection();
		super.okPressed();
	}

}
