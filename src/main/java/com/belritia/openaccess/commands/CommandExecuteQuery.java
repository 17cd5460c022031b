/*
 * Query that asks for a command, by id, to be run with arguments, and whose results arrive as
 * CommandExecutionChange values. Arguments are given either all by name or all by position, never
 * mixed; getters return copies of the stored collections, and equality covers the query string, id
 * and both argument collections.
 */
package com.belritia.openaccess.commands;

import com.google.common.base.Objects;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.belritia.openaccess.common.AbstractQuery;

import java.util.List;
import java.util.Map;

public final class CommandExecuteQuery extends AbstractQuery<CommandExecutionChange> {

	public static final long serialVersionUID=1L;
	
	private final String commandId;
	private final Map<String, Object> arguments=Maps.newHashMap();
	private final List<Object> orderedArguments=Lists.newArrayList();
	
	private CommandExecuteQuery(String query, String commandId){
		super(query);
		this.commandId=commandId;
	}
	
	public static CommandExecuteQuery create(String query, String commandId){
		return new CommandExecuteQuery(query, commandId);
	}
	
	public String getCommandId(){
		return commandId;
	}
	
	/**
	 * Rejected once any positional argument exists; a repeated name replaces the earlier value.
	 */
	public void putArgument(String argName, Object commandArgument){
		if(!orderedArguments.isEmpty()) throw new IllegalArgumentException("Ordered arguments already specified. Use putArgument(int, Object) instead");
		arguments.put(argName, commandArgument);
	}
	
	/**
	 * Inserts at argIx via List.add, so argIx must be from 0 to the current count, and an insert
	 * shifts later arguments up; for example, adding at 0 and then at 0 again puts the second
	 * value first.
	 */
	public void putArgument(int argIx, Object commandArgument){
		if(!arguments.isEmpty()) throw new IllegalArgumentException("Named arguments already specified. Use putArgument(String, Object) instead or construct a new query");
		orderedArguments.add(argIx, commandArgument);
	}
	
	/**
	 * A fresh copy each call, so callers cannot change the stored arguments through it.
	 */
	public Map<String, Object> getArguments(){
		return Maps.newHashMap(arguments);
	}
	
	public List<Object> getOrderedArguments(){
		return Lists.newArrayList(orderedArguments);
	}

	@Override
	public Class<CommandExecutionChange> getDataType() {
		return CommandExecutionChange.class;
	}

	@Override
	public boolean equals(Object other){
		boolean ret=false;
		if(other instanceof CommandExecuteQuery){
			CommandExecuteQuery otherQuery=(CommandExecuteQuery)other;
			ret=Objects.equal(getQuery(), otherQuery.getQuery())
				&&Objects.equal(commandId, otherQuery.getCommandId())
				&&Objects.equal(arguments, otherQuery.getArguments())
				&&Objects.equal(orderedArguments, otherQuery.getOrderedArguments());
		}
		return ret;
	}
	
	@Override
	public int hashCode(){
		return Objects.hashCode(getQuery(), commandId, arguments, orderedArguments);
	}
}
