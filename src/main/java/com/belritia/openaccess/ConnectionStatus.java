/*
 * Value pairing a Connection.Status with the set of hosts and ports it applies to, as delivered to
 * factory status callbacks in OpenAccess; equality and hash code cover both fields.
 */
package com.belritia.openaccess;

import com.google.common.base.Objects;
import com.google.common.net.HostAndPort;

import java.util.HashSet;
import java.util.Set;

public final class ConnectionStatus
{
	private final Set<HostAndPort> hostAndPorts;
	private final Connection.Status status;

	/**
	 * Keeps the given set itself rather than a copy, so later changes to it show through
	 * getHostAndPorts.
	 */
	public ConnectionStatus(Set<HostAndPort> hostAndPorts, Connection.Status status){
		this.hostAndPorts=hostAndPorts;
		this.status=status;
	}
	/**
	 * Starts with an empty, mutable host set.
	 */
	public ConnectionStatus(Connection.Status status){
		this.status=status;
		hostAndPorts=new HashSet<>();
	}

	public Set<HostAndPort> getHostAndPorts()
	{
		return hostAndPorts;
	}

	public Connection.Status getStatus()
	{
		return status;
	}


	@Override
	public String toString()
	{
		return "ConnectionStatus\n{\thostAndPorts : " + hostAndPorts + "\n\tstatus : " + status + "\n}";
	}
	@Override
	public boolean equals(Object o)
	{
		boolean eq;
		if (this == o) {
			eq = true;
		} else if (o == null || getClass() != o.getClass()) {
			eq = false;
		} else {
			ConnectionStatus that = (ConnectionStatus) o;
			eq = Objects.equal(hostAndPorts, that.hostAndPorts) && Objects.equal(status, that.status);
		}
		return eq;
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(hostAndPorts, status);
	}

}
