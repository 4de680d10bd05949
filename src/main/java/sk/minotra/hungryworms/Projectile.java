/*
 * Moves a single shot through the level. fire or fireWithAngle makes it live with a start velocity
 * taken from PointerController. Each update then advances it by velocity divided by ratio, adds
 * gravity, and can sweep the travelled segment for grid collisions. A bouncing cell ends the
 * sweep: doBounceOnItem reflects the velocity and forcePosition pins the projectile just before
 * that cell. It stays live until it falls below the world height, until it stays still too long
 * (except the spiked ball), or until it has been stopped for about a second after stop. paint
 * draws the projectile and can also draw the path of its last step.
 */
package sk.minotra.hungryworms;

import javax.microedition.lcdui.Graphics;

import sk.minotra.hungryworms.util.MathFP;

/**
 * Ballistic projectile. Velocity sits in xVelocity/yVelocity scaled up by ratio, and the part that
 * has not yet made a whole pixel is carried in xBuffer/yBuffer, so slow speeds still add up over
 * ticks.
 */
public class Projectile {

	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_STRONG = 1;
	public static final int TYPE_SPIKED_BALL = 3;
	
	/**
	 * frame wraps to 0 once it reaches frameCount, so with the default 0 it is back to 0 after
	 * every tick.
	 */
	public static int frameCount = 0;
	/**
	 * When true, paint also marks the previous step and traces the last step's path through
	 * paintNextSteps.
	 */
	public static boolean showPrevSteps = true;
	
	/**
	 * Time in ms of the last tick whose position differed from lastMovedX/lastMovedY; the stuck
	 * check in update measures from it.
	 */
	long lastMovedOn;	
	private boolean dirUp = false;
	private boolean dirDown = false;
	private boolean dirLeft = false;
	private boolean dirRight = false;
	private boolean live = false;
	private int type = TYPE_NORMAL;
	private int positionX = 0;
	private int positionY = 0;
	/**
	 * Cell indices in Collisions grid units, refreshed by update and forcePosition; the
	 * getGridPosition getters compute from GridController sizes instead.
	 */
	private int gridPositionX = -1;
	private int gridPositionY = -1;
	/**
	 * Position at the start of the latest tick; checkCollisionOnWay and paintNextSteps walk from
	 * here to the current position.
	 */
	public int prevStepPositionX = 0;
	public int prevStepPositionY = 0;
	/**
	 * Sub-pixel remainder in velocity units; after each % it lies strictly between -ratio and
	 * ratio.
	 */
	private int xBuffer = 0;
	private int yBuffer = 0;
	private int xVelocity = 0;
	private int yVelocity = 0;
	/**
	 * Velocity units per pixel, chosen by the constructor from the screen size; with ratio 3, an
	 * xVelocity of 9 moves 3 px per tick.
	 */
	public int ratio = 2;
	public int radius = 10;
	/**
	 * Added to yVelocity after every move, so with ratio 2 the fall speeds up by 2 px per tick
	 * each tick.
	 */
	private int gravity = 4;
	private int worldW = 0;
	private int worldH = 0;
	/**
	 * After stop(), update adds the elapsed ms to stoppedDuration on each tick instead of moving.
	 */
	private boolean stopped = false;
	private long stoppedStartedOn = 0;
	private long stoppedDuration = 0;
	/**
	 * Kept so that reset can rebuild the same start velocity.
	 */
	private int angle = 0;
	public int frame = 0;
	
	int lastMovedX = positionX;
	int lastMovedY = positionY;
	long stillCheckedOn = 0;
	int stuckCounter = 0;
	
