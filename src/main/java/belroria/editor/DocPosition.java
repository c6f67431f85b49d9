package belroria.editor;

/**
 * An offset in the document of an HtmlEditorPanel, where a tag or a comment starts.
 */
class DocPosition {

	private final int position;

	DocPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
