/*
 * A command run's type, content and running, complete or failed status.
 */
package com.belritia.openaccess.commands;

public interface CommandExecution {
	
	static enum Status{
		RUNNING, COMPLETE, FAILURE
	}
	
	String getType();
	
	String getContent();
		
	Status getStatus();
	
}
