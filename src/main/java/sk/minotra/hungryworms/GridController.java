package sk.minotra.hungryworms;

import sk.minotra.hungryworms.fx.SoundManager;
import sk.minotra.hungryworms.util.RandomNum;

/**
 * The play field: GRID_WIDTH x GRID_HEIGHT cells, one GridItemTypes GIT_ value per cell, row after
 * row. A hit applies the effects GridItemTypes.getEffectOfItem gives for the cell's item.
 */
public final class GridController {

	static final int GRID_WIDTH = 10;
	static final int GRID_HEIGHT = 8;

	public static int[] grid = new int[GRID_WIDTH * GRID_HEIGHT];

	public static int xOffset = 0;
	public static int yOffset = 0;

	// Cell indexes shown with their bounce frame and holding a projectile; -1 means none.
	public static int bouncedItem = -1;
	public static int honeyItem = -1;

	private static int gridSizeW = 0;
	private static int gridSizeH = 0;

	/**
	 * Square cells a tenth of the layout width (480 on a 600 wide screen), centred across. One
	 * row's worth of space below the grid holds the worm, and grid plus that row are centred
	 * vertically. Example 480x800: cell 48, offsets 0 and 184.
	 */
	public static final void setCanvasSize(int _w, int _h) {
		int layoutW = (_w == 600) ? 480 : _w;
		gridSizeW = layoutW / GRID_WIDTH;
		gridSizeH = gridSizeW;
		Collisions.CD_GRID_SIZE_W = gridSizeW;
		Collisions.CD_GRID_SIZE_H = gridSizeH;
		xOffset = (_w - GRID_WIDTH * gridSizeW) >> 1;
		yOffset = (_h - (GRID_HEIGHT + 1) * gridSizeH) >> 1;
	}

	public static final int getGridWidth() {
		return GRID_WIDTH;
	}

	public static final int getGridHeight() {
		return GRID_HEIGHT;
	}

	public static final int getGridSizeW() {
		return gridSizeW;
	}

	public static final int getGridSizeH() {
		return gridSizeH;
	}

	public static final boolean flagIsPresent(int _value, int _flag) {
		return (_value & _flag) == _flag;
	}

	public static final void setGridItemOn(int _index, int _value) {
		grid[_index] = _value;
	}

	public static final int getImportantItemsCount() {
		int count = 0;
		for (int i = 0; i < grid.length; i++) {
			if (flagIsPresent(GridItemTypes.getEffectOfItem(grid[i]), GridItemTypes.GITE_INCREMENT_SUCCESS)) {
				count++;
			}
		}
		return count;
	}

	public static final boolean shouldBounceOn(int _x, int _y) {
		if (_x < 0 || _y < 0 || _x >= GRID_WIDTH || _y >= GRID_HEIGHT) {
			return false;
		}
		return flagIsPresent(GridItemTypes.getEffectOfItem(grid[_y * GRID_WIDTH + _x]), GridItemTypes.GITE_BOUNCE);
	}

