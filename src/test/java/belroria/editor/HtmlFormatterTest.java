/*
 * Checks that HtmlFormatter reports errors only for badly nested HTML, and that it self-closes
 * unclosed img tags while leaving closed ones alone.
 */
package belroria.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HtmlFormatterTest {

	@Test
	public void reportsErrorsOnlyForBrokenHtml() {
		HtmlFormatter.FormatResults broken = new HtmlFormatter("<p>a <b>bold</p>").getFormattedHtml();
		assertTrue(broken.areErrors());
		assertTrue(broken.getErrorStr().contains("unexpected </p> in <b>"));

		assertFalse(new HtmlFormatter("<p>fine</p>").getFormattedHtml().areErrors());
	}

	@Test
	public void closesUnclosedImgTags() {
		HtmlFormatter.FormatResults results = new HtmlFormatter("<img src=\"a\"><p><img src=\"b\"/></p>").getFormattedHtml();
		// The expected text keeps the input's layout, with only the first img closed.
		assertEquals("<img src=\"a\"/><p><img src=\"b\"/></p>", results.getOrignalText());
	}
}
