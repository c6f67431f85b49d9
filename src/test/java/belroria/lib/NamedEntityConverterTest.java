/*
 * Checks that decode leaves unknown names, numeric entities and entities missing their semicolon
 * unchanged.
 */
package belroria.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NamedEntityConverterTest {

	@Test
	public void leavesUnknownNamesNumericEntitiesAndLoneAmpersands() {
		String text = "&bogus; &#160; &#xA0; a & b &amp &nbsp";
		assertEquals(text, NamedEntityConverter.getInstance().decode(text));
	}
}