	/**
	 * Branches are tested in order and the first match wins. For example, WIDTH_FROM_DC 480 with
	 * HEIGHT_FROM_DC 360 gets ratio 3 even where the WIDTH 480 branch would give 2. If none
	 * matches, ratio keeps its default 2. The projectile starts not live.
	 */
	public Projectile(int _type, int _worldWidth, int _worldHeight) 
	{	
		if (MainCanvas.WIDTH_FROM_DC == 480 && MainCanvas.HEIGHT_FROM_DC < 400)
		{
			ratio = 3;
			radius = 10;
		}
		else if (MainCanvas.WIDTH_FROM_DC == 320 && MainCanvas.HEIGHT_FROM_DC < 320)
		{
			ratio = 4;
			radius = 10;
		}
		else if (MainCanvas.WIDTH == 480)
		{
				ratio = 2;
				radius = 10;
		}
		else if (MainCanvas.WIDTH == 600)
		{
				ratio = 2;
				radius = 10;
		}
		else if (MainCanvas.WIDTH == 360)
		{
				ratio = 2;
				radius = 10;
		}
		else if (MainCanvas.WIDTH == 240 || MainCanvas.WIDTH == 320)
		{
			ratio = 3;
			radius = 10;
		}
		else if (MainCanvas.WIDTH == 176)
		{
			ratio = 4;
			radius = 10;
		}
		else if (MainCanvas.WIDTH == 128)
		{
			ratio = 5;
			radius = 10;			
		}
		else if (MainCanvas.WIDTH_FROM_DC == 220 && MainCanvas.HEIGHT_FROM_DC < 230)
		{
			ratio = 5;
			radius = 10;			
		}
		type = _type;
		live = false;
		worldW = _worldWidth;
		worldH = _worldHeight;
	}
	private final long now()
	{
		return System.currentTimeMillis();
	}
		
	public final int getType()
	{
		return type;
	}
	
	/**
	 * Integer division truncates toward zero, so positions -1 through the cell width minus one all
	 * map to cell 0.
	 */
	public final int getGridPositionX()
	{
		return (positionX / GridController.getGridSizeW());
	}
	
	public final int getGridPositionY()
	{
		return (positionY / GridController.getGridSizeH());
	}
	
	public final int getGridPositionOnX(int _x)
	{
		return (_x / GridController.getGridSizeW());
	}
	
	public final int getGridPositionOnY(int _y)
	{
		return (_y / GridController.getGridSizeH());
	}
	
	public final int getPositionX() {
		return positionX;
	}
	
	public final int getPositionY() {
		return positionY;
	}
	
	public final void setPositionX(int _x) {
		positionX = _x;
	}
	
	public final void setPositionY(int _y) {
		positionY = _y;
	}
	
	/**
	 * Java % keeps the dividend's sign, so the buffer stays strictly between -ratio and ratio.
	 * Example: ratio 3, xVelocity 5, xBuffer 2 gives xVelocity -5 and xBuffer 0.
	 */
	public final void invertXmotion()
	{
		xVelocity *= -1;
		xBuffer += xVelocity;
		xBuffer %= ratio;
	}
	
	/**
	 * Same as invertXmotion on the vertical axis.
	 */
	public final void invertYmotion()
	{
		yVelocity *= -1;
		yBuffer += yVelocity;
		yBuffer %= ratio;		
	}
	
