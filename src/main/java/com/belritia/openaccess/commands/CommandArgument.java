/*
 * Describes one command argument: its name, value type, description, allowed choices with their
 * names, and default.
 */
package com.belritia.openaccess.commands;

import java.util.List;

public interface CommandArgument {
	
	static enum Type{
		INTEGER, STRING, FLOAT, BOOLEAN
	}
	
	String getName();
	
	Type getType();
	
	String getDescription();
	
	List<Object> getChoices();
	
	List<String> getChoiceNames();
	
	String getDefaultValue();
}
