package com.belritia.openaccess.commands;

import com.google.common.collect.Lists;

import java.util.List;

final class CommandArgumentImpl implements CommandArgument {

	private String name;
	private Type type;
	private String description;
	private List<Object> choices=Lists.newArrayList();
	private List<String> choiceNames=Lists.newArrayList();
	private String defaultValue;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Type getType() {
		return type;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public List<Object> getChoices() {
		return choices;
	}

	@Override
	public List<String> getChoiceNames() {
		return choiceNames;
	}

	@Override
	public String getDefaultValue() {
		return defaultValue;
	}
}
