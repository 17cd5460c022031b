package com.belritia.openaccess.connection;

import com.google.common.net.HostAndPort;

import java.util.Set;

/**
 * Thrown if an unexpected disconnect outside of an attempt to close the connection occurs.
 */
public class UnexpectedDisconnectException extends ConnectionError {
  /**
   * Unchecked. Without a host set argument, getHostsAndPorts returns a new empty set.
   */
  public UnexpectedDisconnectException(String message) {
    super(message);
  }

  public UnexpectedDisconnectException(String message, Set<HostAndPort> hostAndPorts) {
    super(message, hostAndPorts);
  }
}