	/**
	 * Does nothing unless live. A stopped projectile only counts time, while a moving one steps,
	 * optionally sweeps for collisions and then runs the stuck and fall-out checks.
	 */
	public final void update( boolean withCollisions )
	{
		if (live)
		{
			if (stopped)
			{
				// On the first stopped tick stoppedStartedOn is 0, so only the stamp below is set
				// and no time is added yet.
				if (stoppedStartedOn != 0)
				{
					stoppedDuration += now() - stoppedStartedOn;
					stoppedStartedOn = now();
				}
				if (stoppedStartedOn == 0)
				{
					stoppedStartedOn = now();
				}
				
				// Shifting by 10 divides by 1024, so the projectile is destroyed once at least
				// 1024 ms of stopped time have accumulated.
				if (((stoppedDuration) >> 10) >= 1)
				{
					GridController.honeyItem = -1;
					destroy();
				}
			}
			else 
			{
				frame++;
				if (frame >= frameCount)
				{
					frame = 0; 
				}
				
				// Types outside these cases do not move, but they still pass through the collision
				// sweep and the stuck check.
				switch (type)
				{
					case TYPE_SPIKED_BALL:
					case TYPE_NORMAL:
					case TYPE_STRONG:
						// Saved before moving so that the sweep covers exactly this tick's
						// segment.
						prevStepPositionX = positionX;
						prevStepPositionY = positionY;	
						
						// Example with ratio 2, xVelocity 5 and buffer 0: the buffer becomes 5, the
						// projectile moves 2 and keeps 1. On the next tick the buffer is 6, it
						// moves 3 and keeps 0, which is 2.5 px per tick.
						xBuffer += xVelocity;
						// Division truncates toward zero, so negative motion works the same way: a
						// buffer of -5 with ratio 2 moves -2 px and keeps -1.
						positionX += xBuffer / ratio;
						xBuffer %= ratio;
						
						yBuffer += yVelocity;					
						positionY += yBuffer / ratio;
						yBuffer %= ratio;
						
						// Applied after the move, so gravity first affects the next tick.
						yVelocity += gravity;
						
						gridPositionX = positionX / Collisions.CD_GRID_SIZE_W;
						gridPositionY = positionY / Collisions.CD_GRID_SIZE_H;
						
						break;
				}
				
				if (withCollisions)
				{
					// The sweep may bounce, which reverses velocity and resets both position and
					// prevStep to the last free point.
					checkCollisionOnWay();
				}
				
				MainCanvas.mlog("posX: " + positionX + " x:" + lastMovedX + " posY: " + positionY + " y: " + lastMovedY + " a: " + lastMovedOn + " b: " + stillCheckedOn + " a-b = " + (stillCheckedOn - lastMovedOn));
				
				// a projectile that has not moved for a while is considered stuck
				if (type != TYPE_SPIKED_BALL)
				{
					// lastMovedX, lastMovedY and lastMovedOn refresh when either coordinate
					// changed. Otherwise, once more than 1400 ms separate the last refresh from
					// the previous check, the projectile is destroyed. The spiked ball is exempt.
					if (positionX == lastMovedX && positionY == lastMovedY)
					{
						if (live)
						{
							if (stuckCounter == 0)
							{
								stuckCounter++;
							}
							if (stillCheckedOn - lastMovedOn > 1400)
							{
								destroy(); stillCheckedOn = 0;
								stuckCounter = 0;
							}
							else
							{
								stillCheckedOn = System.currentTimeMillis();								
							}
						}
					}
					else
					{
						lastMovedX = positionX;
						lastMovedY = positionY;
						lastMovedOn = System.currentTimeMillis();
					} 
				}
				
				// Only the bottom edge ends the flight here; the sides and top are not tested in
				// update.
				if (positionY > worldH)
				{
					destroy();
				}
			}
		}
	}
	
	/**
	 * Makes the given point both the current and the previous position, so the next sweep starts
	 * from it. The buffers and gravity advance as in a normal tick, but the position does not
	 * move.
	 */
	private final void forcePosition(int _x, int _y)
	{
		prevStepPositionX = _x;
		prevStepPositionY = _y;
		positionX = _x;
		positionY = _y;

		gridPositionX = positionX / Collisions.CD_GRID_SIZE_W;
		gridPositionY = positionY / Collisions.CD_GRID_SIZE_H;
		
		xBuffer += xVelocity;
		xBuffer %= ratio;
		
		yBuffer += yVelocity;					
		yBuffer %= ratio;
		
		yVelocity += gravity;
	}
	
