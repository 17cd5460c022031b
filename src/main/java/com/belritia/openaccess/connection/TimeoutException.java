package com.belritia.openaccess.connection;

import com.google.common.net.HostAndPort;

import java.util.Set;

/**
 * Thrown if attempting to establish a connection to the OA Gateway times out.
 */
public class TimeoutException extends ConnectionError {
  /**
   * This shares its simple name with java.util.concurrent.TimeoutException; use the full name
   * where both are imported.
   */
  public TimeoutException(String message) {
    super(message);
  }

  public TimeoutException(String message, Set<HostAndPort> hostAndPorts) {
    super(message, hostAndPorts);
  }
}
