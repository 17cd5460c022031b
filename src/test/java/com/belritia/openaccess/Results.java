package com.belritia.openaccess;

import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Collects what reaches a callback or an error callback, in order, for a test to take.
 */
final class Results<T> implements Callback<T>, ErrorCallback
{
	private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

	@Override
	public void callback(T data)
	{
		received.add(data);
	}

	@Override
	public void error(Exception exception)
	{
		received.add(exception);
	}

	<R> R next(Class<R> type) throws InterruptedException
	{
		Object next = received.poll(10, TimeUnit.SECONDS);
		assertNotNull("Nothing arrived", next);
		return type.cast(next);
	}

	boolean isEmpty()
	{
		return received.isEmpty();
	}
}
