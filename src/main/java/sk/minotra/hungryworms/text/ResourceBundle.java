package sk.minotra.hungryworms.text;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * One language's texts, read from a UTF-8 file on the class path with one "id=text" per line.
 * In the text a backslash followed by n stands for a line break.
 */
public class ResourceBundle {

	private Hashtable texts = new Hashtable();

	public ResourceBundle(MIDlet midlet, String path) {
		InputStream is = getClass().getResourceAsStream(path);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			String data = new String(bos.toByteArray(), "UTF-8");
			int start = 0;
			while (start < data.length()) {
				int end = data.indexOf('\n', start);
				if (end < 0) {
					end = data.length();
				}
				String line = data.substring(start, end);
				if (line.endsWith("\r")) {
					line = line.substring(0, line.length() - 1);
				}
				int eq = line.indexOf('=');
				if (eq > 0) {
					texts.put(Integer.valueOf(line.substring(0, eq).trim()), line.substring(eq + 1).replace("\\n", "\n"));
				}
				start = end + 1;
			}
			is.close();
		} catch (IOException e) {
		}
	}

	public String getHashedString(int id) {
		return (String) texts.get(Integer.valueOf(id));
	}
}
