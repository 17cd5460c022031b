/*
 * Unchecked exception for connection failures that carries the set of host and port pairs
 * involved. The shorter constructors chain down to the two full ones, filling in an empty message
 * or a new empty HashSet.
 */
package com.belritia.openaccess.connection;

import com.google.common.net.HostAndPort;

import java.util.HashSet;
import java.util.Set;

public class ConnectionError extends RuntimeException {
  private final Set<HostAndPort> hostsAndPorts;

  public ConnectionError() {
    this("");
  }

  public ConnectionError(String message) {
    this(message, new HashSet<HostAndPort>());
  }

  public ConnectionError(String message, Throwable cause) {
    this(message, new HashSet<HostAndPort>(), cause);
  }

  /**
   * The given set is stored as is, so a null set is kept and later changes to the set show through
   * getHostsAndPorts.
   */
  public ConnectionError(String message, Set<HostAndPort> hostAndPorts) {
    super(message);
    this.hostsAndPorts = hostAndPorts;
  }

  public ConnectionError(String message, Set<HostAndPort> hostAndPorts, Throwable cause) {
    super(message, cause);
    this.hostsAndPorts = hostAndPorts;
  }

  public final Set<HostAndPort> getHostsAndPorts() {
    return hostsAndPorts;
  }
}
