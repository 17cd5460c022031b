package com.belritia.openaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableSet;
import com.belritia.openaccess.Connection.Status;
import com.belritia.openaccess.common.AbstractQuery;
import com.belritia.openaccess.connection.ConnectionError;
import com.belritia.openaccess.connection.ConnectionParametersBuilder;
import com.belritia.openaccess.connection.TimeoutException;
import com.belritia.openaccess.connection.UnauthorisedException;
import com.belritia.openaccess.connection.UnexpectedDisconnectException;
import gateway.StandInGateway;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;

public class ConnectionTest
{
	private StandInGateway gateway;
	private final Results<Status> statuses = new Results<>();

	@Before
	public void startGateway() throws IOException
	{
		gateway = new StandInGateway(0, Paths.get("stubs/gateway.json"), false);
	}

	@After
	public void stopGateway() throws IOException
	{
		gateway.stop();
	}

	static ConnectionParameters endpoint(String password, String... hosts)
	{
		return ConnectionParametersBuilder.builder().addresses(hosts).user("operator", password).build();
	}

	private static int portWithNothingListening() throws IOException
	{
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	@Test
	public void builtParametersConnectAndClose() throws Exception
	{
		Connection connection = OpenAccess.connect(endpoint("secret", "localhost:" + gateway.getPort()), statuses, statuses);
		assertEquals(Status.CONNECTED, statuses.next(Status.class));
		connection.close();
		assertEquals(Status.CLOSED, statuses.next(Status.class));
	}

	@Test
	public void urlConnectsAndCloses() throws Exception
	{
		Connection connection = OpenAccess.connect("http://operator:secret@localhost:" + gateway.getPort(), statuses, statuses);
		assertEquals(Status.CONNECTED, statuses.next(Status.class));
		connection.close();
		assertEquals(Status.CLOSED, statuses.next(Status.class));
	}

	@Test
	public void eachEndpointOfASetReportsItsOwnHosts() throws Exception
	{
		StandInGateway second = new StandInGateway(0, Paths.get("stubs/gateway.json"), false);
		ConnectionParameters first = endpoint("secret", "localhost:" + gateway.getPort());
		ConnectionParameters other = endpoint("secret", "localhost:" + second.getPort());
		Results<ConnectionStatus> results = new Results<>();
		Connection connection = OpenAccess.connect(ImmutableSet.of(first, other), results, results);
		assertEquals(new ConnectionStatus(first.getHostsAndPorts(), Status.CONNECTED), results.next(ConnectionStatus.class));
		assertEquals(new ConnectionStatus(other.getHostsAndPorts(), Status.CONNECTED), results.next(ConnectionStatus.class));
		connection.close();
		assertEquals(new ConnectionStatus(first.getHostsAndPorts(), Status.CLOSED), results.next(ConnectionStatus.class));
		assertEquals(new ConnectionStatus(other.getHostsAndPorts(), Status.CLOSED), results.next(ConnectionStatus.class));
		second.stop();
	}

	@Test
	public void aHostWithNothingListeningIsPassedForTheNext() throws Exception
	{
		ConnectionParameters endpoint = endpoint("secret", "localhost:" + portWithNothingListening(), "localhost:" + gateway.getPort());
		Results<ConnectionStatus> results = new Results<>();
		OpenAccess.connect(ImmutableSet.of(endpoint), results, results).close();
		assertEquals(new ConnectionStatus(endpoint.getHostsAndPorts(), Status.CONNECTED), results.next(ConnectionStatus.class));
	}

	@Test
	public void failedConnectsGiveTheirErrorWithTheEndpointsHosts() throws Exception
	{
		ConnectionParameters refused = endpoint("wrong", "localhost:" + gateway.getPort());
		OpenAccess.connect(refused, statuses, statuses);
		assertEquals(refused.getHostsAndPorts(), statuses.next(UnauthorisedException.class).getHostsAndPorts());

		try (ServerSocket silent = new ServerSocket(0))
		{
			ConnectionParameters unanswered = endpoint("secret", "localhost:" + silent.getLocalPort());
			OpenAccess.connect(unanswered, statuses, statuses);
			assertEquals(unanswered.getHostsAndPorts(), statuses.next(TimeoutException.class).getHostsAndPorts());
		}

		ConnectionParameters unreachable = endpoint("secret", "localhost:" + portWithNothingListening());
		OpenAccess.connect(unreachable, statuses, statuses);
		ConnectionError error = statuses.next(ConnectionError.class);
		assertSame(ConnectionError.class, error.getClass());
		assertEquals(unreachable.getHostsAndPorts(), error.getHostsAndPorts());
		assertNotNull(error.getCause());
		assertTrue(statuses.isEmpty());

		try
		{
			OpenAccess.connect(refused);
			fail("A refused login without an error callback must be thrown");
		}
		catch (UnauthorisedException e)
		{
			assertEquals(refused.getHostsAndPorts(), e.getHostsAndPorts());
		}
	}

	@Test
	public void theGatewayStoppingGivesUnexpectedDisconnectThenClosed() throws Exception
	{
		ConnectionParameters endpoint = endpoint("secret", "localhost:" + gateway.getPort());
		OpenAccess.connect(endpoint, statuses, statuses);
		assertEquals(Status.CONNECTED, statuses.next(Status.class));
		gateway.stop();
		assertEquals(endpoint.getHostsAndPorts(), statuses.next(UnexpectedDisconnectException.class).getHostsAndPorts());
		assertEquals(Status.CLOSED, statuses.next(Status.class));
	}

	@Test
	public void anErrorLineReachesTheQuerysErrorCallback() throws Exception
	{
		ConnectionParameters endpoint = endpoint("secret", "localhost:" + gateway.getPort());
		Connection connection = OpenAccess.connect(endpoint);
		Results<String> results = new Results<>();
		connection.execute(new UnservedQuery(), results, results);
		ConnectionError error = results.next(ConnectionError.class);
		assertEquals("Unsupported query type String", error.getMessage());
		assertEquals(endpoint.getHostsAndPorts(), error.getHostsAndPorts());
		connection.close();
	}

	@Test
	public void buildersWithTheSameSettingsAreEqual()
	{
		ConnectionParametersBuilder one = ConnectionParametersBuilder.builder().address("localhost", 1).user("u", "p");
		ConnectionParametersBuilder other = ConnectionParametersBuilder.builder().address("localhost", 1).user("u", "p");
		assertEquals(one, other);
		assertEquals(one.hashCode(), other.hashCode());
	}

	/**
	 * A query of a data type that the gateway does not serve.
	 */
	private static final class UnservedQuery extends AbstractQuery<String>
	{
		UnservedQuery()
		{
			super("anything");
		}

		@Override
		public Class<String> getDataType()
		{
			return String.class;
		}
	}
}