	/**
	 * Walks from prevStep to the current position in 8.8 fixed point, in steps of about 2 px along
	 * the longer axis. Example: delta (10, 4) gives count 5, xAdd 655360/1280 = 512 (2 px) and
	 * yAdd 204 (about 0.8 px); five iterations end 10 px to the right.
	 */
	public final void checkCollisionOnWay()
	{
		int deltax = positionX - prevStepPositionX;
		int deltay = positionY - prevStepPositionY;
		int count = 0;
		if (Math.abs(deltax) > Math.abs(deltay))
		{
			count = Math.abs(deltax)/2;
		}
		else
		{
			count = Math.abs(deltay)/2;
		}
		
		// A zero-length move still takes one step, so the cell the projectile sits in is still
		// tested.
		if (count <= 0) count = 1;
		// Shifting the delta by 16 and dividing by count shifted by 8 leaves the per-step
		// increment in 1/256 px.
		int xAdd = (deltax<<8 << 8)/(count << 8);
		int yAdd = (deltay<<8 << 8)/(count << 8);
		int x = (prevStepPositionX << 8);
		int y = (prevStepPositionY << 8);
		count--;

		int lastPositionInGridX = -1;
		int lastPositionInGridY = -1;
		// Ends true only when this sweep hit a bouncing cell.
		shouldBounce = false;
		
		int k;
		for (k = count; k >= 0; k--) { 
			x += xAdd;
			y += yAdd;
			// Work is done only on entering a new cell, so a cell the path stays in is not hit
			// again on each step.
			if (lastPositionInGridX != Collisions.getPositionOnGridX(x>>8) || lastPositionInGridY != Collisions.getPositionOnGridY(y>>8))
			{
				lastPositionInGridX = Collisions.getPositionOnGridX(x>>8);
				lastPositionInGridY = Collisions.getPositionOnGridY(y>>8);
				if (Collisions.inCollision(x>>8, y>>8))
				{
					int colX = lastPositionInGridX;
					int colY = lastPositionInGridY;
					// A bouncing cell is hit and then ends the sweep, with the bounce judged from
					// the point one step before the cell. Non-bouncing cells are hit, and the path
					// continues through them.
					if (GridController.shouldBounceOn(colX, colY))
					{
						shouldBounce = true;
						GridController.hitGridItemOn(colX, colY, this);
						doBounceOnItem(colX, colY, ((x-xAdd)>>8), ((y-yAdd)>>8));
						forcePosition((x-xAdd)>>8, (y-yAdd)>>8);
						break;
					}
					else
					{
						GridController.hitGridItemOn(colX, colY, this);
					}
				}
			}
		}
				
		// After a bounce, forcePosition has made prevStep equal to the current position, so
		// dirDown and dirLeft come out true and the other two false.
		dirUp = (prevStepPositionY < positionY);
		dirDown = (prevStepPositionY >= positionY);
		dirRight = (prevStepPositionX > positionX);
		dirLeft = (prevStepPositionX <= positionX);
	}
	
	/**
	 * Compares the pixel distance from the cell centre, including GridController offsets, to the
	 * point before impact. Example: cell size 20, centre (110, 50) and point (108, 38) give dX 2
	 * and dY 12, so the hit is from above and Y is reversed.
	 */
	private void doBounceOnItem(int _x, int _y, int _projectileX, int _projectileY)
	{
		int itemCenterX, itemCenterY, dX, dY;
		itemCenterX = GridController.xOffset + Collisions.CD_GRID_SIZE_W * _x + (Collisions.CD_GRID_SIZE_W>>1);
		itemCenterY = GridController.yOffset + Collisions.CD_GRID_SIZE_H * _y + (Collisions.CD_GRID_SIZE_H>>1);
		dX = MathFP.abs(itemCenterX - _projectileX);
		dY = MathFP.abs(itemCenterY - _projectileY);
		if (dX != dY)
		{
			if (dX < dY)
			{
				invertYmotion();
			}
			else // dX > dY
			{
				invertXmotion();
			}
		}
		else // corner hit, decide by the neighbouring items
		{ 
			// On an exact diagonal the neighbours decide. A cell with bouncing neighbours beside
			// and below reverses both axes. A horizontal bouncing neighbour with a free cell below
			// reverses Y. A vertical bouncing neighbour with a free cell to the right reverses X.
			// Otherwise Y is reversed.
			if ((GridController.shouldBounceOn(_x,_y) && GridController.shouldBounceOn(_x+1,_y) && GridController.shouldBounceOn(_x,_y+1)))
			{
				invertYmotion();
				invertXmotion();
			}
			else
			if ((GridController.shouldBounceOn(_x,_y) && GridController.shouldBounceOn(_x-1,_y) && GridController.shouldBounceOn(_x,_y+1)))
			{
				invertYmotion();
				invertXmotion();
			}
			else
			if (GridController.shouldBounceOn(_x,_y) && GridController.shouldBounceOn(_x+1,_y) && !Collisions.getCollision(_x, _y+1))
			{
				invertYmotion();
			}
			else
			if (GridController.shouldBounceOn(_x,_y) && GridController.shouldBounceOn(_x-1,_y) && !Collisions.getCollision(_x, _y+1))
			{
				invertYmotion();
			}
			else
			if (GridController.shouldBounceOn(_x,_y) && GridController.shouldBounceOn(_x,_y+1) && !Collisions.getCollision(_x+1, _y))
			{
				invertXmotion();
			}
			else
			if (GridController.shouldBounceOn(_x,_y) && GridController.shouldBounceOn(_x,_y-1) && !Collisions.getCollision(_x+1, _y))
			{
				invertXmotion();
			} else
			{
				invertYmotion();
			}
		}
	}
	/**
	 * Only clears live; position and velocity stay, and fire can launch the same object again.
	 */
	public final void destroy() 
	{
		live = false;
	}
	
