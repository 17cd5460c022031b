package com.belritia.openaccess;

public interface Connection extends Closable
{
	/**
	 * Start a query on the opened connection
	 * @param query the query to execute
	 * @param dataCallback callback which receives incoming data forming the result of the query
	 * @param errorCallback callback which handles any exceptions arising from the operation of the query
	 * @return a closable object to cancel the running query
	 */
	<D> Closable execute(Query<D> query, Callback<D> dataCallback, ErrorCallback errorCallback);
	
	/**
	 * OpenAccess reduces each ConnectionStatus to one of these values before calling a Status
	 * callback.
	 */
	public static enum Status {
		CONNECTED, CLOSED
	}

}
