/*
 * A stand-in for the gateway server, which can't be had here. It speaks the library's wire
 * protocol (one JSON object a line) over the users and the small tree of a data file such as
 * stubs/gateway.json, so that the library and its tests have something to talk to.
 */
package gateway;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.net.ssl.SSLServerSocketFactory;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves one thread a client. Start it with {@code port dataFile [ssl]}; ssl takes its key from
 * the standard javax.net.ssl.keyStore properties.
 */
public final class StandInGateway
{
	private static final Gson GSON = new Gson();

	private final ServerSocket server;
	private final Tree tree;
	private final Set<Client> clients = Sets.newConcurrentHashSet();

	public StandInGateway(int port, Path dataFile, boolean ssl) throws IOException
	{
		tree = GSON.fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), Tree.class);
		server = ssl ? SSLServerSocketFactory.getDefault().createServerSocket(port) : new ServerSocket(port);
		new Thread(new Runnable(){
			@Override
			public void run(){
				try
				{
					while (true)
					{
						Client client = new Client(server.accept());
						clients.add(client);
						new Thread(client, "stand-in gateway client").start();
					}
				}
				catch (IOException e)
				{
					// stop() closed the server socket.
				}
			}
		}, "stand-in gateway").start();
	}

	public static void main(String[] args) throws IOException
	{
		StandInGateway gateway = new StandInGateway(Integer.parseInt(args[0]), Paths.get(args[1]), args.length > 2 && "ssl".equals(args[2]));
		System.out.println("Stand-in gateway listening on port " + gateway.getPort());
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	/**
	 * Stops listening and closes every client's socket.
	 */
	public void stop() throws IOException
	{
		server.close();
		for (Client client : clients)
		{
			client.socket.close();
		}
	}

	/**
	 * Answers one query line of a client.
	 */
	private synchronized void answer(Client client, JsonObject query) throws IOException
	{
		long id = query.get("id").getAsLong();
		if (query.has("cancel"))
		{
			client.running.remove(id);
			return;
		}
		String type = query.get("type").getAsString();
		String path = query.get("query").getAsString();
		if ("DataSetChange".equals(type))
		{
			client.running.put(id, query);
			client.send(id, "data", dataSetChange("ADD", matching(path)));
		}
		else if ("DataViewChange".equals(type))
		{
			client.running.put(id, query);
			client.send(id, "data", dataViewChange(path));
		}
		else if ("CommandSet".equals(type))
		{
			List<JsonObject> offered = Lists.newArrayList();
			for (JsonObject command : offeredFor(item(path)))
			{
				JsonObject listed = command.deepCopy();
				listed.remove("targets");
				offered.add(listed);
			}
			client.send(id, "data", ImmutableMap.of("commands", offered));
		}
		else if ("CommandExecutionChange".equals(type))
		{
			Map<String, String> item = item(path);
			try
			{
				String content = execute(item, query);
				client.send(id, "data", ImmutableMap.of("status", "COMPLETE", "content", content, "type", "text/plain"));
				push(item);
			}
			catch (IllegalArgumentException e)
			{
				client.send(id, "data", ImmutableMap.of("status", "FAILURE", "content", e.getMessage(), "type", "text/plain"));
			}
		}
		else
		{
			client.send(id, "error", "Unsupported query type " + type);
		}
	}

	/**
	 * The commands whose targets hold the item's type; none for a missing item.
	 */
	private List<JsonObject> offeredFor(Map<String, String> item)
	{
		List<JsonObject> offered = Lists.newArrayList();
		for (JsonObject command : tree.commands)
		{
			if (item != null && command.getAsJsonArray("targets").contains(new JsonPrimitive(item.get("type"))))
			{
				offered.add(command);
			}
		}
		return offered;
	}

	/**
	 * Sets the item's properties from the command's arguments: each takes its named value, else the
	 * ordered one at its position, else its default.
	 *
	 * @return what was set
	 * @throws IllegalArgumentException with the reason the command can't run
	 */
	private String execute(Map<String, String> item, JsonObject query)
	{
		String path = query.get("query").getAsString();
		String commandId = query.get("commandId").getAsString();
		if (item == null)
		{
			throw new IllegalArgumentException("No item at " + path);
		}
		JsonObject command = null;
		for (JsonObject offered : offeredFor(item))
		{
			if (offered.get("name").getAsString().equals(commandId))
			{
				command = offered;
			}
		}
		if (command == null)
		{
			throw new IllegalArgumentException("Command " + commandId + " is not offered for " + path);
		}
		JsonObject named = query.getAsJsonObject("arguments");
		JsonArray ordered = query.getAsJsonArray("orderedArguments");
		JsonArray arguments = command.getAsJsonArray("arguments");
		Map<String, String> values = Maps.newLinkedHashMap();
		for (int i = 0; i < arguments.size(); i++)
		{
			JsonObject argument = arguments.get(i).getAsJsonObject();
			String name = argument.get("name").getAsString();
			JsonElement value = named.has(name) ? named.get(name) : i < ordered.size() ? ordered.get(i) : argument.get("defaultValue");
			if (value == null || value.isJsonNull())
			{
				throw new IllegalArgumentException("No value for " + name);
			}
			String text = value.getAsString();
			if (!fits(argument.get("type").getAsString(), text))
			{
				throw new IllegalArgumentException(text + " is no " + argument.get("type").getAsString() + " for " + name);
			}
			JsonArray choices = argument.getAsJsonArray("choices");
			if (choices != null && !choices.contains(new JsonPrimitive(text)))
			{
				throw new IllegalArgumentException(text + " is not one of " + choices + " for " + name);
			}
			values.put(name, text);
		}
		item.putAll(values);
		return "Set " + Joiner.on(", ").withKeyValueSeparator("=").join(values) + " on " + path;
	}

	private static boolean fits(String type, String value)
	{
		try
		{
			switch (type)
			{
				case "INTEGER":
					Long.parseLong(value);
					return true;
				case "FLOAT":
					Double.parseDouble(value);
					return true;
				case "BOOLEAN":
					return "true".equals(value) || "false".equals(value);
				default:
					return true;
			}
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * Sends the changed item to every running data set query whose glob matches it, and to every
	 * running data view query of its view.
	 */
	private void push(Map<String, String> item) throws IOException
	{
		Path path = Paths.get(item.get("path"));
		boolean cell = "cell".equals(item.get("type"));
		Path viewPath = cell ? path.getParent().getParent() : path.getParent();
		for (Client client : clients)
		{
			for (Map.Entry<Long, JsonObject> running : client.running.entrySet())
			{
				String queried = running.getValue().get("query").getAsString();
				if ("DataSetChange".equals(running.getValue().get("type").getAsString()))
				{
					if (matching(queried).contains(item))
					{
						client.send(running.getKey(), "data", dataSetChange("UPDATE", ImmutableList.of(item)));
					}
				}
				else if ((cell || "headline".equals(item.get("type"))) && viewPath.toString().equals(queried))
				{
					Map<String, Object> change = Maps.newHashMap();
					change.put("sourceId", queried);
					change.put("type", cell ? "CELL_UPDATE" : "HEADLINE_UPDATED");
					change.put("severity", item(queried).get("severity"));
					change.put("data", cell(item));
					if (cell)
					{
						View view = new View(queried);
						change.put("row", Lists.newArrayList(view.rows.keySet()).indexOf(path.getParent().getFileName().toString()));
						change.put("column", view.columns.indexOf(path.getFileName().toString()));
					}
					client.send(running.getKey(), "data", change);
				}
			}
		}
	}

	private List<Map<String, String>> matching(String glob)
	{
		PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + glob);
		List<Map<String, String>> matching = Lists.newArrayList();
		for (Map<String, String> item : tree.items)
		{
			if (matcher.matches(Paths.get(item.get("path"))))
			{
				matching.add(item);
			}
		}
		return matching;
	}

	private static Map<String, Object> dataSetChange(String type, List<Map<String, String>> items)
	{
		List<Object> changed = Lists.newArrayList();
		for (Map<String, String> item : items)
		{
			changed.add(ImmutableMap.of("properties", item));
		}
		return ImmutableMap.of("type", type, "items", changed);
	}

	private Map<String, String> item(String path)
	{
		for (Map<String, String> item : tree.items)
		{
			if (item.get("path").equals(path))
			{
				return item;
			}
		}
		return null;
	}

	/**
	 * POPULATED with the view at the path, or UNPOPULATED when there is none.
	 */
	private Map<String, Object> dataViewChange(String path)
	{
		Map<String, String> item = item(path);
		if (item == null || !"dataview".equals(item.get("type")))
		{
			return ImmutableMap.<String, Object>of("sourceId", path, "type", "UNPOPULATED");
		}
		View view = new View(path);
		List<Object> rows = Lists.newArrayList();
		for (Map.Entry<String, Map<String, Object>> row : view.rows.entrySet())
		{
			List<Object> cells = Lists.newArrayList();
			for (String column : view.columns)
			{
				if (row.getValue().containsKey(column))
				{
					cells.add(row.getValue().get(column));
				}
			}
			rows.add(ImmutableMap.of("id", path + "/" + row.getKey(), "name", row.getKey(), "cells", cells));
		}
		Map<String, Object> data = ImmutableMap.of("properties", ImmutableMap.builder().putAll(item).put("id", path).build(),
				"rowHeader", item.get("rowHeader"), "columnHeaders", view.columns, "headlines", view.headlines, "rows", rows);
		return ImmutableMap.of("sourceId", path, "type", "POPULATED", "severity", item.get("severity"), "data", data);
	}

	/**
	 * A cell or headline as a view holds it: its id is its path, and its database logging state
	 * is its databaseLogging.
	 */
	private static Map<String, Object> cell(Map<String, String> item)
	{
		Map<String, String> properties = Maps.newLinkedHashMap(item);
		properties.put("id", item.get("path"));
		properties.put("databaseLoggingState", item.get("databaseLogging"));
		return ImmutableMap.<String, Object>of("properties", properties);
	}

	/**
	 * The cells of a view by row and column, and its headlines, in the data file's order.
	 */
	private final class View
	{
		private final Map<String, Map<String, Object>> rows = Maps.newLinkedHashMap();
		private final List<String> columns = Lists.newArrayList();
		private final List<Object> headlines = Lists.newArrayList();

		View(String path)
		{
			for (Map<String, String> item : tree.items)
			{
				String itemPath = item.get("path");
				if (!itemPath.startsWith(path + "/"))
				{
					continue;
				}
				List<String> names = Splitter.on('/').splitToList(itemPath.substring(path.length() + 1));
				if ("headline".equals(item.get("type")))
				{
					headlines.add(cell(item));
					continue;
				}
				if (!columns.contains(names.get(1)))
				{
					columns.add(names.get(1));
				}
				if (!rows.containsKey(names.get(0)))
				{
					rows.put(names.get(0), Maps.<String, Object>newHashMap());
				}
				rows.get(names.get(0)).put(names.get(1), cell(item));
			}
		}
	}

	/**
	 * The data file: users by name with their passwords, the items of the tree and the commands.
	 */
	private static final class Tree
	{
		Map<String, String> users;
		List<Map<String, String>> items;
		List<JsonObject> commands;
	}

	private static final class Login
	{
		String username;
		String password;
	}

	private final class Client implements Runnable
	{
		private final Socket socket;
		/**
		 * The queries that get changes pushed, by id.
		 */
		private final Map<Long, JsonObject> running = Maps.newConcurrentMap();
		private final Writer writer;

		Client(Socket socket) throws IOException
		{
			this.socket = socket;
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

		void send(long id, String key, Object value) throws IOException
		{
			JsonObject message = new JsonObject();
			message.addProperty("id", id);
			message.add(key, GSON.toJsonTree(value));
			send(message);
		}

		@Override
		public void run()
		{
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)))
			{
				Login login = GSON.fromJson(reader.readLine(), Login.class);
				String password = tree.users.get(login.username);
				JsonObject answer = new JsonObject();
				if (password == null || !password.equals(login.password))
				{
					answer.addProperty("error", "Unknown user or wrong password");
					send(answer);
					return;
				}
				answer.addProperty("connected", true);
				send(answer);
				for (String line = reader.readLine(); line != null; line = reader.readLine())
				{
					answer(this, GSON.fromJson(line, JsonObject.class));
				}
			}
			catch (IOException e)
			{
				// The client left, or stop() closed the socket.
			}
			finally
			{
				clients.remove(this);
				try
				{
					socket.close();
				}
				catch (IOException e)
				{
					// Already closed.
				}
			}
		}
	}
}
