/*
 * Applet that shows several tables of text values read line by line from a file at a URL, with a
 * control bar for the refresh interval. init reads table sizes and names from applet parameters,
 * builds one Table per table and places every cell label except those of column 0 into grid
 * panels. A background thread fetches the file about once a second, stores one line per cell in
 * dataString and passes each table its grid through getStringData. paint, reached only through
 * repaint once the chosen interval has passed, shows column names and string data. action sets the
 * interval through fields shared with that thread.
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
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MultiTable2 extends Applet implements Runnable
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

	int RowNum[];
	int ColumNum[];
	int h[];
	String RowName[][];
	String ColumName[][];

	String temp[][][];
	/**
	 * Cell text indexed [table][row][column]; every cell starts as a single space until the file
	 * supplies a line for it.
	 */
	String dataString[][][];
	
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
	
	boolean m_bStop;
	int m_nTimeout;


	public void init()
	{
		super.init();
		try
			{
				mDelay = 10000;
				mFilename = getParameter("DataPath");
				// The title comes from the parameter AppletName, with a capital A.
				appletName = getParameter("AppletName");
				mURL = new URL(getDocumentBase(), mFilename);

				String x1;
				majorTable = Integer.parseInt(getParameter("MajorTable"));		
				portNum = Integer.parseInt(getParameter("PortNum"));
				slotNum = Integer.parseInt(getParameter("SlotNum"));				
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
				dataString = new String[tableNum][][];
				RowName = new String[tableNum][];
				ColumName = new String[tableNum][];
				T = new Table[tableNum];
				RowNum = new int [tableNum];
				ColumNum = new int [tableNum];

				for (int i = 0; i < tableNum; i++)			
				{
					x1 = Integer.toString(i);
					RowNum[i] = Integer.parseInt(getParameter("Table" + x1 + "RowNum"));
					// ColumNum is one shared parameter, so every table has the same column count.
					ColumNum[i] = Integer.parseInt(getParameter("ColumNum"));	

					rowNum = RowNum[i];
					columNum = ColumNum[i];

					RowName[i] = new String [rowNum];
					ColumName[i] = new String [columNum];
					temp[i] = new String[rowNum][columNum];
					dataString[i] = new String[rowNum][columNum];

					for (int j = 0; j < rowNum; j++)
					{
						x1 = Integer.toString(j);
						RowName[i][j] = getParameter("Table" + Integer.toString(i) + "Row"+ x1);
						for (int k = 0; k < columNum; k++)
						{
							x1 = Integer.toString(k);
							ColumName[i][k] = getParameter("Colum"+ x1);
							// Column names repeat for each row and are the same for every table.
							dataString[i][j][k] = " ";
						}
					}
					T[i] = new Table(i, rowNum, columNum, RowName[i], ColumName[i]);
				}

				Label label = new Label(appletName+" ");
				label.setForeground(new Color(241, 238, 167));							
				label.setFont(new Font("Arial", Font.BOLD, 15));

				Label label2 = new Label(appletName+" of S1P " + (portNum-slotNum-1) + " ");
				label2.setForeground(new Color(241, 238, 167));				
				label2.setFont(new Font("Arial", Font.BOLD, 15));

				Label label1;
				label1 = new Label("Time Interval", Label.CENTER);
				label1.setForeground(new Color(241, 238, 167));
				OkButton = new Button("OK");
				IntervalChoice = new Choice ();
				// The item at index n reads n+1 seconds, which action uses to compute time.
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

					// All tables share a column count, so they take the same branch; the reused
					// constraints c carry insets and gridwidth from one table to the next.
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
					
						// Traced: tables 0 and 1 share grid row 0 at gridx 1 and 0; tables 2 and 3
						// share row 1 at gridx 0 and 1.
						if ((i+1)/2 == 1)
							c.gridx = 0;
						else
							c.gridx = 1;
					
						c.weightx = 1;
						c.gridy = i/2;
						c.weighty = rowNum;
						c.insets = new Insets(10,10,5,10);
                		gb.setConstraints(panel[i], c);
						tablePanel.add(panel[i]);					
					}
					tablePanel.setBackground(BgCr);	
					for(int j = 0; j < rowNum; j++)
					{		
						// Column 0 cells are not placed. GridLayout with a nonzero row count
						// derives its column count from the number of components, so 4 rows and 3
						// columns give 8 labels laid out as 4 rows of 2.
						for (int k = 1; k < columNum; k++)
						{	
							panel[i].add(T[i].Cells[j][k].CellLabel);					
						}
					}
				}				
					
				this.add ("North", controlPanel);
			
				this.add ("Center", tablePanel);
		
				m_nTimeout = 1000;

				// Starts with a one-second interval and the thread running, so m_nTimeout below
				// becomes 1000.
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


	public void update(Graphics g)
	{
		g.setColor(BgCr);	
		// Clears a fixed 600 by 450 area before painting, in place of the default update.
		g.clearRect(0,0,600,450);
		paint(g);
	}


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


		// Only column names and data are sent to the tables; table and row names are not shown
		// from here.
		for (int i=0; i < tableNum; i++)
		{
			T[i].showColumName(columBgCr, columFgCr, columFont);

			T[i].showStringData(dataBgCr1, dataBgCr2, dataFgCr1, dataFgCr2, dataFont1, dataFont2);
		}
	}


	public void start()
	{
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
		BufferedReader br = null;
		try
			{	
				int i;
				// A fresh connection is opened on every pass; setDefaultUseCaches changes the
				// default for connections created afterwards.
				URLConnection urlConn = mURL.openConnection();
				urlConn.setDefaultUseCaches(false);

				InputStreamReader isr = new InputStreamReader(urlConn.getInputStream());
				br = new BufferedReader(isr);
				
				// One line per cell, table by table and row by row, for rows and columns from 1
				// on; row 0 and column 0 are not read. Two tables of 3 rows and 3 columns take 4
				// lines each, 8 in all.
				for (i = 0; i < tableNum; i++)
				{	
					rowNum = RowNum[i];
					columNum = ColumNum[i];
					
					for (int j = 1; j < rowNum; j++)
					{
						for (int k = 1; k < columNum; k++)
						{
						// readLine gives null at the end of the stream, so a short file leaves
						// null in the remaining cells instead of raising an error.
						temp[i][j][k] = br.readLine();
						dataString[i][j][k] = temp[i][j][k];
						}
					}
				}
				br.close();

				// Tables are updated only when every line was read and the stream closed without
				// an IOException.
				for (i = 0; i < tableNum; i++)
					T[i].getStringData(dataString[i]);
			}

			catch(IOException e)
			{
				System.out.println("IOException " + e.getMessage());
			}
			finally
			{
				try
				{
					if (br != null)
						br.close();
				}
				catch(IOException e)
				{
				}
			}
			// Each pass adds 1000 to timerCount. The OK button's applyIndex forces an immediate
			// repaint and restarts the count; otherwise the display is redrawn when the count
			// reaches m_nTimeout, every tenth pass at 10 s.
			timerCount += 1000;
			
			if(applyIndex == 1)
			{
				applyIndex = timerCount	= 0;	
				repaint();				
			}

			if(timerCount == m_nTimeout)
			{
				timerCount = 0;
				repaint();
			}			
			
			try {Thread.sleep(1000); } catch(InterruptedException e){}
			
			// Suspends the thread after the current pass when m_bStop is set; init leaves it
			// false.
			if(m_bStop == true)
				thread.suspend();			
		}
	}


	public boolean action(Event evt, Object arg)
	{
		// A Choice event only stores the interval, so item "7s" at index 6 gives 7; OK applies it.
		if((IntervalChoice.getSelectedItem()).equals(arg))
		{
			time = 1 + IntervalChoice.getSelectedIndex();
		}
		
		else if("OK".equals(arg))
		{
			// OK calls resetStr on each table, sets m_nTimeout to the chosen seconds in
			// milliseconds and flags the run loop to repaint on its next pass.
			for (int i = 0; i < tableNum; i++)
				T[i].resetStr();			
		
			m_nTimeout = time * 1000;
			applyIndex = 1;
		}
		// Returning false lets AWT pass the event on to the parent container.
		return false;
	}
}
