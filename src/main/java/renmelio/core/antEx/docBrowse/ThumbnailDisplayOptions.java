package renmelio.core.antEx.docBrowse;

/**
 * 缩略图展示效果,通过Builder创建
 */
public final class ThumbnailDisplayOptions {

	private final int mnColumn;

	private ThumbnailDisplayOptions(Builder builder) {
		mnColumn = builder.mnColumn;
	}

	/**
	 * 每行显示的缩略图个数
	 */
	public int getColumn() {
		return mnColumn;
	}

	public static class Builder {
		private int mnColumn = 3;

		public Builder setColumn(int column) {
			mnColumn = column;
			return this;
		}

		/**
		 * Each call returns a new options object with the values set so far.
		 */
		public ThumbnailDisplayOptions build() {
			return new ThumbnailDisplayOptions(this);
		}
	}
}