	public static final void hitGridItemOn(int _x, int _y, Projectile _projectile) {
		int idx = _y * GRID_WIDTH + _x;
		int item = grid[idx];
		int effect = GridItemTypes.getEffectOfItem(item);

		playHitSound(item);

		if (flagIsPresent(effect, GridItemTypes.GITE_INCREMENT_SUCCESS)) {
			ScreenGame.importantItemsShooted++;
		}
		if (flagIsPresent(effect, GridItemTypes.GITE_DECREMENT_LIFE_OF_ITEM)) {
			grid[idx] = GridItemTypes.GIT_DAMAGED_STRONG_WOOD;
		}
		if (flagIsPresent(effect, GridItemTypes.GITE_DISAPPEAR)) {
			removeItem(idx);
			if (flagIsPresent(effect, GridItemTypes.GITE_BOOM)) {
				ScreenGame.smokeBombFrames[idx] = 0;
			} else if (flagIsPresent(item, GridItemTypes.GIT_WOOD)) {
				ScreenGame.crackedWoodFrameCounter[idx] = 0;
			} else if (flagIsPresent(item, GridItemTypes.GIT_DAMAGED_STRONG_WOOD)) {
				ScreenGame.crackedStoneFrameCounter[idx] = 0;
			} else {
				ScreenGame.smokeFrames[idx] = 0;
			}
		}
		if (flagIsPresent(effect, GridItemTypes.GITE_BOOM) || flagIsPresent(effect, GridItemTypes.GITE_FREEZE)) {
			// The eight neighbours inside the grid: the blast takes what can disappear and smokes
			// over empty cells too; the freezer ices every item.
			for (int y = _y - 1; y <= _y + 1; y++) {
				for (int x = _x - 1; x <= _x + 1; x++) {
					if (x >= 0 && y >= 0 && x < GRID_WIDTH && y < GRID_HEIGHT && (x != _x || y != _y)) {
						int i = y * GRID_WIDTH + x;
						if (flagIsPresent(effect, GridItemTypes.GITE_BOOM)) {
							int neighbourEffect = GridItemTypes.getEffectOfItem(grid[i]);
							if (grid[i] == GridItemTypes.GIT_EMPTY
									|| flagIsPresent(neighbourEffect, GridItemTypes.GITE_DISAPPEAR)) {
								if (flagIsPresent(neighbourEffect, GridItemTypes.GITE_INCREMENT_SUCCESS)) {
									ScreenGame.importantItemsShooted++;
								}
								removeItem(i);
								ScreenGame.smokeBombFrames[i] = 0;
							}
						} else if (grid[i] != GridItemTypes.GIT_EMPTY) {
							grid[i] |= GridItemTypes.GIT_FREEZED;
						}
					}
				}
			}
		}
		if (flagIsPresent(effect, GridItemTypes.GITE_STOP_PROJECTILE)) {
			_projectile.stop();
			honeyItem = idx;
		}
		if (flagIsPresent(effect, GridItemTypes.GITE_DESTROY_PROJECTILE)) {
			_projectile.destroy();
		}
		if (flagIsPresent(effect, GridItemTypes.GITE_RELEASE_SPIKED_BALL)) {
			// strength 0: the ball starts still at the cell's centre and falls
			PointerController.fireAt(0, Projectile.TYPE_SPIKED_BALL,
					xOffset + gridSizeW * _x + (gridSizeW >> 1), yOffset + gridSizeH * _y + (gridSizeH >> 1));
		}
		if (flagIsPresent(effect, GridItemTypes.GITE_NEXT_SHOT_TYPE_TRIPLE)) {
			PointerController.nextShotTriple = true;
		}
		if (flagIsPresent(effect, GridItemTypes.GITE_BOUNCE)) {
			bouncedItem = idx;
		}
	}

	private static final void removeItem(int _index) {
		grid[_index] = GridItemTypes.GIT_EMPTY;
		Collisions.setCollision(_index % GRID_WIDTH, _index / GRID_WIDTH, false);
	}

	/**
	 * Checked in the order getEffectOfItem uses. Wood breaks at its first hit, so it plays its
	 * breaking sound; strong wood sounds its bounce when it gets damaged and breaks at the next
	 * hit.
	 */
	private static final void playHitSound(int _item) {
		String sfx;
		if (flagIsPresent(_item, GridItemTypes.GIT_FREEZED)) {
			sfx = "zmrazene" + (1 + RandomNum.getRandomUInt(2));
		} else if (flagIsPresent(_item, GridItemTypes.GIT_IRON)) {
			sfx = "odraz1";
		} else if (flagIsPresent(_item, GridItemTypes.GIT_GLUE)) {
			sfx = "med" + (1 + RandomNum.getRandomUInt(2));
		} else if (flagIsPresent(_item, GridItemTypes.GIT_SPIKED_BALL)) {
			sfx = "zalud1";
		} else if (flagIsPresent(_item, GridItemTypes.GIT_BONUS_TRIPLE_SHOT)) {
			sfx = "bonus1";
		} else if (flagIsPresent(_item, GridItemTypes.GIT_FRUIT)) {
			sfx = "ovoce1";
		} else if (flagIsPresent(_item, GridItemTypes.GIT_BOMB)) {
			sfx = "vybuch1";
		} else if (flagIsPresent(_item, GridItemTypes.GIT_FREEZE)) {
			sfx = "zmrazovac1";
		} else if (flagIsPresent(_item, GridItemTypes.GIT_WOOD)) {
			sfx = "rozpad-drevo1";
		} else if (flagIsPresent(_item, GridItemTypes.GIT_STRONG_WOOD)) {
			sfx = "odraz-kamen1";
		} else {
			sfx = "rozpad-kamen1";
		}
		SoundManager.playSfx(sfx + ".wav");
	}
}
