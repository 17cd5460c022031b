/*
 * An update carrying a command run's status, content and type; CommandExecuteQuery's data type.
 */
package com.belritia.openaccess.commands;

public interface CommandExecutionChange {

	CommandExecution.Status getStatus();
	
	String getContent();
	
	String getType();
}
