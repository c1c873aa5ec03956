package quanovo;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

/*
 * Graph: an x-y plot of one series of points, with a title and axis labels.
 * The points are kept in a chain of Node cells, in the order they were added.
 */
public class Graph extends JPanel {

	private static final long serialVersionUID = 1L; 		// id for the serialization of this JPanel

	private static final Color[] colors = {Color.blue, Color.red, Color.black, Color.magenta, Color.green};
	//------------------------------------------------------- Margins around the plotting area --------------------------------------------------------------
	private int marginLeft = 75;
	private int marginRight = 15;
	private int marginTop = 25;
	private int marginBottom = 35;
	//------------------------------------------------------- plot description --------------------------------------------------------------
	private String title = "";
	private String xLabel = "";
	private String yLabel = "";
	private boolean symbol = false;
	private boolean line = true;
	private int color = 0;
	private Node first = null;	// first cell of the chain of points, each holding a double[] {x, y}
	private Node last = null;	// last cell, where add() appends

	//------------------------------------------------------------------------------------------------------------------------------------------------------------
	// Starts a new plot: sets its title and axis labels and drops the points of the last one
	public void Graph(String title, String xLabel, String yLabel) {
		this.title = title;
		this.xLabel = xLabel;
		this.yLabel = yLabel;
		first = null;
		last = null;
	}

	public void setSymbol(boolean b) {
		symbol = b;
	}

	public void setLine(boolean b) {
		line = b;
	}

	public void setColor(int i) {
		color = i;
	}

	public void add(double x, double y) {
		Node cell = new Node(new double[] {x, y}, null);
		if (first == null) {
			first = cell;
		}
		else {
			last.link = cell;
		}
		last = cell;
	}

	public void showGraph() {
		setVisible(true);
		repaint();
	}

	//------------------------------------------------------------------------------------------------------------------------------------------------------------
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = getWidth() - marginLeft - marginRight;
		int h = getHeight() - marginTop - marginBottom;
		int x0 = marginLeft;
		int y0 = marginTop + h; 	// screen position of the lower left corner
		//-----------------------------------------------
		// Axes, title and labels
		//------------------------------------------------
		g.setColor(Color.black);
		g.drawLine(x0, y0, x0 + w, y0);
		g.drawLine(x0, y0, x0, marginTop);
		g.drawString(title, x0 + (w - g.getFontMetrics().stringWidth(title)) / 2, marginTop - 8);
		g.drawString(xLabel, x0 + (w - g.getFontMetrics().stringWidth(xLabel)) / 2, getHeight() - 5);
		g.drawString(yLabel, 5, marginTop + h / 2);
		if (first == null) return;
		//-----------------------------------------------
		// Range of the points, written at the ends of the axes
		//------------------------------------------------
		double[] p = (double[]) first.data;
		double xMin = p[0], xMax = p[0], yMin = p[1], yMax = p[1];
		for (Node cell = first.link; cell != null; cell = cell.link) {
			p = (double[]) cell.data;
			xMin = Math.min(xMin, p[0]);
			xMax = Math.max(xMax, p[0]);
			yMin = Math.min(yMin, p[1]);
			yMax = Math.max(yMax, p[1]);
		}
		g.drawString(String.format("%.4g", yMax), 5, marginTop + 5);
		g.drawString(String.format("%.4g", yMin), 5, y0);
		g.drawString(String.format("%.4g", xMin), x0, y0 + 15);
		g.drawString(String.format("%.4g", xMax), x0 + w - 30, y0 + 15);
		double xSpan = (xMax > xMin) ? xMax - xMin : 1;
		double ySpan = (yMax > yMin) ? yMax - yMin : 1;
		//-----------------------------------------------
		// Symbols and lines, in the chosen colour
		//------------------------------------------------
		g.setColor(colors[color % colors.length]);
		int xPrev = 0, yPrev = 0;
		for (Node cell = first; cell != null; cell = cell.link) {
			p = (double[]) cell.data;
			int x = x0 + (int) Math.round((p[0] - xMin) / xSpan * w);
			int y = y0 - (int) Math.round((p[1] - yMin) / ySpan * h);
			if (symbol) {
				g.fillRect(x - 2, y - 2, 5, 5);
			}
			if (line && cell != first) {
				g.drawLine(xPrev, yPrev, x, y);
			}
			xPrev = x;
			yPrev = y;
		}
	}
}
