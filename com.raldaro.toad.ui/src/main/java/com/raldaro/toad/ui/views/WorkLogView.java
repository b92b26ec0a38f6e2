/*
 * Shows SQL execution problems as an HTML page in an embedded browser. A handler subscribed at
 * construction rebuilds the page whenever a log update event brings a log that differs from the
 * last one shown, then hands the markup to the viewer on the UI thread. Each error title calls a
 * browser function registered on the page. That function finds the worksheet owning the log source
 * and asks it to reveal the statement matching the clicked offset and size.
 */
package com.raldaro.toad.ui.views;

import com.raldaro.toad.event.IEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.broker.EventHandler;
import com.raldaro.toad.model.log.ILog;
import com.raldaro.toad.model.log.ILogItem;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.log.Log;
import com.raldaro.toad.ui.html.HtmlConstants;
import com.raldaro.toad.ui.html.HtmlViewer;
import com.raldaro.toad.ui.log.LogUpdatedEvent;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;
import com.raldaro.toad.util.logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class WorkLogView extends E4ViewPart{

	private static final Logger LOGGER = Logger.getLogger(WorkLogView.class);
	
	private HtmlViewer viewer;

	/**
	 * Created only when the viewer has a browser. Otherwise it stays null, and titles get no
	 * onclick handler.
	 */
	private OpenEditorFunction browserFunction;

	/**
	 * Shared by all instances; it formats start times as hours, minutes and seconds on a 24-hour
	 * clock.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	
	/** keeps track of current log to prevent log unnecessary log updates **/
	private ILog currentLog = null;

	private final LogUpdatedHandler eventHandler;

	@Inject
	private UISynchronize uiSynchronize;
	
	@Inject
	private MApplication application;

	@Inject
	private EModelService modelService;
		
    public WorkLogView() {
    	super();
    	this.eventHandler = new LogUpdatedHandler();
		// The handler stays registered from construction until dispose removes it when the part is
		// destroyed.
		EventBroker.getInstance().subscribe(LogUpdatedEvent.class, eventHandler);
    }

    
    @PostConstruct
    private void createPartControl(Composite parent) {
    	parent.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));
    	viewer = new HtmlViewer(parent, SWT.LEFT_TO_RIGHT, false);
    	
    	if (viewer.getBrowser() != null) {
    		// The name registered here must match the function name written into the onclick
    		// attributes by getJavaScript.
    		browserFunction = new OpenEditorFunction(viewer.getBrowser(), "openEditor");
    	}
		
    	GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
    	viewer.getControl().setLayoutData(data);	
    	
    }
	
	@PreDestroy
	private void dispose() {
		EventBroker.getInstance().unsubscribe(LogUpdatedEvent.class, eventHandler);
		if (browserFunction != null) {
			browserFunction.dispose();
		}
	}

	private String getSqlProblemsHeader() {
		RGB rgbValue = JFaceResources.getColorRegistry().getRGB("com.raldaro.toad.theme.DB_PROBLEMS_BACKGROUND_COLOR");
		return HtmlConstants.getHeader(rgbValue); 
	}
	
	private String getSqlProblemsFooter() {
		return "</body></html>";
	}
	
	/**
	 * Passing the focus request to the viewer's control.
	 */
	@Focus
	private void setFocus() {
		viewer.getControl().setFocus();
	}
	
	/**
	 * Escapes HTML special characters so that log text is shown literally.
	 */
	private static String escapeHtml(Object value) {
		// String.valueOf turns null into the text "null" instead of failing.
		String text = String.valueOf(value);
		StringBuilder escaped = new StringBuilder(text.length());
		for (int index = 0; index < text.length(); index++) {
			char ch = text.charAt(index);
			// For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
			switch (ch) {
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '&':
				escaped.append("&amp;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(ch);
			}
		}
		return escaped.toString();
	}

    
    private final class LogUpdatedHandler extends EventHandler {
    	protected void run(final IEvent aEvent) {
    		//if there is no current log update to prevent unnecessary refreshes
    		if (currentLog == null || !currentLog.equals(((LogUpdatedEvent) aEvent).getLog())) {
    			// A copy: the next event brings the same log object, holding its new item by then.
    			currentLog = new Log(false);
    			((LogUpdatedEvent) aEvent).getLog().getItems().forEach(currentLog::addItem);
    			// Reached only when the incoming log differs from the kept copy, so repeated
    			// events for an unchanged log cause no rebuild.
    			StringBuffer b = new StringBuffer();
    			// header
    			String header = getSqlProblemsHeader();
    			// list of problems
    			if (!currentLog.getItems().isEmpty()) {
    				// Null items are skipped. Each other item adds three blocks: an error with a
    				// clickable escaped title, the escaped statement, and its start time and
    				// duration.
    				for (ILogItem i : currentLog.getItems()) {
    					if (i == null) {
    						continue;
    					}
    					// error message
    					b.append("<div>");
    					b.append("<p class=\"title\">");
    					String none = "Error:";
    					b.append(none);
    					b.append("</p>");
    					b.append("<a style=\"color:red;\" href=\"#\" ").append(getJavaScript(i)).append(">");
    					b.append(escapeHtml(i.getTitle()));
    					b.append("</a>");
    					b.append("</div>");
    					// details
    					b.append("<div style=\"margin-top: 12px;\">");
    					// statement
    					b.append("<p class=\"title\">");
    					none = "Executed Statement:";
    					b.append(none);
    					b.append("</p>");
    					b.append("<pre>");
    					b.append(escapeHtml(i.getCommandString()));
    					b.append("</pre>");
    					b.append("</div>");
    					
    					// execution details
    					b.append("<div style=\"margin-top: 12px;\">");
    					b.append("<p>");
    					b.append("Execution Started: ");
    					// The start time is read as epoch milliseconds and shown in the default
    					// time zone.
    					Calendar c = Calendar.getInstance();
    					c.setTimeInMillis(i.getStartTime());
    					b.append(dateFormat.format(c.getTime()));
    					b.append("</p>");
    					b.append("<p>");
    					b.append("Execution Time: ");
    					b.append(i.getDuration());
    					b.append(" ms");
    					b.append("</p>");
    					b.append("</div>");
    				}
    			}
    			// footer
    			String content = b.toString();
    			String footer = getSqlProblemsFooter();
    			
    			String input = header + content + footer;
    			// The markup is built on the event's thread, and only setting the input is posted
    			// to the UI thread. That step is skipped if the control was disposed meanwhile or
    			// the markup equals what is already shown.
    			uiSynchronize.asyncExec(()->{
    				if (viewer.getControl().isDisposed()) {
    					return;
    				}
    				if (!input.equals(viewer.getInput())) {
    					viewer.setInput(input);
    				}
    			});
    		}
        }
    }
    
    private class OpenEditorFunction extends BrowserFunction
    {
    	public OpenEditorFunction(Browser browser, String name) {
			super(browser, name);
		}

		/**
		 * Runs when page script calls openEditor; the work is deferred to the UI thread and the
		 * page gets null back, since it doesn't use the value.
		 */
		public Object function(final Object[] arguments) {
    		// Deferring lets the browser callback return at once. With no log shown yet there is
    		// nothing to match against.
    		uiSynchronize.asyncExec(()->{
    			if (currentLog == null) {
    				return;
    			}
    			openEditor(arguments);
    		});
			return null;
		}
		
		private boolean openEditor(Object[] arguments) {
    		// The first argument is matched against the toString() of each worksheet's log source.
    		IWorksheetPart worksheet = findLogSourceWorksheet(arguments[0].toString());
    		//worksheet not found
    		if (worksheet == null) {
    			return false;
    		}
    		ILogSource logSource = worksheet.getLogSource();
    		//parameters not correct
    		if (arguments.length < 3 || arguments[1] == null || arguments[2] == null) { 
    			return false; 
    		}
    		//open statement in sql editor
			try {
				// Browser numbers arrive as doubles, so the text is parsed as a double and
				// truncated; "120.0" gives 120. Non-numeric text throws NumberFormatException,
				// which is logged, and the method returns false.
				int statementPosition = Double.valueOf(arguments[1].toString()).intValue();
				int statementSize = Double.valueOf(arguments[2].toString()).intValue();
				for (ILogItem logItem : currentLog.getItems()) {
					// The first log item matching both offset and size is handed to the log source
					// to handle.
					if (logItem.getOffset() == statementPosition && logItem.getSize() == statementSize) {
						logSource.handleLogAnchor(logItem);
						return true;
					}
				}
			}
			catch (NumberFormatException e) {
				LOGGER.error("Cannot open editor with calling function", e);
			}
			return false;
    	}
		
		private IWorksheetPart findLogSourceWorksheet(String searchedLogSourceId) {
			// Scans every part in the application model and reads the worksheetPart context entry,
			// which holds the worksheet's model part. The first worksheet whose log source matches
			// is returned, or null if none does.
			List<MPart> list = modelService.findElements(application, null, MPart.class, Collections.emptyList());
			for (MPart part:list) {
				if (part.getContext() == null) {
					continue;
				}
				Object object = part.getContext().get("worksheetPart");
				if (object != null) {
					IWorksheetPart worksheet = (IWorksheetPart) ((MPart) object).getObject(); 
					ILogSource logSource = worksheet.getLogSource();
					if (logSource != null && logSource.toString().equals(searchedLogSourceId)) {
						return worksheet;
					}
				}
			}
			return null;
    	}
    	
    }
   private String getJavaScript(ILogItem i) {
		// The id goes in single quotes and offset and size go in as bare numbers, giving
		// openEditor('id',120,35). These are the three arguments openEditor reads.
		if (viewer.getBrowser() != null) {
			return "onclick=\"openEditor('" + i.getSource().getLogSourceId() + "',"
					+ i.getOffset() + ","
					+ i.getSize() + ");\"";
		}
		return "";
	}
}
