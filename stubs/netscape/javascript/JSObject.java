// Stand-in for the browser page that embeds the applet, reached in a browser through the Java
// plug-in's bridge. It plays the page's two functions on the file named by the system property
// page.file: htmlEditorAppletIsReady returns the file's text, htmlEditorSaveAndClose writes it.
package netscape.javascript;

import java.applet.Applet;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class JSObject {

	public static JSObject getWindow(Applet applet) {
		return new JSObject();
	}

	public Object call(String function, Object[] args) throws IOException {
		String file = System.getProperty("page.file");
		if (file == null) {
			throw new IllegalStateException("no page: the system property page.file is not set");
		}
		Path page = Path.of(file);
		if (function.equals("htmlEditorAppletIsReady")) {
			return Files.readString(page, StandardCharsets.UTF_8);
		}
		if (function.equals("htmlEditorSaveAndClose")) {
			Files.writeString(page, (String) args[0], StandardCharsets.UTF_8);
			return null;
		}
		throw new IllegalArgumentException("the page has no function " + function);
	}
}
