/*
 * Runs the playing screen of the game: beforeShow loads assets, reads the selected level file into
 * GridController and Collisions, and builds every layout rectangle and the two pre-rendered HUD
 * strips. update then moves the pointer, charges shot strength and decides the star result once no
 * shots are left. paint draws the background and grid items, projectiles, both HUD strips and the
 * power bar, then the overlay for the current mode (game menu, result window, tutorial page or
 * help), and the particles last. The key and pointer handlers switch the static mode field and
 * send menu and result choices to loadDataForLevel for a restart or the next level, or to the menu
 * screen. Counters such as projectilesFired, importantItemsShooted and the per-cell animation
 * arrays are public static, forceLevelEndIfNeeded and refreshProjectileCountText act on them
 * statically, and afterHide drops the assets and sets controlItems to null.
 */
package sk.minotra.hungryworms;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.hungryworms.fx.SoundManager;
import sk.minotra.hungryworms.graphics.Rendering2D;
import sk.minotra.hungryworms.screen.IScreen;
import sk.minotra.hungryworms.text.PreparedText;
import sk.minotra.hungryworms.util.CMathFP;
import sk.minotra.hungryworms.util.Keys;
import sk.minotra.hungryworms.util.Particles;
import sk.minotra.hungryworms.util.RandomNum;
import sk.minotra.hungryworms.util.Rectangle;
import sk.minotra.hungryworms.util.Tools;

public class ScreenGame implements IScreen {
    /**
     * Number of paints a cracked wood or stone frame stays on an emptied cell before smoke starts;
     * paintGridItems adds one per paint, so a counter started at 0 shows the cracked frame on five
     * paints and then starts smokeFrames at 0.
     */
    public static final int CRACKED_SHOW_TIME = 5;

    /**
     * ITEM_BACK, ITEM_UP, ITEM_DOWN and ITEM_TABLE index rectItems, which is used only by the help
     * screen. The other ITEM_ values index controlItems. That is why ITEM_BACK shares 0 with
     * ITEM_HUD, ITEM_DOWN shares 2 with ITEM_CONTINUE and ITEM_TABLE 3 with ITEM_RESTART without
     * clashing.
     */
    private static final int ITEM_BACK = 0;
    private static final int ITEM_CONTINUE = 2;
    private static final int ITEM_DOWN = 2;
    private static final int ITEM_HELP = 5;
    private static final int ITEM_HUD = 0;
    /**
     * Indices 11 to 15 make up the bottom control strip: the whole strip, the left and right
     * arrows, the fire button and the sliding power bar panel. controlItems has 16 slots, so 15 is
     * the highest index it can hold.
     */
    private static final int ITEM_HUD_CONTROLS = 11;
    private static final int ITEM_HUD_CONTROLS_FIRE_BUTTON = 14;
    private static final int ITEM_HUD_CONTROLS_LEFT_ARROW = 12;
    private static final int ITEM_HUD_CONTROLS_POWER_BAR = 15;
    private static final int ITEM_HUD_CONTROLS_RIGHT_ARROW = 13;
    /**
     * The button that opens the game menu; pointerReleased also accepts the larger
     * openGameMenuBiggerRect around it.
     */
    private static final int ITEM_OPEN_GAME_MENU = 1;
    private static final int ITEM_QUIT_TO_MENU = 6;
    private static final int ITEM_RESTART = 3;
    /**
     * Indices 7 to 10 belong to the result window: the table frame, then exit, restart and next
     * level from left to right. keyReleased moves holdingItemIndex through 8, 9 and 10 by adding
     * or subtracting one, so these three must stay consecutive and in screen order.
     */
    private static final int ITEM_RESULT_EXIT = 8;
    private static final int ITEM_RESULT_NEXT_LEVEL = 10;
    private static final int ITEM_RESULT_RESTART = 9;
    private static final int ITEM_RESULT_TABLE = 7;
    private static final int ITEM_SOUNDS = 4;
    private static final int ITEM_TABLE = 3;
    private static final int ITEM_UP = 1;
    /**
     * Values of the static mode field that picks input handling and the overlay in paint. Only
     * MODE_LEVEL_END is public, and pauseGame leaves the mode alone while it is set.
     */
    private static final int MODE_GAME_MENU = 2;
    private static final int MODE_HELP = 6;
    public static final int MODE_LEVEL_END = 3;
    private static final int MODE_PLAYING = 1;
    private static final int MODE_TUTORIAL = 4;
    private static final int MODE_TUTORIAL_2 = 5;
    /**
     * Pixels the power bar panel moves per paint while sliding in paintPowerBar.
     */
    private static final int POWER_BAR_ANIMATION_SPEED = 16;
    /**
     * States of the power bar panel: still, sliding up into view, or sliding down out of view.
     */
    private static final int POWER_BAR_HIDING = 2;
    private static final int POWER_BAR_SHOWING = 1;
    private static final int POWER_BAR_STILL = 0;

    /**
     * Paints between star reveals in the result window: the first star turns gold at a
     * starResultCounter of 10, the second at 20, the third at 30, and the counter stops at 50.
     */
    private static final int showStarTime = 10;
    /**
     * Whether the help text can scroll up; paintHelp skips the up button frame and icon while it
     * is false. It starts false because the text starts at its top.
     */
    public static boolean arrowUP = false;

    /**
     * Whether the help text can scroll down; paintHelp skips the down button while it is false.
     * Scrolling sets it false when ptYOffset reaches its largest allowed value.
     */
    public static boolean arrowDOWN = true;

    /**
     * Static so that the static pauseGame can change it. beforeShow and loadDataForLevel set it to
     * MODE_TUTORIAL or MODE_PLAYING for every level load.
     */
    public static int mode = MODE_PLAYING;

    /**
     * Stars earned in the finished level, 0 to 3, set by update when the level ends; paint's
     * result window branches on it.
     */
    public static int stars = 0;

    /**
     * Static references to sprites from Resources, set in beforeShow and cleared in afterHide.
     */
    public static Sprite stone_particles = null;

    public static Sprite wood_particles = null;

    /**
     * Top-left of the progress bar in the top HUD. beforeShow puts it left of the menu button and
     * centred vertically on the HUD.
     */
    private static int resultBarX = -1;
    private static int resultBarY = -1;

    /**
     * Shots allowed in the level, read from the level file. The HUD text shows projectilesForLevel
     * minus projectilesFired over this number.
     */
    private static int projectilesForLevel = 0;

    /**
     * Raised by one for each shot that PointerController.fire accepts. forceLevelEndIfNeeded can
     * jump it to projectilesForLevel, which lets update end the level early.
     */
    public static int projectilesFired = 0;

    /**
     * importantItemsShooted is compared with the three star thresholds; importantItemsForLevel is
     * taken from GridController.getImportantItemsCount once the grid has been read.
     */
    public static int importantItemsShooted = 0;
    public static int importantItemsForLevel = 0;

    /**
     * HUD text "remaining/total" kept as a char array for mc.mainFont.drawString. It is rebuilt
     * after every shot, so with 10 shots and 3 fired it reads "7/10".
     */
    public static char[] numberOfShotsCharArr = null;

    /**
     * Per-cell animation counters indexed gridW * y + x, where -1 means idle. paintGridItems
     * advances them only while the cell is empty, and the level loaders fill them with -1.
     */
    public static int[] smokeFrames = null;
    public static int[] smokeBombFrames = null;
    public static int[] crackedStoneFrameCounter = null;
    public static int[] crackedWoodFrameCounter = null;

    /**
     * Base values for the star bursts in createResultStarParticles, which adds a random amount to
     * the velocities and the horizontal acceleration for each particle.
     */
    private static int particlesVelX = 20;
    private static int particlesVelY = -100;
    private static int particlesAccX = 1;
    private static int particlesAccY = 12;
    private static int particleCol = 0xFFD700;
    private static int particleSize = 4;
    private static int particleLife = 40;

    /**
     * Index of the highlighted button: a controlItems index in the game menu and result window, a
     * rectItems index in help, -1 for none. It is static so pauseGame can set it.
     */
    private static int holdingItemIndex = -1;

    public static boolean repaintBuffer = true;

    public static int sila = 0;

    /**
     * Important-item counts needed for one, two and three stars, read from the level file or
     * passed to setLevelData. update and paint treat them as ascending ranges: below one, one to
     * two, two to three, three and up.
     */
    private int oneStarSuccess = 0;
    private int twoStarSuccess = 0;
    private int threeStarSuccess = 0;

    /**
     * Last touch position on the board, stored only while no shot strength is being chosen. The
     * locals of the same name in the level loaders shadow these fields.
     */
    private int pointerX = 0;
    private int pointerY = 0;

    /**
     * levelIndex is the first int of the level file; levelPointerX and levelPointerY are set only
     * by setLevelData.
     */
    private int levelIndex;
    private int levelPointerX;
    private int levelPointerY;

    long modeDelay;

    int pressOnX;
    int pressOnY;
    int draggedOnX;
    int draggedOnY;

    /**
     * Pack background, drawn first on every paint at x = dx; loadDataForLevel swaps it when a new
     * level falls in another pack.
     */
    private Image bg = null;
    private Sprite worm = null;
    private Image resultBarEmpty = null;
    private Image resultBarFull = null;

    /**
     * The top HUD and the bottom control strip are rendered once into these images in beforeShow,
     * so that paint draws each strip with a single drawImage instead of drawing the skin pieces
     * again.
     */
    private Image upperHUDbg = null;
    private Image bottomHUDbg = null;
    private int upperHUDbgH = 0;
    private int bottomHUDbgH = 0;

    /**
     * Size of the progress bar image, with halves for centring.
     */
    private int resultBarW = -1;
    private int resultBarH = -1;
    private int resultBarW2 = -1;
    private int resultBarH2 = -1;

    /**
     * Width of one star segment of the progress bar, which is split into three equal parts.
     * Integer division drops the rest, so a 100 px bar gives 33 px segments covering 99 px.
     */
    private int resultBarW3 = -1;

    /**
     * Projectile and HUD icon size; the halves turn a projectile's centre into the sprite's
     * top-left.
     */
    private int wormW = -1;
    private int wormH = -1;
    private int wormW2 = -1;
    private int wormH2 = -1;

    private int acornW = -1;
    private int acornH = -1;
    private int acornW2 = -1;
    private int acornH2 = -1;

    /**
     * Size of one grid cell in pixels and the grid size in cells, taken from GridController after
     * the level has been read.
     */
    private int itemW = -1;
    private int itemH = -1;
    private int itemW2 = -1;
    private int itemH2 = -1;
    private int gridW = -1;
    private int gridH = -1;

    /**
     * Hit and draw rectangles indexed by the ITEM_ constants, all filled in beforeShow. afterHide
     * sets the array to null.
     */
    Rectangle[] controlItems = new Rectangle[16];

    /**
     * Play area between the top HUD and the bottom controls; pointerDragged tracks a touch only
     * while it is inside this rectangle.
     */
    Rectangle rectBoard = null;

    /**
     * Copies of the arrow, fire and menu rectangles made twice as tall (the menu one also twice as
     * wide), so touches a little above or beside those buttons still count.
     */
    private Rectangle leftArrowBiggerRect = null;
    private Rectangle rightArrowBiggerRect = null;
    private Rectangle fireButtonBiggerRect = null;
    private Rectangle openGameMenuBiggerRect = null;

    /**
     * Set true by revealPowerBar; the input handlers read PointerController.selectingStrength
     * instead of this field.
     */
    private boolean selectingStrength = false;
    private int selectedItemInGameMenu = ITEM_CONTINUE;

    /**
     * Screen pixel centre of each cell, computed once in beforeShow from the grid offset and cell
     * size.
     */
    private int[] gridCentersX;
    private int[] gridCentersY;

    /**
     * Half sprite sizes per item slot. Subtracting them from a cell centre gives the top-left at
     * which a sprite sits centred on the cell.
     */
    private int[] itemsCenterOffsetX;

    private int[] itemsCenterOffsetY;

    // slots of itemsCenterOffsetX/Y, one per item sprite
    private final int ACORN = 0;
    private final int BOMB = 1;
    private final int WOOD = 2;
    private final int FREEZE = 3;
    private final int FRUIT_1 = 4;
    private final int FRUIT_2 = 5;
    private final int HONEY = 6;
    private final int ICE = 7;
    private final int MARSHMALLOW = 8;
    private final int ROCK = 9;
    private final int TRIPLE_SHOT = 10;

    /**
     * Set by update when the level ends; levelSucceed means at least the one-star count was
     * reached.
     */
    private boolean levelEnded = false;
    private boolean levelSucceed = false;
    /**
     * Each of the three result buttons is a third of the table width after two gaps are taken
     * away; see beforeShow.
     */
    private int resultButtonW = 0;
    private int resultButtonH = 0;

    /**
     * Half of these sizes centres both the smoke and the bomb smoke sprites on a cell.
     */
    private int smokeSpriteW = -1;
    private int smokeSpriteH = -1;
    private int smokeSpriteW2 = -1;
    private int smokeSpriteH2 = -1;

    private Sprite acorn = null;
    private Sprite bomb = null;
    private Sprite wood = null;
    private Sprite freeze = null;
    private Sprite fruit_1 = null;
    private Sprite fruit_2 = null;
    private Sprite honey = null;
    private Sprite ice = null;
    private Sprite marshmallow = null;
    private Sprite rock = null;
    private Sprite triple_shot = null;

    /**
     * powerBar is the fill image, drawn clipped to a width that grows with shot strength;
     * powerBarBg is the empty track behind it.
     */
    private Image powerBar = null;
    private Image powerBarBg = null;
    /**
     * powerBarHidden skips the whole power bar drawing; powerBarState is the slide step that
     * paintPowerBar applies on each paint.
     */
    private boolean powerBarHidden = true;
    private int powerBarState = POWER_BAR_STILL;

    /**
     * Y of the bottom edge of the row of result stars; the bee image and the star bursts are
     * placed relative to it.
     */
    private int resultTextsCenterY = -1;

    private char[] resultTextCharArr = null;

    /**
     * Win text drawn under the win image in the result window.
     */
    private char[] winTextCharArr = null;

    /**
     * Paints since the result window appeared, capped at 50; the star reveal in paint compares it
     * with multiples of showStarTime.
     */
    private int starResultCounter = 0;

    /**
     * Gap, per screen size, between the bottom of the power bar panel and the bottom of the bar.
     */
    private int powerBarOffset = 0;

    /**
     * Clip area over the bottom control strip, used when paintPowerBar draws the fill again on
     * touch screens.
     */
    private Rectangle touchControlBottomHudRect = null;

    /**
     * Text blocks wrapped with mc.mainFont: the outcome line, the tutorial page, the help text and
     * the last-level message.
     */
    PreparedText levelOutcomeText = null;
    PreparedText textTutorial = null;
    PreparedText textHelp = null;
    PreparedText resultText = null;
    /**
     * rectText holds the outcome message at the bottom of the result table; helpRect is the text
     * area inside the help frame.
     */
    Rectangle rectText = null;
    Rectangle helpRect = null;
    /**
     * Help screen layout: [ITEM_BACK] back button, [ITEM_UP] and [ITEM_DOWN] scroll arrows,
     * [ITEM_TABLE] framed text area.
     */
    Rectangle rectItems [] = new Rectangle[4];
    /**
     * How far the help text is scrolled, in pixels, one font line per step; it is never allowed
     * below 0.
     */
    private int ptYOffset = 0;
    /**
     * Horizontal shift of the background image; nothing in this class changes it from 0.
     */
    private int dx = 0;
    
    /**
     * One-shot flag set by update at a successful level end, so that stars are stored and saved
     * only once per result.
     */
    boolean allowChecking = false;
    /**
     * True once the stored star total reaches the need of the next level and this is not the last
     * level. It decides both whether the next button is drawn and whether pressing it works.
     */
    boolean allowNextLevel = false;
    /**
     * True after the level numbered 59 ends; the result window then shows the win image and no
     * outcome text.
     */
    boolean gameEnd = false;

    /**
     * The y of the result table as laid out in beforeShow. paint recomputes the table position
     * from it when the last-level message needs a taller table, so the table does not drift
     * further on each paint.
     */
    int resultTableLayoutY;

    /**
     * paint and paintGridItems share this counter to slow down the bomb animation; with a speed of
     * 1 the bomb sprite moves to its next frame on every second paint.
     */
    int bombSpriteCounter = 0;
    int bombSpriteSpeed = 1;

    /**
     * Random value drawn once per paint; the cell whose index equals it shows its blink frame on
     * that paint.
     */
    int randomBlinkNum = 0;

    boolean blink = false;

    /**
     * Full-width panel for the first tutorial page; the help scroll limits also use its height.
     */
    private Rectangle tutorialRect;

    boolean firstPaint = true;
    int tmpOffset = 0;

    /**
     * Set while the fire button or a touch arrow is held and cleared on release; update acts on
     * them on every call.
     */
    boolean holdingFireButton = false;
    boolean holdingPointerLeftArrow = false;
    boolean holdingPointerRightArrow = false;

    int pokusY = 0;
    int lastPointX = 0;
    int lastPointY = 0;
    int firstPositionX = 0;
    int firstPositiony = 0;

    MainCanvas mc;

    /**
     * Only keeps the passed reference; assets and layout are built later in beforeShow.
     */
    public ScreenGame(MainCanvas m) {
        mc = m;
    }

    /**
     * Prepares the selected level. It loads the texts, images and sprites, reads the level file,
     * sets up cell centres and per-cell counters, builds every rectangle for the current screen
     * size, renders both HUD strips, picks the start mode and starts the music.
     * GridController.setCanvasSize is called before the grid is read and before its offsets and
     * cell sizes are used here, and the power bar rectangle is created before revealPowerBar moves
     * it.
     */
    @Override
    public void beforeShow() {
        Resources.loadText(Resources.TEXT_MAIN);
        // Loads the same text as the one levelOutcomeText is first prepared with further down.
        winTextCharArr = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_WIN).toCharArray();
        // Clears the previous session's end and star state before anything is drawn.
        gameEnd = false;
        stars = 0;
        // Removes projectiles left over from an earlier visit so update does not count them as in
        // flight.
        PointerController.destroyAllProjectiles();
        // Background image index for the pack: 0, 1 and 2 map to 2, 3 and 4, and any other pack
        // leaves -1.
        int packBgNum = -1;
        switch (mc.selectedPack) {
        case 0:
            packBgNum = 2;
            break;
        case 1:
            packBgNum = 3;
            break;
        case 2:
            packBgNum = 4;
            break;
        }
        // afterHide frees the same sets of image and sprite indices, so an asset added here needs
        // the same entry there.
        int[] imageIndexes = { 7, 8, 2, 3, 4, 43, 44, 42, 27, 39, 28, 32, 34, 35, 33, 15, 36, 16, 26, 25, 29,
                38 };
        Resources.loadImages(imageIndexes);

        int[] spriteIndexes = { 23, 15, 16, 19, 4, 5, 22, 0, 1, 2, 3, 6, 7, 8, 9, 10, 13, 17, 18 };

        Resources.loadSprites(spriteIndexes);
        // Static references, so code that only sees the static fields can reach these two sprites.
        stone_particles = Resources.resSprs[Resources.SPR_STONE_PARTICLES];
        wood_particles = Resources.resSprs[Resources.SPR_WOOD_PARTICLES];

        // result bar empty
        resultBarEmpty = Resources.resImgs[Resources.IMG_RESULT_BAR_EMPTY];
        // result bar full
        resultBarFull = Resources.resImgs[Resources.IMG_RESULT_BAR_FULL];

