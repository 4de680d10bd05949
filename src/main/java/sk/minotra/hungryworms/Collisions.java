package sk.minotra.hungryworms;

/**
 * Which grid cells stop a projectile, one flag per cell in the grid's order. Positions are screen
 * pixels; the grid's offset is taken off before dividing by the cell size.
 */
public final class Collisions {

	// set by GridController.setCanvasSize
	public static int CD_GRID_SIZE_W = 0;
	public static int CD_GRID_SIZE_H = 0;

	private static boolean[] collisions = new boolean[GridController.GRID_WIDTH * GridController.GRID_HEIGHT];

	public static final void setCollision(int _x, int _y, boolean _value) {
		collisions[_y * GridController.GRID_WIDTH + _x] = _value;
	}

	public static final boolean getCollision(int _x, int _y) {
		if (_x < 0 || _y < 0 || _x >= GridController.GRID_WIDTH || _y >= GridController.GRID_HEIGHT) {
			return false;
		}
		return collisions[_y * GridController.GRID_WIDTH + _x];
	}

	public static final int getPositionOnGridX(int _x) {
		return floorDiv(_x - GridController.xOffset, CD_GRID_SIZE_W);
	}

	public static final int getPositionOnGridY(int _y) {
		return floorDiv(_y - GridController.yOffset, CD_GRID_SIZE_H);
	}

	public static final boolean inCollision(int _x, int _y) {
		return getCollision(getPositionOnGridX(_x), getPositionOnGridY(_y));
	}

	// rounds down, so a pixel left of or above the grid gives a negative cell
	private static final int floorDiv(int _dividend, int _divisor) {
		return (_dividend >= 0) ? (_dividend / _divisor) : ((_dividend + 1) / _divisor - 1);
	}
}
