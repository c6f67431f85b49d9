/*
 * Drives the editor applet end to end through its buttons, with the page's text kept in a
 * temporary file whose path goes in the page.file system property. Each test starts the app on
 * that file, clicks a button by its label, lets the event queue drain, then checks the editor
 * text, the file, the highlighter or the open dialog.
 */
package belroria.editor;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The applet as HtmlEditorApp.main starts it. Buttons are pressed with invokeLater, so a dialog
 * they open never blocks the test; @After closes every window.
 */
public class HtmlEditorAppTest {

	private Path page;

	private HtmlEditorApp start(String pageText) throws Exception {
		page = Files.createTempFile("page", ".html");
		Files.writeString(page, pageText);
		// The page's functions read and write the file named by page.file, so the property must be
		// set before main runs.
		System.setProperty("page.file", page.toString());
		HtmlEditorApp.main(new String[0]);
		// Lets the queued startup work finish before the window and its loaded text are inspected.
		flush();
		for (Frame frame : Frame.getFrames()) {
			if (frame.isVisible()) {
				// Expects the first visible frame to hold a scroll pane whose view is the app
				// itself; any other layout fails with a ClassCastException.
				return (HtmlEditorApp) ((JScrollPane) ((JFrame) frame).getContentPane().getComponent(0)).getViewport().getView();
			}
		}
		throw new AssertionError("no window");
	}

	static void flush() throws Exception {
		// An empty task run with invokeAndWait returns only after every event queued before it has
		// been handled.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Depth-first search by exact label; returns null when no button matches.
	 */
	private static AbstractButton button(Container container, String label) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void press(HtmlEditorApp app, String label) throws Exception {
		AbstractButton button = button(app, label);
		SwingUtilities.invokeLater(() -> button.doClick());
		// The first flush lets the click run, the second lets work that the click itself queued
		// finish.
		flush();
		flush();
	}

	@After
	public void closeWindows() throws Exception {
		// Disposes every window, dialogs included, so the next test finds only its own frame.
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
		Files.deleteIfExists(page);
	}

	@Test
	public void initLoadsThePageAndSaveWritesTheEditedText() throws Exception {
		HtmlEditorApp app = start("<p>from the page</p>");
		assertEquals("<p>from the page</p>", app.getEditorText());

		app.setEditorText("<p>edited</p>");
		press(app, "Save");
		assertEquals("<p>edited</p>", Files.readString(page));
	}

	@Test
	public void formatPutsTidyOutputInTheEditor() throws Exception {
		HtmlEditorApp app = start("<ul><li>a</li><li>b</li></ul>");
		press(app, "Format");
		assertEquals("<ul>\n  <li>a</li>\n  <li>b</li>\n</ul>\n", app.getEditorText());
	}

	@Test
	public void entitiesTurnsNamedEntitiesNumeric() throws Exception {
		HtmlEditorApp app = start("&copy; 2024 &amp; &eacute;t&eacute;");
		press(app, "Entities");
		assertEquals("&#169; 2024 &#38; &#233;t&#233;", app.getEditorText());
	}

	@Test
	public void spellCheckMarksMisspelledWordsUntilUnchecked() throws Exception {
		HtmlEditorApp app = start("hello wrold");
		press(app, "Spell Check");
		// The highlight may appear only after the click has been handled, so poll up to 100 times,
		// 100 ms apart.
		for (int i = 0; i < 100 && app._editorPanel.getHighlighter().getHighlights().length == 0; i++) {
			Thread.sleep(100);
			flush();
		}
		assertEquals(1, app._editorPanel.getHighlighter().getHighlights().length);

		// A second press turns the check off and removes the highlight.
		press(app, "Spell Check");
		assertEquals(0, app._editorPanel.getHighlighter().getHighlights().length);
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		HtmlEditorApp app = start("");
		press(app, "About");
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isVisible()) {
				JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
				assertEquals("2.2", pane.getMessage());
				return;
			}
		}
		throw new AssertionError("no dialog");
	}

	@Test
	public void getClipboardContentsReturnsItsText() throws Exception {
		HtmlEditorApp app = start("");
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("copied"), null);
		assertEquals("copied", app.getClipboardContents());
	}
}
