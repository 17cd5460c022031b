/*
 * Connection error for authorization failures. Both constructors hand straight to ConnectionError,
 * and the one without a set leaves an empty host set.
 */
package com.belritia.openaccess.connection;

import com.google.common.net.HostAndPort;

import java.util.Set;

/**
 * Thrown if an unauthorized exception occurs.
 */
public class UnauthorisedException extends ConnectionError {
  public UnauthorisedException(String message) {
    super(message);
  }

  public UnauthorisedException(String message, Set<HostAndPort> hostAndPorts) {
    super(message, hostAndPorts);
  }
}