	public final boolean isDestroyed()
	{
		return !live;
	}
	
	public final void stop()
	{
		stopped = true;
	}
	
	/**
	 * Ignored while live. The strength becomes the arc radius for the start velocity, aimed at the
	 * pointer's angle. The spiked ball gets no X velocity here and keeps its current xVelocity.
	 */
	public final void fire(int _strength, int _x, int _y)
	{
		if (!live)
		{
			radius = _strength;
			live = true;
			positionX = _x;
			positionY = _y;			
			xBuffer = 0;
			yBuffer = 0;
			
			angle = PointerController.getAngle();
		
			if (type != TYPE_SPIKED_BALL)
			{
				// The velocity is the offset from the pointer to the point radius away along
				// angle, so a larger strength gives a faster shot.
				xVelocity = PointerController.getArcX(
						PointerController.getPositionX(), 
						angle, 
						radius)- PointerController.getPositionX();
			}
			yVelocity = PointerController.getArcY(
					PointerController.getPositionY(), 
					angle, 
					radius) - PointerController.getPositionY();
		}
	}
	/**
	 * Same as fire, but uses the given angle instead of the pointer's current one.
	 */
	public final void fireWithAngle(int _strength, int _x, int _y, int _angle)
	{
		if (!live)
		{
			radius = _strength;
			live = true;
			positionX = _x;
			positionY = _y;			
			xBuffer = 0;
			yBuffer = 0;
			
			angle = _angle;
		
			if (type != TYPE_SPIKED_BALL)
			{
				xVelocity = PointerController.getArcX(
						PointerController.getPositionX(), 
						angle, 
						radius)- PointerController.getPositionX();
			}
			yVelocity = PointerController.getArcY(
					PointerController.getPositionY(), 
					angle, 
					radius) - PointerController.getPositionY();
		}
	}
	
	/**
	 * Puts the projectile back at the pointer and rebuilds velocity from the stored angle and
	 * radius. Unlike fire, it does not check live, and it also sets xVelocity for the spiked ball.
	 */
	public final void reset()
	{
		xBuffer = 0;
		yBuffer = 0;
		positionX = PointerController.getPositionX();
		positionY = PointerController.getPositionY();
		xVelocity = PointerController.getArcX(
				PointerController.getPositionX(), 
				angle, 
				radius) - PointerController.getPositionX();
		yVelocity = PointerController.getArcY(
				PointerController.getPositionY(), 
				angle, 
				radius) - PointerController.getPositionY();
	}
	
