package belroria.editor;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.w3c.tidy.Tidy;

public class HtmlFormatter {

	String strIn;

	public class FormatResults {
		String orignalText;
		String formattedText;
		String errorStr;
		boolean isErrors;

		public FormatResults(String orig, String formatted, String errors) {
			orignalText = orig;
			formattedText = formatted;
			errorStr = errors;

			// Any error output that lacks this phrase counts as errors, including empty output.
			isErrors = (errorStr != null && !errorStr
					.contains("no warnings or errors were found")) ? true : false;
		}

		/** Getters and Setters */

		public String getOrignalText() {
			return orignalText;
		}

		public void setOrignalText(String orignalText) {
			this.orignalText = orignalText;
		}

		public String getFormattedText() {
			return formattedText;
		}

		public void setFormattedText(String formattedText) {
			this.formattedText = formattedText;
		}

		public String getErrorStr() {
			return errorStr;
		}

		public void setErrorStr(String errorStr) {
			this.errorStr = errorStr;
		}

		public boolean areErrors() {
			return isErrors;
		}

		public void setErrors(boolean isErrors) {
			this.isErrors = isErrors;
		}

	}

	public HtmlFormatter(String str) {
		strIn = str;
	}

	public FormatResults getFormattedHtml() {
		// Make sure <img> tags are terminated with "/>" and not just ">" or
		// else they will throw errors
		this.strIn = fixupImg(strIn);
		StringReader source = new StringReader(this.strIn);
		StringWriter output = new StringWriter();
		StringWriter errors = new StringWriter();
		Tidy tidy = new Tidy();
		tidy.setErrout(new PrintWriter(errors));
		tidy.setXHTML(true);
		tidy.setInputEncoding("raw");
		tidy.setOutputEncoding("raw");
		tidy.setXmlTags(true);
		tidy.setXmlOut(true);
		// Output is produced even when errors are found, so the user can still accept the
		// formatted text.
		tidy.setForceOutput(true);
		tidy.setPrintBodyOnly(false);
		tidy.setRawOut(true);
				
		tidy.parse(source, output);
				
		return new FormatResults(this.strIn, output.toString(), errors
				.toString());
	}

	/**
	 * 
	 * @param str
	 *            String to parse through on a search for all <img> tags that do
	 *            not close properly. Any improperly closed <img> tags will be
	 *            corrected.
	 * @return Original String with all unclosed <img> tags corrected.
	 */
	private String fixupImg(String str) {
		String newStr = "";
		int pos = -1;
		// Only lowercase "<img " followed by a space is matched. For example, "<img src='a'>"
		// becomes "<img src='a'/>".
		while ((pos = str.indexOf("<img ", pos + 1)) > -1) {
			int end = str.indexOf(">", pos);
			if (end == -1) {
				break;
			}
			// These are the two characters ending at the first ">" after the tag start.
			String endTok = str.substring(end - 1, end + 1);
			if (!endTok.equals("/>")) {
				newStr = str.substring(0, end);
				newStr += "/>";
				newStr += str.substring(end + 1);
				str = newStr;
			}
		}
		return str;
	}

}
