/*
 * Holds a fixed width and height and compares sizes by value, so two instances with equal sides
 * are equal and hash alike.
 */
package tb.base.utils;

/**
 * Immutable width and height pair.
 */
public class TBSize {

    private final int mWidth;
    private final int mHeight;

    public TBSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * True when either side is 0 or negative.
     */
    public boolean isEmpty() {
        return mWidth <= 0 || mHeight <= 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TBSize)) {
            return false;
        }
        TBSize other = (TBSize) obj;
        return mWidth == other.mWidth && mHeight == other.mHeight;
    }

    @Override
    public int hashCode() {
        // Computes width*31+height; for example 3x4 gives 97. Equal sizes always give equal
        // hashes, and large sides only wrap around in int arithmetic.
        return mWidth * 31 + mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