	/**
	 * Marks one dot per grid cell along the last step's segment and stops at the first colliding
	 * cell. On a 1280 by 1920 screen, a separate branch scales the deltas by ten and returns at
	 * the collision.
	 */
	public final void paintNextSteps(Graphics g) 
	{
		int deltax = 0;
		int deltay = 0;
		if (MainCanvas.WIDTH == 1280 && MainCanvas.HEIGHT == 1920)
		{
			deltax = (positionX - prevStepPositionX) * 10;
			deltay = (positionY - prevStepPositionY) * 10;
		}
		else
		{ 
			deltax = positionX - prevStepPositionX;
			deltay = positionY - prevStepPositionY;
		}
		int count = 0;
		// Steps number the longer axis in pixels, so the normal branch advances about 1 px per
		// step. Example: delta (6, -3) gives xAdd 256 (1 px) and yAdd -128 (half a pixel).
		if (Math.abs(deltax) > Math.abs(deltay))
		{
			count = Math.abs(deltax);
		}
		else
		{
			count = Math.abs(deltay);
		}
		if (count <= 0) count = 1;
		
		int xAdd, yAdd, x, y;
		
		if (MainCanvas.WIDTH == 1280 && MainCanvas.HEIGHT == 1920)
		{
			xAdd = ((deltax>>8 >>8)/Math.max(count >> 8, 1));
			yAdd = ((deltay>>8 >>8)/Math.max(count >> 8, 1));
			x = (prevStepPositionX >> 8);
			y = (prevStepPositionY >> 8);
		}
		else
		{
			xAdd = ((deltax<<8 << 8)/(count << 8));
			yAdd = ((deltay<<8 << 8)/(count << 8));
			x = (prevStepPositionX << 8);
			y = (prevStepPositionY << 8);
		}

		g.setColor(0);
		count--;

		int lastPositionInGridX = -1;
		int lastPositionInGridY = -1;
		
		int k;
		
		if (MainCanvas.WIDTH == 1280 && MainCanvas.HEIGHT == 1920)
		{
			for (k = count; k >= 0; k--) { 
				x += xAdd * 100000;
				y += yAdd * 100000;
				if (lastPositionInGridX != Collisions.getPositionOnGridX(x>>10) || lastPositionInGridY != Collisions.getPositionOnGridY(y>>10))
				{
					lastPositionInGridX = Collisions.getPositionOnGridX(x>>10);
					lastPositionInGridY = Collisions.getPositionOnGridY(y>>10);
					g.drawRect(x>>16, y>>16, 1, 1);
					if (Collisions.inCollision(x>>16, y>>16))
					{
						return;
					}
				}
			}
			
		}
		else
		{
			for (k = count; k >= 0; k--) { 
				x += xAdd;
				y += yAdd;
				if (lastPositionInGridX != Collisions.getPositionOnGridX(x>>8) || lastPositionInGridY != Collisions.getPositionOnGridY(y>>8))
				{
					lastPositionInGridX = Collisions.getPositionOnGridX(x>>8);
					lastPositionInGridY = Collisions.getPositionOnGridY(y>>8);
					g.drawRect(x>>8, y>>8, 1, 1);
					if (Collisions.inCollision(x>>8, y>>8))
					{
						break;
					}
				}
			}
		}
	}
				
				
	/**
	 * Set only by checkCollisionOnWay.
	 */
	private boolean shouldBounce = false;
	
	/**
	 * Draws a 3 by 3 square centred on the position, black for the spiked ball. With showPrevSteps
	 * on, it also draws a framed square at the previous step and the path.
	 */
	public final void paint(Graphics g) 
	{
		{		
			{
				if (type == TYPE_SPIKED_BALL)
				g.setColor(0);
				else
				g.setColor(16711680);
				g.fillRect(positionX - 1, positionY - 1, 3, 3);
			}		
			if (showPrevSteps)
			{
				{
					g.setColor(16777215);
					g.fillRect(prevStepPositionX - 1, prevStepPositionY - 1, 3, 3);
					g.setColor(0);
					g.drawRect(prevStepPositionX - 1, prevStepPositionY - 1, 3, 3);
				}
				paintNextSteps(g);
			}
		}
	}
	
	/**
	 * True only when every bit of _flags is set in _mask. Mask 6 with flags 2 is true, with flags
	 * 3 is false, and flags 0 is always true.
	 */
	public static final boolean flagIsPresent(int _mask, int _flags)
	{
		return (_mask & _flags) == _flags;
	}
	
	public static void tr(String _s)
	{
	}
	
}
