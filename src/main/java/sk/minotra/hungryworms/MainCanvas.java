/*
 * Runs the game canvas: it owns the update thread, a cache of screens indexed by the SCREEN_
 * constants, and the stored record of the sound setting and per-level stars, and it forwards key
 * and pointer events to the single active screen. The constructor starts the thread and loads the
 * sounds and the record. Until the first paint measures the clip, loads the font and loader, and
 * activates SCREEN_FAKE, the loop only repaints. After that, each tick calls the active screen's
 * update and repaints when rPaint is set. Screen switches pause painting and wait for any paint in
 * progress.
 */
package sk.minotra.hungryworms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.hungryworms.fx.SoundManager;
import sk.minotra.hungryworms.graphics.GFont;
import sk.minotra.hungryworms.graphics.Rendering2D;
import sk.minotra.hungryworms.rms.RMSConnect;
import sk.minotra.hungryworms.rms.RMSHandler;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.util.Keys;
import sk.minotra.hungryworms.util.Rectangle;

public class MainCanvas extends GameCanvas implements Runnable, RMSHandler {

	public static final int runLen = 30;

	public static SoundManager soundManager;

	/**
	 * Screen metrics are static and shared by all screens. The static block seeds them from a WxH
	 * text, and paint later overwrites WIDTH and HEIGHT with the measured clip, while the _FROM_DC
	 * pair keeps the parsed size for the orientation check.
	 */
	public static int WIDTH = 0, HEIGHT = 0, WIDTH2 = 0, HEIGHT2 = 0, WIDTH_FROM_DC = 0, HEIGHT_FROM_DC = 0;
	public static int mainTableSize = 0, arrowBackgroundSize = 0, mainUIOffset = 0, mainUIOffset2 = 0, mainUIOffset4 = 0, emptySpaceOnSides4 = 0;
	public static boolean touchActivated = false;

	private static Thread mainThread;
	public boolean interuptionIn;
	private boolean paintIn;
	private boolean paintPaused;
	private boolean bScreenSizeAdjusted;
	public long lLastRun;

	public static final int SCREEN_LANGUAGES = 0;
	public static final int SCREEN_SOUNDS = 1;
	public static final int SCREEN_SPLASH = 2;
	public static final int SCREEN_MENU = 3;
	public static final int SCREEN_GAME = 4;
	public static final int SCREEN_INSTRUCTIONS = 5;
	public static final int SCREEN_LOGOS = 6;
	public static final int SCREEN_SELECT_PACK = 7;
	public static final int SCREEN_SELECT_LEVEL = 8;
	public static final int SCREEN_ABOUT = 9;
	public static final int SCREEN_QUIT = 10;
	public static final int SCREEN_FAKE = 11;

	public static final int TOTAL_SCREENS = 12;
	private IScreen[] screens = new IScreen[TOTAL_SCREENS];
	private static IScreen activeScreen;

	public static RMSConnect mainRms = null;
	public static Rectangle selectItemWithLoading = null;
	
	public int selectedPack = 0;
	public int selectedLevel = 0;
	public int[] packStars = new int[3];
	public GFont mainFont = null;
	public byte[] starsForLevel = new byte[60];
	public boolean allowedLevels[] = new boolean[60];
	
	public static boolean loading = false;
	private int loadingCounter = 0;
	String res = "";
	
	

	public MainCanvas() {

		super(false);

		// Starts the update thread at once, so painting and the first-paint setup can happen while
		// the rest of this constructor is still running.
		initCanvas();
		Keys.canvas = this;

		soundManager = new SoundManager();
		soundManager.loadPlayList(Sounds.GAME_SOUND_FILES);
		
		SoundManager.loadSounds(new String[] {
				"bonus1.wav",
				"hvezdicka1.wav",
				"level-done1.wav",
				"level-failed1.wav",
				"level-locked1.wav",
				"med1.wav",
				"med2.wav",
				"menu-click1.wav",
				"odpal-nabijeni1.wav",
				"odraz1.wav",
				"odraz-drevo1.wav",
				"odraz-kamen1.wav",
				"ovoce1.wav",
				"perfect1.wav",
				"rozpad-drevo1.wav",
				"rozpad-kamen1.wav",
				"vybuch1.wav",
				"zalud1.wav",
				"zmrazene1.wav",
				"zmrazene2.wav",
				"zmrazovac1.wav"
				});

		try {
			Thread.sleep(1000L);
		} catch (Exception _e) {
			tr("Thread sleep exception: " + _e);
		}

		// Zeroes the stars before the record is opened; load overwrites all 60 when a record
		// exists.
		for (int i = 0; i < 60; i++) {
			starsForLevel[i] = 0;
		}
		mainRms = new RMSConnect("mainRms", this);

		if (!mainRms.exist()) {
			mainRms.create();
		} else {
			mainRms.load();
		}
		
		
		repaint();
	}

