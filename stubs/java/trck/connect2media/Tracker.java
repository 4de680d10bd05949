// Stand-in for the J2ME-on-Android bridge's analytics tracker: the type of X.tracker, which
// nothing creates.
package trck.connect2media;

public class Tracker {
}
