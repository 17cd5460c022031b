package com.belritia.openaccess.commands;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

final class CommandImpl implements Command {

	private String name;
	private String description;
	private List<String> grouping=Lists.newArrayList();
	private List<CommandArgumentImpl> arguments=Lists.newArrayList();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	/**
	 * The ordered arguments keyed by name, in the same order.
	 */
	@Override
	public Map<String, CommandArgument> getArguments() {
		Map<String, CommandArgument> byName=Maps.newLinkedHashMap();
		for(CommandArgument argument : arguments){
			byName.put(argument.getName(), argument);
		}
		return byName;
	}

	@Override
	public List<CommandArgument> getOrderedArguments() {
		return ImmutableList.<CommandArgument>copyOf(arguments);
	}

	@Override
	public List<String> getGrouping() {
		return grouping;
	}
}
