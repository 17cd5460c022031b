/*
 * Supplies the target hosts and ports, login credentials, client name and SSL flag for a
 * connection.
 */
package com.belritia.openaccess;

import com.google.common.net.HostAndPort;

import java.util.Set;

public interface ConnectionParameters
{
    Set<HostAndPort> getHostsAndPorts();

    String getUsername();

    String getPassword();

    String getClientName();

    boolean isSsl();
}
