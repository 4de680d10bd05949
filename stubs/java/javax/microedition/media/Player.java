// Stand-in for the J2ME-on-Android bridge: MIDP's Player.
package javax.microedition.media;

/**
 * Has fewer methods than MIDP's Player.
 */
public interface Player {
	int UNREALIZED = 100, REALIZED = 200, PREFETCHED = 300, STARTED = 400, CLOSED = 0;

	void realize() throws MediaException;

	void prefetch() throws MediaException;

	void start() throws MediaException;

	void stop() throws MediaException;

	void close();

	void setLoopCount(int count);

	long setMediaTime(long now) throws MediaException;

	int getState();
}
