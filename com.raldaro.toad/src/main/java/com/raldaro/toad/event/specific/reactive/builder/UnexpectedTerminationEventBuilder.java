/*
 * Builds an ERROR-type reactive event for an unexpected termination, carrying a user comment, an
 * optional crash log and a flag for environment info. The fluent setters only store values.
 * getOptionalValues turns them into three entries kept in insertion order and replaces missing
 * text with placeholders.
 */
package com.raldaro.toad.event.specific.reactive.builder;

import com.google.common.base.Strings;
import com.raldaro.toad.event.specific.reactive.EReactiveEventType;

import java.util.LinkedHashMap;
import java.util.Map;

public class UnexpectedTerminationEventBuilder extends ReactiveEventBuilder{

	private String comment;
	private boolean sendEnvInfo;
	private boolean sendCrahsLog;
	private String log;
	
	public UnexpectedTerminationEventBuilder(){
		super("UnexpectedTermination");
	}
	
	@Override
	protected EReactiveEventType getEventType() {
		return EReactiveEventType.ERROR;
	}

	public UnexpectedTerminationEventBuilder comment(String comment){
		this.comment = comment;
		return this;
	}
	
	public UnexpectedTerminationEventBuilder sendEnvInfo(boolean sendEnvInfo){
		this.sendEnvInfo = sendEnvInfo;
		return this;
	}
	
	public UnexpectedTerminationEventBuilder sendCrahsLog(boolean sendCrahsLog){
		this.sendCrahsLog = sendCrahsLog;
		return this;
	}
	
	public UnexpectedTerminationEventBuilder  log(String log){
		this.log = log;
		return this;
	}
	
	@Override
	protected Map<String, String> getOptionalValues() {
		Map<String,String> optionalValues = new LinkedHashMap<>();
		
		optionalValues.put("UnexpectedTermination.Comment", Strings.isNullOrEmpty(comment) ? "N/A": comment);
		// The log is reported only when sendCrahsLog is true; otherwise this placeholder is sent
		// even if a log was set. With the flag on, a null or empty log becomes N/A.
		String logValue = "Not provided";
		
		if(sendCrahsLog){
			logValue = Strings.isNullOrEmpty(log) ? "N/A" : log;
		}
		optionalValues.put("ExceptionStackTrace", logValue);
		
		optionalValues.put("UnexpectedTermination.SendEnvInfo", String.valueOf(sendEnvInfo));

		return optionalValues;
	}

}
