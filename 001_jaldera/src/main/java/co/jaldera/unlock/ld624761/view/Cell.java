package co.jaldera.unlock.ld624761.view;

/**
 * A cell of the number (4 x 3) or pattern (3 x 3) grid; one shared instance per cell, so lists of
 * cells compare by position.
 */
public final class Cell {
	private static final Cell[][] CELLS = new Cell[4][3];
	static {
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 3; c++) {
				CELLS[r][c] = new Cell(r, c);
			}
		}
	}

	private final int row, column;

	private Cell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public static Cell of(int row, int column) {
		return CELLS[row][column];
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
