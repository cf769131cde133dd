// Stand-in for appcompat's R, its R.styleable.AppCompatTextView: android:textAppearance, the autoSize and drawable attributes, then emojiCompatEnabled (index 14), the one read here.
package androidx.appcompat;

public final class R {
    public static final class styleable {
        public static final int[] AppCompatTextView = {0x01010034, 0x7f030131, 0x7f030132, 0x7f030133, 0x7f030134,
                0x7f030135, 0x7f030136, 0x7f030137, 0x7f030138, 0x7f030139, 0x7f03013a, 0x7f03013b, 0x7f03013c,
                0x7f03013d, 0x7f030140};
    }
}
