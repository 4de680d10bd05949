/*
 * Defines one-bit integer codes for what a grid cell holds (GIT_*) and for what a projectile hit
 * causes (GITE_*), and maps an item code to its combined effect mask. Because each code is a
 * distinct power of two, several can be ORed into one int. getEffectOfItem tests the item's flags
 * in a fixed order and returns the ORed effects of the first test that passes.
 */
package sk.minotra.hungryworms;

public final class GridItemTypes {

	//Grid Item Types static finals
	
	public static final int GIT_EMPTY = 0;
	/**
	 * Shared counter that supplies the next shift. The GIT_ values below are assigned in
	 * declaration order during class initialisation, so GIT_FRUIT is 2<<0 = 2, GIT_BOMB is 4, and
	 * so on up to GIT_FRUIT_6 = 2<<18. Inserting or reordering a line shifts every later value;
	 * after initialisation the counter is 19, and the value 1 is never produced.
	 */
	public static int itemCounter = 0;
	
	public static final int GIT_FRUIT = (2 << itemCounter++);
	public static final int GIT_BOMB = (2 << itemCounter++);
	public static final int GIT_FREEZE = (2 << itemCounter++);
	
	public static final int GIT_WOOD = (2 << itemCounter++); 
	public static final int GIT_STRONG_WOOD = (2 << itemCounter++);
	public static final int GIT_DAMAGED_STRONG_WOOD = (2 << itemCounter++);
	public static final int GIT_IRON = (2 << itemCounter++);
	
	public static final int GIT_GLUE = (2 << itemCounter++);
	
	public static final int GIT_SPIKED_BALL = (2 << itemCounter++);
	
	public static final int GIT_BONUS_TRIPLE_SHOT = (2 << itemCounter++);
	
	public static final int GIT_FREEZED = (2 << itemCounter++);
	public static final int GIT_ABOUT_TO_EXPLODE = (2 << itemCounter++);
	public static final int GIT_ABOUT_TO_FREEZE = (2 << itemCounter++);
	public static final int GIT_FRUIT_1 = (2 << itemCounter++);
	public static final int GIT_FRUIT_2 = (2 << itemCounter++);
	public static final int GIT_FRUIT_3 = (2 << itemCounter++);
	public static final int GIT_FRUIT_4 = (2 << itemCounter++);
	public static final int GIT_FRUIT_5 = (2 << itemCounter++);
	public static final int GIT_FRUIT_6 = (2 << itemCounter++);


	//bitove flagy pre efekty kolizie

	public static final int GITE_DISAPPEAR = (2 << 0);
	
	public static final int GITE_INCREMENT_SUCCESS = (2 << 1);
	
	public static final int GITE_BOOM = (2 << 2);
	
	public static final int GITE_FREEZE = (2 << 3);
	public static final int GITE_DECREMENT_LIFE_OF_ITEM = (2 << 4);
	
	
	public static final int GITE_STOP_PROJECTILE = (2 << 5);
	public static final int GITE_DESTROY_PROJECTILE = (2 << 6);
	public static final int GITE_RELEASE_SPIKED_BALL = (2 << 8);
	/**
	 * Bounce takes bit 2<<7 and release-spiked-ball takes 2<<8 despite their order here, so the
	 * ten GITE_ masks are still distinct powers of two from 2 to 1024.
	 */
	public static final int GITE_BOUNCE = (2 << 7);
	
	public static final int GITE_NEXT_SHOT_TYPE_TRIPLE = (2 << 9);


	/**
	 * The frozen-or-iron test runs first, so such an item returns GITE_BOUNCE (256) before the
	 * fruit, bomb or wood tests are reached. A plain fruit gives 4|2 = 6. An item for which no
	 * test passes gets 0.
	 */
	public static final int getEffectOfItem(int _item) {
		if(GridController.flagIsPresent(_item, GridItemTypes.GIT_FREEZED) || GridController.flagIsPresent(_item, GridItemTypes.GIT_IRON)) {
			return (GridItemTypes.GITE_BOUNCE);
		}
		else if(GridController.flagIsPresent(_item, GridItemTypes.GIT_GLUE)) {
			return (GridItemTypes.GITE_STOP_PROJECTILE); //lepidlo - drzi gulicku
		}
		else if(GridController.flagIsPresent(_item, GridItemTypes.GIT_SPIKED_BALL)) {
			return (GridItemTypes.GITE_RELEASE_SPIKED_BALL | GridItemTypes.GITE_INCREMENT_SUCCESS | GridItemTypes.GITE_DISAPPEAR);
		}
		else if(GridController.flagIsPresent(_item, GridItemTypes.GIT_BONUS_TRIPLE_SHOT)) {
			return (GridItemTypes.GITE_NEXT_SHOT_TYPE_TRIPLE | GridItemTypes.GITE_DESTROY_PROJECTILE | GridItemTypes.GITE_INCREMENT_SUCCESS | GridItemTypes.GITE_DISAPPEAR);
		}
		else {
			if(GridController.flagIsPresent(_item, GridItemTypes.GIT_FRUIT)) {
				return (GridItemTypes.GITE_INCREMENT_SUCCESS | GridItemTypes.GITE_DISAPPEAR);
			}
			else if(GridController.flagIsPresent(_item, GridItemTypes.GIT_BOMB)) {
				return (GridItemTypes.GITE_BOOM | GridItemTypes.GITE_DESTROY_PROJECTILE | GridItemTypes.GITE_DISAPPEAR);
			}
			else if(GridController.flagIsPresent(_item, GridItemTypes.GIT_FREEZE)) {
				return (GridItemTypes.GITE_FREEZE | GridItemTypes.GITE_DISAPPEAR);
			}
			else if(GridController.flagIsPresent(_item, GridItemTypes.GIT_WOOD)) {
				return (GridItemTypes.GITE_DISAPPEAR | GridItemTypes.GITE_BOUNCE);
			}
			else if(GridController.flagIsPresent(_item, GridItemTypes.GIT_STRONG_WOOD)) {
				return (GridItemTypes.GITE_DECREMENT_LIFE_OF_ITEM | GridItemTypes.GITE_BOUNCE);
			}
			else if(GridController.flagIsPresent(_item, GridItemTypes.GIT_DAMAGED_STRONG_WOOD)) {
				return (GridItemTypes.GITE_DISAPPEAR | GridItemTypes.GITE_BOUNCE);
			}
			
			
			else {
				return 0;
			}	
		}
		
		
	}
	
	
}
