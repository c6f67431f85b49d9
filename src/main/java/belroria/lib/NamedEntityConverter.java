package belroria.lib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.tidy.EntityTable;

/**
 * Turns named character entities into their numeric form, with the codes of JTidy's entity table.
 */
public class NamedEntityConverter {

	private static final NamedEntityConverter INSTANCE = new NamedEntityConverter();

	private static final Pattern NAMED_ENTITY = Pattern.compile("&(\\w+);");

	public static NamedEntityConverter getInstance() {
		return INSTANCE;
	}

	/**
	 * Replaces each named entity, &name;, by &#code;. Unknown names and all other text stay.
	 */
	public String decode(String text) {
		StringBuilder result = new StringBuilder();
		Matcher m = NAMED_ENTITY.matcher(text);
		while (m.find()) {
			int code = EntityTable.getDefaultEntityTable().entityCode("&" + m.group(1));
			m.appendReplacement(result, code == 0 ? "$0" : "&#" + code + ";");
		}
		m.appendTail(result);
		return result.toString();
	}
}
