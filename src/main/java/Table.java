import java.awt.Color;
import java.awt.Font;

/**
 * One table of the page, a grid of rowNum by columNum cells. Cell [0][0] holds the title
 * (RowName[0]), row 0 the column names, column 0 the row names, and rows 1 and up, columns 1
 * and up the figures, which the applets hand in as numbers (getData) or as text (getStringData).
 */
public class Table
{
	int rowNum;
	int columNum;
	String RowName[];
	String ColumName[];

	Cell Cells[][];
	long dataValue[][];
	String dataString[][];


	public Table(int index, int rowNum, int columNum, String RowName[], String ColumName[])
	{
		this.rowNum = rowNum;
		this.columNum = columNum;
		this.RowName = RowName;
		this.ColumName = ColumName;

		Cells = new Cell[rowNum][columNum];
		dataValue = new long[rowNum][columNum];
		dataString = new String[rowNum][columNum];

		for (int j = 0; j < rowNum; j++)
			for (int k = 0; k < columNum; k++)
				Cells[j][k] = new Cell();
		resetStr();
	}


	public void showTableName(Color bgCr, Color fgCr, Font font)
	{
		Cells[0][0].show(RowName[0], bgCr, fgCr, font);
	}


	public void showRowName(Color bgCr, Color fgCr, Font font)
	{
		for (int j = 1; j < rowNum; j++)
			Cells[j][0].show(RowName[j], bgCr, fgCr, font);
	}


	public void showColumName(Color bgCr, Color fgCr, Font font)
	{
		for (int k = 1; k < columNum; k++)
			Cells[0][k].show(ColumName[k], bgCr, fgCr, font);
	}


	public void getData(long value[][])
	{
		for (int j = 0; j < rowNum; j++)
			System.arraycopy(value[j], 0, dataValue[j], 0, columNum);
	}


	public void getStringData(String value[][])
	{
		for (int j = 0; j < rowNum; j++)
			System.arraycopy(value[j], 0, dataString[j], 0, columNum);
	}


	public void showData(Color bgCr1, Color bgCr2, Color fgCr1, Color fgCr2, Font font1, Font font2)
	{
		for (int j = 1; j < rowNum; j++)
			for (int k = 1; k < columNum; k++)
				showDataCell(j, k, Long.toString(dataValue[j][k]), bgCr1, bgCr2, fgCr1, fgCr2, font1, font2);
	}


	public void showStringData(Color bgCr1, Color bgCr2, Color fgCr1, Color fgCr2, Font font1, Font font2)
	{
		for (int j = 1; j < rowNum; j++)
			for (int k = 1; k < columNum; k++)
				showDataCell(j, k, dataString[j][k], bgCr1, bgCr2, fgCr1, fgCr2, font1, font2);
	}


	/**
	 * Odd data rows take the first colours and font, even rows the second.
	 */
	void showDataCell(int j, int k, String text, Color bgCr1, Color bgCr2, Color fgCr1, Color fgCr2, Font font1, Font font2)
	{
		if (j % 2 == 1)
			Cells[j][k].show(text, bgCr1, fgCr1, font1);
		else
			Cells[j][k].show(text, bgCr2, fgCr2, font2);
	}


	public void reset()
	{
		for (int j = 0; j < rowNum; j++)
			for (int k = 0; k < columNum; k++)
				dataValue[j][k] = 0;
	}


	public void resetStr()
	{
		for (int j = 0; j < rowNum; j++)
			for (int k = 0; k < columNum; k++)
				dataString[j][k] = " ";
	}
}
