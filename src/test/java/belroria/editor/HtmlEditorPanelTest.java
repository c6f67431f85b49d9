/*
 * Checks the coloring of HtmlEditorPanel by reading the foreground at chosen offsets once the
 * queued recolor has run, both for new text and for edits that change markup starting before the
 * edit.
 */
package belroria.editor;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

public class HtmlEditorPanelTest {

	private final HtmlEditorPanel panel = new HtmlEditorPanel();

	private void assertColor(SimpleAttributeSet expected, int... offsets) throws Exception {
		// Recoloring is posted with invokeLater from the document listener, so the queue is
		// drained first.
		HtmlEditorAppTest.flush();
		for (int offset : offsets) {
			Color color = StyleConstants.getForeground(panel.getStyledDocument().getCharacterElement(offset).getAttributes());
			assertEquals("at " + offset, StyleConstants.getForeground(expected), color);
		}
	}

	@Test
	public void colorsTagsCommentsAndEntities() throws Exception {
		panel.setText("<p>a &amp; <!-- <i> --> b &#38;</p>");
		// Offsets 0 and 2 lie in <p>, 31 and 34 in </p>; 11 to 22 lie in the comment, so the <i>
		// inside it is not a tag.
		assertColor(HtmlEditorPanel.TAG, 0, 2, 31, 34);
		assertColor(HtmlEditorPanel.PLAIN, 3, 4, 10, 24);
		assertColor(HtmlEditorPanel.ENTITY, 5, 9, 26, 30);
		assertColor(HtmlEditorPanel.COMMENT, 11, 16, 22);
	}

	@Test
	public void editsRecolorFromTheTagBeforeThem() throws Exception {
		panel.setText("<b>x</b> &amp y z");
		assertColor(HtmlEditorPanel.PLAIN, 9, 15);

		// Completing an entity that starts before the edit.
		panel.getDocument().insertString(13, ";", null);
		assertColor(HtmlEditorPanel.ENTITY, 9, 13);

		// A new "<" opens a tag that runs to the end.
		panel.getDocument().insertString(17, "<", null);
		assertColor(HtmlEditorPanel.TAG, 17, 18);

		// Removing the ">" of <b> makes the tag run to the next ">".
		panel.getDocument().remove(2, 1);
		assertColor(HtmlEditorPanel.TAG, 2, 6);
		assertColor(HtmlEditorPanel.PLAIN, 7);
	}
}
