/*
 * A stand-in for the gateway server, which can't be had here. It speaks the library's wire
 * protocol (one JSON object a line) over the users and the small tree of a data file such as
 * stubs/gateway.json, so that the library and its tests have something to talk to.
 */
package gateway;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.net.ssl.SSLServerSocketFactory;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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
		client.send(id, "error", GSON.toJsonTree("Unsupported query type " + type));
	}

	/**
	 * The data file: users by name with their passwords, the items of the tree and the commands.
	 */
	private static final class Tree
	{
		Map<String, String> users;
		List<Map<String, String>> items;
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

		void send(long id, String key, JsonElement value) throws IOException
		{
			JsonObject message = new JsonObject();
			message.addProperty("id", id);
			message.add(key, value);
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
