package belroria.editor;

import java.awt.Color;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The HTML source editor: colors tags, comments and character entities as the text changes.
 */
public class HtmlEditorPanel extends JTextPane {

	static final SimpleAttributeSet PLAIN = color(Color.BLACK);
	static final SimpleAttributeSet TAG = color(Color.BLUE);
	static final SimpleAttributeSet COMMENT = color(new Color(0, 128, 0));
	static final SimpleAttributeSet ENTITY = color(new Color(160, 0, 160));

	// A comment or a tag runs to the end of the text when it is not closed.
	private static final Pattern MARKUP = Pattern.compile("<!--.*?(-->|\\z)|<[^>]*>?|&#?\\w+;", Pattern.DOTALL);

	// Start offsets of the tags and comments found, where recoloring may restart.
	private final TreeSet<DocPosition> _positions = new TreeSet<DocPosition>(new DocPositionComparator());

	public HtmlEditorPanel() {
		getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				recolorLater(e.getOffset());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				recolorLater(e.getOffset());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				// Only attributes changed, as the coloring itself does.
			}
		});
	}

	private static SimpleAttributeSet color(Color color) {
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setForeground(attributes, color);
		return attributes;
	}

	// A DocumentListener may not change the document during its notification.
	private void recolorLater(final int offset) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				recolor(offset);
			}
		});
	}

	private void recolor(int offset) {
		DocPosition before = _positions.lower(new DocPosition(offset));
		int start = before == null ? 0 : before.getPosition();
		_positions.tailSet(new DocPosition(start)).clear();

		StyledDocument doc = getStyledDocument();
		String text;
		try {
			text = doc.getText(0, doc.getLength());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
		if (start > text.length()) {
			return;
		}
		doc.setCharacterAttributes(start, text.length() - start, PLAIN, true);
		Matcher m = MARKUP.matcher(text).region(start, text.length());
		while (m.find()) {
			SimpleAttributeSet attributes = ENTITY;
			if (text.charAt(m.start()) == '<') {
				_positions.add(new DocPosition(m.start()));
				attributes = m.group().startsWith("<!--") ? COMMENT : TAG;
			}
			doc.setCharacterAttributes(m.start(), m.end() - m.start(), attributes, true);
		}
	}
}