	public void startGame() {

		// Replacing mainThread ends the earlier loop, since each loop runs only while its own
		// thread is the one stored in mainThread.
		mainThread = new Thread(this);
		mainThread.start();

	}

	static {

		String fullCanvasSize = "%InlogicFullScreenSize%";
		System.out.println("fullCanvasSize: " + fullCanvasSize);
		// When the text has no "x" or is not numeric, parsing throws and is caught, so all metrics
		// stay 0 until the first paint. The _FROM_DC pair then stays 0, which turns both
		// orientation checks off because 0 < 0 and 0 > 0 are false.
		try {
			WIDTH = Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
			WIDTH_FROM_DC = WIDTH;
			HEIGHT = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1));
			HEIGHT_FROM_DC = HEIGHT;
			WIDTH2 = WIDTH >> 1;
			HEIGHT2 = HEIGHT >> 1;

			initUIdetails();

		} catch (Exception e) {
			System.out.println(Thread.currentThread() + ": WARNING! InlogicFullScreenSize is not set! (screen autodetect)");
		}

		// Runs after the try, so the small font is set even when parsing fails.
		sf = Font.getFont(0, 0, 8);
	}

	/**
	 * Derives board and arrow sizes from WIDTH alone. For 480: table 288, side margin (480-288)>>1
	 * = 96, arrow 96*7/10 = 67, quarter margin 48, offset 96-48-33 = 15, halves 7 and 3. Other
	 * widths use a 4/6 table and a 9/10 arrow; 240 gives a table of 160, an arrow of 36, a quarter
	 * margin of 20 and an offset of 2.
	 */
	private static void initUIdetails() {
		if (WIDTH == 600 || WIDTH == 480 || WIDTH == 360) {
			mainTableSize = WIDTH*3/5;
			arrowBackgroundSize = ((WIDTH - mainTableSize)>>1) *7/10;
			emptySpaceOnSides4 = (WIDTH-mainTableSize)>>2;
			mainUIOffset = ((WIDTH-mainTableSize)>>1) - emptySpaceOnSides4 - (arrowBackgroundSize>>1);
		}
		else {
			mainTableSize = WIDTH*4/6;
			arrowBackgroundSize = ((WIDTH - mainTableSize)>>1) *9/10;
			emptySpaceOnSides4 = (WIDTH-mainTableSize)>>2;
			mainUIOffset = ((WIDTH-mainTableSize)>>1) - emptySpaceOnSides4 - (arrowBackgroundSize>>1);
		}
		
		mainUIOffset2 = (mainUIOffset>>1);		
		mainUIOffset4 = (mainUIOffset2>>1);
		
	}

	public static void mlog(String s) {
		System.out.println("\t[MLOG]" + s);
	}

	private void initCanvas() {

		super.setFullScreenMode(true);
		mainThread = new Thread(this);
		mainThread.start();
		interuptionIn = false;
		paintIn = false;
		paintPaused = false;
		bScreenSizeAdjusted = false;
		lLastRun = 0;

		System.gc();

	}

	/**
	 * Builds a fresh screen after a garbage collection; a type with no case yields null.
	 */
	private IScreen createScreen(int _type, Object _params) {
		System.gc();
		IScreen screen = null;
		switch (_type) {
			//menusy
			case SCREEN_SPLASH :
				screen = new ScreenSplash(this);
				break;
			case SCREEN_LOGOS :
				screen = new ScreenLogos(this);
				break;
			case SCREEN_FAKE:
				screen = new ScreenFake(this);
				break;
	
			//Nastavenia
			case SCREEN_LANGUAGES :
				screen = new ScreenLanguages(this);
				break;
			case SCREEN_SOUNDS :
				screen = new ScreenSounds(this);
				break;
			case SCREEN_INSTRUCTIONS :
				screen = new ScreenInstructions(this);
				break;
			
			case SCREEN_QUIT :
				screen = new ScreenQuit(this);
				break;
			
			//main game-related menu
			case SCREEN_MENU :
				screen = new ScreenMainMenu(this);
				break;
			case SCREEN_GAME :
				screen = new ScreenGame(this);
				break;
			case SCREEN_ABOUT :
				screen = new ScreenAbout(this);
				break;				
			//levely/packy
			case SCREEN_SELECT_LEVEL:
				screen = new ScreenSelectLevel(this);
				break;
			case SCREEN_SELECT_PACK:
				screen = new ScreenSelectPack(this);
				break;
	   }
		return screen;
	}
	
	
	
	/**
	 * Reuses a cached screen, except the game screen, which is rebuilt on every call. While it is
	 * rebuilt, loading is true, so paint shows the dot loader instead of a screen.
	 */
	public void setActiveScreen(int type, Object _params) {
		Keys.resetAllPressedKeysAndActions();
		
		if(type == SCREEN_GAME) {
			loading = true;
		}
		
		boolean OOMtriggered = false;//out of memory
		try {
			if(screens[type] == null) {
				screens[type] = createScreen(type, _params);
			}
			else if(type == SCREEN_GAME) {
				screens[type] = null;
				screens[type] = createScreen(type, _params);
			}
		}
		catch(OutOfMemoryError _OOM) {
			OOMtriggered = true;
		}
		// On OutOfMemoryError every cached screen is dropped and the requested one is built once
		// more; a second failure is not caught.
		if(OOMtriggered) {
			for (int i = 0; i < TOTAL_SCREENS; i++) {
				screens[i] = null;
			}
			screens[type] = createScreen(type, _params);
		}
		
		
		// paintPaused makes paint skip the screen, and the wait on paintIn lets a paint already
		// inside paintX finish before the old screen's afterHide runs. When this is called from
		// paint itself, paintIn is false, so there is no wait.
		paintPaused = true;
		if(activeScreen != null) {
			while(paintIn){ }
			activeScreen.afterHide();
			activeScreen = null;
		}
		screens[type].beforeShow();
		activeScreen = screens[type];
		paintPaused = false;
		
		if(type == SCREEN_GAME) {
			loading = false;
		}
	}

	/**
	 * Cycles the highlighted dot through 0, 1, 2 and back to 0.
	 */
	public void refreshLoading() {
		this.loadingCounter++;
		if(loadingCounter > 2) {
			loadingCounter = 0;
		}
	}


	/**
	 * Advances the dots and, through serviceRepaints, paints only the loader rectangle
	 * immediately; selectItemWithLoading must be set first.
	 */
	public void repaintLoading() {
		refreshLoading();
		repaint(selectItemWithLoading.x, selectItemWithLoading.y, selectItemWithLoading.width, selectItemWithLoading.height);
		this.serviceRepaints();
	}
	
	public void paintLoading(Graphics _g) {
		
		Rendering2D.paintImageFromSkin3HV(_g, Resources.resSprs[Resources.SPR_WINDOW_SKIN], selectItemWithLoading);
		
		for(int i=0; i<3; i++) {
			if(i == loadingCounter) {
				Resources.resSprs[Resources.SPR_LOADING_DOTS].setFrame(1);
			}
			else {
				Resources.resSprs[Resources.SPR_LOADING_DOTS].setFrame(0);
			}
	
			// x centres one dot on the rectangle, so dot 1 sits in the middle and dots 0 and 2 sit
			// one dot width to its left and right. The dot whose index equals loadingCounter uses
			// frame 1.
			int x = selectItemWithLoading.getCenterX() - (Resources.resSprsW[Resources.SPR_LOADING_DOTS]>>1);
			int y = selectItemWithLoading.getCenterY();
			switch(i) {
				case 0:
					Resources.resSprs[Resources.SPR_LOADING_DOTS].setPosition(x - Resources.resSprsW[Resources.SPR_LOADING_DOTS], y);
					break;
				case 1:
					Resources.resSprs[Resources.SPR_LOADING_DOTS].setPosition(x, y);
					break;
				case 2:
					Resources.resSprs[Resources.SPR_LOADING_DOTS].setPosition(x + Resources.resSprsW[Resources.SPR_LOADING_DOTS], y);
					break;
			}
			
			Resources.resSprs[Resources.SPR_LOADING_DOTS].paint(_g);
		}
		
		
	}
	/**
	 * The interuptionIn guard makes the game pause and the pointer and key resets run once per
	 * interruption, while pauseAll runs on every call.
	 */
	public void hideNotify() {
		soundManager.pauseAll();
		if (!interuptionIn) {
			interuptionIn = true;
			soundManager.pauseAll();
			ScreenGame.pauseGame();
			PointerController.angle = 270;
			PointerController.resetAngleIfNeeded();
			PointerController.resetMovingSpeed();
			PointerController.resetStrength();
			Keys.resetAllPressedKeysAndActions();
			soundManager.pauseAll();
		}
	}

	public void showNotify() {

		if (interuptionIn) {
			interuptionIn = false;
			if (activeScreen != null) {
				// Restarts looping music only for the listed menu-like screens and the game. The
				// language and sound screens are not listed, so nothing resumes there. For the
				// game, the track follows selectedPack 0 to 2, and any other pack plays nothing.
				if (activeScreen == screens[SCREEN_QUIT] || activeScreen == screens[SCREEN_FAKE] || activeScreen == screens[SCREEN_LOGOS] ||
						activeScreen == screens[SCREEN_MENU] || activeScreen == screens[SCREEN_ABOUT] || activeScreen == screens[SCREEN_SPLASH] ||
						activeScreen == screens[SCREEN_SELECT_LEVEL] || activeScreen == screens[SCREEN_INSTRUCTIONS] || activeScreen == screens[SCREEN_SELECT_PACK]) {
					if(soundManager.soundsOn()) {
						soundManager.play(Sounds.SOUND_MENU, -1);
					}
				} else if (activeScreen == screens[SCREEN_GAME]) {
					if(soundManager.soundsOn()) {
						if(selectedPack == 0) {
							soundManager.play(Sounds.SOUND_GAME_1, -1);
						}
						else if(selectedPack == 1) {
							soundManager.play(Sounds.SOUND_GAME_2, -1);
						}
						else if(selectedPack == 2) {
							soundManager.play(Sounds.SOUND_GAME_3, -1);
						}
					}
				} 
			}
		}

	}

	public void run() {

		final long lMinFrameInterval = 30L;
		while (Thread.currentThread() == mainThread) {
			// There is no sleep. The loop spins and acts once at least 30 ms have passed. Until
			// the first paint has measured the screen it only repaints, and it times those
			// repaints too, so update always gets the real elapsed milliseconds.
			if (System.currentTimeMillis() - lLastRun >= lMinFrameInterval) {
				if(!bScreenSizeAdjusted ) {
					repaint();	
					lLastRun = System.currentTimeMillis();
				}
				else {
					if(activeScreen != null) {
						activeScreen.update(System.currentTimeMillis() - lLastRun);
						if (rPaint) {
							repaint();
						}
					}
					
					lLastRun = System.currentTimeMillis();						
				}
			}
		}

	}

	/**
	 * When false, screens still receive update calls, but the loop requests no repaint.
	 */
	public static boolean rPaint = false;
	public static int tutorial = 0;
	public static boolean tutorial1Seen = false,
			tutorial2Seen = false,
			tutorial3Seen = false,
			tutorial4Seen = false,
			tutorial5Seen = false,
			tutorial6Seen = false,
			tutorial7Seen = false,
			tutorial8Seen = false;

	/**
	 * Shows the rotate prompt when the parsed size and the measured size disagree on portrait
	 * versus landscape. paintIn brackets the screen paint so that setActiveScreen can wait for it.
	 */
	public void paintX(Graphics _g) {

		if (WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT) {
			// zacina byt q > v ale device je v landscape mode
			paintResRotation(_g);
		} else if (WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT) {
			paintResRotation(_g);
		} else {
			if (activeScreen != null) {
				paintIn = true;
				activeScreen.paint(_g);
				paintIn = false;
			}
		}
	}

	/**
	 * The first paint that is neither loading nor paused takes the clip as the screen size, loads
	 * the font and the window and loader sprites, recomputes the UI metrics from the measured
	 * width, and activates SCREEN_FAKE. Setting bScreenSizeAdjusted then lets the run loop start
	 * calling update.
	 */
	public void paint(Graphics _g) {

		if(loading) {
			paintLoading(_g);
		}
		else {
			if (!paintPaused) {
				if (!bScreenSizeAdjusted) {
					HEIGHT = _g.getClipHeight();
					WIDTH = _g.getClipWidth();
					WIDTH2 = WIDTH >> 1;
					HEIGHT2 = HEIGHT >> 1;
	
					Resources.initGraphicsDirs(WIDTH, HEIGHT);
					Resources.loadGFonts(new int[] {Resources.GFONT_MAIN});
					mainFont = Resources.resGFonts[Resources.GFONT_MAIN];
	
					Resources.loadSprite(Resources.SPR_WINDOW_SKIN);
					Resources.loadSprite(Resources.SPR_WINDOW_SKIN_HIGHLIGHTED);
					Resources.loadSprite(Resources.SPR_LOADING_DOTS); //loader
					bScreenSizeAdjusted = true;
	
					initUIdetails();
	
					setActiveScreen(SCREEN_FAKE, null);
				}
				
				if ((WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT) || (WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT)) { 
					paintResRotation(_g);
				}
				else {
					paintX(_g);
				}
			}	
		}
	}

	static public Font sf;
	
	private void paintResRotation(Graphics _g) {
		_g.setClip(0, 0, WIDTH, HEIGHT);

		_g.setColor(0);
		_g.fillRect(0, 0, WIDTH, HEIGHT);

		// The first rotation frame only loads the image over black; the image is drawn from the
		// next paint on.
		if (Resources.resImgs[Resources.IMG_ROTATE] == null) {

			Resources.loadImage(Resources.IMG_ROTATE);

		} else {

			_g.drawImage(Resources.resImgs[Resources.IMG_ROTATE], (WIDTH / 2), (HEIGHT / 2), Graphics.HCENTER | Graphics.VCENTER);

		}
	}

	protected void keyPressed(int keyCode) {
		Keys.keyPressed(keyCode);
		if(activeScreen != null) {
			activeScreen.keyPressed(keyCode);
		}
	}

	/**
	 * The screen sees the release before Keys clears it, the reverse of keyPressed, where Keys
	 * records the key first.
	 */
	private void onKeyReleased(int keyCode) {
		if (activeScreen != null) {
			activeScreen.keyReleased(keyCode);
		}
		Keys.keyReleased(keyCode);
	}

	protected void keyReleased(int keyCode) {
		onKeyReleased(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		// Once set, touchActivated is not cleared anywhere in this class.
		touchActivated = true;
		if(activeScreen != null) {
			activeScreen.pointerPressed(x, y);
		}
		
	}
	
	protected void pointerDragged(int x, int y) {
		if (activeScreen != null) {
			activeScreen.pointerDragged(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {	
		if(activeScreen != null) {
			activeScreen.pointerReleased(x, y);
		}
	}

	/**
	 * Level 0 needs no stars and every later level n needs 2n-1, so level 1 needs 1 and level 5
	 * needs 9.
	 */
	static public int getStarsNeededForLevel(int _idx) {
		int stars = 1;
		if (_idx == 0) {
			stars = 0;
		} else if (_idx == 1) {
			stars = 1;
		} else {
			stars = (2 * (_idx) - 1);
		}
		return (stars);
	}

	public int getAllEarnedStars() {
		int val = 0;
		for (int i = 0; i < starsForLevel.length; i++) {
			val += starsForLevel[i];
		}
		return val;
	}
	
	/**
	 * Levels are numbered 0 to 59 in packs of 20. A selectedLevel of 45 gives local 5; with
	 * selectedPack 1 and selectedLevel 7, the global index is 27.
	 */
	public int getSelectedLevelLocal() {
		return (selectedLevel % 20);
	}
	
	public int getSelectedLevelGlobal() {
		return (selectedPack * 20) + getSelectedLevelLocal(); 
	}

	/**
	 * The record is one boolean followed by 60 star bytes, and save, load and setDefault must keep
	 * that order. The boolean is the sound setting.
	 */
	public void save(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeBoolean(SoundManager.bSoundsOn);
		for (int i = 0; i < 60; i++) {
			dos.writeByte(starsForLevel[i]);
		}
	}

	/**
	 * Reads the record back in save's order. A record shorter than 61 bytes makes DataInputStream
	 * throw, and the stars read so far stay in place.
	 */
	public void load(DataInputStream dis, String rmsName) throws IOException {
		SoundManager.bSoundsOn = dis.readBoolean();
		for (int i = 0; i < 60; i++) {
			starsForLevel[i] = dis.readByte();
		}
	}

	public void setDefault(DataOutputStream dos, String rmsName)
	        throws IOException {
		// The default record has sound on and no stars for any level.
		dos.writeBoolean(true);
		for (int i = 0; i < 60; i++) {
			dos.writeByte(0);
		}
	}

	/**
	 * Discards its message, so calls such as the sleep warning print nothing.
	 */
	public static void tr(String _s) {}

}