        resultBarW = Resources.resImgsW[Resources.IMG_RESULT_BAR_EMPTY];
        resultBarH = Resources.resImgsH[Resources.IMG_RESULT_BAR_EMPTY];
        // Halves used to centre the stars on the bar.
        resultBarW2 = resultBarW >> 1;
        resultBarH2 = resultBarH >> 1;

        resultBarW3 = resultBarW / 3;

        // The table width minus two gaps of mc.mainUIOffset2, split into three buttons; a 300 px
        // table with 6 px gaps gives (300 - 12) / 3 = 96 px each.
        resultButtonW = (mc.mainTableSize - (mc.mainUIOffset2 << 1)) / 3;
        // Button height is the menu icon height plus mc.mainUIOffset above and below.
        resultButtonH = Resources.resImgsH[Resources.IMG_RETURN_TO_MENU]
                + (mc.mainUIOffset << 1);

        // Uses packBgNum from the switch above to pick the background.
        bg = Resources.resImgs[packBgNum];

        // The projectile sprite also serves as the HUD icon next to the shot counter.
        worm = Resources.resSprs[Resources.SPR_BEE];
        wormW = Resources.resSprsW[Resources.SPR_BEE];
        wormH = Resources.resSprsH[Resources.SPR_BEE];
        wormW2 = wormW >> 1;
        wormH2 = wormH >> 1;

        acornW = Resources.resSprsW[0];
        acornH = Resources.resSprsH[0];
        acornW2 = acornW >> 1;
        acornH2 = acornH >> 1;

        // The pointer and Projectile take their sprite data only after the sprite has been loaded
        // above.
        PointerController.setWormSprite();
        Projectile.frameCount = worm.getRawFrameCount();

        // The pointer bounds and start position are set here; the start position is replaced by
        // the level's own pointer position once the file has been read.
        GridController.setCanvasSize(mc.WIDTH, mc.HEIGHT);

        PointerController.setBounds(mc.WIDTH / 2, mc.HEIGHT, mc.WIDTH, mc.HEIGHT);
        PointerController.setPointerDotImage();
        PointerController.setPosition(mc.WIDTH2, mc.HEIGHT2);

        acorn = Resources.resSprs[0];
        bomb = Resources.resSprs[Resources.SPR_BOMB];
        wood = Resources.resSprs[Resources.SPR_WOOD];
        freeze = Resources.resSprs[Resources.SPR_FREEZE];
        fruit_1 = Resources.resSprs[Resources.SPR_BALON_1];
        fruit_2 = Resources.resSprs[Resources.SPR_BALON_2];
        honey = Resources.resSprs[6];
        ice = Resources.resSprs[Resources.SPR_ICE];
        marshmallow = Resources.resSprs[8];
        rock = Resources.resSprs[Resources.SPR_ROCK];
        triple_shot = Resources.resSprs[Resources.SPR_TRIPLE_SHOT];

        // The level file holds big-endian ints in this order: level index, pointer x and y, the
        // three star counts, the shot count, then one item value per grid cell in row order. If
        // the stream is missing or too short the exception goes to tr, which does nothing, so the
        // fields keep their earlier values and the rest of beforeShow still runs.
        try {
            // load level index and numbers of projectiles, pointer position

            InputStream is = getClass().getResourceAsStream(
                    "/assets/levels/" + mc.selectedLevel + ".b");
            DataInputStream dis = new DataInputStream(is);
            levelIndex = dis.readInt();
            // load pointer positions for level
            int pointerX = dis.readInt();
            int pointerY = dis.readInt();

            // pointer position is saved based on reference width 480

            int fpPX = CMathFP.toFP(pointerX);
            int fpPY = CMathFP.toFP(pointerY);
            int fp480 = CMathFP.toFP(480);

            int fpWidth;

            if (mc.WIDTH_FROM_DC == 320 && mc.HEIGHT_FROM_DC < 320) {
                fpWidth = CMathFP.toFP(176);
            } else if (mc.WIDTH_FROM_DC == 220 && mc.HEIGHT_FROM_DC < 230) {
                fpWidth = CMathFP.toFP(128);
            } else if (mc.WIDTH_FROM_DC == 480 && mc.HEIGHT_FROM_DC < 400) {
                fpWidth = CMathFP.toFP(240);
            } else if (mc.WIDTH == 600) {
                fpWidth = CMathFP.toFP(480);
            } else {
                fpWidth = CMathFP.toFP(mc.WIDTH);
            }

            int fpPointerRatio = CMathFP.div(fp480, fpWidth);

            int fpPointerX = CMathFP.div(fpPX, fpPointerRatio);
            int fpPointerY = CMathFP.div(fpPY, fpPointerRatio);

            pointerX = CMathFP.toInt(fpPointerX);
            pointerY = CMathFP.toInt(fpPointerY);

            // The grid offset turns the scaled position, which is relative to the grid, into
            // screen pixels.
            PointerController.setPosition(
                    GridController.xOffset + pointerX, GridController.yOffset + pointerY);

            // load thresholds for 1 star, 2 stars and 3 stars success
            oneStarSuccess = dis.readInt();
            twoStarSuccess = dis.readInt();
            threeStarSuccess = dis.readInt();

            // Shot allowance; the HUD text below shows it as both the remaining and the total
            // count.
            projectilesForLevel = dis.readInt();

            // load grid items indexes
            int gridLen = GridController.grid.length;
            // Each cell index becomes a column and row; with a grid width of 10, index 23 gives y
            // = 2 and x = 3. Any non-zero item marks its cell as solid for Collisions, and an
            // empty cell clears it.
            for (int i = 0; i < gridLen; i++) {
                GridController.grid[i] = dis.readInt();
                int y = (i / GridController.getGridWidth());
                int x = (i - (GridController.getGridWidth() * y));

                if (GridController.grid[i] != 0) {
                    Collisions.setCollision(x, y, true);
                } else {
                    Collisions.setCollision(x, y, false);
                }
            }

            // Reached only when every read succeeded.
            dis.close();
            is.close();

        } catch (Exception e) {
            tr("exception in loading level: " + e);
        }

        // Before any shot the count reads total over total, for example "12/12".
        numberOfShotsCharArr = (new StringBuilder(String
                .valueOf(projectilesForLevel)).append("/").append(
                projectilesForLevel)).toString().toCharArray();

        // Cell size and grid size are read after the grid has been filled, so they describe the
        // grid just loaded.
        itemW = GridController.getGridSizeW();
        itemH = GridController.getGridSizeH();
        itemW2 = itemW >> 1;
        itemH2 = itemH >> 1;
        gridW = GridController.getGridWidth();
        gridH = GridController.getGridHeight();

        // items offsets for sprites from their centers
        itemsCenterOffsetX = new int[11];
        // Eleven slots, one for each item constant ACORN to TRIPLE_SHOT.
        itemsCenterOffsetY = new int[11];

        // Each item constant equals the Resources.resSprs index whose half size is stored under
        // it.
        itemsCenterOffsetX[FRUIT_1] = Resources.resSprsW[Resources.SPR_BALON_1] >> 1;
        itemsCenterOffsetY[FRUIT_1] = Resources.resSprsH[Resources.SPR_BALON_1] >> 1;
        itemsCenterOffsetX[FRUIT_2] = Resources.resSprsW[Resources.SPR_BALON_2] >> 1;
        itemsCenterOffsetY[FRUIT_2] = Resources.resSprsH[Resources.SPR_BALON_2] >> 1;
        itemsCenterOffsetX[ACORN] = Resources.resSprsW[0] >> 1;
        itemsCenterOffsetY[ACORN] = Resources.resSprsH[0] >> 1;
        itemsCenterOffsetX[BOMB] = Resources.resSprsW[Resources.SPR_BOMB] >> 1;
        itemsCenterOffsetY[BOMB] = Resources.resSprsH[Resources.SPR_BOMB] >> 1;
        itemsCenterOffsetX[WOOD] = Resources.resSprsW[Resources.SPR_WOOD] >> 1;
        itemsCenterOffsetY[WOOD] = Resources.resSprsH[Resources.SPR_WOOD] >> 1;
        itemsCenterOffsetX[HONEY] = Resources.resSprsW[6] >> 1;
        itemsCenterOffsetY[HONEY] = Resources.resSprsH[6] >> 1;
        itemsCenterOffsetX[ROCK] = Resources.resSprsW[Resources.SPR_ROCK] >> 1;
        itemsCenterOffsetY[ROCK] = Resources.resSprsH[Resources.SPR_ROCK] >> 1;
        itemsCenterOffsetX[ICE] = Resources.resSprsW[Resources.SPR_ICE] >> 1;
        itemsCenterOffsetY[ICE] = Resources.resSprsH[Resources.SPR_ICE] >> 1;
        itemsCenterOffsetX[MARSHMALLOW] = Resources.resSprsW[8] >> 1;
        itemsCenterOffsetY[MARSHMALLOW] = Resources.resSprsH[8] >> 1;
        itemsCenterOffsetX[TRIPLE_SHOT] = Resources.resSprsW[Resources.SPR_TRIPLE_SHOT] >> 1;
        itemsCenterOffsetY[TRIPLE_SHOT] = Resources.resSprsH[Resources.SPR_TRIPLE_SHOT] >> 1;
        itemsCenterOffsetX[FREEZE] = Resources.resSprsW[Resources.SPR_FREEZE] >> 1;
        itemsCenterOffsetY[FREEZE] = Resources.resSprsH[Resources.SPR_FREEZE] >> 1;

        // grid cell centers

        gridCentersX = new int[gridW * gridH];
        // New arrays for each show, sized to the grid; the loop below sets every slot to -1
        // (idle).
        gridCentersY = new int[gridW * gridH];
        smokeFrames = new int[gridW * gridH];
        smokeBombFrames = new int[gridW * gridH];
        crackedStoneFrameCounter = new int[gridW * gridH];
        crackedWoodFrameCounter = new int[gridW * gridH];

        // The smoke sprite's size is used to centre both smoke animations.
        smokeSpriteW = Resources.resSprsW[Resources.SPR_SMOKE];
        smokeSpriteH = Resources.resSprsH[Resources.SPR_SMOKE];
        smokeSpriteW2 = smokeSpriteW >> 1;
        smokeSpriteH2 = smokeSpriteH >> 1;

        // Cell centre = grid offset + cell size * column + half a cell; with xOffset 10, itemW 32
        // and column 2 that is 10 + 64 + 16 = 90.
        for (int y = 0; y < gridH; y++) {
            for (int x = 0; x < gridW; x++) {
                int idx = (gridW * y) + x;
                smokeFrames[idx] = -1;
                smokeBombFrames[idx] = -1;
                crackedStoneFrameCounter[idx] = -1;
                crackedWoodFrameCounter[idx] = -1;
                gridCentersX[idx] = GridController.xOffset + (itemW * x) + itemW2;
                gridCentersY[idx] = GridController.yOffset + (itemH * y) + itemH2;
            }
        }

        /* GAME UI INIT */

        int tmpOffset;
        int tmpOffset2;

        // The local tmpOffset shadows the field of the same name. It shifts the upper HUD skin
        // when it is pre-rendered, and tmpOffset2 changes the board height. The
        // HUD rectangle starts at -1 or -2 and is 2 or 4 px wider than the screen, so its border
        // falls just outside the screen edges.
        if (mc.WIDTH == 128 || (mc.WIDTH_FROM_DC == 220 && mc.HEIGHT_FROM_DC < 230)) {
            controlItems[ITEM_HUD] = new Rectangle(-1, -1, (mc.WIDTH + 2),
                    Resources.resImgsH[Resources.IMG_STAR] + (mc.mainUIOffset << 1) + 2);
            tmpOffset = -1;
            tmpOffset2 = 2;
        } else if (mc.WIDTH == 176 || (mc.WIDTH_FROM_DC == 320 && mc.HEIGHT_FROM_DC < 320)) {
            controlItems[ITEM_HUD] = new Rectangle(-1, -1, (mc.WIDTH + 2),
                    Resources.resImgsH[Resources.IMG_RESULT_BAR_FULL] + (mc.mainUIOffset << 2) + 2);
            tmpOffset = -1;
            tmpOffset2 = 4;
        } else if (mc.WIDTH == 240) {
            controlItems[ITEM_HUD] = new Rectangle(-2, -2,
                    (mc.WIDTH + 4), (Resources.resImgsH[Resources.IMG_STAR] + (mc.mainUIOffset << 2) + 4));
            tmpOffset = 0;
            tmpOffset2 = 4;
            if (mc.touchActivated) {
                tmpOffset2 = 3;
            }
        } else if (mc.WIDTH_FROM_DC == 480 && mc.HEIGHT_FROM_DC < 400) {
            controlItems[ITEM_HUD] = new Rectangle(-2, -2,
                    (mc.WIDTH + 4), (Resources.resImgsH[Resources.IMG_STAR] + (mc.mainUIOffset << 2) + 4));
            tmpOffset = 0;
            tmpOffset2 = 4;
        } else {
            controlItems[ITEM_HUD] = new Rectangle(-2, -2, mc.WIDTH + 4, mc.arrowBackgroundSize + 4);
            tmpOffset = 0;
            tmpOffset2 = 4;
        }

        // Height of the bottom control strip. On touch screens it is the arrow sprite height plus
        // padding, doubled when the width is 240 and the height is over 350, and one and a half
        // times when the height is over 319. With 40 px arrows and 4 px padding that gives 88 and
        // 68 px. Without touch it is the power bar height plus padding that depends on the screen.
        int controlBarsH;

        if (mc.touchActivated) {
            if (mc.WIDTH == 240 && (mc.HEIGHT > 350)) {
                controlBarsH = Resources.resSprsH[Resources.SPR_GAME_ARROWS] * 2
                        + (mc.mainUIOffset2 << 1);
            } else if (mc.WIDTH == 240 && (mc.HEIGHT > 319)) {
                controlBarsH = (Resources.resSprsH[Resources.SPR_GAME_ARROWS] * 3) / 2
                        + (mc.mainUIOffset2 << 1);
            } else {
                controlBarsH = Resources.resSprsH[Resources.SPR_GAME_ARROWS]
                        + (mc.mainUIOffset2 << 1);
            }
        } else {
            if (mc.WIDTH == 128 || (mc.WIDTH_FROM_DC == 220 && mc.HEIGHT_FROM_DC < 230)) {
                controlBarsH = Resources.resImgsH[Resources.IMG_POWER_BAR]
                        + (mc.mainUIOffset << 1);
            } else if (mc.WIDTH == 176 || (mc.WIDTH_FROM_DC == 320 && mc.HEIGHT_FROM_DC < 320)) {
                controlBarsH = Resources.resImgsH[Resources.IMG_POWER_BAR]
                        + (mc.mainUIOffset << 1) + 2;
            } else if (mc.WIDTH_FROM_DC == 480 && mc.HEIGHT_FROM_DC < 400) {
                controlBarsH = Resources.resImgsH[Resources.IMG_POWER_BAR]
                        + (mc.mainUIOffset << 2);
            } else {
                controlBarsH = Resources.resImgsH[Resources.IMG_POWER_BAR]
                        + (mc.mainUIOffset << 2);
            }
        }

        // fire button
        controlItems[ITEM_HUD_CONTROLS_FIRE_BUTTON] = new Rectangle(mc.WIDTH
                - Resources.resImgsW[Resources.IMG_RED_BUTTON]
                - (mc.mainUIOffset << 2) - 2, mc.HEIGHT - controlBarsH - 1,
                Resources.resImgsW[Resources.IMG_RED_BUTTON]
                        + (mc.mainUIOffset << 2) + 4, controlBarsH + 2);
        // The fire button sits at the right end of the strip, with a frame 4 px wider than its
        // padding and one px past the bottom screen edge. The bigger copy keeps its x and width,
        // doubles the height and is moved up so its bottom stays at the screen bottom.
        fireButtonBiggerRect = new Rectangle(controlItems[ITEM_HUD_CONTROLS_FIRE_BUTTON]);
        fireButtonBiggerRect.height = 2 * fireButtonBiggerRect.height;
        fireButtonBiggerRect.y = mc.HEIGHT - fireButtonBiggerRect.height;

        // game menu button

        if (mc.WIDTH == 480 || mc.WIDTH == 600
                || (mc.WIDTH == 360 && !(mc.WIDTH_FROM_DC == 480 && mc.HEIGHT_FROM_DC < 400))) {
            // On widths 480 and 600, and on 360 except the 480-wide low display, the menu button
            // sits inside the right end of the top HUD. Touch screens use the same spot with more
            // margin, and other devices put it at the bottom right.
            controlItems[ITEM_OPEN_GAME_MENU] = new Rectangle(controlItems[ITEM_HUD].getRight()
                    - mc.mainUIOffset
                    - Resources.resImgsW[Resources.IMG_RETURN_TO_MENU],
                    controlItems[ITEM_HUD].getCenterY()
                            - (Resources.resImgsH[Resources.IMG_RETURN_TO_MENU] >> 1),
                    Resources.resImgsW[Resources.IMG_RETURN_TO_MENU],
                    Resources.resImgsH[Resources.IMG_RETURN_TO_MENU]);
        } else if (mc.touchActivated) {
            // The touch layout uses four times mc.mainUIOffset as margin from the HUD's right
            // edge.
            controlItems[ITEM_OPEN_GAME_MENU] = new Rectangle(controlItems[ITEM_HUD].getRight()
                    - (mc.mainUIOffset << 2)
                    - Resources.resImgsW[Resources.IMG_RETURN_TO_MENU],
                    controlItems[ITEM_HUD].getCenterY()
                            - (Resources.resImgsH[Resources.IMG_RETURN_TO_MENU] >> 1),
                    Resources.resImgsW[Resources.IMG_RETURN_TO_MENU],
                    Resources.resImgsH[Resources.IMG_RETURN_TO_MENU]);
        } else {
            // On key-only devices the menu rectangle covers the bottom right corner, padded like
            // the fire button.
            controlItems[ITEM_OPEN_GAME_MENU] = new Rectangle(mc.WIDTH
                    - Resources.resImgsW[Resources.IMG_RETURN_TO_MENU]
                    - (mc.mainUIOffset << 2) - 2, mc.HEIGHT
                    - (Resources.resImgsH[Resources.IMG_RETURN_TO_MENU] + (mc.mainUIOffset2 << 1))
                    - 1, Resources.resImgsW[Resources.IMG_RETURN_TO_MENU]
                    + (mc.mainUIOffset << 2) + 4,
                    Resources.resImgsH[Resources.IMG_RETURN_TO_MENU]
                            + (mc.mainUIOffset2 << 1) + 2);
        }

        // The bigger menu rectangle is twice as wide and tall, keeps the top edge and is centred
        // horizontally on the original.
        openGameMenuBiggerRect = new Rectangle(controlItems[ITEM_OPEN_GAME_MENU]);
        openGameMenuBiggerRect.height = 2 * openGameMenuBiggerRect.height;
        openGameMenuBiggerRect.width = 2 * openGameMenuBiggerRect.width;
        openGameMenuBiggerRect.y = controlItems[ITEM_OPEN_GAME_MENU].y;
        openGameMenuBiggerRect.x = controlItems[ITEM_OPEN_GAME_MENU]
                .getCenterX()
                - (openGameMenuBiggerRect.width >> 1);

