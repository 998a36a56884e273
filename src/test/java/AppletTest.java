/*
 * Tests both applets only through what the host would see: the label texts and colours in each
 * Table, the components on each panel, and what the polling thread prints to System.out. start()
 * feeds the page parameters through a stub whose document base is a temporary folder, so the data
 * file is just a file the test writes or deletes there. Every test waits on a polling pass (a new
 * IOException line, or a cell changing) before asserting. The applet stored by start() is stopped
 * after each test so its thread cannot keep printing into the next test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives both applets as their host does: a stub with the page's parameters and a document base
 * at a folder holding the data file, then init(), start(), a wait for the polling thread, paint().
 */
public class AppletTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Receives everything the applets print; the autoflushing PrintStream set in captureOutput
	 * makes each line readable here as soon as it is printed.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	PrintStream stdout = System.out;
	/**
	 * An off-screen 600 by 450 image gives paint() a Graphics without needing a visible window.
	 */
	Graphics g = new BufferedImage(600, 450, BufferedImage.TYPE_INT_RGB).getGraphics();
	Applet applet;

	@Before
	public void captureOutput()
	{
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void stopApplet()
	{
		if (applet != null)
			applet.stop();
		System.setOut(stdout);
	}

	static final String[] MULTITABLE = {"DataPath", "data.txt", "appletName", "Traffic", "MajorTable", "0",
		"TableNum", "2", "ColumNum", "4", "Colum0", "Port", "Colum1", "Current", "Colum2", "Average", "Colum3", "Peak",
		"Table0RowNum", "3", "Table0Row0", "Port 1", "Table0Row1", "In", "Table0Row2", "Out",
		"Table1RowNum", "4", "Table1Row0", "Port 2", "Table1Row1", "In", "Table1Row2", "Out", "Table1Row3", "Lost"};

	<A extends Applet> A start(A a, String... param) throws Exception
	{
		Map<String, String> map = new HashMap<>();
		// Parameters come as name, value pairs, so an odd count would throw
		// ArrayIndexOutOfBoundsException; names not given make getParameter return null.
		for (int i = 0; i < param.length; i += 2)
			map.put(param[i], param[i + 1]);
		URL base = folder.getRoot().toURI().toURL();
		a.setStub(new AppletStub()
		{
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return map.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		a.init();
		a.start();
		// Kept in the field so stopApplet can stop it even when an assertion fails.
		return (A) (applet = a);
	}

	/** Writes the data file whole, as a reader polling it must never see it half written. */
	void writeData(String file, String... lines) throws Exception
	{
		// The temporary file is made inside the same folder, so the move never crosses file
		// systems and can be atomic.
		Path part = folder.newFile().toPath();
		Files.write(part, Arrays.asList(lines));
		Files.move(part, folder.getRoot().toPath().resolve(file), StandardCopyOption.ATOMIC_MOVE);
	}

	int ioExceptions()
	{
		// The -1 limit keeps trailing empty parts, so the count equals the number of occurrences:
		// "x IOException y IOException" splits into 3 parts, giving 2.
		return out.toString().split("IOException", -1).length - 1;
	}

	/** Waits for the next polling pass that finds no data file. */
	void waitForMissingFilePass() throws Exception
	{
		int seen = ioExceptions();
		waitFor(() -> ioExceptions() > seen);
	}

	void waitFor(BooleanSupplier condition) throws Exception
	{
		// At most 100 tries 100 ms apart, about 10 seconds, before the final assertion fails.
		for (int n = 0; n < 100 && !condition.getAsBoolean(); n++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	static String[][] texts(Table t)
	{
		String s[][] = new String[t.rowNum][t.columNum];
		for (int j = 0; j < t.rowNum; j++)
			for (int k = 0; k < t.columNum; k++)
				s[j][k] = t.Cells[j][k].CellLabel.getText();
		return s;
	}

	@Test
	public void multiTableLaysOutNamesAndZerosBeforeData() throws Exception
	{
		MultiTable a = start(new MultiTable(), MULTITABLE);
		waitForMissingFilePass();
		a.paint(g);

		// Twelve labels on the first panel are T[0]'s 3 rows by 4 columns.
		assertEquals(12, a.panel[0].getComponentCount());
		// Index 14 on the second panel is row 3, column 2 of the 4-column T[1] (3 × 4 + 2), so
		// cells are added row by row.
		assertEquals(a.T[1].Cells[3][2].CellLabel, a.panel[1].getComponent(14));
		assertEquals(Arrays.asList(
			Arrays.asList("Port 1", "Current", "Average", "Peak"),
			Arrays.asList("In", "0", "0", "0"),
			Arrays.asList("Out", "0", "0", "0")), rows(texts(a.T[0])));
		// Row 1 is odd and row 2 even, so they get the first and second colours of showDataCell.
		assertEquals(new Color(245, 243, 194), a.T[0].Cells[1][1].CellLabel.getForeground());
		assertEquals(new Color(0, 255, 255), a.T[0].Cells[2][1].CellLabel.getForeground());
		assertEquals(Arrays.asList("Port 2", "Lost"), Arrays.asList(texts(a.T[1])[0][0], texts(a.T[1])[3][0]));
	}

	static Object rows(String s[][])
	{
		return Arrays.stream(s).map(Arrays::asList).collect(java.util.stream.Collectors.toList());
	}

	@Test
	public void multiTableShowsEachBlockInItsColumnOnceTheFileAppears() throws Exception
	{
		MultiTable a = start(new MultiTable(), MULTITABLE);
		waitForMissingFilePass();
		writeData("data.txt", "1", "2", "3");
		// A file with only 3 values, fewer than the 15 data cells, is expected to print a
		// NumberFormatException.
		waitFor(() -> out.toString().contains("NumberFormatException"));

		writeData("data.txt", "101", "102", "103", "104", "105", "106", "107", "108", "109", "110",
			"111", "112", "113", "114", "115");
		waitFor(() -> { a.paint(g); return !"0".equals(texts(a.T[1])[3][3]); });

		// The 15 values go in blocks of five, each block running down T[0]'s two rows and then
		// T[1]'s three: 101 to 105 land in the Average column, 106 to 110 in Current, 111 to 115
		// in Peak.
		assertEquals(Arrays.asList(
			Arrays.asList("106", "101", "111"),
			Arrays.asList("107", "102", "112")), rows(data(texts(a.T[0]))));
		assertEquals(Arrays.asList(
			Arrays.asList("108", "103", "113"),
			Arrays.asList("109", "104", "114"),
			Arrays.asList("110", "105", "115")), rows(data(texts(a.T[1]))));
	}

	/** The data cells: rows 1 and up, columns 1 and up. */
	static String[][] data(String s[][])
	{
		return Arrays.stream(s, 1, s.length).map(r -> Arrays.copyOfRange(r, 1, r.length)).toArray(String[][]::new);
	}

	@Test
	public void okSetsTheChosenIntervalAndResetsTheTables() throws Exception
	{
		writeData("data.txt", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15");
		MultiTable a = start(new MultiTable(), MULTITABLE);
		waitFor(() -> { a.paint(g); return "15".equals(texts(a.T[1])[3][3]); });
		// Deleting the file first keeps the next pass from refilling the tables, so the zeros
		// after OK come from the reset.
		Files.delete(folder.getRoot().toPath().resolve("data.txt"));
		waitForMissingFilePass();

		a.IntervalChoice.select("5s");
		a.action(new Event(a.IntervalChoice, Event.ACTION_EVENT, "5s"), "5s");
		// Choosing an interval alone leaves the timeout at 1000 ms; only OK applies the 5000 ms.
		assertEquals(1000, a.m_nTimeout);
		a.action(new Event(a.OkButton, Event.ACTION_EVENT, "OK"), "OK");
		assertEquals(5000, a.m_nTimeout);

		a.paint(g);
		assertEquals("0", texts(a.T[0])[1][2]);
		assertEquals("0", texts(a.T[1])[3][3]);
	}

	@Test
	public void multiTable2ShowsTextAndOkBlanksIt() throws Exception
	{
		writeData("data2.txt", "FE-8", "up", "GE-2", "link down");
		MultiTable2 a = start(new MultiTable2(), "DataPath", "data2.txt", "AppletName", "Cards", "MajorTable", "0",
			"PortNum", "8", "SlotNum", "2", "TableNum", "1", "ColumNum", "3",
			"Colum0", "Name", "Colum1", "Type", "Colum2", "Status",
			"Table0RowNum", "3", "Table0Row0", "Slots", "Table0Row1", "Slot 1", "Table0Row2", "Slot 2");
		// Here the values fill the data cells row by row: Slot 1 gets FE-8 and up, Slot 2 gets
		// GE-2 and link down.
		waitFor(() -> { a.paint(g); return "link down".equals(texts(a.T[0])[2][2]); });

		assertEquals(6, a.panel[0].getComponentCount());
		assertEquals(Arrays.asList("Type", "Status"), Arrays.asList(texts(a.T[0])[0][1], texts(a.T[0])[0][2]));
		assertEquals(Arrays.asList(
			Arrays.asList("FE-8", "up"),
			Arrays.asList("GE-2", "link down")), rows(data(texts(a.T[0]))));

		Files.delete(folder.getRoot().toPath().resolve("data2.txt"));
		waitForMissingFilePass();
		a.action(new Event(a.OkButton, Event.ACTION_EVENT, "OK"), "OK");
		a.paint(g);
		assertEquals(" ", texts(a.T[0])[1][1]);
		assertEquals(" ", texts(a.T[0])[2][2]);
	}

	@Test
	public void stopEndsPollingAndStartPollsAgain() throws Exception
	{
		MultiTable a = start(new MultiTable(), MULTITABLE);
		waitForMissingFilePass();
		a.stop();
		// The 300 ms lets a pass already under way finish printing; the 2500 ms that follow span
		// more than two 1000 ms default intervals.
		Thread.sleep(300);
		int seen = ioExceptions();
		Thread.sleep(2500);
		assertEquals(seen, ioExceptions());

		a.start();
		waitForMissingFilePass();
	}
}
