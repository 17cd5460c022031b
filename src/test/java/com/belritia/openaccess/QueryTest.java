package com.belritia.openaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableList;
import com.belritia.openaccess.commands.Command;
import com.belritia.openaccess.commands.CommandArgument;
import com.belritia.openaccess.commands.CommandExecuteQuery;
import com.belritia.openaccess.commands.CommandExecution;
import com.belritia.openaccess.commands.CommandExecutionChange;
import com.belritia.openaccess.commands.CommandSet;
import com.belritia.openaccess.commands.CommandSetQuery;
import com.belritia.openaccess.common.Severity;
import com.belritia.openaccess.dataset.DataSetChange;
import com.belritia.openaccess.dataset.DataSetItem;
import com.belritia.openaccess.dataset.DataSetQuery;
import com.belritia.openaccess.dataview.DataView;
import com.belritia.openaccess.dataview.DataViewCell;
import com.belritia.openaccess.dataview.DataViewChange;
import com.belritia.openaccess.dataview.DataViewQuery;
import com.belritia.openaccess.dataview.DataViewRow;
import gateway.StandInGateway;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.List;

public class QueryTest
{
	private static final String VIEW = "/gateway/probe/host/cpu/cpu";
	private static final String CELL = VIEW + "/cpu_0/utilisation";

	private StandInGateway gateway;
	private Connection connection;
	private final Results<CommandExecutionChange> executions = new Results<>();

	@Before
	public void connect() throws IOException
	{
		gateway = new StandInGateway(0, Paths.get("stubs/gateway.json"), false);
		connection = OpenAccess.connect(ConnectionTest.endpoint("secret", "localhost:" + gateway.getPort()));
	}

	@After
	public void close() throws IOException
	{
		connection.close();
		gateway.stop();
	}

	@Test
	public void aDataSetQueryGetsTheItemsItsGlobMatches() throws Exception
	{
		Results<DataSetChange> results = new Results<>();
		connection.execute(DataSetQuery.create("/gateway/probe/{host,host/cpu/cpu/*/utilisation}"), results, results);
		DataSetChange change = results.next(DataSetChange.class);
		assertEquals(DataSetChange.Type.ADD, change.getType());
		assertEquals(3, change.getItems().size());

		DataSetItem entity = change.getItems().get(0);
		assertEquals("/gateway/probe/host", entity.getPath());
		assertEquals(DataSetItem.Type.ENTITY, entity.getType());
		assertTrue(entity.hasSnoozedDescendant());

		DataSetItem busy = change.getItems().get(1);
		assertEquals(VIEW + "/cpu_0/utilisation", busy.getPath());
		assertEquals("utilisation", busy.getName());
		assertEquals(DataSetItem.Type.CELL, busy.getType());
		assertEquals(Severity.WARNING, busy.getSeverity());
		assertEquals("85", busy.getValue());
		assertEquals("Success", busy.getDatabaseLoggingStatus());
		assertTrue(busy.isActive());
		assertFalse(busy.isSnoozed() || busy.hasKnowledgeBase() || busy.isAssignedToUser() || busy.hasSnoozedDescendant());

		DataSetItem idle = change.getItems().get(2);
		assertFalse(idle.isActive());
		assertTrue(idle.isSnoozed() && idle.hasKnowledgeBase() && idle.isAssignedToUser());
	}

	@Test
	public void aDataViewQueryGetsThePopulatedViewOrUnpopulated() throws Exception
	{
		Results<DataViewChange> results = new Results<>();
		connection.execute(DataViewQuery.create(VIEW), results, results);
		DataViewChange change = results.next(DataViewChange.class);
		assertEquals(DataViewChange.Type.POPULATED, change.getType());
		assertEquals(VIEW, change.getSourceId());
		assertEquals(Severity.WARNING, change.getSeverity());

		DataView view = (DataView) change.getData();
		assertEquals(VIEW, view.getId());
		assertEquals(Severity.WARNING, view.getSeverity());
		assertEquals("cpu", view.getRowHeader());
		assertEquals(ImmutableList.of("utilisation", "state"), view.getColumnHeaders());
		assertEquals(Integer.valueOf(20), view.getSampleInterval());
		assertEquals("numCpus", view.getHeadlines().get(0).getName());
		assertEquals("2", view.getHeadlines().get(0).getValue());
		assertEquals(2, view.getRows().size());
		DataViewRow row = view.getRows().get(1);
		assertEquals("cpu_1", row.getName());
		assertEquals(VIEW + "/cpu_1/utilisation", row.getCells().get(0).getId());
		assertEquals("12", row.getCells().get(0).getValue());
		assertEquals("offline", row.getCells().get(1).getValue());
		assertEquals("Success", view.getRows().get(0).getCells().get(0).getDatabaseLoggingStatus());

		connection.execute(DataViewQuery.create("/gateway/probe"), results, results);
		DataViewChange unpopulated = results.next(DataViewChange.class);
		assertEquals(DataViewChange.Type.UNPOPULATED, unpopulated.getType());
		assertEquals(Severity.UNDEFINED, unpopulated.getSeverity());
		assertNull(unpopulated.getData());
	}