        // game controls
        if (mc.touchActivated) {
            // On touch screens the strip stops where the fire button begins; on other devices it
            // covers the whole width.
            if (mc.WIDTH == 480 || mc.WIDTH == 600 || (mc.WIDTH == 360)) {
                controlItems[ITEM_HUD_CONTROLS] = new Rectangle(-2, mc.HEIGHT
                        - controlBarsH - 1, (mc.WIDTH - (controlItems[ITEM_HUD_CONTROLS_FIRE_BUTTON].width - 4))
                        + 4, controlBarsH + 2);
            } else {
                controlItems[ITEM_HUD_CONTROLS] = new Rectangle(-1, mc.HEIGHT
                        - controlBarsH - 1, (mc.WIDTH - (controlItems[ITEM_HUD_CONTROLS_FIRE_BUTTON].width - 2))
                        + 2, controlBarsH + 2);
            }
        } else {
            controlItems[ITEM_HUD_CONTROLS] = new Rectangle(-1, mc.HEIGHT
                    - controlBarsH - 1, mc.WIDTH + 2, controlBarsH + 2);
        }
        // The two arrows together span the strip, each about half of it. The right one starts 3 px
        // before the middle and is 4 px wider, so they overlap by about 4 px: with a strip at x -1
        // and 200 wide, the left arrow covers 0 to 100 and the right 96 to 200. pointerPressed
        // tests the left arrow first, so the overlap belongs to it.
        int gameArrowWidth = (((controlItems[ITEM_HUD_CONTROLS].width - 4) >> 1));

        controlItems[ITEM_HUD_CONTROLS_LEFT_ARROW] = new Rectangle(
                controlItems[ITEM_HUD_CONTROLS].x + 1,
                controlItems[ITEM_HUD_CONTROLS].y, gameArrowWidth + 2,
                controlItems[ITEM_HUD_CONTROLS].height);
        leftArrowBiggerRect = new Rectangle(controlItems[ITEM_HUD_CONTROLS_LEFT_ARROW]);

        leftArrowBiggerRect.height = 2 * leftArrowBiggerRect.height;
        leftArrowBiggerRect.y = mc.HEIGHT - leftArrowBiggerRect.height;
        controlItems[ITEM_HUD_CONTROLS_RIGHT_ARROW] = new Rectangle(
                controlItems[ITEM_HUD_CONTROLS].x
                        + (controlItems[ITEM_HUD_CONTROLS].width >> 1) - 3,
                controlItems[ITEM_HUD_CONTROLS].y, gameArrowWidth + 6,
                controlItems[ITEM_HUD_CONTROLS].height);

        rightArrowBiggerRect = new Rectangle(controlItems[ITEM_HUD_CONTROLS_RIGHT_ARROW]);
        rightArrowBiggerRect.height = 2 * rightArrowBiggerRect.height;
        rightArrowBiggerRect.y = mc.HEIGHT - rightArrowBiggerRect.height;

        // Starts at the left arrow and spans the full screen width, so it also covers the fire
        // button area.
        touchControlBottomHudRect = new Rectangle(
                controlItems[ITEM_HUD_CONTROLS_LEFT_ARROW].x, controlItems[ITEM_HUD_CONTROLS_LEFT_ARROW].y,
                mc.WIDTH, controlItems[ITEM_HUD_CONTROLS_LEFT_ARROW].height);

        /* menu items */
        controlItems[ITEM_RESTART] = new Rectangle((mc.WIDTH - mc.mainTableSize) >> 1,
                mc.HEIGHT2 - mc.mainUIOffset2 - mc.arrowBackgroundSize, mc.mainTableSize,
                mc.arrowBackgroundSize);
        // Menu buttons stacked in the middle: restart ends mc.mainUIOffset2 above the vertical
        // centre, continue sits above it, and sounds, help and quit follow below, each separated
        // by mc.mainUIOffset.
        controlItems[ITEM_CONTINUE] = new Rectangle((mc.WIDTH - mc.mainTableSize) >> 1, controlItems[ITEM_RESTART].y
                - mc.mainUIOffset - mc.arrowBackgroundSize, mc.mainTableSize,
                mc.arrowBackgroundSize);
        controlItems[ITEM_SOUNDS] = new Rectangle((mc.WIDTH - mc.mainTableSize) >> 1, controlItems[ITEM_RESTART].getBottom()
                + mc.mainUIOffset, mc.mainTableSize, mc.arrowBackgroundSize);
        controlItems[ITEM_HELP] = new Rectangle((mc.WIDTH - mc.mainTableSize) >> 1, controlItems[ITEM_SOUNDS].getBottom()
                + mc.mainUIOffset, mc.mainTableSize, mc.arrowBackgroundSize);
        controlItems[ITEM_QUIT_TO_MENU] = new Rectangle((mc.WIDTH - mc.mainTableSize) >> 1, controlItems[ITEM_HELP].getBottom()
                + mc.mainUIOffset, mc.mainTableSize, mc.arrowBackgroundSize);

        /* result items */
        controlItems[ITEM_RESULT_TABLE] = new Rectangle(
                (mc.WIDTH - mc.mainTableSize) >> 1, (mc.HEIGHT - mc.mainTableSize) >> 1,
                mc.mainTableSize, mc.mainTableSize);
        // Kept so that paint can rebuild the table position from this value.
        resultTableLayoutY = controlItems[ITEM_RESULT_TABLE].y;
        // The three result buttons sit in a row under the table, each resultButtonW wide with
        // mc.mainUIOffset2 between them.
        controlItems[ITEM_RESULT_EXIT] = new Rectangle(controlItems[ITEM_RESULT_TABLE].x,
                controlItems[ITEM_RESULT_TABLE].getBottom() + mc.mainUIOffset2,
                resultButtonW, resultButtonH);
        controlItems[ITEM_RESULT_RESTART] = new Rectangle(
                controlItems[ITEM_RESULT_EXIT].getRight() + mc.mainUIOffset2,
                controlItems[ITEM_RESULT_TABLE].getBottom() + mc.mainUIOffset2,
                resultButtonW, resultButtonH);
        controlItems[ITEM_RESULT_NEXT_LEVEL] = new Rectangle(
                controlItems[ITEM_RESULT_RESTART].getRight() + mc.mainUIOffset2,
                controlItems[ITEM_RESULT_TABLE].getBottom() + mc.mainUIOffset2,
                resultButtonW, resultButtonH);

        // Help layout: the up arrow at the top centre, the down arrow at the bottom centre, and
        // back at the bottom right, one and a half times the back icon wide.
        rectItems[ITEM_UP] = new Rectangle((mc.WIDTH - mc.arrowBackgroundSize) >> 1, mc.mainUIOffset,
                mc.arrowBackgroundSize, mc.arrowBackgroundSize);
        rectItems[ITEM_DOWN] = new Rectangle((mc.WIDTH - mc.arrowBackgroundSize) >> 1, mc.HEIGHT - mc.mainUIOffset
                - mc.arrowBackgroundSize, mc.arrowBackgroundSize,
                mc.arrowBackgroundSize);
        rectItems[ITEM_BACK] = new Rectangle(mc.WIDTH
                - (mc.mainUIOffset + (3 * Resources.resImgsW[Resources.IMG_BACK] >> 1)),
                mc.HEIGHT - (mc.mainUIOffset + mc.arrowBackgroundSize),
                (3 * Resources.resImgsW[Resources.IMG_BACK] >> 1),
                mc.arrowBackgroundSize);

        rectItems[ITEM_UP] = new Rectangle((mc.WIDTH - mc.arrowBackgroundSize) >> 1, mc.mainUIOffset,
                mc.arrowBackgroundSize, mc.arrowBackgroundSize);
        rectItems[ITEM_DOWN] = new Rectangle((mc.WIDTH - mc.arrowBackgroundSize) >> 1, mc.HEIGHT - mc.mainUIOffset
                - mc.arrowBackgroundSize, mc.arrowBackgroundSize,
                mc.arrowBackgroundSize);
        rectItems[ITEM_BACK] = new Rectangle(mc.WIDTH
                - (mc.mainUIOffset + (3 * Resources.resImgsW[Resources.IMG_BACK] >> 1)),
                mc.HEIGHT - (mc.mainUIOffset + mc.arrowBackgroundSize),
                (3 * Resources.resImgsW[Resources.IMG_BACK] >> 1),
                mc.arrowBackgroundSize);
        // The help frame fills the space between the up arrow and the back button: its height is
        // the screen height minus four margins and the heights of those two buttons.
        rectItems[ITEM_TABLE] = new Rectangle(
                mc.mainUIOffset,
                rectItems[ITEM_UP].getBottom() + mc.mainUIOffset,
                mc.WIDTH - (mc.mainUIOffset << 1),
                (mc.HEIGHT - (4 * mc.mainUIOffset) - rectItems[ITEM_BACK].height - rectItems[ITEM_UP].height));

        // The help text is inset by one margin on widths 480 and 360 and by two elsewhere;
        // textHelp is wrapped to this width further down.
        if (mc.WIDTH == 480 || mc.WIDTH == 360) {
            helpRect = new Rectangle(rectItems[ITEM_TABLE].x + mc.mainUIOffset,
                    rectItems[ITEM_TABLE].y + mc.mainUIOffset,
                    rectItems[ITEM_TABLE].width - (mc.mainUIOffset << 1),
                    rectItems[ITEM_TABLE].height - (mc.mainUIOffset << 1));
        } else {
            helpRect = new Rectangle(rectItems[ITEM_TABLE].x + (mc.mainUIOffset << 1),
                    rectItems[ITEM_TABLE].y + (mc.mainUIOffset << 1),
                    rectItems[ITEM_TABLE].width - (mc.mainUIOffset << 2),
                    rectItems[ITEM_TABLE].height - (mc.mainUIOffset << 2));
        }

        /* power bar */
        powerBar = Resources.resImgs[Resources.IMG_POWER_BAR];
        // The panel rectangle starts at y = mc.HEIGHT, just below the screen, and keeps the
        // strip's x, width and height.
        powerBarBg = Resources.resImgs[Resources.IMG_POWER_BAR_BG];
        powerBarState = POWER_BAR_STILL;
        powerBarHidden = true;
        // paintPowerBar moves only the y of this rectangle; the x, width and height stay fixed.
        controlItems[ITEM_HUD_CONTROLS_POWER_BAR] = new Rectangle(
                controlItems[ITEM_HUD_CONTROLS].x, mc.HEIGHT,
                controlItems[ITEM_HUD_CONTROLS].width,
                controlItems[ITEM_HUD_CONTROLS].height);

        // Full width, starting 4 px below one menu button height and with the screen height minus
        // one and a half button heights; with a 320 px screen and 40 px buttons it is at y 44 and
        // 260 px tall.
        tutorialRect = new Rectangle(0, controlItems[ITEM_CONTINUE].height
                + 4, mc.WIDTH, mc.HEIGHT
                - controlItems[ITEM_CONTINUE].height - controlItems[ITEM_CONTINUE].height / 2);

        // Devices without touch show the power bar from the start; on touch screens pressing fire
        // reveals it.
        if (!mc.touchActivated) {
            revealPowerBar();
        }

        // Shift binds more loosely than minus, so the whole difference is halved: (table height -
        // margin - bee height) / 2, for example (200 - 5 - 60) >> 1 = 67.
        int tmpInt = controlItems[ITEM_RESULT_TABLE].height - mc.mainUIOffset
                - Resources.resImgsH[Resources.IMG_BEE_HAPPY] >> 1;

        // The star row's bottom is placed below the bee image plus that half gap, with an extra
        // margin on other widths.
        if (mc.WIDTH == 480 || mc.WIDTH == 360) {
            resultTextsCenterY = (controlItems[ITEM_RESULT_TABLE].y
                    + Resources.resImgsH[Resources.IMG_BEE_HAPPY] + tmpInt);
        } else {
            resultTextsCenterY = (controlItems[ITEM_RESULT_TABLE].y
                    + mc.mainUIOffset
                    + Resources.resImgsH[Resources.IMG_BEE_HAPPY] + tmpInt);
        }

        // The bar ends mc.mainUIOffset plus half a star left of the menu button, so the last star
        // does not touch it.
        resultBarX = controlItems[ITEM_OPEN_GAME_MENU].x
                - mc.mainUIOffset
                - resultBarW
                - (Resources.resImgsW[Resources.IMG_STAR] >> 1);

        // The bar is centred on the top HUD, one pixel higher on some screen sizes.
        if (mc.WIDTH == 240 || (mc.WIDTH_FROM_DC == 480 && mc.HEIGHT_FROM_DC < 400)
                || mc.WIDTH == 176
                || (mc.WIDTH_FROM_DC == 320 && mc.HEIGHT_FROM_DC < 320)) {
            resultBarY = (controlItems[ITEM_HUD].getCenterY()
                    - (resultBarH >> 1) - 1);
        } else if (mc.WIDTH_FROM_DC == 220 && mc.HEIGHT_FROM_DC < 230) {
            resultBarY = (controlItems[ITEM_HUD].getCenterY() - (resultBarH >> 1));
        } else if (mc.WIDTH == 480 || mc.WIDTH == 600 || mc.WIDTH == 360) {
            resultBarY = (controlItems[ITEM_HUD].getCenterY()
                    - (resultBarH >> 1) - 1);
        } else {
            resultBarY = (controlItems[ITEM_HUD].getCenterY() - (resultBarH >> 1));
        }

