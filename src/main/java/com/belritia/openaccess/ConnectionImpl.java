package com.belritia.openaccess;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.net.HostAndPort;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belritia.openaccess.commands.CommandExecutionChange;
import com.belritia.openaccess.commands.CommandExecutionChangeImpl;
import com.belritia.openaccess.commands.CommandSet;
import com.belritia.openaccess.commands.CommandSetImpl;
import com.belritia.openaccess.connection.ConnectionError;
import com.belritia.openaccess.connection.TimeoutException;
import com.belritia.openaccess.connection.UnauthorisedException;
import com.belritia.openaccess.connection.UnexpectedDisconnectException;
import com.belritia.openaccess.dataset.DataSetChange;
import com.belritia.openaccess.dataset.DataSetChangeImpl;
import com.belritia.openaccess.dataview.DataViewChange;
import com.belritia.openaccess.dataview.DataViewChangeImpl;

import javax.net.ssl.SSLSocketFactory;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The connection that ClusterConnectionFactory creates: one link to each endpoint, over which
 * queries and their answers travel as one JSON object a line.
 */
final class ConnectionImpl implements Connection
{
	/**
	 * Opening a socket, sending the login and reading its answer each wait this long at most.
	 */
	private static final int TIMEOUT_MILLIS = 5000;
	private static final Gson GSON = new Gson();
	/**
	 * The classes that a query's data lines are read into, by the query's data type.
	 */
	private static final Map<Class<?>, Class<?>> IMPLEMENTATIONS = ImmutableMap.<Class<?>, Class<?>>of(
			DataSetChange.class, DataSetChangeImpl.class,
			DataViewChange.class, DataViewChangeImpl.class,
			CommandSet.class, CommandSetImpl.class,
			CommandExecutionChange.class, CommandExecutionChangeImpl.class);

	private final List<Link> links = Lists.newArrayList();
	private final Map<Long, Running<?>> running = Maps.newConcurrentMap();
	private final AtomicLong ids = new AtomicLong();
	private final Callback<ConnectionStatus> connCallback;
	private final ErrorCallback errorCallback;

	/**
	 * Connects to each endpoint. An endpoint that can't be reached goes to the error callback, or
	 * is thrown, after closing the links made so far, when there is none.
	 */
	ConnectionImpl(Set<ConnectionParameters> conParams, Callback<ConnectionStatus> connCallback, ErrorCallback errorCallback)
	{
		this.connCallback = connCallback;
		this.errorCallback = errorCallback;
		for (ConnectionParameters endpoint : conParams)
		{
			try
			{
				links.add(connect(endpoint));
			}
			catch (ConnectionError e)
			{
				if (errorCallback == null)
				{
					close();
					throw e;
				}
				errorCallback.error(e);
			}
		}
	}

	/**
	 * Tries the endpoint's hosts in order and keeps the first that accepts the login.
	 */
	private Link connect(ConnectionParameters endpoint)
	{
		Set<HostAndPort> hosts = endpoint.getHostsAndPorts();
		JsonObject login = new JsonObject();
		login.addProperty("username", endpoint.getUsername());
		login.addProperty("password", endpoint.getPassword());
		login.addProperty("client", endpoint.getClientName());
		ConnectionError error = new ConnectionError("No hosts to connect to", hosts);
		for (HostAndPort host : hosts)
		{
			Socket socket = null;
			try
			{
				socket = endpoint.isSsl() ? SSLSocketFactory.getDefault().createSocket() : new Socket();
				socket.connect(new InetSocketAddress(host.getHost(), host.getPort()), TIMEOUT_MILLIS);
				socket.setSoTimeout(TIMEOUT_MILLIS);
				Link link = new Link(socket, hosts);
				link.send(login);
				String answer = link.reader.readLine();
				if (answer == null)
				{
					throw new EOFException("The gateway closed the connection at login");
				}
				JsonObject reply = GSON.fromJson(answer, JsonObject.class);
				if (reply.has("error"))
				{
					error = new UnauthorisedException(reply.get("error").getAsString(), hosts);
				}
				else
				{
					socket.setSoTimeout(0);
					Thread reader = new Thread(link, "openaccess reader " + host);
					reader.setDaemon(true);
					reader.start();
					status(hosts, Status.CONNECTED);
					return link;
				}
			}
			catch (SocketTimeoutException e)
			{
				error = new TimeoutException("No answer from " + host + " in " + TIMEOUT_MILLIS + " ms", hosts);
			}
			catch (IOException e)
			{
				error = new ConnectionError("Could not connect to " + host, hosts, e);
			}
			closeQuietly(socket);
		}
		throw error;
	}

