/*
 * The list of commands returned as CommandSetQuery's data type.
 */
package com.belritia.openaccess.commands;

import java.util.List;

public interface CommandSet {

	List<Command> getCommands();
}
