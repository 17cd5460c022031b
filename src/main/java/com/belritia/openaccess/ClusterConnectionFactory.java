package com.belritia.openaccess;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;
import com.belritia.openaccess.connection.ConnectionParametersBuilder;

import java.net.URI;
import java.util.Set;

/**
 * The default factory that OpenAccess.ConnectionFactoryHolder loads by name. Every overload ends in
 * one connection with a link to each endpoint of a set.
 */
public class ClusterConnectionFactory implements OpenAccess.ConnectionFactory
{
	/**
	 * Reads {@code scheme://user:password@host:port}; the scheme https means ssl.
	 */
	@Override
	public Connection create(String mainWebApiUrl, Callback<ConnectionStatus> connCallback, ErrorCallback errorCallback)
	{
		URI uri = URI.create(mainWebApiUrl);
		String[] user = Strings.nullToEmpty(uri.getUserInfo()).split(":", 2);
		ConnectionParameters conParams = ConnectionParametersBuilder.builder()
				.address(uri.getHost(), uri.getPort())
				.user(user[0], user.length > 1 ? user[1] : null)
				.ssl("https".equalsIgnoreCase(uri.getScheme()))
				.build();
		return create(conParams, connCallback, errorCallback);
	}

	@Override
	public Connection create(ConnectionParameters conParams, Callback<ConnectionStatus> connCallback, ErrorCallback errorCallback)
	{
		return create(ImmutableSet.of(conParams), connCallback, errorCallback);
	}

	@Override
	public Connection create(Set<ConnectionParameters> conParams, Callback<ConnectionStatus> connCallback, ErrorCallback errorCallback)
	{
		return new ConnectionImpl(conParams, connCallback, errorCallback);
	}
}
