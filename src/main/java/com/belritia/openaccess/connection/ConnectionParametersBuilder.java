package com.belritia.openaccess.connection;

import com.google.common.base.Objects;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.google.common.net.HostAndPort;
import com.belritia.openaccess.ConnectionParameters;

import java.util.Collection;
import java.util.Set;

/**
 * A builder class for {@link ConnectionParameters}.
 */
public final class ConnectionParametersBuilder {
  /**
   * Every addresses call replaces this rather than adding to it. build() leaves it intact, so one
   * builder can build again with the same addresses.
   */
  private ImmutableSet.Builder<HostAndPort> hostAndPorts = new ImmutableSet.Builder<HostAndPort>();
  private String userName;
  private String password;
  /**
   * This default applies when client() is never called. Username and password stay null unless
   * set.
   */
  private String clientName = "OpenAccessApiClient";
  private boolean isSsl;

  /**
   * Instances come only from connectionParameters() or builder().
   */
  private ConnectionParametersBuilder() {
  }

  /**
   * Creates a new connection parameter builder.
   *
   * @return a new builder.
   */
  public static ConnectionParametersBuilder connectionParameters() {
    return builder();
  }

  /**
   * Creates a new connection parameter builder.
   *
   * @return a new builder.
   */
  public static ConnectionParametersBuilder builder() {
    return new ConnectionParametersBuilder();
  }

  /**
   * Build the immutable connection parameters with the current builder state.
   * 
   * @return the built connection parameters.
   */
  public ConnectionParameters build() {
    // With no addresses call the set is empty. Later setter calls change the builder, not
    // parameters already built.
    return new ConnectionParametersImpl(hostAndPorts.build(), userName, password, clientName, isSsl);
  }

  /**
   * Sets the mode for SSL connection.
   * 
   * @param ssl
   *          if true then SSL will be used.
   * @return An updated builder instance.
   */
  public ConnectionParametersBuilder ssl(boolean ssl) {
    isSsl = ssl;
    return this;
  }

  /**
   * Sets the client name. If this is called more than once then the last set name is used.
   * 
   * @param name
   *          The name of the client.
   * @return An updated builder instance.
   */
  public ConnectionParametersBuilder client(String name) {
    clientName = name;
    return this;
  }

  /**
   * Sets the user name. If this is called more than once then the last set username is used.
   * 
   * @param userName
   *          The name of the user.
   * @return An updated builder instance.
   */
  public ConnectionParametersBuilder username(String userName) {
    this.userName = userName;
    return this;
  }

  /**
   * Sets password. If this is called more than once then the last set password is used.
   * 
   * @param password
   *          The password for the user.
   * @return An updated builder instance.
   */
  public ConnectionParametersBuilder password(String password) {
    this.password = password;
    return this;
  }

  /**
   * Calls {@link #username(String)} and {@link #password(String)} with the provided parameters. If this is
   * called more than once then the last set username and password are used.
   * 
   * @param userName
   *          The name of the user.
   * @param password
   *          the users password.
   * @return An updated builder instance.
   */
  public ConnectionParametersBuilder user(String userName, String password) {
    return this.username(userName).password(password);
  }

  /**
   * Calls {@link #addresses(HostAndPort...)} with a single host and port pair, replacing any previously
   * set addresses.
   * 
   * @param host
   *          the hostname or IPv4 address of the OA Gateway.
   * @param port
   *          the port number the OA Gateway is listening for connections on.
   * @return this instance for method chaining.
   */
  public ConnectionParametersBuilder address(String host, int port) {
    // HostAndPort.fromParts throws IllegalArgumentException for a port outside 0 to 65535 or a
    // host that already carries a port.
    return addresses(HostAndPort.fromParts(host, port));
  }

  /**
   * This associates the provided host and port pairs with the builder, replacing any previously set
   * addresses. Duplicate pairs are kept only once.
   * 
   * @param hostAndPorts
   *          array of parsed host and port pairs to allow connection to.
   * @return this instance for method chaining.
   */
  public ConnectionParametersBuilder addresses(HostAndPort... hostAndPorts) {
    // Passing through a HashSet drops duplicates, but the stored order then follows hash order,
    // not argument order.
    this.hostAndPorts = new ImmutableSet.Builder<HostAndPort>();
    this.hostAndPorts.addAll(Sets.newHashSet(hostAndPorts));
    return this;
  }

  /**
   * Calls {@link #addresses(Collection)} with the array of unparsed host and port pairs.
   * 
   * @param hostAndPorts
   *          array of host and port pairs to allow connection to.
   * @return An updated builder instance.
   */
  public ConnectionParametersBuilder addresses(String... hostAndPorts) {
    // Identical strings collapse here. Differently spelled equal pairs merge later: "h:1" and
    // "h:01" both parse to port 1.
    addresses(ImmutableSet.copyOf(hostAndPorts));
    return this;
  }

  /**
   * Parses each unparsed host and port pair with {@link HostAndPort#fromString(String)} and associates them
   * with the builder, replacing any previously set addresses.
   * 
   * @param hostAndPorts
   *          collection of host and port pairs to allow connection to.
   * @return An updated builder instance.
   */
  public ConnectionParametersBuilder addresses(Collection<String> hostAndPorts) {
    // The reset happens before parsing. If fromString throws on a malformed entry, the earlier
    // addresses are already gone and only the entries before it remain. Input order is kept and
    // repeated pairs are stored once.
    this.hostAndPorts = new ImmutableSet.Builder<HostAndPort>();
    for (String hostAndPort : hostAndPorts) {
      this.hostAndPorts.add(HostAndPort.fromString(hostAndPort));
    }
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConnectionParametersBuilder that = (ConnectionParametersBuilder) o;
    // The password takes part in equality and hashCode along with the other fields.
    return Objects.equal(hostAndPorts.build(), that.hostAndPorts.build()) && Objects.equal(userName, that.userName)
        && Objects.equal(password, that.password) && Objects.equal(clientName, that.clientName)
        && isSsl == that.isSsl;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(hostAndPorts.build(), userName, password, clientName, isSsl);
  }

  /**
   * Only build() creates this, and it always passes an ImmutableSet, so the address set cannot
   * change afterwards.
   */
  private static class ConnectionParametersImpl implements ConnectionParameters {
    private final Set<HostAndPort> hostAndPorts;
    private final String userName;
    private final String password;
    private final String client;
    private final boolean ssl;

    ConnectionParametersImpl(Set<HostAndPort> hostAndPorts, String username, String password,
        String client, boolean ssl) {
      this.hostAndPorts = hostAndPorts;
      this.userName = username;
      this.password = password;
      this.client = client;
      this.ssl = ssl;
    }

    @Override
    public Set<HostAndPort> getHostsAndPorts() {
      return hostAndPorts;
    }

    @Override
    public String getUsername() {
      return userName;
    }

    @Override
    public String getPassword() {
      return password;
    }

    @Override
    public String getClientName() {
      return client;
    }

    @Override
    public boolean isSsl() {
      return ssl;
    }
  }
}
