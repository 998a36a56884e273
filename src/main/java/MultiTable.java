/*
 * Applet that shows several tables of numbers read from a text file at a URL, with a control bar
 * for choosing how often the display refreshes. init reads table sizes and row and column names
 * from applet parameters, builds one Table per table and lays out their cell labels in grid
 * panels. A background thread started by start fetches the file about once a second, parses three
 * blocks of numbers into dataValue and hands each table its grid through getData. repaint, and so
 * paint, which sends colours and fonts to each table's show methods, happens only once the chosen
 * interval has passed. action changes that interval through time, m_nTimeout and applyIndex,
 * fields it shares with the thread.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MultiTable extends Applet implements Runnable
{
	Thread thread;

	int mDelay;
	String mFilename; 
	String appletName;
	URL mURL;

	int minRecordTime;
	int time;
	int timerCount;
	int applyIndex;

	int	portNum;
	int	slotNum;
	int tableNum;
	int rowNum;
	int columNum;
	int majorTable;

	/**
	 * Per-table sizes indexed by table number; every entry of ColumNum comes from the same
	 * ColumNum parameter, so all tables share one column count.
	 */
	int RowNum[];
	int ColumNum[];
	int h[];
	String RowName[][];
	String ColumName[][];

	/**
	 * Per-table grids indexed [table][row][column]; temp keeps the raw lines read and dataValue
	 * the parsed numbers handed to the tables.
	 */
	String temp[][][];
	long dataValue[][][];
	long current[][];
	long average[][];
	long peak[][];
	long total[][][];	
	
	/**
	 * One Table per table index; each holds a Cells grid whose CellLabel components are placed
	 * into panel[i].
	 */
	Table T[];

	Panel panel[];
    Panel controlPanel, tablePanel;
    Choice	IntervalChoice;
    Button	OkButton;

	Font itemFont;
	Font dataFont;
	Font graphFont;
	Font timerFont;

    Font titleFont;	
    Font rowFont;
    Font columFont;
    Font dataFont1;
    Font dataFont2;

	Color BgCr;

    Color titleBgCr;
    Color titleFgCr;
    Color rowBgCr;
    Color rowFgCr;
    Color columBgCr;
    Color columFgCr;
    Color dataBgCr1;
    Color dataFgCr1;
    Color dataBgCr2;
    Color dataFgCr2;


	Color Cr[] = new Color [10];
	
	int counter;
	
	/**
	 * m_nTimeout is the display refresh interval in milliseconds; m_bStop makes the run loop
	 * suspend its thread after a pass.
	 */
	boolean m_bStop;
	int m_nTimeout;


	public void init()
	{
		super.init();
		try
			{
				mDelay = 10000;

				mFilename = getParameter("DataPath");
				// DataPath is resolved against the page's base URL, so a relative path names a
				// file beside the page; a malformed result jumps to the catch below and skips the
				// rest of init.
				mURL = new URL(getDocumentBase(), mFilename);

				String x1;

				majorTable = Integer.parseInt(getParameter("MajorTable"));		

				appletName = getParameter("appletName");

				tableNum = Integer.parseInt(getParameter("TableNum"));		

				itemFont = new Font("Arial", Font.BOLD, 15);
				dataFont = new Font("TimesNewRoman", Font.PLAIN, 15);
				graphFont = new Font("TimesNewRoman", Font.PLAIN, 12);
				timerFont = new Font("TimesNewRoman", Font.ITALIC, 12);


				BgCr = new Color (85, 85, 85);
				Cr[0] = new Color (218, 253, 179);
				Cr[1] = new Color (255, 153, 153);
				Cr[2] = new Color (51,204,255);
				Cr[3] = new Color (0, 225,0);
				Cr[4] = new Color (255, 0,102);
				Cr[5] = new Color (255, 204, 0);
				Cr[6] = new Color (204, 153, 255);
				Cr[7] = new Color (247, 123, 0);
				Cr[8] = new Color (51,204,255);

				setBackground(BgCr);

				setLayout(new BorderLayout(0,15));

				GridBagLayout gb = new GridBagLayout();
            	GridBagConstraints c = new GridBagConstraints();
            	c.fill = GridBagConstraints.BOTH;
            	c.gridx = 0;
            	c.gridy = 0;
            	c.insets = new Insets(10,20,5,20);

				tablePanel = new Panel();
				tablePanel.setLayout(gb);

				controlPanel = new Panel();
				controlPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

				panel = new Panel[tableNum];
				temp = new String[tableNum][][];
				dataValue = new long[tableNum][][];
				total = new long[tableNum][][];
				RowName = new String[tableNum][];
				ColumName = new String[tableNum][];
				T = new Table[tableNum];
				RowNum = new int [tableNum];
				ColumNum = new int [tableNum];

				current = new long [tableNum][];
				average = new long [tableNum][];
				peak = new long [tableNum][];				
				
				for (int i = 0; i < tableNum; i++)
				{
					x1 = Integer.toString(i);
					RowNum[i] = Integer.parseInt(getParameter("Table" + x1 + "RowNum"));
					ColumNum[i] = Integer.parseInt(getParameter("ColumNum"));	

					rowNum = RowNum[i];
					columNum = ColumNum[i];

					RowName[i] = new String [rowNum];
					ColumName[i] = new String [columNum];

					temp[i] = new String[rowNum][columNum];
					dataValue[i] = new long[rowNum][columNum];

					current[i] = new long [rowNum];
					total[i] = new long[rowNum][columNum];
					average[i] = new long [rowNum];
					peak[i] = new long [rowNum]; 

					for (int j = 0; j < rowNum; j++)
					{
						x1 = Integer.toString(j);
						RowName[i][j] = getParameter("Table" + Integer.toString(i) + "Row"+ x1);
						current[i][j] = peak[i][j] = average[i][j] = 0; 

						for (int k = 0; k < columNum; k++)
						{
							x1 = Integer.toString(k);
							// Column names are read again for each row and give the same values
							// each time; they do not depend on the table index.
							ColumName[i][k] = getParameter("Colum"+ x1);

							dataValue[i][j][k] = 0;
							total[i][j][k] = 0;
						}
					}
					// The Table is built after its row and column name arrays are filled, since it
					// receives those arrays.
					T[i] = new Table(i, rowNum, columNum, RowName[i], ColumName[i]);

				}

				Label label = new Label(appletName+"");
				label.setForeground(new Color(241, 238, 167));				
				label.setFont(new Font("Arial", Font.BOLD, 15));

				Label label1;
				label1 = new Label("Time Interval", Label.CENTER);
				label1.setForeground(new Color(241, 238, 167));

				OkButton = new Button("OK");

				IntervalChoice = new Choice ();
				// Items read 1s to 60s, so the item at index n stands for n+1 seconds, which
				// action relies on.
				for (int i = 0; i < 60; i ++)
					IntervalChoice.addItem((i+1) + "s");

				controlPanel.add (label);
				controlPanel.add (label1);
				controlPanel.add (IntervalChoice);
				controlPanel.add (OkButton);
				controlPanel.setBackground(BgCr);
				
				for (int i = 0; i < tableNum; i++)
				{			
					rowNum = RowNum[i];
					columNum = ColumNum[i];

					// Because every table has the same column count, all tables take the same
					// branch: with more than two columns each table gets a full-width grid row of
					// its own, otherwise tables sit two to a row. The constraints object c is
					// reused, so insets and gridwidth set for one table carry over to the next.
					if (columNum > 2)
					{
						panel[i] = new Panel();
						panel[i].setLayout (new GridLayout(rowNum, columNum, 2, 2));	
					
						c.gridy = i;
                		c.gridwidth = GridBagConstraints.REMAINDER;
						c.weightx = 1;
						c.weighty = rowNum;
						gb.setConstraints(panel[i], c);
						tablePanel.add(panel[i]);		
					}
					else
					{
						panel[i] = new Panel();
						panel[i].setLayout (new GridLayout(rowNum, columNum, 2, 2));			
					
						// Traced: i=0 gives gridx 1, i=1 and i=2 give gridx 0, i=3 and i=4 give
						// gridx 1; with gridy=i/2, tables 0 and 1 share row 0 and tables 2 and 3
						// share row 1.
						if ((i+1)/2 == 1)
							c.gridx = 0;
						else
							c.gridx = 1;
					
						c.weightx = 1;
						c.gridy = i/2;
						// weighty follows the row count, so taller tables get a larger share of
						// extra vertical space.
						c.weighty = rowNum;
						c.insets = new Insets(10,10,5,10);
                		gb.setConstraints(panel[i], c);
						tablePanel.add(panel[i]);					
					}
					tablePanel.setBackground(BgCr);

					for(int j = 0; j < rowNum; j++)
					{		
						for (int k = 0; k < columNum; k++)
						{	
							// GridLayout fills left to right, then top to bottom, so adding cells
							// row by row puts Cells[j][k] at grid row j, column k.
							panel[i].add(T[i].Cells[j][k].CellLabel);					
						}
					}
				}				
					
				this.add ("North", controlPanel);
				this.add ("Center", tablePanel);
		

				m_nTimeout = 1000;
				
				
				// Starts with a one-second interval and the thread running, so the check below
				// sets m_nTimeout to 1000.
				time = 1; 							
				m_bStop = true;
				time = 1;
				m_bStop = false;

				// an interval of 255 stops the refresh thread
				int seconds;
				if (time == 255)
				{
					seconds = 1;
					m_bStop = true;
				}
				else
					seconds = time;
				m_nTimeout = seconds * 1000;
			}

			catch(MalformedURLException e)
			{
				System.out.println("MalformedURLException " + e.getMessage());
			}
	}


	/**
	 * Replaces the default update by clearing a fixed 600 by 450 area before painting.
	 */
	public void update(Graphics g)
	{
		g.setColor(BgCr);	
		g.clearRect(0,0,600,450);
		paint(g);
	}


	/**
	 * Reached through repaint from the run loop; it rebuilds the colours and fonts on each call
	 * and passes them to every table's show methods.
	 */
	public void paint(Graphics g)
	{
		titleBgCr = new Color (241, 238, 167);
		titleFgCr = new Color (35, 28, 123);		
		titleFont = new Font ("Arial", Font.BOLD, 14);

		rowBgCr = new Color (241, 238, 167);
		rowFgCr = new Color (35, 28, 123);
		rowFont = new Font ("Arial", Font.PLAIN, 14);
	
		columBgCr = rowBgCr;
		columFgCr = rowFgCr;
		columFont = rowFont;

		dataBgCr1 = new Color (45, 75, 157);
		dataFgCr1 = new Color (245, 243, 194);
		dataFont1 = new Font ("Arial", Font.PLAIN, 12);

		dataBgCr2 = dataBgCr1;
		dataFgCr2 = new Color (0, 255, 255);
		dataFont2 = dataFont1;


		for (int i=0; i < tableNum; i++)
		{
			T[i].showTableName(titleBgCr, titleFgCr, titleFont);
			T[i].showRowName(rowBgCr, rowFgCr, rowFont);
			T[i].showColumName(columBgCr, columFgCr, columFont);

			T[i].showData(dataBgCr1, dataBgCr2, dataFgCr1, dataFgCr2, dataFont1, dataFont2);
		}


	}


	public void start()
	{
		// Only one fetch thread is created; stop clears the field so a later start makes a new
		// one.
		if (thread == null)
		{
			thread = new Thread(this);
			thread.start();
		}
	}


	public void stop()
	{
		if(thread != null)
		{
			thread.stop();
			thread = null;
		}
	}


	public void run()
	{
		while(true)
		{
		DataInputStream dis = null;
		try
			{	
				int i;
				// A new connection is opened on every pass, so each pass reads the file afresh.
				URLConnection urlConn = mURL.openConnection();

				// setDefaultUseCaches changes the default for URL connections created afterwards,
				// so it governs the connections of later passes.
				urlConn.setDefaultUseCaches(false);
			
				
				dis = new DataInputStream(urlConn.getInputStream());				
				
				// First block: one line for each row from 1 to rowNum-1 of each table in turn; row
				// 0 is not read. These numbers go into column 2, the second block's into column 1
				// and the third block's into column 3, so columNum must be at least 4. Example:
				// two tables of 3 rows give 2+2 lines per block, 12 lines in all.
				for (i = 0; i < tableNum; i++)
				{	
					rowNum = RowNum[i];
					columNum = ColumNum[i];
					
					for (int j = 1; j < rowNum; j++)
					{
						temp[i][j][1] = dis.readLine();
						dataValue[i][j][2] = Long.parseLong(temp[i][j][1]);	
					}
				}
				
				for (i = 0; i < tableNum; i++)
				{	
					rowNum = RowNum[i];
					columNum = ColumNum[i];
					
					for (int j = 1; j < rowNum; j++)
					{
						temp[i][j][2] = dis.readLine();	
						dataValue[i][j][1] = Long.parseLong(temp[i][j][2]);						
					}
				}
				
				
				for (i = 0; i < tableNum; i++)
				{	
					rowNum = RowNum[i];
					columNum = ColumNum[i];
					
					for (int j = 1; j < rowNum; j++)
					{
						temp[i][j][3] = dis.readLine();
						dataValue[i][j][3] = Long.parseLong(temp[i][j][3]);						
					}
				}

				dis.close();

				// Tables receive values only after all three blocks are read. An IOException or a
				// line that is not a number part way through skips this step.
				for (i = 0; i < tableNum; i++)
					T[i].getData(dataValue[i]);
			}

			catch(IOException e)
			{
				System.out.println("IOException " + e.getMessage());
			}
			// A file cut short gives a null line, which parses no better than a line of text.
			catch(NumberFormatException e)
			{
				System.out.println("NumberFormatException " + e.getMessage());
			}
			finally
			{
				try
				{
					if (dis != null)
						dis.close();
				}
				catch(IOException e)
				{
				}
			}
			// timerCount grows by 1000 on each pass, about one second of sleep plus the time the
			// fetch took.
			timerCount += 1000;
			
			// applyIndex is set by the OK button: the display is redrawn at once and the count
			// restarts from zero.
			if(applyIndex == 1)
			{
				applyIndex = timerCount	= 0;	
				repaint();				
			}

			// With a 5 s interval, m_nTimeout is 5000 and the display is redrawn every fifth pass,
			// while the file is still read on every pass. The test is for equality, so it depends
			// on timerCount being reset to 0 whenever m_nTimeout changes.
			if(timerCount == m_nTimeout)
			{
				timerCount = 0;
				repaint();
			}			
			
			try {Thread.sleep(1000); } catch(InterruptedException e){}
			
			// m_bStop suspends the thread after the current pass; init leaves it false.
			if(m_bStop == true)
				thread.suspend();			
		}
	}


	/**
	 * AWT 1.0 event handler; it runs on the event thread while run reads the same interval fields
	 * on its own thread.
	 */
	public boolean action(Event evt, Object arg)
	{
		// Choosing an item only records the interval: item "7s" at index 6 gives time 7, which
		// takes effect when OK is pressed.
		if((IntervalChoice.getSelectedItem()).equals(arg))
		{
			time = 1 + IntervalChoice.getSelectedIndex();
		}
		
		else if("OK".equals(arg))
		{
			// OK resets every table, sets the refresh interval in milliseconds and, through
			// applyIndex, asks the run loop to repaint on its next pass.
			for (int i = 0; i < tableNum; i++)
				T[i].reset();			
		
			m_nTimeout = time * 1000;
			applyIndex = 1;
		}
		// Returning false leaves the event unhandled, so AWT passes it on to the parent container.
		return false;
	}
	
}
