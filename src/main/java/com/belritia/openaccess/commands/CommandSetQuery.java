/*
 * Query whose results arrive as CommandSet values; built only through create, with no state beyond
 * the query string and AbstractQuery's properties.
 */
package com.belritia.openaccess.commands;

import com.belritia.openaccess.common.AbstractQuery;

public final class CommandSetQuery extends AbstractQuery<CommandSet> {

	public static final long serialVersionUID=1L;
	
        private CommandSetQuery(String query){
        	super(query);
        }
        
	@Override
	public Class<CommandSet> getDataType() {
		return CommandSet.class;
	}
	
	public static CommandSetQuery create(String query){
		return new CommandSetQuery(query);
	}

}
