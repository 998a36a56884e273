import java.awt.Color;
import java.awt.Font;
import java.awt.Label;

/**
 * One cell of a Table: the label that the applets add to their panels.
 */
public class Cell
{
	Label CellLabel;

	public Cell()
	{
		CellLabel = new Label(" ", Label.CENTER);
	}


	public void show(String text, Color bgCr, Color fgCr, Font font)
	{
		CellLabel.setText(text);
		CellLabel.setBackground(bgCr);
		CellLabel.setForeground(fgCr);
		CellLabel.setFont(font);
	}
}
