// Stand-in for the J2ME-on-Android bridge: MIDP's Displayable, what Display can show.
package javax.microedition.lcdui;

public abstract class Displayable {
}
