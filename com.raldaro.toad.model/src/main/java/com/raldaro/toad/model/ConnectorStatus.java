/*
 * Lifecycle states of a connection, each carrying a fixed human-readable sentence that getText
 * returns for display.
 */
package com.raldaro.toad.model;

public enum ConnectorStatus
{
	READY("Connection ready to connect"),
	CONNECTED("Connection is connected"),
	NO_DRIVER("Invalid state of connection, driver not found"),
	CONNECTING("Connecting in progress"),
	DISCONNECTING("Disconnecting in progress");

	private String text;

	ConnectorStatus(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

}
