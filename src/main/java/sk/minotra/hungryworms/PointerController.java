/*
 * Keeps the single aiming pointer and its shots as static state: the pointer's position, its angle
 * in degrees, the shot strength and a fixed ring of projectiles. Input handlers turn the pointer
 * with moveToLeft/moveToRight and fire through fire(), which only launches when no shot is still
 * flying. Each frame update() grows the strength while it is being selected, advances every
 * projectile, drops the destroyed ones and recounts the live ones into projCount; paint() then
 * draws the aiming dots and, with no shot in flight, the bee sprite. setPosition, setBounds and
 * the two image setters must run before paint and firing, since they fill the sizes and tuning
 * values those use.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.util.MathFP;

public class PointerController {

	public static final int POINTER_ON_LEFT_SIDE = 1;
	public static final int POINTER_ON_CENTER = 2;
	public static final int POINTER_ON_RIGHT_SIDE = 3;
	public static final int MAX_PROJECTILES = 50;
	public static int POINTER_ROTATION_SPEED_DEFAULT = 5;
	public static int POINTER_ROTATION_SPEED = 5;
	private static int colorGreen, colorRed;
	private static int POINTER_LENGTH = 100;
	private static int positionX = 0, positionY = 0;
	/**
	 * Pointer direction in whole degrees; resetAngleIfNeeded keeps it within 0..360, and
	 * setPosition puts it back to 270.
	 */
	public static int angle = 270;
	private static int numberOfGraphicElements = 3*2;
	private static int worldW = 0, worldH = 0;
	/**
	 * Ring of shot slots written at projCounter; a new shot replaces whatever the slot holds, even
	 * a projectile that is still flying.
	 */
	public static Projectile[] projectiles = new Projectile[MAX_PROJECTILES];
	public static int strength = 10;
	public static int strengthOffset = 10;
	public static boolean nextShotTriple = false;
	/**
	 * Live shots found by the last update() pass; fire() raises it at once so a second shot cannot
	 * go out before update() recounts.
	 */
	public static int projCount = 0;
	/**
	 * Next slot of the projectiles ring, kept in 0..MAX_PROJECTILES-1 by incProjCounter.
	 */
	public static int projCounter = 0;
	public static boolean selectingStrength = false;
	
	private static int colorBlue = 0;
	
	private static int range = 15;
	
	private static int wormSpriteW = -1;
	private static int wormSpriteH = -1;
	private static int wormSpriteW2 = -1;
	private static int wormSpriteH2 = -1;
	private static int pointerDotW = -1;
	private static int pointerDotH = -1;
	private static int pointerDotW2 = -1;
	private static int pointerDotH2 = -1;
	public static int wormPositionX = 0;
	public static int wormPositionY = 0;
	
	public static boolean checker = false;
	
	/**
	 * Carries the fraction of the rotation speed left over between frames; dividing it by the
	 * ratio on the next line yields the whole degrees per step.
	 */
	private static int pointerRotationIntBuffer = 0;
	private static int pointerRotationIntBufferRatio = 7;
	private static int pointerRotationAngleStep = 0;
	
	static int ratio = 10;
	static int bufferX = 0;
	static int updateX = 0;
	static int bufferY = 0;
	static int updateY = 0;
	static int rotationAcc = 5;
	static int strengthSelectorPhaseCounter = 0;
	static int strengthSelectorPhase = 0;
	static boolean strengthRising = true;
	static int pointerRadius = -1;
	static int aimX = -1;
	static int aimY = -1;
	static int dx = -1;
	static int dy = -1;
	static int dotRadius = 0;
	static int pointerDotsOffset = 0;
	static int pointerDotsCenterOffset = 0;
	public static boolean visibilityPointer = true;

	
	/**
	 * Caches the bee sprite's half sizes so paint can centre it on the pointer; until this runs
	 * they stay -1.
	 */
	public static final void setWormSprite(){
		wormSpriteW = Resources.resSprs[Resources.SPR_BEE].getWidth();
        wormSpriteH = Resources.resSprs[Resources.SPR_BEE].getHeight();
        wormSpriteW2 = wormSpriteW>>1;
        wormSpriteH2 = wormSpriteH>>1;
	}
	
	/**
	 * Caches half the dot image's size so each aiming dot is drawn centred on its arc point.
	 */
	public static final void setPointerDotImage(){
		pointerDotW = Resources.resImgs[Resources.IMG_POINTER_DOT].getWidth();
        pointerDotH = Resources.resImgs[Resources.IMG_POINTER_DOT].getHeight();
        pointerDotW2 = pointerDotW>>1;
        pointerDotH2 = pointerDotH>>1;
	}
	
	public static final void setNumberOfElements(int _numberOfElements) {
		numberOfGraphicElements = _numberOfElements;
	}
	
	/**
	 * worldW and worldH are handed to every new Projectile, so call this before firing.
	 */
	public static final void setBounds(int _x, int _y, int _w, int _h) {
		positionX = _x;
		positionY = _y;
		worldW = _w;
		worldH = _h;
	}
	
	public static final int getPositionX() {
		return positionX;
	}
	
	public static final int getPositionY() {
		return positionY;
	}
	
	/**
	 * Turns the pointer back to straight angle 270 and picks the strength base, rotation speeds
	 * and dot spacing from the screen size. The first branch whose test holds wins, so the
	 * WIDTH_FROM_DC tests placed before the plain width tests take priority over them.
	 */
	public static final void setPosition(int _x, int _y) {
		
		angle = 270;
		
		// pointer tuning per screen resolution
		if(MainCanvas.WIDTH_FROM_DC == 480 && MainCanvas.HEIGHT_FROM_DC < 400){
			strengthOffset = 5;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 5;
			pointerDotsOffset = 2;
			pointerDotsCenterOffset = 4;
		}else if(MainCanvas.WIDTH_FROM_DC == 320 && MainCanvas.HEIGHT_FROM_DC < 320){
			strengthOffset = 5;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 5;
			pointerDotsOffset = 2;
			pointerDotsCenterOffset = 2;
		}else if(MainCanvas.WIDTH == 320 || MainCanvas.WIDTH == 540){
			strengthOffset = 10;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 5;
			pointerDotsOffset = 4;
			pointerDotsCenterOffset = 4;
		} else if(MainCanvas.WIDTH == 1280){
			strengthOffset = 23;
			POINTER_ROTATION_SPEED_DEFAULT = 7;
			POINTER_ROTATION_SPEED = 7;
			rotationAcc = 7;
			pointerDotsOffset = 6;
			pointerDotsCenterOffset = 6;
		} else if(MainCanvas.WIDTH == 720){
			strengthOffset = 15;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 5;
			pointerDotsOffset = 4;
			pointerDotsCenterOffset = 4;
		}else if(MainCanvas.WIDTH == 800){
			strengthOffset = 15;
			POINTER_ROTATION_SPEED_DEFAULT = 7;
			POINTER_ROTATION_SPEED = 7;
			rotationAcc = 7;
			pointerDotsOffset = 4;
			pointerDotsCenterOffset = 4;
		}else if(MainCanvas.WIDTH == 900){
			strengthOffset = 16;
			POINTER_ROTATION_SPEED_DEFAULT = 7;
			POINTER_ROTATION_SPEED = 7;
			rotationAcc = 7;
			pointerDotsOffset = 4;
			pointerDotsCenterOffset = 4;
		}else if(MainCanvas.WIDTH == 1080){
			strengthOffset = 25;
			POINTER_ROTATION_SPEED_DEFAULT = 7;
			POINTER_ROTATION_SPEED = 7;
			rotationAcc = 7;
			pointerDotsOffset = 6;
			pointerDotsCenterOffset = 6;
		}else if(MainCanvas.WIDTH == 1280){
			strengthOffset = 25;
			POINTER_ROTATION_SPEED_DEFAULT = 7;
			POINTER_ROTATION_SPEED = 7;
			rotationAcc = 7;
			pointerDotsOffset = 6;
			pointerDotsCenterOffset = 6;
		}else if(MainCanvas.WIDTH == 1200){
			strengthOffset = 25;
			POINTER_ROTATION_SPEED_DEFAULT = 7;
			POINTER_ROTATION_SPEED = 7;
			rotationAcc = 7;
			pointerDotsOffset = 6;
			pointerDotsCenterOffset = 6;
		}else if(MainCanvas.WIDTH == 480){
			strengthOffset = 10;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 5;
			pointerDotsOffset = 4;
			pointerDotsCenterOffset = 4;
		}else if(MainCanvas.WIDTH == 600){
			strengthOffset = 10;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 5;
			pointerDotsOffset = 4;
			pointerDotsCenterOffset = 4;
		}else if(MainCanvas.WIDTH == 360){
			strengthOffset = 7;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 5;
			pointerDotsOffset = 4;
			pointerDotsCenterOffset = 4;
		}else if(MainCanvas.WIDTH == 240 || MainCanvas.WIDTH == 320){
			strengthOffset = 5;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 5;
			pointerDotsOffset = 2;
			pointerDotsCenterOffset = 4;
		}else if(MainCanvas.WIDTH == 176){
			strengthOffset = 5;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 5;
			pointerDotsOffset = 2;
			pointerDotsCenterOffset = 2;
		}else if(MainCanvas.WIDTH == 128){
			strengthOffset = 5;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 4;
			pointerDotsOffset = 1;
			pointerDotsCenterOffset = 2;
		}else if(MainCanvas.WIDTH_FROM_DC == 220 && MainCanvas.HEIGHT_FROM_DC < 230){
			strengthOffset = 5;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 4;
			pointerDotsOffset = 1;
			pointerDotsCenterOffset = 2;
		}else if(MainCanvas.WIDTH > 720){
			strengthOffset = 20;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 5;
			pointerDotsOffset = 4;
			pointerDotsCenterOffset = 4;
		} else {
			strengthOffset = 10;
			POINTER_ROTATION_SPEED_DEFAULT = 5;
			POINTER_ROTATION_SPEED = 5;
			rotationAcc = 5;
			pointerDotsOffset = 4;
			pointerDotsCenterOffset = 4;
		}
		
		// The position is stored after the tuning, and no branch touches it.
		positionX = _x;
		positionY = _y;

	}
	
	/**
	 * Trace with default speed 5 and acceleration 5: the first call makes speed 10, buffer 10
	 * gives a step of 1 and keeps 3; the second makes speed 15, buffer 18 gives a step of 2 and
	 * keeps 4. Speed tops out at 62, so a step is at most 68/7 = 9 degrees.
	 */
	private static final void updateMovingSpeed(){
		
		// Speed grows each held frame until it passes 55, so it ends at most rotationAcc above
		// 55.
		if(PointerController.POINTER_ROTATION_SPEED <= 55){
			PointerController.POINTER_ROTATION_SPEED += rotationAcc;
		}
		
		// accumulate speed and convert it to whole angle steps
		pointerRotationIntBuffer+=PointerController.POINTER_ROTATION_SPEED;
		pointerRotationAngleStep = pointerRotationIntBuffer / pointerRotationIntBufferRatio;
		pointerRotationIntBuffer%=pointerRotationIntBufferRatio;
	}
	
	/**
	 * Call when the rotate key is released; otherwise the next turn starts at the built-up speed.
	 */
	public static final void resetMovingSpeed(){
		PointerController.POINTER_ROTATION_SPEED = PointerController.POINTER_ROTATION_SPEED_DEFAULT;
	}
	
	/**
	 * Lowers the angle by the step that updateMovingSpeed just worked out, so each held frame
	 * turns a little further.
	 */
	public static final void moveToLeft() {
		updateMovingSpeed();
		angle-=pointerRotationAngleStep;
		resetAngleIfNeeded();
		
	}
	
	public static final void moveToRight() {
		updateMovingSpeed();
		angle+=pointerRotationAngleStep;
		resetAngleIfNeeded();
		
	}
	
	/**
	 * One correction is enough because a step is at most 9 degrees and never reaches 360; 0 and
	 * 360 are both left as they are.
	 */
	public static final void resetAngleIfNeeded() {
		if (angle > 360) {
			angle -= 360;
		}  
		
		if (angle < 0) {
			angle += 360;
		} 
	}
	
	/**
	 * Walks the segment from (sx1,sy1) to (sx2,sy2) one unit at a time along its longer axis and
	 * reports whether any visited point falls in the rectangle (tx,ty,tw,th).
	 */
	public static final boolean isCollisionOnDDA(int sx1, int sy1, int sx2, int sy2, int tx, int ty, int tw, int th) {
	    int count, xAdd, yAdd, x,  y;
	    int deltax = sx2 - sx1;
	    int deltay = sy2 - sy1;
	 
	    // A zero-length segment is a hit only if its point lies in the rectangle.
	    if (deltay == 0 && deltax == 0) {
	      return PointerController.rectContainsPoint(tx, ty, tw, th, sx1, sy1);
	    }
	    else {
	      // Example: from (0,0) to (10,4) gives count 10, xAdd 256 and yAdd 102 (4*256/10
	      // truncated), so the last point reached is (10,3).
	      if (Math.abs(deltax) > Math.abs(deltay))
	        count = Math.abs(deltax);
	      else
	        count = Math.abs(deltay);
	      xAdd = (deltax << 8 << 8) / (count << 8); // fixed point arithmetic,
	      yAdd = (deltay << 8 << 8) / (count << 8); // (count << 8) converts the operand to 24.8 fixed point
	      x = sx1 << 8;
	      y = sy1 << 8;
	    }
	    // The start point is tested first. The loop then takes count steps, and the last one lands
	    // near (sx2, sy2).
	    if(!PointerController.rectContainsPoint(tx, ty, tw, th, sx1, sy1)) {
		    for (int k = count -1; k >= 0; k--) {
			    x += xAdd;
			    y += yAdd;
			    if (PointerController.rectContainsPoint(tx, ty, tw, th, x>>8, y>>8))
			    	return true;
		    }
		    return false;
	    } else {
	    	return true;
	    }
	}
	
	/**
	 * Both edges are inclusive, so a rectangle of width w covers w+1 columns.
	 */
	public static final boolean rectContainsPoint(int x, int y, int w, int h, int px, int py)
    {
		return (px >= x) && (px <= x + w) && (py >= y) && (py <= y + h);
    }
	
	public static final int getAngle() {
		return angle;
	}
	
	/**
	 * Scales the table cosine by the radius and shifts right by 6, which treats the MathFP value
	 * as carrying 6 fractional bits, then offsets by the centre.
	 */
	public static final int getArcX(int _posX, int _angle, int _r) {
		return ((MathFP.COS(_angle) * _r) >> 6) + _posX;
	}
	
	public static final int getArcY(int _posY, int _angle, int _r) {
		return ((MathFP.SIN(_angle) * _r) >> 6) + _posY;
	}
	
	/**
	 * Returns true only when a shot was launched, meaning no projectile was counted in flight; a
	 * pending triple shot is used up here.
	 */
	public static final boolean fire(int _type) {
		
		boolean result = false;
		if(projCount == 0){
			if(!nextShotTriple){
				fireAt(strength, _type, getPositionX(), getPositionY());
				projCount++;
			}else{
				fireTripleAt(_type, getPositionX(), getPositionY());
				nextShotTriple = false;
				projCount+=3;
			}
			result = true;
		}
		
		return result;
		
	}
	
	/**
	 * Builds a fresh Projectile in the current ring slot, launches it from (_x,_y) and moves on to
	 * the next slot.
	 */
	public static final void fireAt(int _strength, int _type, int _x, int _y) {
		
		projectiles[projCounter] = new Projectile(_type, worldW, worldH);
		projectiles[projCounter].fire(_strength, _x, _y);
		
		incProjCounter();
		
	}
	
	private static final void incProjCounter(){
		
		projCounter++;
		if(projCounter >= projectiles.length){
			projCounter = 0;
		}
		
	}
	
	/**
	 * Sends out three shots at angle, angle-10 and angle+10, all with the current strength, in
	 * three consecutive ring slots.
	 */
	public static final void fireTripleAt(int _type, int _x, int _y) {
		
		projectiles[projCounter] = new Projectile(_type, worldW, worldH);
		projectiles[projCounter].fireWithAngle(strength, _x, _y, angle);
		
		incProjCounter();
		
		projectiles[projCounter] = new Projectile(_type, worldW, worldH);
		projectiles[projCounter].fireWithAngle(strength, _x, _y, angle-10);
		
		incProjCounter();
		
		projectiles[projCounter] = new Projectile(_type, worldW, worldH);
		projectiles[projCounter].fireWithAngle(strength, _x, _y, angle+10);
		
		incProjCounter();
		
	}
	
	/**
	 * Starts the next selection at strengthOffset, the bottom of the strength range.
	 */
	public static final void resetStrength(){
		strength = strengthOffset;
		strengthSelectorPhaseCounter = 0;
		strengthSelectorPhase = 0;
		strengthRising = true;
	}
	
	public static final void raiseStrengthCounter(){
		strengthSelectorPhaseCounter++;
	}
	
	public static final void fallStrenghtCounter(){
		strengthSelectorPhaseCounter--;
	}
	
	/**
	 * The strength step and the projectile pass are separate and both run every call.
	 */
	public static final void update() {
		if(selectingStrength){
			// Each time the counter reaches 1, strength goes up by one up to strengthOffset+15;
			// with offset 10 it climbs 10, 11, and stops at 25.
			if(strengthSelectorPhaseCounter >= 1){
				
				strengthSelectorPhaseCounter = 0;
				
				strength++;
				if(strength > (strengthOffset + 15)){
					strength = strengthOffset + 15;
				}
				
			}
		}
		
		// projCount is rebuilt from zero and includes a projectile destroyed during this same
		// pass, so fire() stays blocked until the next update.
		projCount = 0;
		for(int i = 0; i < projectiles.length; i++){
			
			if(projectiles[i] != null){
				projectiles[i].update(true);
				projCount++;
				// The slot is cleared first, so the level-end check sees the shot as gone.
				if(projectiles[i].isDestroyed()){
					
					projectiles[i] = null;
					
					ScreenGame.forceLevelEndIfNeeded();
				}
			}
		}
	}
	
	/**
	 * Empties every slot and restarts both counters, so the next shot goes into slot 0.
	 */
	public static final void destroyAllProjectiles(){
		for(int i = 0; i < projectiles.length; i++){
			if(projectiles[i] != null){
				projectiles[i] = null;
			}
		}
		
		projCount = 0;
		projCounter = 0;
	}
	
	/**
	 * Draws numberOfGraphicElements dots per aiming line, three lines when a triple shot is
	 * pending, then the bee when no shot is flying.
	 */
	public static final void paint(Graphics g) {
		
		if(visibilityPointer){
			if(!nextShotTriple){
				for(int i = 0; i < numberOfGraphicElements; i++){
					// With offset 4, centre offset 4 and six elements the dots sit at radii 4, 8,
					// 12, 16, 20 and 24 from the pointer.
					dotRadius =  (pointerDotsOffset * i) + pointerDotsCenterOffset ;
					int aimX = getArcX(positionX, angle, dotRadius);
					int aimY = getArcY(positionY, angle, dotRadius);
					g.drawImage(Resources.resImgs[Resources.IMG_POINTER_DOT], aimX - pointerDotW2, aimY - pointerDotH2, 0);
				}
			}else{
				// three aiming lines for the triple shot
				for(int angleMod = -10; angleMod <= 10; angleMod+=10){
				
					for(int i = 0; i < numberOfGraphicElements; i++){
						dotRadius =  (pointerDotsOffset * i) + pointerDotsCenterOffset ;
						int aimX = getArcX(positionX, angle + angleMod, dotRadius);
						int aimY = getArcY(positionY, angle + angleMod, dotRadius);
						
						g.drawImage(Resources.resImgs[Resources.IMG_POINTER_DOT], aimX - pointerDotW2, aimY - pointerDotH2, 0);
					}
				
				}
			}
		}
		
		// The bee is only drawn between shots, and the pointer is shown again here.
		if(projCount == 0){
			
			visibilityPointer = true;
			
			Resources.resSprs[Resources.SPR_BEE].setFrame(0);
			
			// Subtracts the cached half sizes so the sprite's centre sits on the pointer position.
			wormPositionX = positionX - wormSpriteW2;
			wormPositionY = positionY - wormSpriteH2;
			
			Resources.resSprs[Resources.SPR_BEE].setPosition(wormPositionX, wormPositionY);
			
			Resources.resSprs[Resources.SPR_BEE].paint(g);
			System.gc();
		}
		
	}
	
	public static void tr(String _s) {
	}
	
}
