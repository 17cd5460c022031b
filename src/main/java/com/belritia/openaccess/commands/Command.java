/*
 * Describes a runnable command: its name, description, arguments by name and in order, and
 * grouping.
 */
package com.belritia.openaccess.commands;

import java.util.List;
import java.util.Map;

public interface Command {
	
	String getName();
	
	String getDescription();
	
	Map<String, CommandArgument> getArguments();
	
	List<CommandArgument> getOrderedArguments();
	
	List<String> getGrouping();
}
