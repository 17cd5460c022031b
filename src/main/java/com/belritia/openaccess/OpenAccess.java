/*
 * Static entry point that creates Connections through a pluggable ConnectionFactory, loaded lazily
 * by class name on first use. The single-parameter connect overloads adapt a caller's
 * Connection.Status callback to the factory's ConnectionStatus callback, dropping host and port
 * detail; the set overload hands the ConnectionStatus callback straight through.
 */
package com.belritia.openaccess;

import java.util.Set;

public class OpenAccess
{

	/**
	 * Passes null callbacks; the adapter built below tolerates a null status callback, while what
	 * a null error callback does is up to the factory.
	 */
	public static Connection connect(String mainWebApiUrl)
	{
		return connect(mainWebApiUrl, null, null);
	}

	public static Connection connect(ConnectionParameters conParams)
	{
		return connect(conParams, null, null);
	}

	public static Connection connect(String mainWebApiUrl, Callback<Connection.Status> connCallback, ErrorCallback errorCallback)
	{
		// The adapter forwards only change.getStatus(), and skips the call when connCallback is
		// null.
		return OpenAccess.ConnectionFactoryHolder.getFactory().create(mainWebApiUrl, new Callback<ConnectionStatus>(){
	    	@Override
	    	public void callback(ConnectionStatus change){
	    		if(connCallback!=null){
		    		connCallback.callback(change.getStatus());
	    		}
	    	}
	    }, errorCallback);
	}

	public static Connection connect(ConnectionParameters conParams, Callback<Connection.Status> connCallback, ErrorCallback errorCallback)
	{
		return OpenAccess.ConnectionFactoryHolder.getFactory().create(conParams, new Callback<ConnectionStatus>(){
	    	@Override
	    	public void callback(ConnectionStatus change){
	    		if(connCallback!=null){
		    		connCallback.callback(change.getStatus());
	    		}
	    	}
	    }, errorCallback);
	}

	public static Connection connect(Set<ConnectionParameters> conParams, Callback<ConnectionStatus> connCallback, ErrorCallback errorCallback){
		return OpenAccess.ConnectionFactoryHolder.getFactory().create(conParams, connCallback, errorCallback);
	}

	public static interface ConnectionFactory{
		Connection create(String mainWebApiUrl, Callback<ConnectionStatus> connCallback, ErrorCallback errorCallback);
		Connection create(ConnectionParameters conParams, Callback<ConnectionStatus> connCallback, ErrorCallback errorCallback);
		Connection create(Set<ConnectionParameters> conParams, Callback<ConnectionStatus> connCallback, ErrorCallback errorCallback);
	}

	public static class ConnectionFactoryHolder {

		/**
		 * Volatile so the double-checked read in getFactory sees a fully built factory set by
		 * another thread.
		 */
		private static volatile ConnectionFactory factory;

		/**
		 * Builds the factory once under the class lock unless one is already set; if loading
		 * throws, factory stays null and the next call tries again.
		 */
		public static ConnectionFactory getFactory() {
			if (factory == null) {
				synchronized (ConnectionFactoryHolder.class) {
					if (factory == null) {
						factory = createFromSystemProperty();
					}
				}
			}
			return factory;
		}

		/**
		 * Replaces the factory without locking; calling it before the first getFactory means the
		 * system property is never read, and passing null makes the next getFactory load it again.
		 */
		public static void setFactory(ConnectionFactory newFactory){
			factory = newFactory;
		}

		private static ConnectionFactory createFromSystemProperty(){
			String defaultImpl = "com.belritia.openaccess.ClusterConnectionFactory";

			// The property com.belritia.openaccess.factory can name another implementation.
			// Class.newInstance needs an accessible no-argument constructor.
			String factoryClassName = System.getProperty("com.belritia.openaccess.factory", defaultImpl);

			String errorMsg="Could not load Openaccess API";

			try
			{
				Class<?> connFactoryClass=Class.forName(factoryClassName);
				return (ConnectionFactory) connFactoryClass.newInstance();

			}
			catch (ClassNotFoundException e)
			{
				throw new UnsupportedOperationException(errorMsg, e);
			}
			catch (IllegalAccessException e)
			{
				throw new UnsupportedOperationException(errorMsg, e);
			}
			catch (InstantiationException e)
			{
				throw new UnsupportedOperationException(errorMsg, e);
			}
		}
	}
}