        // tutorial levels show their tutorial until it has been seen
        if (mc.selectedLevel == 0
                || mc.selectedLevel == 5 || mc.selectedLevel == 10
                || mc.selectedLevel == 15 || mc.selectedLevel == 20
                || mc.selectedLevel == 25 || mc.selectedLevel == 30
                || mc.selectedLevel == 35) {

            // Each tutorial level has its own seen flag, tutorial1Seen..tutorial8Seen for levels 0,
            // 5, ..., 35.
            // paintTutorial sets the flag on the first frame it draws, so later visits start in
            // MODE_PLAYING.
            if (!mc.tutorial1Seen && mc.selectedLevel == 0) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial2Seen && mc.selectedLevel == 5) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial3Seen && mc.selectedLevel == 10) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial4Seen && mc.selectedLevel == 15) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial5Seen && mc.selectedLevel == 20) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial6Seen && mc.selectedLevel == 25) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial7Seen && mc.selectedLevel == 30) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial8Seen && mc.selectedLevel == 35) {
                mode = MODE_TUTORIAL;
            } else {
                mode = MODE_PLAYING;
            }
        } else {
            mode = MODE_PLAYING;
        }

        // Resets every piece of end-of-level state, so a new visit starts counting from zero.
        levelSucceed = false;
        levelEnded = false;
        allowChecking = false;
        allowNextLevel = false;
        importantItemsShooted = 0;
        // Called after the grid has been read, so it counts the items of this level.
        importantItemsForLevel = GridController.getImportantItemsCount();
        projectilesFired = 0;
        stars = 0;
        PointerController.nextShotTriple = false;
        starResultCounter = 0;
        // Clears leftover star bursts from a previous result window.
        Particles.resetParticles();

        // manual final adjusting powerbar offset
        // for different resolutions
        int powerBarBufferOffsetX = 0;
        // Adjustments for the strip image: an x and y shift and a width change, each applied per
        // screen size.
        int powerBarBufferOffsetY = 0;
        int powerBarBufferOffsetW = 0;
        // Sets powerBarOffset, the bar's distance from the panel bottom, for each display class.
        if (mc.WIDTH_FROM_DC == 480 && mc.HEIGHT_FROM_DC < 400) {
            powerBarOffset = 5;
        } else if (mc.WIDTH == 480 || mc.WIDTH == 360) {
            powerBarOffset = 16;
            powerBarBufferOffsetX = 1;
            powerBarBufferOffsetY = -1;
            powerBarBufferOffsetW = -2;
            if (mc.WIDTH == 360) {
                powerBarBufferOffsetX = 1;
                powerBarBufferOffsetY = -1;
                powerBarBufferOffsetW = -3;
                powerBarOffset = 6;
            }
        } else if (mc.WIDTH_FROM_DC == 320 && mc.HEIGHT_FROM_DC < 320) {
            powerBarOffset = 4;
        } else if (mc.WIDTH == 240 || mc.WIDTH == 320) {
            powerBarOffset = 5;
        } else if (mc.WIDTH == 176) {
            powerBarOffset = 4;
        } else if (mc.WIDTH_FROM_DC == 220 && mc.HEIGHT_FROM_DC < 230) {
            powerBarOffset = 4;
        } else if (mc.WIDTH == 600) {
            powerBarOffset = 20;
            powerBarBufferOffsetX = 1;
            powerBarBufferOffsetY = -1;
            powerBarBufferOffsetW = -2;
        } else {
            powerBarOffset = 4;
        }

        // Top HUD image: filled black, then the window skin drawn shifted by the local tmpOffset.
        upperHUDbg = Image.createImage(controlItems[ITEM_HUD].width,
                controlItems[ITEM_HUD].height);
        Graphics g = upperHUDbg.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, upperHUDbg.getWidth(), upperHUDbg.getHeight());
        Rectangle tmpRect = new Rectangle(0, tmpOffset,
                controlItems[ITEM_HUD].width, controlItems[ITEM_HUD].height);
        Rendering2D.paintImageFromSkin3HV(g,
                Resources.resSprs[Resources.SPR_WINDOW_SKIN], tmpRect);
        upperHUDbgH = upperHUDbg.getHeight();

        // Bottom strip image: width adjusted by powerBarBufferOffsetW, black fill, the skin drawn
        // 2 px wider, then the empty track centred and raised by powerBarOffset, at the same place
        // paintPowerBar draws the fill.
        bottomHUDbg = Image.createImage(
                controlItems[ITEM_HUD_CONTROLS_POWER_BAR].width
                        + powerBarBufferOffsetW,
                controlItems[ITEM_HUD_CONTROLS_POWER_BAR].height);
        Graphics g2 = bottomHUDbg.getGraphics();
        g2.setColor(0);
        g2.fillRect(0, 0, bottomHUDbg.getWidth(), bottomHUDbg.getHeight());
        Rectangle tmpRect2 = new Rectangle(powerBarBufferOffsetX,
                powerBarBufferOffsetY,
                controlItems[ITEM_HUD_CONTROLS_POWER_BAR].width + 2
                        + powerBarBufferOffsetW,
                controlItems[ITEM_HUD_CONTROLS_POWER_BAR].height);
        Rendering2D.paintImageFromSkin3HV(g2,
                Resources.resSprs[Resources.SPR_WINDOW_SKIN], tmpRect2);
        g2.drawImage(powerBarBg, (bottomHUDbg.getWidth() - Resources.resImgsW[Resources.IMG_POWER_BAR])
                >> 1, bottomHUDbg.getHeight()
                - Resources.resImgsH[Resources.IMG_POWER_BAR] - powerBarOffset, 0);
        bottomHUDbgH = bottomHUDbg.getHeight();

        // The board lies between the HUD bottom and the controls. On touch screens its height is
        // the screen height minus both strips plus tmpOffset2. Otherwise it subtracts the track
        // image height and one and a half times tmpOffset2; with tmpOffset2 at 4 that takes off 6
        // more pixels.
        if (mc.touchActivated) {
            rectBoard = new Rectangle(0,
                    controlItems[ITEM_HUD].getBottom(), (mc.WIDTH),
                    mc.HEIGHT
                            - controlItems[ITEM_HUD].height
                            - controlItems[ITEM_HUD_CONTROLS].height + tmpOffset2);
        } else {
            rectBoard = new Rectangle(0,
                    controlItems[ITEM_HUD].getBottom(), (mc.WIDTH),
                    mc.HEIGHT
                            - controlItems[ITEM_HUD].height
                            - powerBarBg.getHeight() - (tmpOffset2 >> 1) - tmpOffset2);
        }

        // font prepared text
        rectText = new Rectangle(controlItems[ITEM_RESULT_TABLE].x + mc.mainUIOffset,
                controlItems[ITEM_RESULT_TABLE].getBottom() - (mc.mainFont.getHeight() << 1)
                        - mc.mainUIOffset, controlItems[ITEM_RESULT_TABLE].width
                        - (mc.mainUIOffset << 1), (mc.mainFont.getHeight() << 1));
        // Result message area: two font lines at the bottom of the result table. update
        // re-prepares levelOutcomeText with the level outcome.
        levelOutcomeText = new PreparedText(mc.mainFont);
        // Wrapped to rectText's width; update re-wraps it with the real outcome at the end of the
        // level.
        levelOutcomeText.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_WIN), rectText.width);

        // Prepared empty here; paintTutorial and paint fill them on demand.
        textTutorial = new PreparedText(mc.mainFont);
        textHelp = new PreparedText(mc.mainFont);
        resultText = new PreparedText(mc.mainFont);

        // The touch controls text is used for all devices.
        String controls = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CONTROLS_TOUCH);

        // The help text is the general help, a blank line, then the controls, wrapped to the
        // help frame's text width, where paintHelp draws it.
        textHelp.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS) + "\n\n"
                + controls, helpRect.width);

        // Music starts last, after all loading and layout.
        playGameMusic();

    }

    /**
     * With sound on, it stops every sound, starts the track of the current pack and stores 1
     * through SoundSettings. With sound off, it stops everything and stores 0. If sound is on and
     * the pack is not 0, 1 or 2, everything stops and nothing is stored.
     */
    public void playGameMusic() {
        if (mc.soundManager.soundsOn()) {
            mc.soundManager.stopAll();
            if (mc.selectedPack == 0) {
                mc.soundManager.play(Sounds.SOUND_GAME_1, -1);
                SoundSettings.save(1);
            } else if (mc.selectedPack == 1) {
                mc.soundManager.play(Sounds.SOUND_GAME_2, -1);
                SoundSettings.save(1);
            } else if (mc.selectedPack == 2) {
                mc.soundManager.play(Sounds.SOUND_GAME_3, -1);
                SoundSettings.save(1);
            }
        } else {
            mc.soundManager.stopAll();
            SoundSettings.save(0);
        }
    }

    /**
     * Restarts the given level, or loads the next one, without reloading assets or rebuilding
     * layout. It re-reads the level file, resets counters and per-cell animations, and shows the
     * power bar again on key-only devices. Unlike beforeShow it keeps the images, rectangles, cell
     * centres and any live particles.
     */
    private final void loadDataForLevel(int _level) {
        gameEnd = false;
        bg = null;
        // The pack follows from the level number in blocks of 20, so level 47 gives pack 2; this
        // is set before playGameMusic so the track matches the new pack.
        mc.selectedPack = _level / 20;
        playGameMusic();

        // A pack other than 0, 1 or 2 leaves bg null after the line above.
        switch (mc.selectedPack) {
        case 0:
            bg = Resources.resImgs[Resources.IMG_BG_1];
            break;
        case 1:
            bg = Resources.resImgs[Resources.IMG_BG_2];
            break;
        case 2:
            bg = Resources.resImgs[Resources.IMG_BG_3];
            break;
        }
        // Projectiles still flying from the previous attempt would otherwise keep the level from
        // ending.
        PointerController.destroyAllProjectiles();
        // The same file format and scaling as in beforeShow; on any exception tr drops it and the
        // previous values stay.
        try {
            // load level index and numbers of projectiles, pointer position

            InputStream is = getClass().getResourceAsStream(
                    "/assets/levels/" + _level + ".b");
            DataInputStream dis = new DataInputStream(is);
            levelIndex = dis.readInt();
            // load pointer positions for level
            int pointerX = dis.readInt();
            int pointerY = dis.readInt();

            // pointer position is saved based on reference width 480

            int fpPX = CMathFP.toFP(pointerX);
            int fpPY = CMathFP.toFP(pointerY);
            int fp480 = CMathFP.toFP(480);

            int fpWidth;

            if (mc.WIDTH_FROM_DC == 320 && mc.HEIGHT_FROM_DC < 320) {
                fpWidth = CMathFP.toFP(176);
            } else if (mc.WIDTH_FROM_DC == 220 && mc.HEIGHT_FROM_DC < 230) {
                fpWidth = CMathFP.toFP(128);
            } else if (mc.WIDTH_FROM_DC == 480 && mc.HEIGHT_FROM_DC < 400) {
                fpWidth = CMathFP.toFP(240);
            } else if (mc.WIDTH == 600) {
                fpWidth = CMathFP.toFP(480);
            } else {
                fpWidth = CMathFP.toFP(mc.WIDTH);
            }

            int fpPointerRatio = CMathFP.div(fp480, fpWidth);

            int fpPointerX = CMathFP.div(fpPX, fpPointerRatio);
            int fpPointerY = CMathFP.div(fpPY, fpPointerRatio);

            pointerX = CMathFP.toInt(fpPointerX);
            pointerY = CMathFP.toInt(fpPointerY);

            PointerController.setPosition(
                    GridController.xOffset + pointerX, GridController.yOffset + pointerY);

            // load thresholds for 1 star, 2 stars and 3 stars success
            oneStarSuccess = dis.readInt();
            twoStarSuccess = dis.readInt();
            threeStarSuccess = dis.readInt();

            projectilesForLevel = dis.readInt();

            // load grid items indexes
            int gridLen = GridController.grid.length;
            // Overwrites the grid and collision flags for every cell.
            for (int i = 0; i < gridLen; i++) {
                GridController.grid[i] = dis.readInt();
                int y = (i / GridController.getGridWidth());
                int x = (i - (GridController.getGridWidth() * y));

                if (GridController.grid[i] != 0) {
                    Collisions.setCollision(x, y, true);
                } else {
                    Collisions.setCollision(x, y, false);
                }
            }

            dis.close();
            is.close();

        } catch (Exception e) {
            tr("exception in loading level: " + e);
        }

        // tutorial levels show their tutorial until it has been seen
        if (mc.selectedLevel == 0
                || mc.selectedLevel == 5 || mc.selectedLevel == 10
                || mc.selectedLevel == 15 || mc.selectedLevel == 20
                || mc.selectedLevel == 25 || mc.selectedLevel == 30
                || mc.selectedLevel == 35) {

            if (!mc.tutorial1Seen && mc.selectedLevel == 0) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial2Seen && mc.selectedLevel == 5) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial3Seen && mc.selectedLevel == 10) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial4Seen && mc.selectedLevel == 15) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial5Seen && mc.selectedLevel == 20) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial6Seen && mc.selectedLevel == 25) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial7Seen && mc.selectedLevel == 30) {
                mode = MODE_TUTORIAL;
            } else if (!mc.tutorial8Seen && mc.selectedLevel == 35) {
                mode = MODE_TUTORIAL;
            } else {
                mode = MODE_PLAYING;
            }

        } else {
            mode = MODE_PLAYING;
        }

        levelSucceed = false;
        levelEnded = false;
        allowChecking = false;
        allowNextLevel = false;
        importantItemsShooted = 0;
        projectilesFired = 0;
        stars = 0;
        PointerController.nextShotTriple = false;
        starResultCounter = 0;

        // Fresh arrays, so smoke and cracked animations from the previous attempt do not carry
        // over.
        smokeFrames = new int[gridW * gridH];
        smokeBombFrames = new int[gridW * gridH];
        crackedStoneFrameCounter = new int[gridW * gridH];
        crackedWoodFrameCounter = new int[gridW * gridH];

        for (int y = 0; y < gridH; y++) {
            for (int x = 0; x < gridW; x++) {
                int idx = (gridW * y) + x;
                smokeFrames[idx] = -1;
                smokeBombFrames[idx] = -1;
                crackedStoneFrameCounter[idx] = -1;
                crackedWoodFrameCounter[idx] = -1;
            }
        }

        // The panel starts hidden; on key-only devices revealPowerBar puts it straight back at its
        // resting place.
        powerBarState = POWER_BAR_STILL;
        powerBarHidden = true;
        if (!mc.touchActivated) {
            revealPowerBar();
        }

        // Count text back to the full allowance.
        numberOfShotsCharArr = (new StringBuilder(String
                .valueOf(projectilesForLevel)).append("/").append(
                projectilesForLevel)).toString().toCharArray();

        // Counted after the new grid is in place.
        importantItemsForLevel = GridController.getImportantItemsCount();

    }

    /**
     * Drops references to sprites and images, frees the same image and sprite sets beforeShow
     * loaded, and sets controlItems to null.
     */
    @Override
    public void afterHide() {

        // free memory
        acorn = null;
        bomb = null;
        wood = null;
        freeze = null;
        fruit_1 = null;
        fruit_2 = null;
        honey = null;
        ice = null;
        marshmallow = null;
        rock = null;
        triple_shot = null;

        bg = null;
        worm = null;
        resultBarEmpty = null;
        resultBarFull = null;

        stone_particles = null;
        wood_particles = null;

        powerBar = null;
        powerBarBg = null;

        // control items
        for (int i = 0; i < controlItems.length; i++) {
            // Each rectangle is dropped before the array itself.
            controlItems[i] = null;
        }

        controlItems = null;

        // Same members as the list loaded in beforeShow, in another order.
        int[] imageIndexes = { 2, 3, 4, 42, 43, 44, 7, 8, 27, 39, 28, 32, 34, 35, 33, 15, 36, 16, 26, 25, 29,
                38 };
        Resources.freeImages(imageIndexes);

        int[] spriteIndexes = { 23, 15, 16, 19, 4, 5, 22, 0, 1, 2, 3, 6, 7, 8, 9, 10, 13, 17, 18 };
        Resources.freeSprites(spriteIndexes);

    }

    /**
     * Static entry that opens the game menu with Continue highlighted. It does nothing while the
     * result window is showing, so the result cannot be left this way.
     */
    public static void pauseGame() {
        if (mode != MODE_LEVEL_END) {
            mode = MODE_GAME_MENU;
            holdingItemIndex = ITEM_CONTINUE;
        }
    }

    /**
     * While playing it moves the pointer from keys or held touch arrows, charges strength while
     * fire is held, and advances PointerController. Once no shots remain and nothing is in flight,
     * it sets stars, prepares the outcome text and switches to MODE_LEVEL_END. The block after
     * that stores the earned stars once. It ends with repaint, which does nothing.
     */
    @Override
    public void update(long lastRunLenght) {

        if (mode == MODE_PLAYING) {
            // Actions 3 and 4 move the pointer left and right; both keys can act in the same call.
            if (Keys.isActionPressed(3)) {
                PointerController.moveToLeft();
            }
            if (Keys.isActionPressed(4)) {
                PointerController.moveToRight();
            }
            // If both touch arrows are held, only the left one moves the pointer.
            if (holdingPointerLeftArrow) {
                PointerController.moveToLeft();
            } else if (holdingPointerRightArrow) {
                PointerController.moveToRight();
            }
            // Strength grows on every update while fire is held; releasing fire is what shoots.
            if (holdingFireButton) {
                PointerController.raiseStrengthCounter();
            }
            // PointerController.update runs before the end check, so a projectile that finishes
            // during it is already gone from projCount.
            PointerController.update();

            // kontrola ukoncenia levelu
            if (projectilesForLevel - projectilesFired == 0 && PointerController.projCount == 0) {
                // Reached when the shots are used up and projCount is 0. forceLevelEndIfNeeded can
                // make the first part true before every shot has been taken.
                levelEnded = true;
                // Success needs at least the one-star count; only then does allowChecking let the
                // save block below run.
                if (importantItemsShooted >= oneStarSuccess) {
                    SoundManager.playSfx("level-done1.wav");
                    levelSucceed = true;
                    allowChecking = true;
                } else {
                    SoundManager.playSfx("level-failed1.wav");
                }
                // With ascending thresholds exactly one of these four branches applies. Each one
                // short of three stars tells how many more items the next star needed; with a
                // one-star count of 5 and 3 items hit, the text is "2 " followed by TEXT_1_STAR.
                if (importantItemsShooted < oneStarSuccess) {
                    levelOutcomeText.prepareText((new StringBuilder(String
                            .valueOf(oneStarSuccess - importantItemsShooted))
                            .append(" ").append(
                            Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_1_STAR)))
                            .toString(), rectText.width);
                    stars = 0;
                }
                if (importantItemsShooted >= oneStarSuccess
                        && importantItemsShooted < twoStarSuccess) {
                    levelOutcomeText.prepareText((new StringBuilder(String.valueOf(
                            twoStarSuccess - importantItemsShooted)).append(" ")
                            .append(
                                    Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_2_STAR)))
                            .toString(), rectText.width);
                    stars = 1;
                }
                if (importantItemsShooted >= twoStarSuccess
                        && importantItemsShooted < threeStarSuccess) {
                    levelOutcomeText.prepareText((new StringBuilder(String.valueOf(
                            threeStarSuccess - importantItemsShooted)).append(" ")
                            .append(
                                    Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_3_STAR)))
                            .toString(), rectText.width);
                    stars = 2;
                }
                // Three stars uses the fixed perfect-result text.
                if (importantItemsShooted >= threeStarSuccess) {
                    levelOutcomeText.prepareText(
                            Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_PERFECT_RES), rectText.width);
                    stars = 3;
                }
                // After this change the end check is not reached again until a level is loaded.
                mode = MODE_LEVEL_END;

                // On key-only devices a result button is preselected: next level by default, exit
                // after level 59, and restart after a failure or when the stored star total is
                // below what the next level needs. This runs before the save block below, so the
                // total does not yet include this level's new stars.
                if (!mc.touchActivated) {
                    holdingItemIndex = ITEM_RESULT_NEXT_LEVEL;

                    // Level 59 ends the game: gameEnd changes the result window and the win jingle
                    // replaces the pack music.
                    if (mc.selectedLevel == 59) {
                        gameEnd = true;
                        holdingItemIndex = ITEM_RESULT_EXIT;
                        if (mc.soundManager.soundsOn()) {
                            mc.soundManager.stopAll();
                            mc.soundManager.play(Sounds.SOUND_WIN, 1);
                        }
                    } else if (levelSucceed == false
                            || mc.getAllEarnedStars() < mc
                                    .getStarsNeededForLevel(mc.selectedLevel + 1)) {
                        holdingItemIndex = ITEM_RESULT_RESTART;
                    }
                } else {
                    // On touch screens nothing is preselected; only the last-level handling runs.
                    if (mc.selectedLevel == 59) {
                        gameEnd = true;
                        if (mc.soundManager.soundsOn()) {
                            mc.soundManager.stopAll();
                            mc.soundManager.play(Sounds.SOUND_WIN, 1);
                        }
                    }
                }
            }
        }
        // Runs once per successful end. Stored stars only ever go up: with 2 stored and 1 earned
        // now, none of the three checks applies and 2 stays. The first check uses <= 1, so a
        // stored 0 becomes 1.
        if(mode == MODE_LEVEL_END && levelSucceed && allowChecking == true){
        	allowChecking = false;
        	if(importantItemsShooted >= oneStarSuccess && mc.starsForLevel[mc.selectedLevel] <= 1){
        		mc.starsForLevel[mc.selectedLevel] = 1;
            }
        	if(importantItemsShooted >= twoStarSuccess && mc.starsForLevel[mc.selectedLevel] < 2){
        		mc.starsForLevel[mc.selectedLevel] = 2;
            }
        	if(importantItemsShooted >= threeStarSuccess && mc.starsForLevel[mc.selectedLevel] < 3){
        		mc.starsForLevel[mc.selectedLevel] = 3;
            }
        	// The next level unlocks when the stored total, now including this level, reaches its
        	// need, except at the end of the game.
        	if (gameEnd == false && mc.getAllEarnedStars() >= mc.getStarsNeededForLevel(mc.selectedLevel + 1)) {
            	allowNextLevel = true;
            }
        	// Stored through mc.mainRms right after the change.
        	mc.mainRms.save();
        }

        repaint();

    }

    /**
     * Empty: all drawing happens in paint, so calls to repaint() in this class have no effect.
     */
    @Override
    public void repaint() {
    }

    /**
     * Another way to load a level: it stores the thresholds, pointer position and shot count and
     * puts each item into the grid through GridController.setGridItemOn. Unlike the file loaders
     * it leaves collisions, per-cell counters, the shot text and importantItemsForLevel as they
     * are.
     */
    public void setLevelData(int _index,
            int _oneStarSuccess, int _twoStarSuccess, int _threeStarSuccess,
            int _pointerX, int _pointerY, int _numberOfShots, int[] _levelData) {
        stars = 0;
        levelIndex = _index;
        oneStarSuccess = _oneStarSuccess;
        twoStarSuccess = _twoStarSuccess;
        threeStarSuccess = _threeStarSuccess;
        levelPointerX = _pointerX;
        levelPointerY = _pointerY;
        projectilesForLevel = _numberOfShots;

        // One value per cell, index order as in the level file.
        for (int i = 0; i < _levelData.length; i++) {
            GridController.setGridItemOn(i, _levelData[i]);
        }
        // Power bar back to hidden and still.
        powerBarState = POWER_BAR_STILL;
        powerBarHidden = true;

    }

    /**
     * Draws one frame in layers: the background and grid, projectiles, the pointer, the top HUD
     * with counter and progress bar, the bottom strip and controls, the power bar, then the
     * overlay for the current mode. Particles are painted last so the star bursts lie over
     * everything.
     */
    @Override
    public void paint(Graphics g) {

        Tools.setFullClip(g);

        // Wraps the bomb counter to 0 after it passes bombSpriteSpeed, then adds one.
        // paintGridItems moves the bomb frame on when the counter exceeds the speed, so with a
        // speed of 1 that happens on every second paint.
        if (bombSpriteCounter > bombSpriteSpeed) {
            bombSpriteCounter = 0;
        }
        bombSpriteCounter++;

        // Grid items go under projectiles, so a flying projectile is drawn over the item it
        // reaches.
        paintBackgroundAndGridItems(g);

        // Normal projectiles use the worm sprite with their own frame, and spiked-ball projectiles
        // use acorn frame 2. Each is centred on its position using the half sizes.
        for (int i = 0; i < PointerController.MAX_PROJECTILES; i++) {
            if (PointerController.projectiles[i] != null) {
                if (PointerController.projectiles[i].getType() == Projectile.TYPE_NORMAL) {
                    worm.setFrame(PointerController.projectiles[i].frame);
                    worm.setPosition(PointerController.projectiles[i].getPositionX()- wormW2,
                            PointerController.projectiles[i].getPositionY() - wormH2);
                    worm.paint(g);
                } else if (PointerController.projectiles[i].getType() == Projectile.TYPE_SPIKED_BALL) {
                    acorn.setFrame(2);
                    acorn.setPosition(PointerController.projectiles[i].getPositionX()- acornW2,
                            PointerController.projectiles[i].getPositionY() - acornH2);
                    acorn.paint(g);
                }
            }
        }

        // The pointer is drawn above the projectiles and below the HUD.
        PointerController.paint(g);

        // HUD upper

        g.drawImage(upperHUDbg, controlItems[ITEM_HUD].x, controlItems[ITEM_HUD].y, 0);

        // The HUD icon uses frame 0 of the shared worm sprite, after projectile drawing has
        // changed its frame.
        worm.setFrame(0);

        // At width 240 the icon lines up with the grid's left offset and is centred on the HUD;
        // elsewhere it sits a quarter of its size in from the corner.
        if (mc.WIDTH == 240) {
            worm.setPosition(mc.mainUIOffset + GridController.xOffset, controlItems[ITEM_HUD].getCenterY()
                    - wormH2);
        } else {
            worm.setPosition(wormW2 / 2 + 0, wormH2 / 2 + 0);
        }

        worm.paint(g);

        // The bar has three segments of resultBarW3, one per star, and the full image is clipped
        // to show progress. Star k is centred at k * resultBarW3 - resultBarW3 / 2, so with 30 px
        // segments the stars sit at 15, 45 and 75 px. Stars already reached use the gold image,
        // the others the gray one.
        g.drawImage(resultBarEmpty, resultBarX, resultBarY, 0);

        // Below one star: only part of the first segment is filled, in proportion to the items hit
        // compared with the one-star count, as computed by Tools.getBarWidth.
        if (importantItemsShooted < oneStarSuccess) {
            g.drawRegion(resultBarFull, 0, 0, Tools.getBarWidth(
                    oneStarSuccess, importantItemsShooted, resultBarW3), resultBarH,
                    0, resultBarX, resultBarY, 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY], resultBarX
                    + (resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY], resultBarX
                    + (2 * resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY], resultBarX
                    + (3 * resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
        } else if (importantItemsShooted >= oneStarSuccess
                && importantItemsShooted < twoStarSuccess) {
            // Between one and two stars: one full segment plus part of the second. With counts 4
            // and 8, 6 items hit and 30 px segments it is 30 plus Tools.getBarWidth(4, 2, 30).
            int barClipWidth = resultBarW3
                    + Tools.getBarWidth(
                            twoStarSuccess - oneStarSuccess,
                            importantItemsShooted - oneStarSuccess, resultBarW3);
            g.drawRegion(resultBarFull, 0, 0, barClipWidth, resultBarH, 0,
                    resultBarX, resultBarY, 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR], resultBarX
                    + (resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY], resultBarX
                    + (2 * resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY], resultBarX
                    + (3 * resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
        } else if (importantItemsShooted >= twoStarSuccess
                && importantItemsShooted < threeStarSuccess) {
            // Two full segments plus the share of the third reached between the two- and
            // three-star counts.
            int barClipWidth = 2
                    * resultBarW3
                    + Tools.getBarWidth(
                            threeStarSuccess - twoStarSuccess,
                            importantItemsShooted - twoStarSuccess, resultBarW3);
            g.drawRegion(resultBarFull, 0, 0, barClipWidth, resultBarH, 0,
                    resultBarX, resultBarY, 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR], resultBarX
                    + (resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR], resultBarX
                    + (2 * resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY], resultBarX
                    + (3 * resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
        } else if (importantItemsShooted >= threeStarSuccess) {
            // Three stars or more: the whole bar and three gold stars.
            int barClipWidth = 3 * resultBarW3;
            g.drawRegion(resultBarFull, 0, 0, barClipWidth, resultBarH, 0,
                    resultBarX, resultBarY, 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR], resultBarX
                    + (resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR], resultBarX
                    + (2 * resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
            g.drawImage(Resources.resImgs[Resources.IMG_STAR], resultBarX
                    + (3 * resultBarW3 - resultBarW3 / 2)
                    - (Resources.resImgsW[Resources.IMG_STAR] >> 1), resultBarY
                    + resultBarH2
                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1), 0);
        }

        // The shot count goes right of the HUD icon: at width 240 centred on the HUD after the
        // grid offset, elsewhere at the icon's top edge.
        if (mc.WIDTH == 240) {
            mc.mainFont.drawString(
                    g,
                    numberOfShotsCharArr,
                    (wormW + (mc.mainUIOffset << 1)) + GridController.xOffset,
                    controlItems[ITEM_HUD].getCenterY() - (mc.mainFont.getHeight() >> 1),
                    Graphics.LEFT | Graphics.TOP);
        } else {
            //gravity: left top
            mc.mainFont.drawString(g, numberOfShotsCharArr, (wormW + 0) + wormW2 / 2, wormH2,
                    Graphics.LEFT | Graphics.TOP);
        }

        // Menu icon centred on the menu button.
        g.drawImage(Resources.resImgs[Resources.IMG_RETURN_TO_MENU],
                controlItems[ITEM_OPEN_GAME_MENU].getCenterX()
                        - (Resources.resImgsW[Resources.IMG_RETURN_TO_MENU] >> 1),
                controlItems[ITEM_OPEN_GAME_MENU].getCenterY()
                        - (Resources.resImgsH[Resources.IMG_RETURN_TO_MENU] >> 1), 0);

        /* power bar and controls */

        g.drawImage(bottomHUDbg,
                controlItems[ITEM_HUD_CONTROLS_POWER_BAR].x, controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y, 0);
        // After the bottom strip image, the menu icon is drawn again at the menu button's x,
        // centred vertically on the strip; on key-only layouts the menu button lies at the bottom
        // right.
        g.drawImage(Resources.resImgs[Resources.IMG_RETURN_TO_MENU],
                controlItems[ITEM_OPEN_GAME_MENU].getCenterX()
                        - (Resources.resImgsW[Resources.IMG_RETURN_TO_MENU] >> 1),
                controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y + (bottomHUDbgH >> 1)
                        - (Resources.resImgsH[Resources.IMG_RETURN_TO_MENU] >> 1), 0);

        // Touch controls: each button uses the highlighted skin while it is held, with the red
        // button and the arrow frames centred on top.
        if (mc.touchActivated) {
            if (holdingFireButton) {
                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED],
                        controlItems[ITEM_HUD_CONTROLS_FIRE_BUTTON]);
            } else {
                Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN],
                        controlItems[ITEM_HUD_CONTROLS_FIRE_BUTTON]);
            }

            g.drawImage(Resources.resImgs[Resources.IMG_RED_BUTTON],
                    controlItems[ITEM_HUD_CONTROLS_FIRE_BUTTON].getCenterX()
                            - (Resources.resImgsW[Resources.IMG_RED_BUTTON] >> 1),
                    controlItems[ITEM_HUD_CONTROLS_FIRE_BUTTON].getCenterY()
                            - (Resources.resImgsH[Resources.IMG_RED_BUTTON] >> 1), 0);

            if (holdingPointerLeftArrow) {
                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED],
                        controlItems[ITEM_HUD_CONTROLS_LEFT_ARROW]);
            } else {
                Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN],
                        controlItems[ITEM_HUD_CONTROLS_LEFT_ARROW]);
            }
            if (holdingPointerRightArrow) {
                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED],
                        controlItems[ITEM_HUD_CONTROLS_RIGHT_ARROW]);
            } else {
                Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN],
                        controlItems[ITEM_HUD_CONTROLS_RIGHT_ARROW]);
            }
            // The arrows sprite uses frame 0 for left and frame 1 for right.
            Resources.resSprs[Resources.SPR_GAME_ARROWS].setFrame(0);
            Resources.resSprs[Resources.SPR_GAME_ARROWS].setPosition(
                    controlItems[ITEM_HUD_CONTROLS_LEFT_ARROW].getCenterX()
                            - (Resources.resSprsW[Resources.SPR_GAME_ARROWS] >> 1),
                    controlItems[ITEM_HUD_CONTROLS_LEFT_ARROW].getCenterY()
                            - (Resources.resSprsH[Resources.SPR_GAME_ARROWS] >> 1));
            Resources.resSprs[Resources.SPR_GAME_ARROWS].paint(g);
            Resources.resSprs[Resources.SPR_GAME_ARROWS].setFrame(1);
            Resources.resSprs[Resources.SPR_GAME_ARROWS].setPosition(
                    controlItems[ITEM_HUD_CONTROLS_RIGHT_ARROW].getCenterX()
                            - (Resources.resSprsW[Resources.SPR_GAME_ARROWS] >> 1),
                    controlItems[ITEM_HUD_CONTROLS_RIGHT_ARROW].getCenterY()
                            - (Resources.resSprsH[Resources.SPR_GAME_ARROWS] >> 1));
            Resources.resSprs[Resources.SPR_GAME_ARROWS].paint(g);
        } else {
            // Key-only devices draw only the fire button frame, with no arrows or red button.
            Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[Resources.SPR_WINDOW_SKIN],
                    controlItems[ITEM_HUD_CONTROLS_FIRE_BUTTON]);
        }

        // Drawn after the controls so the sliding panel covers them.
        paintPowerBar(g);

        switch (mode) {
        // Each of the five menu buttons uses the highlighted skin when it equals holdingItemIndex,
        // then its icon; the sound icon uses frame 0 when sound is on and frame 1 when it is off.
        case MODE_GAME_MENU:
            // The menu items are painted in index order 2..6, which is also their order from top
            // to bottom.
            for (int i = ITEM_CONTINUE; i < ITEM_QUIT_TO_MENU + 1; i++) {
                if (i == holdingItemIndex) {
                    Rendering2D.paintImageFromSkin3HV(g,
                            Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED],
                            controlItems[i]);
                } else {
                    Rendering2D.paintImageFromSkin3HV(g,
                            Resources.resSprs[Resources.SPR_WINDOW_SKIN],
                            controlItems[i]);
                }
                switch (i) {
                case ITEM_CONTINUE:
                    g.drawImage(Resources.resImgs[Resources.IMG_PLAY],
                            controlItems[ITEM_CONTINUE].getCenterX()
                                    - (Resources.resImgsW[Resources.IMG_PLAY] >> 1),
                            controlItems[ITEM_CONTINUE].getCenterY()
                                    - (Resources.resImgsH[Resources.IMG_PLAY] >> 1), 0);
                    break;
                case ITEM_RESTART:
                    g
                            .drawImage(
                                    Resources.resImgs[Resources.IMG_RESTART],
                                    controlItems[ITEM_RESTART].getCenterX()
                                            - (Resources.resImgsW[Resources.IMG_RESTART] >> 1),
                                    controlItems[ITEM_RESTART].getCenterY()
                                            - (Resources.resImgsH[Resources.IMG_RESTART] >> 1),
                                    0);
                    break;
                case ITEM_SOUNDS:
                    if (mc.soundManager.soundsOn()) {
                        Resources.resSprs[Resources.SPR_SOUNDS].setFrame(0);
                    } else {
                        Resources.resSprs[Resources.SPR_SOUNDS].setFrame(1);
                    }
                    Resources.resSprs[Resources.SPR_SOUNDS].setPosition(
                            controlItems[ITEM_SOUNDS].getCenterX()
                                    - (Resources.resSprsW[Resources.SPR_SOUNDS] >> 1),
                            controlItems[ITEM_SOUNDS].getCenterY()
                                    - (Resources.resSprsH[Resources.SPR_SOUNDS] >> 1));
                    Resources.resSprs[Resources.SPR_SOUNDS].paint(g);
                    break;
                case ITEM_HELP:
                    g.drawImage(Resources.resImgs[7],
                            controlItems[ITEM_HELP].getCenterX()
                                    - (Resources.resImgsW[7] >> 1),
                            controlItems[ITEM_HELP].getCenterY()
                                    - (Resources.resImgsH[7] >> 1),
                            0);
                    break;
                case ITEM_QUIT_TO_MENU:
                    g.drawImage(Resources.resImgs[Resources.IMG_RETURN_TO_MENU],
                            controlItems[ITEM_QUIT_TO_MENU].getCenterX()
                                    - (Resources.resImgsW[Resources.IMG_RETURN_TO_MENU] >> 1),
                            controlItems[ITEM_QUIT_TO_MENU].getCenterY()
                                    - (Resources.resImgsH[Resources.IMG_RETURN_TO_MENU] >> 1),
                            0);
                    break;
                }
            }
            // The bottom strip is drawn again over the power bar panel painted earlier in this
            // frame.
            g.drawImage(bottomHUDbg,
                    controlItems[ITEM_HUD_CONTROLS_POWER_BAR].x, controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y, 0);
            break;

        // Any exception while drawing the result window is caught and ignored, so that frame
        // simply shows less.
        case MODE_LEVEL_END:
            // results window
            try {
                // Summed only in the win branch below; in every other case the checks in case 3
                // see 0.
                int totalStars = 0;

                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN],
                        controlItems[ITEM_RESULT_TABLE]);

                // The next button frame exists only while allowNextLevel is true; exit and restart
                // are always drawn.
                if (allowNextLevel) {
                    if (holdingItemIndex == ITEM_RESULT_NEXT_LEVEL) {
                        Rendering2D.paintImageFromSkin3HV(
                                g,
                                Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED],
                                controlItems[ITEM_RESULT_NEXT_LEVEL]);
                    } else {
                        Rendering2D.paintImageFromSkin3HV(
                                g,
                                Resources.resSprs[Resources.SPR_WINDOW_SKIN],
                                controlItems[ITEM_RESULT_NEXT_LEVEL]);
                    }
                }

                if (holdingItemIndex == ITEM_RESULT_RESTART) {
                    Rendering2D.paintImageFromSkin3HV(
                            g,
                            Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED],
                            controlItems[ITEM_RESULT_RESTART]);
                } else {
                    Rendering2D.paintImageFromSkin3HV(g,
                            Resources.resSprs[Resources.SPR_WINDOW_SKIN],
                            controlItems[ITEM_RESULT_RESTART]);
                }

                if (holdingItemIndex == ITEM_RESULT_EXIT) {
                    Rendering2D.paintImageFromSkin3HV(g,
                            Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED],
                            controlItems[ITEM_RESULT_EXIT]);
                } else {
                    Rendering2D.paintImageFromSkin3HV(g,
                            Resources.resSprs[Resources.SPR_WINDOW_SKIN],
                            controlItems[ITEM_RESULT_EXIT]);
                }

                // Three outcomes: success at the end of the game shows the win image, other
                // successes show the next icon and the happy bee, and failures show the sad bee.
                // Both bees are placed above the star row using the happy bee's height.
                if (levelSucceed) {
                    if (gameEnd) {
                        g.drawImage(Resources.resImgs[Resources.IMG_WIN],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_WIN] >> 1),
                                controlItems[ITEM_RESULT_TABLE].y + (mc.mainUIOffset << 1), 0);

                        // Adds up the stored stars of all levels for the last-level message in
                        // case 3.
                        for (int i = 0; i < mc.starsForLevel.length; i++) {
                            totalStars += mc.starsForLevel[i];
                        }
                        if (mc.selectedLevel != 59) {
                            mc.mainFont.drawString(
                                    g,
                                    this.winTextCharArr,
                                    controlItems[ITEM_RESULT_TABLE].getCenterX()
                                            - (mc.mainFont.stringWidth(this.winTextCharArr) >> 1),
                                    controlItems[ITEM_RESULT_TABLE].y + (mc.mainUIOffset << 2)
                                            + Resources.resImgsH[Resources.IMG_WIN],
                                    Graphics.LEFT | Graphics.TOP);
                        }
                    } else {
                        if (allowNextLevel) {
                            g.drawImage(Resources.resImgs[Resources.IMG_PLAY],
                                    controlItems[ITEM_RESULT_NEXT_LEVEL].getCenterX()
                                            - (Resources.resImgsW[Resources.IMG_PLAY] >> 1),
                                    controlItems[ITEM_RESULT_NEXT_LEVEL].getCenterY()
                                            - (Resources.resImgsH[Resources.IMG_PLAY] >> 1),
                                    Graphics.LEFT | Graphics.TOP);
                        }
                        g.drawImage(Resources.resImgs[Resources.IMG_BEE_HAPPY],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_BEE_HAPPY] >> 1),
                                resultTextsCenterY
                                        - Resources.resImgsH[Resources.IMG_STAR_GRAY]
                                        - Resources.resImgsH[Resources.IMG_BEE_HAPPY]
                                        - (mc.mainUIOffset << 1), 0);
                    }
                } else {
                    g.drawImage(Resources.resImgs[Resources.IMG_BEE_SAD],
                            controlItems[ITEM_RESULT_TABLE].getCenterX()
                                    - (Resources.resImgsW[Resources.IMG_BEE_SAD] >> 1),
                            resultTextsCenterY
                                    - Resources.resImgsH[Resources.IMG_STAR_GRAY]
                                    - Resources.resImgsH[Resources.IMG_BEE_HAPPY]
                                    - (mc.mainUIOffset << 1), 0);
                }

                // Restart and exit icons appear in every outcome.
                g.drawImage(Resources.resImgs[Resources.IMG_RESTART],
                        controlItems[ITEM_RESULT_RESTART].getCenterX()
                                - (Resources.resImgsW[Resources.IMG_RESTART] >> 1),
                        controlItems[ITEM_RESULT_RESTART].getCenterY()
                                - (Resources.resImgsH[Resources.IMG_RESTART] >> 1),
                        Graphics.LEFT | Graphics.TOP);

                g.drawImage(Resources.resImgs[Resources.IMG_RETURN_TO_MENU],
                        controlItems[ITEM_RESULT_EXIT].getCenterX()
                                - (Resources.resImgsW[Resources.IMG_RETURN_TO_MENU] >> 1),
                        controlItems[ITEM_RESULT_EXIT].getCenterY()
                                - (Resources.resImgsH[Resources.IMG_RETURN_TO_MENU] >> 1),
                        Graphics.LEFT | Graphics.TOP);

                // Stops at 50, so the equality checks below that start effects each match only
                // once per result window.
                if (starResultCounter < showStarTime * 5) {
                    starResultCounter++;
                }

                // The three stars sit side by side around the table centre with mc.mainUIOffset
                // between them. With 20 px stars, a 5 px offset and a centre of 160, their left
                // edges are 125, 150 and 175.
                switch (stars) {
                // No stars: three gray stars and no sound or particles.
                case 0:
                    g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                            controlItems[ITEM_RESULT_TABLE].getCenterX()
                                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1)
                                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] + mc.mainUIOffset),
                            resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                            Graphics.LEFT | Graphics.TOP);
                    g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                            controlItems[ITEM_RESULT_TABLE].getCenterX()
                                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1),
                            resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                            Graphics.LEFT | Graphics.TOP);
                    g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                            controlItems[ITEM_RESULT_TABLE].getCenterX()
                                    + (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1)
                                    + mc.mainUIOffset, resultTextsCenterY
                                    - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                            Graphics.LEFT | Graphics.TOP);
                    break;
                case 1:
                    // When the counter reaches 10, the sound plays and a burst starts at the left
                    // star, on a single paint.
                    if (starResultCounter == showStarTime) {
                        SoundManager.playSfx("hvezdicka1.wav");
                        createResultStarParticles(
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR_GRAY] + mc.mainUIOffset),
                                resultTextsCenterY - (Resources.resImgsH[Resources.IMG_STAR_GRAY] >> 1));
                    }
                    // The first star stays gray until the counter reaches showStarTime.
                    if (starResultCounter < showStarTime) {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1)
                                        - (Resources.resImgsW[Resources.IMG_STAR_GRAY] + mc.mainUIOffset),
                                resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR] >> 1)
                                        - (Resources.resImgsW[Resources.IMG_STAR] + mc.mainUIOffset),
                                resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR],
                                Graphics.LEFT | Graphics.TOP);
                    }
                    g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                            controlItems[ITEM_RESULT_TABLE].getCenterX()
                                    - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1),
                            resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                            Graphics.LEFT | Graphics.TOP);
                    g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                            controlItems[ITEM_RESULT_TABLE].getCenterX()
                                    + (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1)
                                    + mc.mainUIOffset, resultTextsCenterY
                                    - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                            Graphics.LEFT | Graphics.TOP);
                    break;
                case 2:
                    // Two stars: the left star turns gold at 10 and the middle one at 20, each
                    // with its own sound and burst.
                    if (starResultCounter == showStarTime) {
                        SoundManager.playSfx("hvezdicka1.wav");
                        createResultStarParticles(
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR_GRAY] + mc.mainUIOffset),
                                resultTextsCenterY - (Resources.resImgsH[Resources.IMG_STAR_GRAY] >> 1));
                    }
                    if (starResultCounter == (showStarTime << 1)) {
                        SoundManager.playSfx("hvezdicka1.wav");
                        createResultStarParticles(
                                controlItems[ITEM_RESULT_TABLE].getCenterX(),
                                resultTextsCenterY - (Resources.resImgsH[Resources.IMG_STAR_GRAY] >> 1));
                    }
                    if (starResultCounter < showStarTime) {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1)
                                        - (Resources.resImgsW[Resources.IMG_STAR_GRAY] + mc.mainUIOffset),
                                resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR] >> 1)
                                        - (Resources.resImgsW[Resources.IMG_STAR] + mc.mainUIOffset),
                                resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR],
                                Graphics.LEFT | Graphics.TOP);
                    }
                    if (starResultCounter < (showStarTime << 1)) {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1),
                                resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR] >> 1),
                                resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR],
                                Graphics.LEFT | Graphics.TOP);
                    }
                    g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                            controlItems[ITEM_RESULT_TABLE].getCenterX()
                                    + (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1)
                                    + mc.mainUIOffset, resultTextsCenterY
                                    - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                            Graphics.LEFT | Graphics.TOP);
                    break;
                case 3:
                    // On level 59 a three-star result replaces the star reveal with a message:
                    // TEXT_RESULT_1 when the summed total equals 180, TEXT_RESULT_2 otherwise. The
                    // break inside each branch leaves the switch, so no stars are drawn.
                    if (mc.selectedLevel == 59 && totalStars == 180) {
                        resultText.prepareText(Resources.resTexts[Resources.TEXT_MAIN]
                                .getHashedString(Resources.TEXT_RESULT_1), controlItems[ITEM_RESULT_TABLE].width);
                        resultText.drawText(g, controlItems[ITEM_RESULT_TABLE],
                                0, Graphics.BOTTOM | Graphics.BASELINE);
                        break;
                    } else if (mc.selectedLevel == 59 && totalStars != 180) {
                        resultText.prepareText(Resources.resTexts[Resources.TEXT_MAIN]
                                .getHashedString(Resources.TEXT_RESULT_2), controlItems[ITEM_RESULT_TABLE].width);
                        // The table is moved and stretched to fit the message: y =
                        // resultTableLayoutY - text height + sad bee height - one font line, and
                        // height = text height + bee height + three font lines. Starting from the
                        // saved y keeps the position the same on every paint.
                        controlItems[ITEM_RESULT_TABLE].y = resultTableLayoutY
                                - resultText.getTextHeight()
                                + Resources.resImgs[Resources.IMG_BEE_SAD].getHeight()
                                - mc.mainFont.getHeight();
                        controlItems[ITEM_RESULT_TABLE].height = resultText.getTextHeight()
                                + Resources.resImgs[Resources.IMG_BEE_SAD].getHeight()
                                + (mc.mainFont.getHeight() * 3);
                        resultText.drawText(g, controlItems[ITEM_RESULT_TABLE],
                                0, Graphics.BOTTOM | Graphics.BASELINE);
                        break;
                    }

                    // Three stars: the left, middle and right stars turn gold at 10, 20 and 30,
                    // each once, with a sound and a burst.
                    if (starResultCounter == showStarTime) {
                        SoundManager.playSfx("hvezdicka1.wav");
                        createResultStarParticles(
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR_GRAY] + mc.mainUIOffset),
                                resultTextsCenterY - (Resources.resImgsH[Resources.IMG_STAR_GRAY] >> 1));
                    }
                    if (starResultCounter == (showStarTime << 1)) {
                        SoundManager.playSfx("hvezdicka1.wav");
                        createResultStarParticles(
                                controlItems[ITEM_RESULT_TABLE].getCenterX(),
                                resultTextsCenterY - (Resources.resImgsH[Resources.IMG_STAR_GRAY] >> 1));
                    }
                    if (starResultCounter == (showStarTime * 3)) {
                        SoundManager.playSfx("hvezdicka1.wav");
                        createResultStarParticles(
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        + (Resources.resImgsW[Resources.IMG_STAR_GRAY] + mc.mainUIOffset),
                                resultTextsCenterY - (Resources.resImgsH[Resources.IMG_STAR_GRAY] >> 1));
                    }
                    if (starResultCounter < showStarTime) {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1)
                                        - (Resources.resImgsW[Resources.IMG_STAR_GRAY] + mc.mainUIOffset),
                                resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR] >> 1)
                                        - (Resources.resImgsW[Resources.IMG_STAR] + mc.mainUIOffset),
                                resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR],
                                Graphics.LEFT | Graphics.TOP);
                    }
                    if (starResultCounter < (showStarTime << 1)) {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1),
                                resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        - (Resources.resImgsW[Resources.IMG_STAR] >> 1),
                                resultTextsCenterY - Resources.resImgsH[Resources.IMG_STAR],
                                Graphics.LEFT | Graphics.TOP);
                    }
                    if (starResultCounter < (showStarTime * 3)) {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR_GRAY],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        + (Resources.resImgsW[Resources.IMG_STAR_GRAY] >> 1)
                                        + mc.mainUIOffset, resultTextsCenterY
                                        - Resources.resImgsH[Resources.IMG_STAR_GRAY],
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        g.drawImage(Resources.resImgs[Resources.IMG_STAR],
                                controlItems[ITEM_RESULT_TABLE].getCenterX()
                                        + (Resources.resImgsW[Resources.IMG_STAR] >> 1)
                                        + mc.mainUIOffset, resultTextsCenterY
                                        - Resources.resImgsH[Resources.IMG_STAR],
                                Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                } // end of switch(stars)

                // At the end of the game the outcome line is left out.
                if (!gameEnd) {
                    levelOutcomeText.drawText(g, rectText, 0, Graphics.TOP | Graphics.BASELINE);
                }
                // The bottom strip image is redrawn over the power bar panel.
                g.drawImage(bottomHUDbg,
                        controlItems[ITEM_HUD_CONTROLS_POWER_BAR].x, controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y,
                        0);
            } catch (Exception e) {
            }
            break;
        // Both tutorial pages are drawn by paintTutorial, which picks the content from the mode.
        case MODE_TUTORIAL:
            paintTutorial(g, mc.selectedLevel);
            break;
        case MODE_TUTORIAL_2:
            paintTutorial(g, mc.selectedLevel);
            break;
        // Help replaces the whole screen: paintHelp fills it black and draws the background again.
        case MODE_HELP:
            paintHelp(g);
            break;
        }

        // particles
        Particles.paintParticles(g, false);
    }

    /**
     * Draws the pack background and over it the tutorial panel for the level on its first or
     * second page, and marks that tutorial as seen. Pages other than level 0 use tutRect, a panel
     * half the size of tutorialRect near the screen centre. Each page draws its sample item over a
     * yellow box 1 px larger on every side.
     */
    private void paintTutorial(Graphics g, int level) {
        // This local starts as the field value; the case 0 branch reassigns it to a skin image
        // without touching the field.
        Image bg = this.bg;

        // tutRect is half as wide and half as tall as tutorialRect, placed near the screen centre
        // using a quarter of tutorialRect's width on both axes.
        Rectangle tutRect = new Rectangle(mc.getWidth() / 2 - tutorialRect.width / 4,
                mc.getHeight() / 2 - tutorialRect.width / 4, tutorialRect.width / 2,
                tutorialRect.height / 2);
        Sprite object;

        // The first page draws the background first, so the game scene is hidden behind it.
        if (mode == MODE_TUTORIAL) {
            g.drawImage(bg, 0, 0, 0);

            switch (level) {
            // Level 0 uses the full tutorialRect with the two skin corner images, the text placed
            // two balloon-image heights below the top, and the balloon picture near the top.
            case 0: {
                // balloons
                textTutorial.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_1_TOUCH), rectText.width);

                // Frame first, then the corner images, text, yellow box and picture, each layered
                // on the one before.
                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN], tutorialRect);
                bg = Resources.resImgs[Resources.IMG_SKIN_BG1];
                Image bg1 = Resources.resImgs[Resources.IMG_SKIN_BG2];
                g.drawImage(bg, tutorialRect.x, tutorialRect.y, Graphics.LEFT | Graphics.TOP);
                g.drawImage(bg1, tutorialRect.x + tutorialRect.width - bg.getWidth(), tutorialRect.y
                        + tutorialRect.height - bg.getHeight(),
                        Graphics.LEFT | Graphics.TOP);
                Image ballons = Resources.resImgs[Resources.IMG_TUT_BALLOONS];

                // The text area starts two balloon heights down and is one balloon height shorter
                // than the panel.
                Rectangle r = new Rectangle(tutorialRect.x, tutorialRect.y + 2
                        * ballons.getHeight(), tutorialRect.width, tutorialRect.height
                        - ballons.getHeight());

                textTutorial.drawText(g, r, 0, Graphics.TOP | Graphics.BASELINE);
                g.setColor(0xF9DA07);
                g.fillRect(tutorialRect.width / 2 - ballons.getWidth() / 2 - 1, tutorialRect.y
                        + ballons.getHeight() - ballons.getHeight() / 2 - 1, ballons.getWidth() + 2,
                        ballons.getHeight() + 2);

                g.drawImage(ballons, tutorialRect.width / 2 - ballons.getWidth() / 2, tutorialRect.y
                        + ballons.getHeight(), Graphics.BOTTOM | Graphics.LEFT);

                // Set on every paint of this page; the later pages set their own flags the same
                // way.
                mc.tutorial1Seen = true;
            }

                break;
            // Each later tutorial level shows one item: the text at the bottom of tutRect, and the
            // item sprite one sprite height below the top, centred over a yellow box.
            case 5:
                // wood
                textTutorial.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_3_WOOD), tutRect.width);

                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN], tutRect);
                textTutorial.drawText(g, tutRect, 0, Graphics.BOTTOM | Graphics.BASELINE);
                object = Resources.resSprs[Resources.SPR_WOOD];

                g.setColor(0xF9DA07);
                g.fillRect(tutRect.x + tutRect.width / 2
                        - object.getWidth() / 2 - 1, tutRect.y + object.getHeight()
                        - 1,
                        object.getWidth() + 2, object.getHeight() + 2);

                object.setFrame(0);

                object.setPosition(tutRect.x + tutRect.width / 2 - object.getWidth() / 2, tutRect.y
                        + object.getHeight());
                object.paint(g);
                mc.tutorial2Seen = true;
                break;
            case 10:
                // rock
                textTutorial.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_4_ROCK), tutRect.width);

                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN], tutRect);
                textTutorial.drawText(g, tutRect, 0, Graphics.BOTTOM | Graphics.BASELINE);
                object = Resources.resSprs[Resources.SPR_ROCK];

                g.setColor(0xF9DA07);
                g.fillRect(tutRect.x + tutRect.width / 2
                        - object.getWidth() / 2 - 1, tutRect.y + object.getHeight()
                        - 1,
                        object.getWidth() + 2, object.getHeight() + 2);

                object.setFrame(0);

                object.setPosition(tutRect.x + tutRect.width / 2 - object.getWidth() / 2, tutRect.y
                        + object.getHeight());
                object.paint(g);
                mc.tutorial3Seen = true;
                break;
            case 15:
                // bomb
                textTutorial.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_5_BOMB), tutRect.width);

                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN], tutRect);
                textTutorial.drawText(g, tutRect, 0, Graphics.BOTTOM | Graphics.BASELINE);
                object = Resources.resSprs[Resources.SPR_BOMB];

                g.setColor(0xF9DA07);
                g.fillRect(tutRect.x + tutRect.width / 2
                        - object.getWidth() / 2 - 1, tutRect.y + object.getHeight()
                        - 1,
                        object.getWidth() + 2, object.getHeight() + 2);

                object.setFrame(0);

                object.setPosition(tutRect.x + tutRect.width / 2 - object.getWidth() / 2, tutRect.y
                        + object.getHeight());
                object.paint(g);
                mc.tutorial4Seen = true;
                break;
            case 20:
                // acorn
                textTutorial.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(23), tutRect.width);

                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN], tutRect);
                textTutorial.drawText(g, tutRect, 0, Graphics.BOTTOM | Graphics.BASELINE);
                object = Resources.resSprs[0];

                g.setColor(0xF9DA07);
                g.fillRect(tutRect.x + tutRect.width / 2
                        - object.getWidth() / 2 - 1, tutRect.y + object.getHeight()
                        - 1,
                        object.getWidth() + 2, object.getHeight() + 2);

                object.setFrame(0);

                object.setPosition(tutRect.x + tutRect.width / 2 - object.getWidth() / 2, tutRect.y
                        + object.getHeight());
                object.paint(g);
                mc.tutorial5Seen = true;
                break;
            // The triple-shot page places its sprite half a sprite height lower than the others,
            // and its yellow box starts 1 px below that and is 1 px shorter than the sprite.
            case 25:
                // tripleshot
                textTutorial.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(24), tutRect.width);

                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN], tutRect);
                textTutorial.drawText(g, tutRect, 0, Graphics.BOTTOM | Graphics.BASELINE);
                object = Resources.resSprs[Resources.SPR_TRIPLE_SHOT];

                g.setColor(0xF9DA07);
                g.fillRect(tutRect.x + tutRect.width / 2
                        - object.getWidth() / 2 - 1, tutRect.y + object.getHeight() / 2
                        + 1,
                        object.getWidth() + 2, object.getHeight() - 1);

                object.setFrame(0);

                object.setPosition(tutRect.x + tutRect.width / 2 - object.getWidth() / 2, tutRect.y
                        + object.getHeight() / 2);
                object.paint(g);
                mc.tutorial6Seen = true;
                break;
            case 30:
                // honey
                textTutorial.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_8_HONEY_COMB), tutRect.width);

                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN], tutRect);
                textTutorial.drawText(g, tutRect, 0, Graphics.BOTTOM | Graphics.BASELINE);
                object = Resources.resSprs[6];

                g.setColor(0xF9DA07);
                g.fillRect(tutRect.x + tutRect.width / 2
                        - object.getWidth() / 2 - 1, tutRect.y + object.getHeight()
                        - 1,
                        object.getWidth() + 2, object.getHeight() + 2);

                object.setFrame(0);

                object.setPosition(tutRect.x + tutRect.width / 2 - object.getWidth() / 2, tutRect.y
                        + object.getHeight());
                object.paint(g);
                mc.tutorial7Seen = true;
                break;
            case 35:
                // freeze
                textTutorial.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_9_SNOWFLAKE), tutRect.width);

                Rendering2D.paintImageFromSkin3HV(g,
                        Resources.resSprs[Resources.SPR_WINDOW_SKIN], tutRect);
                textTutorial.drawText(g, tutRect, 0, Graphics.BOTTOM | Graphics.BASELINE);
                object = Resources.resSprs[Resources.SPR_FREEZE];

                g.setColor(0xF9DA07);
                g.fillRect(tutRect.x + tutRect.width / 2
                        - object.getWidth() / 2 - 1, tutRect.y + object.getHeight()
                        - 1,
                        object.getWidth() + 2, object.getHeight() + 2);

                object.setFrame(0);

                object.setPosition(tutRect.x + tutRect.width / 2 - object.getWidth() / 2, tutRect.y
                        + object.getHeight());
                object.paint(g);
                mc.tutorial8Seen = true;
                break;
            }
        } else if (mode == MODE_TUTORIAL_2) {
            // The second page is reached only from level 0. It does not redraw the background, so
            // the game scene painted earlier in the frame stays visible around the panel.
            textTutorial.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_2_BOUNCE), tutRect.width);

            Rendering2D.paintImageFromSkin3HV(g,
                    Resources.resSprs[Resources.SPR_WINDOW_SKIN], tutRect);
            textTutorial.drawText(g, tutRect, 0, Graphics.BOTTOM | Graphics.BASELINE);

            // Resource sprite 8 is also the one paintGridItems draws for GIT_IRON cells.
            object = Resources.resSprs[8];

            g.setColor(0xF9DA07);
            g.fillRect(tutRect.x + tutRect.width / 2 - object.getWidth() / 2 - 1,
                    tutRect.y + object.getHeight() - 1, object.getWidth() + 2,
                    object.getHeight() + 2);

            object.setFrame(0);

            object.setPosition(tutRect.x + tutRect.width / 2 - object.getWidth() / 2, tutRect.y
                    + object.getHeight());
            object.paint(g);

        }
    }

    /**
     * Draws the help screen: a black fill and the background, the button frames (skipping arrows
     * that cannot scroll), the corner images of the text frame, the help text scrolled by
     * ptYOffset, then the back and arrow icons.
     */
    private void paintHelp(Graphics g) {
        // Resets the clip to the whole screen, because paintPowerBar may have left a narrower clip
        // earlier in the frame.
        g.setClip(0, 0, mc.WIDTH, mc.HEIGHT);
        g.setColor(0);
        g.fillRect(0, 0, mc.WIDTH, mc.HEIGHT);

        g.drawImage(this.bg, 0, 0, 0);

        for (int i = 0; i < rectItems.length; i++) {
            if (holdingItemIndex == i) {
                // An arrow that cannot scroll gets no frame at all, highlighted or not.
                if ((i == ITEM_UP && !arrowUP) || (i == ITEM_DOWN && !arrowDOWN)) {

                } else {
                    Rendering2D.paintImageFromSkin3HV(g,
                            Resources.resSprs[Resources.SPR_WINDOW_SKIN_HIGHLIGHTED],
                            rectItems[i]);
                }
            } else {
                if ((i == ITEM_UP && !arrowUP) || (i == ITEM_DOWN && !arrowDOWN)) {

                } else {
                    Rendering2D.paintImageFromSkin3HV(g,
                            Resources.resSprs[Resources.SPR_WINDOW_SKIN], rectItems[i]);
                }
            }
        }

        // The two skin corner images go at the frame's top-left and bottom-right, both offset
        // using the first image's size.
        Image bg = Resources.resImgs[Resources.IMG_SKIN_BG1];
        Image bg1 = Resources.resImgs[Resources.IMG_SKIN_BG2];
        g.drawImage(bg, rectItems[ITEM_TABLE].x, rectItems[ITEM_TABLE].y, Graphics.LEFT | Graphics.TOP);
        g
                .drawImage(bg1, rectItems[ITEM_TABLE].x + rectItems[ITEM_TABLE].width - bg.getWidth(),
                        rectItems[ITEM_TABLE].y + rectItems[ITEM_TABLE].height - bg.getHeight(),
                        Graphics.LEFT | Graphics.TOP);

        // ptYOffset scrolls the text within helpRect; the up and down handlers keep it at 0 or
        // more.
        textHelp.drawText(g, helpRect, ptYOffset, Graphics.LEFT | Graphics.TOP);

        // draw back button
        g.drawImage(Resources.resImgs[Resources.IMG_BACK], rectItems[ITEM_BACK]
                .getCenterX()
                - (Resources.resImgsW[Resources.IMG_BACK] >> 1), rectItems[ITEM_BACK]
                .getCenterY()
                - (Resources.resImgsH[Resources.IMG_BACK] >> 1), Graphics.LEFT
                | Graphics.TOP);

        // The arrows sprite shows frame 0 on the up button and frame 1 on the down button.
        if (arrowUP) {
            Resources.resSprs[Resources.SPR_ARROWS_H].setPosition(rectItems[ITEM_UP]
                    .getCenterX()
                    - (Resources.resSprsW[Resources.SPR_ARROWS_H] >> 1),
                    rectItems[ITEM_UP].getCenterY()
                            - (Resources.resSprsH[Resources.SPR_ARROWS_H] >> 1));
            Resources.resSprs[Resources.SPR_ARROWS_H].setFrame(0);
            Resources.resSprs[Resources.SPR_ARROWS_H].paint(g);
        }
        if (arrowDOWN) {
            Resources.resSprs[Resources.SPR_ARROWS_H].setPosition(rectItems[ITEM_DOWN]
                    .getCenterX()
                    - (Resources.resSprsW[Resources.SPR_ARROWS_H] >> 1),
                    rectItems[ITEM_DOWN].getCenterY()
                            - (Resources.resSprsH[Resources.SPR_ARROWS_H] >> 1));
            Resources.resSprs[Resources.SPR_ARROWS_H].setFrame(1);
            Resources.resSprs[Resources.SPR_ARROWS_H].paint(g);
        }

    }

    /**
     * Resets the clip, then draws the background at dx and the grid.
     */
    private final void paintBackgroundAndGridItems(Graphics g) {
        Tools.setFullClip(g);
        g.drawImage(bg, dx + 0, 0, 0);
        paintGridItems(g);
    }

    /**
     * Draws every cell. Empty cells show only their running smoke, bomb-smoke or cracked
     * animations, advancing each by one frame. Filled cells draw the first item type whose flag is
     * set, in the order of the branches below, and any cell with GIT_FREEZED also gets the ice
     * overlay.
     */
    private final void paintGridItems(Graphics g) {
        // One draw per paint, so at most one cell index can match and blink on this paint.
        randomBlinkNum = RandomNum.getRandomUInt(1000);

        for (int y = 0; y < gridH; y++) {
            for (int x = 0; x < gridW; x++) {
                // x, y to index
                int idx = (gridW * y) + x;

                // Grid value 0 means the cell is empty.
                if (GridController.grid[idx] == 0) {
                    // grid empty, check for smoke frames
                    if (smokeFrames[idx] != -1) {
                        // Smoke runs frames 0 to 4, one per paint, and then goes idle at -1.
                        Resources.resSprs[Resources.SPR_SMOKE].setPosition(gridCentersX[idx]
                                - smokeSpriteW2, gridCentersY[idx] - smokeSpriteH2);
                        Resources.resSprs[Resources.SPR_SMOKE].setFrame(smokeFrames[idx]);
                        Resources.resSprs[Resources.SPR_SMOKE].paint(g);
                        smokeFrames[idx]++;
                        if (smokeFrames[idx] >= 5) {
                            smokeFrames[idx] = -1;
                        }
                    }
                    // check for smoke after explosion frames
                    if (smokeBombFrames[idx] != -1) {
                        // Bomb smoke uses its own sprite and the same five-frame cycle, centred
                        // with the smoke sprite's size.
                        Resources.resSprs[Resources.SPR_SMOKE_BOMB].setPosition(gridCentersX[idx]
                                - smokeSpriteW2, gridCentersY[idx] - smokeSpriteH2);
                        Resources.resSprs[Resources.SPR_SMOKE_BOMB].setFrame(smokeBombFrames[idx]);
                        Resources.resSprs[Resources.SPR_SMOKE_BOMB].paint(g);
                        smokeBombFrames[idx]++;
                        if (smokeBombFrames[idx] >= 5) {
                            smokeBombFrames[idx] = -1;
                        }
                    }
                    // cracked wood animation, followed by smoke
                    if (crackedWoodFrameCounter[idx] != -1) {
                        // Cracked wood shows wood frame 1 until the counter reaches
                        // CRACKED_SHOW_TIME, then starts the smoke. The smoke check comes earlier
                        // in this loop, so the smoke first appears on the next paint.
                        wood.setFrame(1);
                        wood.setPosition(gridCentersX[idx] - itemsCenterOffsetX[WOOD],
                                gridCentersY[idx] - itemsCenterOffsetY[WOOD]);
                        wood.paint(g);
                        crackedWoodFrameCounter[idx]++;
                        if (crackedWoodFrameCounter[idx] >= CRACKED_SHOW_TIME) {
                            crackedWoodFrameCounter[idx] = -1;
                            smokeFrames[idx] = 0;
                        }
                    }
                    // cracked stone animation, followed by smoke
                    if (crackedStoneFrameCounter[idx] != -1) {
                        // Cracked stone uses frame 2 of the rock sprite and ends the same way as
                        // cracked wood.
                        rock.setFrame(2);
                        rock.setPosition(gridCentersX[idx] - itemsCenterOffsetX[ROCK],
                                gridCentersY[idx] - itemsCenterOffsetY[ROCK]);
                        rock.paint(g);
                        crackedStoneFrameCounter[idx]++;
                        if (crackedStoneFrameCounter[idx] >= CRACKED_SHOW_TIME) {
                            crackedStoneFrameCounter[idx] = -1;
                            smokeFrames[idx] = 0;
                        }
                    }
                } else {
                    // Both balloon sprites are placed with the FRUIT_1 offsets; the blinking cell
                    // uses fruit_2 instead of fruit_1.
                    if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_FRUIT)) {
                        Sprite tmpSprite;
                        if (randomBlinkNum == idx) {
                            tmpSprite = fruit_2;
                        } else {
                            tmpSprite = fruit_1;
                        }
                        tmpSprite.setPosition(gridCentersX[idx] - itemsCenterOffsetX[FRUIT_1],
                                gridCentersY[idx] - itemsCenterOffsetY[FRUIT_1]);
                        // The first of the six fruit flags that is set picks frames 0 to 5; with
                        // none set the frame stays as last set.
                        if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_FRUIT_1)) {
				tmpSprite.setFrame(0);
			} else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_FRUIT_2)) {
				tmpSprite.setFrame(1);
			} else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_FRUIT_3)) {
				tmpSprite.setFrame(2);
			} else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_FRUIT_4)) {
				tmpSprite.setFrame(3);
			} else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_FRUIT_5)) {
				tmpSprite.setFrame(4);
			} else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_FRUIT_6)) {
				tmpSprite.setFrame(5);
			}
                        tmpSprite.paint(g);
                    } else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_BOMB)) {
                        // All bombs share one sprite, and the first bomb drawn resets the counter
                        // to 0, so the frame moves on at most once per paint and every bomb shows
                        // the same frame.
                        if (bombSpriteCounter > bombSpriteSpeed) {
                            bomb.nextFrame();
                            bombSpriteCounter = 0;
                        }
                        bomb.setPosition(gridCentersX[idx] - itemsCenterOffsetX[BOMB],
                                gridCentersY[idx] - itemsCenterOffsetY[BOMB]);
                        bomb.paint(g);
                    } else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_FREEZE)) {
                        if (randomBlinkNum == idx) {
                            freeze.setFrame(1);
                        } else {
                            freeze.setFrame(0);
                        }
                        freeze.setPosition(gridCentersX[idx] - itemsCenterOffsetX[FREEZE],
                                gridCentersY[idx] - itemsCenterOffsetY[FREEZE]);
                        freeze.paint(g);

                    } else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_WOOD)) {
                        wood.setFrame(0);
                        wood.setPosition(gridCentersX[idx] - itemsCenterOffsetX[WOOD],
                                gridCentersY[idx] - itemsCenterOffsetY[WOOD]);
                        wood.paint(g);
                    } else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_STRONG_WOOD)) {
                        // Strong wood uses rock frame 0 and damaged strong wood rock frame 1,
                        // below the cracked frame 2 drawn for a destroyed stone.
                        rock.setPosition(gridCentersX[idx] - itemsCenterOffsetX[ROCK],
                                gridCentersY[idx] - itemsCenterOffsetY[ROCK]);
                        rock.setFrame(0);
                        rock.paint(g);
                    } else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_DAMAGED_STRONG_WOOD)) {
                        rock.setPosition(gridCentersX[idx] - itemsCenterOffsetX[ROCK],
                                gridCentersY[idx] - itemsCenterOffsetY[ROCK]);
                        rock.setFrame(1);
                        rock.paint(g);
                    } else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_IRON)) {
                        // Frame 1 is the blink frame; a bounce recorded in
                        // GridController.bouncedItem replaces it with frame 2.
                        if (randomBlinkNum == idx) {
                            marshmallow.setFrame(1);
                        } else {
                            marshmallow.setFrame(0);
                        }
                        // The bounce mark is cleared as soon as it is drawn, so a bounce shows for
                        // one paint.
                        if (GridController.bouncedItem == idx) {
                            marshmallow.setFrame(2);
                            GridController.bouncedItem = -1;
                        }
                        marshmallow.setPosition(gridCentersX[idx] - itemsCenterOffsetX[MARSHMALLOW],
                                gridCentersY[idx] - itemsCenterOffsetY[MARSHMALLOW]);
                        marshmallow.paint(g);
                    } else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_GLUE)) {
                        honey.setFrame(0);
                        // Frame 1 while GridController.honeyItem points at this cell; the mark is
                        // not cleared here.
                        if (GridController.honeyItem == idx) {
                            honey.setFrame(1);
                        }
                        honey.setPosition(gridCentersX[idx] - itemsCenterOffsetX[HONEY],
                                gridCentersY[idx] - itemsCenterOffsetY[HONEY]);
                        honey.paint(g);
                    } else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_SPIKED_BALL)) {
                        // Spiked ball and triple shot blink with frame 1 like the other items.
                        if (randomBlinkNum == idx) {
                            acorn.setFrame(1);
                        } else {
                            acorn.setFrame(0);
                        }
                        acorn.setPosition(gridCentersX[idx] - itemsCenterOffsetX[ACORN],
                                gridCentersY[idx] - itemsCenterOffsetY[ACORN]);
                        acorn.paint(g);
                    } else if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_BONUS_TRIPLE_SHOT)) {
                        if (randomBlinkNum == idx) {
                            triple_shot.setFrame(1);
                        } else {
                            triple_shot.setFrame(0);
                        }
                        triple_shot.setPosition(
                                gridCentersX[idx] - itemsCenterOffsetX[TRIPLE_SHOT],
                                gridCentersY[idx] - itemsCenterOffsetY[TRIPLE_SHOT]);
                        triple_shot.paint(g);
                    }
                    // Checked apart from the item branches, so the ice is drawn over whatever item
                    // the cell holds.
                    if (GridController.flagIsPresent(GridController.grid[idx], GridItemTypes.GIT_FREEZED)) {
                        ice.setPosition(gridCentersX[idx] - itemsCenterOffsetX[ICE], gridCentersY[idx]
                                - itemsCenterOffsetY[ICE]);
                        ice.setFrame(0);
                        ice.paint(g);
                    }
                }
            }
        }
    }

    /**
     * While the panel is not hidden, it moves it one step of its slide, then draws the skin, the
     * empty track, the bottom strip image and, when strength is above its offset, the fill clipped
     * to that strength. It is drawn again through touchControlBottomHudRect on touch screens, or
     * with the menu icon on top otherwise.
     */
    private final void paintPowerBar(Graphics g) {

        if (!powerBarHidden) {
            // Sliding up 16 px per paint and stopping at mc.HEIGHT - height + 2: from mc.HEIGHT
            // with a 60 px panel it takes four paints (-16, -32, -48, then clamped at -58). On
            // arrival PointerController starts accepting strength.
            if (powerBarState == POWER_BAR_SHOWING) {
                controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y -= POWER_BAR_ANIMATION_SPEED;
                if (controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y <= (mc.HEIGHT - controlItems[ITEM_HUD_CONTROLS_POWER_BAR].height)
                        + 2) {
                    controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y = (mc.HEIGHT - controlItems[ITEM_HUD_CONTROLS_POWER_BAR].height) + 2;
                    powerBarState = POWER_BAR_STILL;
                    PointerController.selectingStrength = true;
                }
            } else if (powerBarState == POWER_BAR_HIDING) {
                // Sliding down ends at mc.HEIGHT, where the panel is marked hidden and no longer
                // drawn.
                controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y += POWER_BAR_ANIMATION_SPEED;
                if (controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y >= (mc.HEIGHT)) {
                    controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y = mc.HEIGHT;
                    powerBarState = POWER_BAR_STILL;
                    powerBarHidden = true;
                }
            }
            // The panel's own skin and track are drawn first, then the pre-rendered strip over
            // them.
            Rendering2D.paintImageFromSkin3HV(g,
                    Resources.resSprs[Resources.SPR_WINDOW_SKIN],
                    controlItems[ITEM_HUD_CONTROLS_POWER_BAR]);
            g.drawImage(powerBarBg,
                    (controlItems[ITEM_HUD_CONTROLS_POWER_BAR].getCenterX()
                            - (Resources.resImgsW[Resources.IMG_POWER_BAR] >> 1)),
                    controlItems[ITEM_HUD_CONTROLS_POWER_BAR].getBottom()
                            - Resources.resImgsH[Resources.IMG_POWER_BAR] - powerBarOffset, 0);
            g.drawImage(bottomHUDbg,
                    controlItems[ITEM_HUD_CONTROLS_POWER_BAR].x, controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y, 0);

            // The fill is drawn only when strength exceeds strengthOffset; its width comes from
            // getPowerBarWidthFromStrength with 15 as the maximum.
            if ((PointerController.strength - PointerController.strengthOffset) != 0) {
                // The clip limits the full fill image to the strength width, from the bar's left
                // edge down to the panel height.
                g.setClip(controlItems[ITEM_HUD_CONTROLS_POWER_BAR].getCenterX()
                        - (Resources.resImgsW[Resources.IMG_POWER_BAR] >> 1),
                        controlItems[ITEM_HUD_CONTROLS_POWER_BAR].getBottom()
                                - Resources.resImgsH[Resources.IMG_POWER_BAR]
                                - powerBarOffset,
                        getPowerBarWidthFromStrength(
                                PointerController.strength - PointerController.strengthOffset, 15),
                        controlItems[ITEM_HUD_CONTROLS_POWER_BAR].height);
                g.drawImage(powerBar,
                        (controlItems[ITEM_HUD_CONTROLS_POWER_BAR].getCenterX()
                                - (Resources.resImgsW[Resources.IMG_POWER_BAR] >> 1)),
                        controlItems[ITEM_HUD_CONTROLS_POWER_BAR].getBottom()
                                - Resources.resImgsH[Resources.IMG_POWER_BAR] - powerBarOffset, 0);

                // The clip set above stays in place after this method returns on key-only devices;
                // the touch branch changes it to touchControlBottomHudRect.
                if (mc.touchActivated) {

                    // Within the control strip area the strip is redrawn and the fill is drawn
                    // again with drawRegion, whose source width gives the visible length.
                    g.setClip(touchControlBottomHudRect.x, touchControlBottomHudRect.y,
                            touchControlBottomHudRect.width, touchControlBottomHudRect.height);
                    g.drawImage(bottomHUDbg,
                            controlItems[ITEM_HUD_CONTROLS_POWER_BAR].x, controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y,
                            0);

                    g.drawRegion(powerBar, 0, 0, getPowerBarWidthFromStrength(
                            PointerController.strength - PointerController.strengthOffset, 15),
                            Resources.resImgsH[Resources.IMG_POWER_BAR], 0,
                            controlItems[ITEM_HUD_CONTROLS_POWER_BAR].getCenterX()
                                    - (Resources.resImgsW[Resources.IMG_POWER_BAR] >> 1),
                            controlItems[ITEM_HUD_CONTROLS_POWER_BAR].getBottom()
                                    - Resources.resImgsH[Resources.IMG_POWER_BAR]
                                    - powerBarOffset, 0);
                } else {

                    // The same drawing without the extra clip, then the menu icon again so the bar
                    // does not cover it.
                    g.drawImage(bottomHUDbg,
                            controlItems[ITEM_HUD_CONTROLS_POWER_BAR].x, controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y,
                            0);

                    g.drawRegion(powerBar, 0, 0, getPowerBarWidthFromStrength(
                            PointerController.strength - PointerController.strengthOffset, 15),
                            Resources.resImgsH[Resources.IMG_POWER_BAR], 0,
                            controlItems[ITEM_HUD_CONTROLS_POWER_BAR].getCenterX()
                                    - (Resources.resImgsW[Resources.IMG_POWER_BAR] >> 1),
                            controlItems[ITEM_HUD_CONTROLS_POWER_BAR].getBottom()
                                    - Resources.resImgsH[Resources.IMG_POWER_BAR]
                                    - powerBarOffset, 0);

                    g.drawImage(Resources.resImgs[Resources.IMG_RETURN_TO_MENU],
                            controlItems[ITEM_OPEN_GAME_MENU].getCenterX()
                                    - (Resources.resImgsW[Resources.IMG_RETURN_TO_MENU] >> 1),
                            controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y + (bottomHUDbgH >> 1)
                                    - (Resources.resImgsH[Resources.IMG_RETURN_TO_MENU] >> 1), 0);
                }

            }
        }
    }

    /**
     * Shows the panel at once at its resting place (2 px below the exact fit) with no slide,
     * resets strength and lets PointerController take strength input.
     */
    private void revealPowerBar() {
        PointerController.resetStrength();
        powerBarHidden = false;
        selectingStrength = true;
        powerBarState = POWER_BAR_STILL;
        controlItems[ITEM_HUD_CONTROLS_POWER_BAR].y = mc.HEIGHT
                - controlItems[ITEM_HUD_CONTROLS_POWER_BAR].height + 2;
        PointerController.selectingStrength = true;
    }

    /**
     * Starts the slide down and stops strength input at once, before the panel has left the
     * screen.
     */
    private void hidePowerBar() {
        powerBarState = POWER_BAR_HIDING;
        PointerController.selectingStrength = false;
    }

    /**
     * Eight particles per star, each with the base velocity and acceleration plus a RandomNum
     * offset, drawn with the star image, colour, size and life from the fields.
     */
    private void createResultStarParticles(int x, int y) {
        for (int p = 0; p < 8; p++) {
            Particles.createParticle(x, y, particlesVelX + RandomNum.getRandomInt(10) * 2,
                    particlesVelY + RandomNum.getRandomInt(particlesVelY), particlesAccX
                            + RandomNum.getRandomInt(particlesVelX) / 2, particlesAccY,
                    particleSize, particleCol, particleLife,
                    Resources.resImgs[Resources.IMG_STAR]);
        }
    }

    /**
     * Width = (bar width / max) * strength, dividing first. At full strength the rounding can fall
     * short, so that case returns the full width: with a 100 px bar and a maximum of 15 the step
     * is 6, strength 7 gives 42 and strength 15 gives 100 instead of 90.
     */
    private int getPowerBarWidthFromStrength(int _strength, int _maxStrength) {
        return (_strength == _maxStrength && ((Resources.resImgsW[Resources.IMG_POWER_BAR] / _maxStrength)
                * _strength < Resources.resImgsW[Resources.IMG_POWER_BAR])) ? Resources.resImgsW[Resources.IMG_POWER_BAR]
                : (Resources.resImgsW[Resources.IMG_POWER_BAR] / _maxStrength) * _strength;
    }

    /**
     * In play, pressing action 5 holds fire, and with no projectile in flight reveals the power
     * bar, which also resets strength.
     */
    @Override
    public void keyPressed(int keyCode) {
        if (mode == MODE_PLAYING) {
            if (Keys.isActionGeneratedByKey(5, keyCode)) {
                holdingFireButton = true;
                if (PointerController.projCount == 0) {
                    revealPowerBar();
                }
            }
        }
    }

    /**
     * Static entry for when every important item is hit. It marks all shots as fired, so update
     * ends the level once the projectiles still flying are gone; 10 shots with 4 fired becomes 10
     * fired. The HUD text changes only when it is rebuilt.
     */
    public static void forceLevelEndIfNeeded() {
        if (importantItemsShooted >= importantItemsForLevel) {
            projectilesFired = projectilesForLevel;
        }
    }

    /**
     * Rebuilds the remaining/total text from the current counts, for example 12 - 5 gives "7/12".
     */
    public static void refreshProjectileCountText() {
        numberOfShotsCharArr = (new StringBuilder(String
                .valueOf(projectilesForLevel - projectilesFired)).append("/").append(
                projectilesForLevel)).toString().toCharArray();
    }

    /**
     * Handles key releases by mode. After any release it clears the fire hold and resets the
     * pointer's moving speed.
     */
    @Override
    public void keyReleased(int keyCode) {

        if (mode == MODE_PLAYING) {
            if (Keys.isActionGeneratedByKey(5, keyCode)) {
                // Releasing fire shoots only while strength is being chosen. projectilesFired
                // rises only when fire reports success, but the text is rebuilt either way, and
                // strength input then ends with strength reset.
                if (PointerController.selectingStrength) {
                    if (PointerController.fire(0)) {
                        projectilesFired++;
                        repaintBuffer = true;
                    }
                    numberOfShotsCharArr = (new StringBuilder(String
                            .valueOf(projectilesForLevel - projectilesFired)).append("/").append(
                            projectilesForLevel)).toString().toCharArray();
                    PointerController.selectingStrength = false;
                    PointerController.resetStrength();
                }
            } else {
                // The right soft key opens the menu with Continue selected. Its key code is -7, so
                // the -7 branch after it is never reached.
                if (Keys.isFKRight(keyCode)) {
                    // Opens the menu with Continue highlighted.
                    mode = MODE_GAME_MENU;
                    holdingItemIndex = ITEM_CONTINUE;
                } else if (keyCode == -7) {
                    mode = MODE_GAME_MENU;
                } else {

                    Keys.keyReleased(keyCode);

                }
            }
        } else if (mode == MODE_TUTORIAL) {
            // Fire or -7 leaves the first page: level 0 goes on to the second page, other levels
            // go straight to play. mc.tutorial is raised for each page left this way.
            if (Keys.isActionGeneratedByKey(5, keyCode)
                    || keyCode == -7) {
                if (mc.selectedLevel == 0) {
                    mode = MODE_TUTORIAL_2;
                    repaint();
                } else {
                    mode = MODE_PLAYING;
                    repaint();
                }
                mc.repaint();
                mc.tutorial++;
            } else {
                Keys.keyReleased(keyCode);
            }

        } else if (mode == MODE_TUTORIAL_2) {
            // From the second page, fire or -7 starts play.
            if (Keys.isActionGeneratedByKey(5, keyCode)
                    || keyCode == -7) {
                mode = MODE_PLAYING;
                repaint();
            } else {
                Keys.keyReleased(keyCode);
            }
            mc.repaint();
        } else if (mode == MODE_GAME_MENU) {
            // Actions 1 and 2 move the highlight up and down, wrapping within 2 to 6; up from
            // Continue (2) lands on Quit (6), and down from Quit lands on Continue.
            if (Keys.isActionGeneratedByKey(1, keyCode)) {
                holdingItemIndex--;
                if (holdingItemIndex < ITEM_CONTINUE) {
                    holdingItemIndex = ITEM_QUIT_TO_MENU;
                }
            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                holdingItemIndex++;
                if (holdingItemIndex > ITEM_QUIT_TO_MENU) {
                    holdingItemIndex = ITEM_CONTINUE;
                }
            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                // Action 5 runs the highlighted entry. Restart reloads the level, which also sets
                // the mode. The sounds entry flips SoundManager.bSoundsOn and lets playGameMusic
                // restart or stop the music and store the setting.
                switch (holdingItemIndex) {
                case ITEM_CONTINUE:
                    mode = MODE_PLAYING;
                    break;
                case ITEM_RESTART:
                    loadDataForLevel(mc.selectedLevel);
                    break;
                case ITEM_SOUNDS:
                    SoundManager.bSoundsOn = (!mc.soundManager.soundsOn()) ? true : false;
                    playGameMusic();
                    break;
                case ITEM_HELP:
                    mode = MODE_HELP;
                    break;
                case ITEM_QUIT_TO_MENU:
                    mc.setActiveScreen(MainCanvas.SCREEN_MENU, null);
                    break;
                }
            } else if (keyCode == -7) {
                // -7 closes the menu and resumes play.
                mode = MODE_PLAYING;
            } else {
                Keys.keyReleased(keyCode);
            }
        } else if (mode == MODE_HELP) {
            // Leaving help resets the scroll to the top and the arrows to their start state.
            if (Keys.isFKRight(keyCode)
                    || keyCode == -7) {
                mode = MODE_GAME_MENU;
                ptYOffset = 0;
                arrowDOWN = true;
                arrowUP = false;
            } else if (Keys.isActionGeneratedByKey(1, keyCode)) {
                // Scrolls back one font line, stopping at 0, where the up arrow is hidden.
                ptYOffset -= mc.mainFont.getHeight();
                arrowDOWN = true;

                if (ptYOffset < 0) {
                    ptYOffset = 0;
                    arrowUP = false;
                    arrowDOWN = true;
                }
                System.out.println("MODE " + mode + " UP " + ptYOffset + " font height "
                        + mc.mainFont.getHeight());
                repaint();

            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                // The furthest scroll is the text height minus tutorialRect's height plus 4. With
                // 500 px of text, a 300 px panel and 20 px lines, the limit is 204: the eleventh
                // step would give 220, so it is clamped to 204 and the down arrow hidden. If the
                // text fits within that height the offset stays 0. The touch scroll paths use the
                // same limit without the +4.
                int maxOffsetY = textHelp.getTextHeight() - tutorialRect.height + 4;

                ptYOffset += mc.mainFont.getHeight();
                arrowUP = true;

                if (maxOffsetY > 0 && ptYOffset > maxOffsetY) {
                    ptYOffset = maxOffsetY;
                    arrowUP = true;
                    arrowDOWN = false;
                }

                if (textHelp.getTextHeight() <= tutorialRect.height) {
                    ptYOffset = 0;
                }

                System.out.println("MODE " + mode + " DOWN " + ptYOffset + " font height "
                        + mc.mainFont.getHeight());
                repaint();

            } else {
                Keys.keyReleased(keyCode);
            }
        } else if (mode == MODE_LEVEL_END) {
            // Actions 3 and 4 move left and right among the result buttons. When the next level is
            // unlocked the cycle covers exit, restart and next (8 to 10); otherwise only exit and
            // restart, so right from restart (9) wraps to exit (8).
            if (Keys.isActionGeneratedByKey(3, keyCode)) {
                holdingItemIndex--;
                if (levelSucceed == true
                        && mc.getAllEarnedStars() >= mc.getStarsNeededForLevel(mc.selectedLevel + 1)) {
                    if (holdingItemIndex < ITEM_RESULT_EXIT) {
                        holdingItemIndex = ITEM_RESULT_NEXT_LEVEL;
                    }
                } else {
                    if (holdingItemIndex < ITEM_RESULT_EXIT) {
                        holdingItemIndex = ITEM_RESULT_RESTART;
                    }
                }
            } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                holdingItemIndex++;
                if (levelSucceed == true
                        && mc.getAllEarnedStars() >= mc.getStarsNeededForLevel(mc.selectedLevel + 1)) {
                    if (holdingItemIndex > ITEM_RESULT_NEXT_LEVEL) {
                        holdingItemIndex = ITEM_RESULT_EXIT;
                    }
                } else {
                    if (holdingItemIndex > ITEM_RESULT_RESTART) {
                        holdingItemIndex = ITEM_RESULT_EXIT;
                    }
                }
            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                // Action 5 runs the highlighted result button; exit and -7 both return to the menu
                // screen.
                if (holdingItemIndex == ITEM_RESULT_EXIT) {
                    mc.setActiveScreen(MainCanvas.SCREEN_MENU, null);
                } else if (holdingItemIndex == ITEM_RESULT_RESTART) {
                    loadDataForLevel(mc.selectedLevel);
                } else if (holdingItemIndex == ITEM_RESULT_NEXT_LEVEL) {
                    // The unlock is checked again here, so Next cannot skip a locked level even if
                    // it is selected, nor act while it is not shown.
                    if (allowNextLevel && mc.getAllEarnedStars() >= mc.getStarsNeededForLevel(mc.selectedLevel + 1)) {
                        mc.selectedLevel++;
                        loadDataForLevel(mc.selectedLevel);
                    }
                }
            } else if (keyCode == -7) {
                mc.setActiveScreen(MainCanvas.SCREEN_MENU, null);
            } else {
                Keys.keyReleased(keyCode);
            }
            // Saved after every key release on the result window.
            mc.mainRms.save();
        }

        holdingFireButton = false;
        PointerController.resetMovingSpeed();
    }

    /**
     * The press only selects or arms: the game menu and result window highlight the button under
     * the touch and act on release, a tutorial page advances at once, and in play the arrows and
     * fire are held until release, using their enlarged rectangles too.
     */
    @Override
    public void pointerPressed(int x, int y) {
        // Recorded on every press, whatever the mode.
        pokusY = y;
        firstPositionX = x;
        firstPositiony = y;
        PointerController.getPositionX();

        if (mode == MODE_GAME_MENU) {
            // When the touch lies in several menu rectangles the last one wins; a touch outside
            // them keeps the old highlight.
            for (int i = ITEM_CONTINUE; i < ITEM_QUIT_TO_MENU + 1; i++) {
                if (controlItems[i].contains(x, y)) {
                    holdingItemIndex = i;
                }
            }
            return;
        }
        // Any touch advances the tutorial the same way the fire key does.
        if (mode == MODE_TUTORIAL) {
            if (mc.selectedLevel == 0) {
                mode = MODE_TUTORIAL_2;
                repaint();
            } else {
                mode = MODE_PLAYING;
                repaint();
            }
            mc.repaint();
            mc.tutorial++;
        } else if (mode == MODE_TUTORIAL_2) {
            mode = MODE_PLAYING;
            mc.repaint();
        } else if (mode == MODE_LEVEL_END) {
            // Selects among exit, restart and next, including next while it is not drawn;
            // pointerReleased still checks allowNextLevel before acting.
            for (int i = ITEM_RESULT_EXIT; i < ITEM_RESULT_NEXT_LEVEL + 1; i++) {
                if (controlItems[i].contains(x, y)) {
                    holdingItemIndex = i;
                }
            }
        } else {
        	// The touch position is remembered only while no strength is being chosen; this also
        	// runs in help mode.
        	if ((PointerController.selectingStrength == false)) {
                pointerX = x;
                pointerY = y;
                pressOnX = x;
                pressOnY = y;
            }

            // Help mode has no game controls, so only play reaches the arrow and fire checks.
            if (mode != MODE_HELP) {
                if (controlItems[ITEM_HUD_CONTROLS_LEFT_ARROW].contains(x, y)
                        || leftArrowBiggerRect.contains(x, y)) {
                    holdingPointerLeftArrow = true;
                } else if (controlItems[ITEM_HUD_CONTROLS_RIGHT_ARROW].contains(x, y)
                        || rightArrowBiggerRect.contains(x, y)) {
                    holdingPointerRightArrow = true;
                } else if (controlItems[ITEM_HUD_CONTROLS_FIRE_BUTTON].contains(x, y)
                        || fireButtonBiggerRect.contains(x, y)) {
                    // Fire reveals the power bar only when no projectile is in flight, so holding
                    // fire during a flight does not reset the strength.
                    holdingFireButton = true;
                    if (PointerController.projCount == 0) {
                        revealPowerBar();
                    }
                }
            }
        }

    }

    /**
     * In help, every drag event inside the panel's x range scrolls one line: dragging in the lower
     * half scrolls up, and dragging in the upper half (below the arrows sprite height) scrolls
     * down. Elsewhere it tracks the touch on the board while no strength is being chosen.
     */
    @Override
    public void pointerDragged(int x, int y) {
    if (mode == MODE_HELP) {
            if (y > mc.HEIGHT / 2 && y < mc.HEIGHT) {
                if (x >= tutorialRect.x && x <= tutorialRect.x + tutorialRect.width) {
                    dragUp();
                }

            } else if (y < mc.HEIGHT / 2 && y > 0 + Resources.resSprs[Resources.SPR_ARROWS_H]
                    .getHeight()) {
                if (x >= tutorialRect.x && x <= tutorialRect.x + tutorialRect.width) {
                    dragDown();
                }
            }
        } else {
            if (rectBoard.contains(x, y)) {
                if (PointerController.selectingStrength == false) {
                    pointerX = x;
                    pointerY = y;
                    draggedOnX = x;
                    draggedOnY = y;
                }
            }
        }
    }

    /**
     * A button acts only when the release lands on the same button that the press highlighted, so
     * sliding off cancels it. Any exception thrown here is caught and ignored.
     */
    @Override
    public void pointerReleased(int x, int y) {
        try {
            if (mode == MODE_GAME_MENU) {
                // Continue, sounds, help, quit and restart each play the click except help; the
                // highlight is cleared afterwards whether or not a button was hit.
                if (controlItems[ITEM_CONTINUE].contains(x, y)
                        && holdingItemIndex == ITEM_CONTINUE) {
                    SoundManager.playSfx("menu-click1.wav");
                    mode = MODE_PLAYING;
                } else if (controlItems[ITEM_SOUNDS].contains(x, y)
                        && holdingItemIndex == ITEM_SOUNDS) {
                    // Turning sound on restarts the pack music and then plays the click. Turning
                    // it off stops everything. Either way the choice is stored.
                    SoundManager.bSoundsOn = (!mc.soundManager.soundsOn()) ? true : false;
                    if (SoundManager.bSoundsOn) {
                        mc.soundManager.stopAll();
                        playGameMusic();
                        SoundManager.playSfx("menu-click1.wav");
                    } else {
                        mc.soundManager.stopAll();
                        SoundSettings.save(0);
                    }
                } else if (controlItems[ITEM_HELP].contains(x, y)
                        && holdingItemIndex == ITEM_HELP) {
                    mode = MODE_HELP;
                    repaint();
                } else if (controlItems[ITEM_QUIT_TO_MENU].contains(x, y)
                        && holdingItemIndex == ITEM_QUIT_TO_MENU) {
                    // Quit returns to the menu screen.
                    SoundManager.playSfx("menu-click1.wav");

                    mc.setActiveScreen(MainCanvas.SCREEN_MENU, null);
                } else if (controlItems[ITEM_RESTART].contains(x, y)
                        && holdingItemIndex == ITEM_RESTART) {
                    SoundManager.playSfx("menu-click1.wav");
                    loadDataForLevel(mc.selectedLevel);
                }
                // Clears the menu highlight after each release.
                holdingItemIndex = -1;
            } else {
                // Every release on the result window saves and asks for garbage collection before
                // checking the buttons.
                if (mode == MODE_LEVEL_END) {
                    mc.mainRms.save();
                    System.gc();
                    if (controlItems[ITEM_RESULT_EXIT].contains(x, y)
                            && holdingItemIndex == ITEM_RESULT_EXIT) {
                        SoundManager.playSfx("menu-click1.wav");

                        mc.setActiveScreen(MainCanvas.SCREEN_MENU, null);
                    } else if (controlItems[ITEM_RESULT_RESTART].contains(x, y)
                            && holdingItemIndex == ITEM_RESULT_RESTART) {
                        SoundManager.playSfx("menu-click1.wav");

                        loadDataForLevel(mc.selectedLevel);
                    } else if (controlItems[ITEM_RESULT_NEXT_LEVEL].contains(x, y)
                            && holdingItemIndex == ITEM_RESULT_NEXT_LEVEL) {
                        SoundManager.playSfx("menu-click1.wav");

                        // Next acts only while the level is unlocked; the level number is raised
                        // before it is loaded.
                        if (allowNextLevel && mc.getAllEarnedStars() >= mc.getStarsNeededForLevel(mc.selectedLevel + 1)) {
                            mc.selectedLevel++;
                            loadDataForLevel(mc.selectedLevel);
                        }
                    }
                    // Clears the result highlight after each release.
                    holdingItemIndex = -1;
                }

                // The menu opens from play and from help, but not while the result window is
                // showing.
                if (((controlItems[ITEM_OPEN_GAME_MENU].contains(x, y) || openGameMenuBiggerRect.contains(
                        x, y))
                        && (mode != MODE_LEVEL_END))) {
                    mode = MODE_GAME_MENU;
                }

                // While strength is being chosen, any release in play shoots, not only one on the
                // fire button. It hides the pointer, counts the shot if fire accepts it, rebuilds
                // the text and slides the power bar down.
                if (mode == MODE_PLAYING) {
                    if (PointerController.selectingStrength) {
                        PointerController.visibilityPointer = false;
                        if (PointerController.fire(0)) {
                            projectilesFired++;
                        }
                        numberOfShotsCharArr = (new StringBuilder(String
                                .valueOf(projectilesForLevel - projectilesFired)).append("/")
                                .append(projectilesForLevel)).toString().toCharArray();
                        hidePowerBar();
                    }
                }
                // for help menu only
                if (mode == MODE_HELP) {
                    // Back returns to the game menu and clears all pressed keys and actions held
                    // in Keys.
                    if (rectItems[ITEM_BACK].contains(x, y)) {
                        mode = MODE_GAME_MENU;
                        Keys.resetAllPressedKeysAndActions();
                        repaint();

                    } else if (rectItems[ITEM_UP].contains(x, y)) {
                     // One line up, stopping at 0 with the up arrow hidden.
                     ptYOffset -= mc.mainFont.getHeight();
                arrowDOWN = true;

                if (ptYOffset < 0) {
                    ptYOffset = 0;
                    arrowUP = false;
                    arrowDOWN = true;
                }

                    } else if (rectItems[ITEM_DOWN].contains(x, y)) {
                        // The same limit as the key path, without the +4 margin.
                        int maxOffsetY = textHelp.getTextHeight() - tutorialRect.height;

                ptYOffset += mc.mainFont.getHeight();
                arrowUP = true;

                if (maxOffsetY > 0 && ptYOffset > maxOffsetY) {
                    ptYOffset = maxOffsetY;
                    arrowUP = true;
                    arrowDOWN = false;
                }

                if (textHelp.getTextHeight() <= tutorialRect.height) {
                    ptYOffset = 0;
                }
                repaint();
                    }
                }

                // Every release outside the game menu ends the arrow and fire holds and resets the
                // pointer's moving speed.
                holdingFireButton = false;
                holdingPointerLeftArrow = false;
                holdingPointerRightArrow = false;
                PointerController.resetMovingSpeed();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Empty, so every message passed to it, including level loading errors, is dropped.
     */
    public static void tr(String _s) {
    }

    /**
     * Scrolls the help text one font line back toward the top, stopping at 0, where the up arrow
     * is hidden.
     */
    public void dragUp() {
        ptYOffset -= mc.mainFont.getHeight();
        arrowDOWN = true;

        if (ptYOffset < 0) {
            ptYOffset = 0;
            arrowUP = false;
            arrowDOWN = true;
        }

        repaint();
    }

    /**
     * Scrolls the help text one font line further, up to the text height minus tutorialRect's
     * height; at that limit the down arrow is hidden. If the text fits within that height the
     * offset stays 0.
     */
    public void dragDown() {
     int maxOffsetY = textHelp.getTextHeight() - tutorialRect.height;

        ptYOffset += mc.mainFont.getHeight();
        arrowUP = true;

        if (maxOffsetY > 0 && ptYOffset > maxOffsetY) {
            ptYOffset = maxOffsetY;
            arrowUP = true;
            arrowDOWN = false;
        }

        // The offset stays 0 when the text fits, even though arrowUP was already set true above.
        if (textHelp.getTextHeight() <= tutorialRect.height) {
            ptYOffset = 0;
        }

        repaint();
    }
}