	private CommandExecutionChange run(CommandExecuteQuery query) throws InterruptedException
	{
		connection.execute(query, executions, executions);
		return executions.next(CommandExecutionChange.class);
	}

	private static CommandExecuteQuery setValue(String value)
	{
		CommandExecuteQuery query = CommandExecuteQuery.create(CELL, "setValue");
		query.putArgument("value", value);
		query.putArgument("severity", "CRITICAL");
		return query;
	}

	@Test
	public void aCellIsOfferedTheCommandsForCells() throws Exception
	{
		Results<CommandSet> results = new Results<>();
		connection.execute(CommandSetQuery.create(CELL), results, results);
		List<Command> commands = results.next(CommandSet.class).getCommands();
		assertEquals(3, commands.size());
		Command setValue = commands.get(0);
		assertEquals("setValue", setValue.getName());
		assertEquals(ImmutableList.of("value", "severity"), ImmutableList.copyOf(setValue.getArguments().keySet()));
		CommandArgument severity = setValue.getOrderedArguments().get(1);
		assertEquals(CommandArgument.Type.STRING, severity.getType());
		assertEquals(ImmutableList.of("OK", "WARNING", "CRITICAL"), severity.getChoices());
		assertEquals(ImmutableList.of("Fine", "Warning", "Critical"), severity.getChoiceNames());
		assertEquals("OK", severity.getDefaultValue());
		assertNull(setValue.getArguments().get("value").getDefaultValue());
		assertEquals(CommandArgument.Type.FLOAT, commands.get(1).getOrderedArguments().get(0).getType());
		assertEquals(CommandArgument.Type.BOOLEAN, commands.get(2).getOrderedArguments().get(0).getType());
	}

	@Test
	public void aCommandWithNamedArgumentsUpdatesRunningQueries() throws Exception
	{
		Results<DataSetChange> items = new Results<>();
		Results<DataViewChange> views = new Results<>();
		connection.execute(DataSetQuery.create(CELL), items, items);
		connection.execute(DataViewQuery.create(VIEW), views, views);
		items.next(DataSetChange.class);
		views.next(DataViewChange.class);

		CommandExecutionChange execution = run(setValue("97"));
		assertEquals(CommandExecution.Status.COMPLETE, execution.getStatus());
		assertTrue(execution.getContent(), execution.getContent().contains("value=97"));

		DataSetChange update = items.next(DataSetChange.class);
		assertEquals(DataSetChange.Type.UPDATE, update.getType());
		DataSetItem item = update.getItems().get(0);
		assertEquals("97", item.getValue());
		assertEquals(Severity.CRITICAL, item.getSeverity());

		DataViewChange cellUpdate = views.next(DataViewChange.class);
		assertEquals(DataViewChange.Type.CELL_UPDATE, cellUpdate.getType());
		assertEquals(0, cellUpdate.getRow());
		assertEquals(0, cellUpdate.getColumn());
		assertEquals("97", ((DataViewCell) cellUpdate.getData()).getValue());
	}

	@Test
	public void orderedArgumentsCompleteAndAValueOfTheWrongTypeFails() throws Exception
	{
		CommandExecuteQuery ordered = CommandExecuteQuery.create(CELL, "setValue");
		ordered.putArgument(0, "42");
		assertEquals(CommandExecution.Status.COMPLETE, run(ordered).getStatus());

		CommandExecuteQuery wrongType = CommandExecuteQuery.create(CELL, "setThreshold");
		wrongType.putArgument(0, "high");
		assertEquals(CommandExecution.Status.FAILURE, run(wrongType).getStatus());
	}

	@Test
	public void aClosedQueryGetsNoMoreChanges() throws Exception
	{
		Results<DataSetChange> results = new Results<>();
		Closable query = connection.execute(DataSetQuery.create(CELL), results, results);
		results.next(DataSetChange.class);
		query.close();
		run(setValue("1"));

		Results<DataSetChange> later = new Results<>();
		connection.execute(DataSetQuery.create(CELL), later, later);
		later.next(DataSetChange.class);
		assertTrue(results.isEmpty());
	}
}