	@Override
	public <D> Closable execute(Query<D> query, Callback<D> dataCallback, final ErrorCallback errorCallback)
	{
		final long id = ids.incrementAndGet();
		@SuppressWarnings("unchecked")
		Class<? extends D> implementation = (Class<? extends D>) IMPLEMENTATIONS.get(query.getDataType());
		running.put(id, new Running<D>(implementation, dataCallback, errorCallback));
		JsonObject message = GSON.toJsonTree(query).getAsJsonObject();
		message.addProperty("id", id);
		message.addProperty("type", query.getDataType().getSimpleName());
		sendToAll(message, errorCallback);
		return new Closable(){
			@Override
			public void close(){
				running.remove(id);
				JsonObject cancel = new JsonObject();
				cancel.addProperty("id", id);
				cancel.addProperty("cancel", true);
				sendToAll(cancel, errorCallback);
			}
		};
	}

	private void sendToAll(JsonObject message, ErrorCallback errorCallback)
	{
		for (Link link : links)
		{
			try
			{
				link.send(message);
			}
			catch (IOException e)
			{
				if (errorCallback != null)
				{
					errorCallback.error(new ConnectionError("Could not send to the gateway", link.hosts, e));
				}
			}
		}
	}

	@Override
	public void close()
	{
		for (Link link : links)
		{
			if (link.shut())
			{
				status(link.hosts, Status.CLOSED);
			}
		}
	}

	private void status(Set<HostAndPort> hosts, Status status)
	{
		if (connCallback != null)
		{
			connCallback.callback(new ConnectionStatus(hosts, status));
		}
	}

	private static void closeQuietly(Socket socket)
	{
		try
		{
			if (socket != null)
			{
				socket.close();
			}
		}
		catch (IOException e)
		{
			// Nothing more can be done with a socket that fails to close.
		}
	}

	/**
	 * The callbacks of a running query and the class that its data lines are read into.
	 */
	private static final class Running<D>
	{
		private final Class<? extends D> implementation;
		private final Callback<D> dataCallback;
		private final ErrorCallback errorCallback;

		Running(Class<? extends D> implementation, Callback<D> dataCallback, ErrorCallback errorCallback)
		{
			this.implementation = implementation;
			this.dataCallback = dataCallback;
			this.errorCallback = errorCallback;
		}

		void receive(JsonObject message, Set<HostAndPort> hosts)
		{
			if (message.has("error"))
			{
				if (errorCallback != null)
				{
					errorCallback.error(new ConnectionError(message.get("error").getAsString(), hosts));
				}
			}
			else if (dataCallback != null)
			{
				dataCallback.callback(GSON.fromJson(message.get("data"), implementation));
			}
		}
	}

	/**
	 * The socket to one endpoint, and the reader that routes each line it receives by id.
	 */
	private final class Link implements Runnable
	{
		private final Socket socket;
		private final Set<HostAndPort> hosts;
		private final BufferedReader reader;
		private final Writer writer;
		private boolean closed;

		Link(Socket socket, Set<HostAndPort> hosts) throws IOException
		{
			this.socket = socket;
			this.hosts = hosts;
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}

		void send(JsonObject message) throws IOException
		{
			synchronized (writer)
			{
				writer.write(GSON.toJson(message) + "\n");
				writer.flush();
			}
		}

		/**
		 * Closes the socket once; only the first call returns true.
		 */
		synchronized boolean shut()
		{
			boolean first = !closed;
			closed = true;
			closeQuietly(socket);
			return first;
		}

		@Override
		public void run()
		{
			try
			{
				for (String line = reader.readLine(); line != null; line = reader.readLine())
				{
					JsonObject message = GSON.fromJson(line, JsonObject.class);
					Running<?> query = running.get(message.get("id").getAsLong());
					if (query != null)
					{
						query.receive(message, hosts);
					}
				}
			}
			catch (IOException e)
			{
				// The link has ended, as below.
			}
			if (shut())
			{
				if (errorCallback != null)
				{
					errorCallback.error(new UnexpectedDisconnectException("The gateway closed the connection", hosts));
				}
				status(hosts, Status.CLOSED);
			}
		}
	}
}
