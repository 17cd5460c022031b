package com.belritia.openaccess.commands;

/**
 * The state of a running command, read from the gateway's data line.
 */
public final class CommandExecutionChangeImpl implements CommandExecutionChange, CommandExecution {

	private Status status;
	private String content;
	private String type;

	@Override
	public Status getStatus() {
		return status;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public String getType() {
		return type;
	}
}
