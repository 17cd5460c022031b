package com.belritia.openaccess.commands;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * The commands that the gateway offers for an item, read from its data line.
 */
public final class CommandSetImpl implements CommandSet {

	private List<CommandImpl> commands=Lists.newArrayList();

	@Override
	public List<Command> getCommands() {
		return ImmutableList.<Command>copyOf(commands);
	}
}
