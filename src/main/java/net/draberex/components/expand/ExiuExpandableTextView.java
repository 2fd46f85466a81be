/*
 * Shows text cut to a set number of lines plus an ellipsis, and toggles between the cut and the
 * full text. The cut happens only when the caller-supplied real line count exceeds the line limit.
 * It ends where the limit's last line ends in the current layout, or after trimLength characters
 * when no layout exists yet. Each text or setting change recomputes the cut and redisplays.
 */
package net.draberex.components.expand;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixradex.R;

public class ExiuExpandableTextView extends TextView {


    /* The default number of lines */
    private static final int DEFAULT_LINES = 3;

    /* The default trim length */
    private static final int DEFAULT_TRIM_LENGTH = 30;

    private int trimLength;
    private int lineCount;
    /**
     * Never derived here; it stays 0 until setRealLineCount is called, and while it is not above
     * lineCount no text is cut.
     */
    private int realLineCount;
    /* The text to show when the text is truncated */
    private static final String ELLIPSIS = ".....";

    private CharSequence originalText;
    private CharSequence trimmedText;
    private BufferType bufferType;
    private boolean trim = true;

    public ExiuExpandableTextView(final Context context) {
        this(context, null);
    }

    public ExiuExpandableTextView(Context context,
                              AttributeSet attrs) {
        super(context, attrs);

        final TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.ExpandableTextView);
        trimLength = styledAttributes.getInt(
                R.styleable.ExpandableTextView_trimLength, DEFAULT_TRIM_LENGTH);

        // The line limit always starts at 3; only trimLength is read from XML, defaulting to 30.
        lineCount = DEFAULT_LINES;

        // Releases the TypedArray once its values have been read.
        styledAttributes.recycle();
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public int getTrimLength() {
        return trimLength;
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        trimmedText = getTrimmedText(originalText);
        setText();
    }

    public boolean isTrim() {
        return trim;
    }

    //设置实际行数
    public void setRealLineCount(int realLine){
        realLineCount=realLine;
    }

    public int getRealLineCounts(){
        return this.realLineCount;
    }

    public int getTrimLineCount(){
        return lineCount;
    }

    public void setTrimLineCount(int lines){

        lineCount=lines;
         trimmedText = getTrimmedText(originalText);
        setText();
    }

    //只设置裁决高度的时候用
    public void setTrimLineCounts(int lines){
        // Changes the limit without recomputing trimmedText; the new limit takes effect at the
        // next setText, setTrimLength or setTrimLineCount call.
        lineCount=lines;
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // originalText must be assigned before getTrimmedText runs, because that method reads the
        // field rather than its argument.
        originalText = text;
        trimmedText = getTrimmedText(text);
        bufferType = type;
        setText();

    }

    /*改变 大小 状态*/
    public void toggle() {
        trim = !trim;
        setText();
        requestFocusFromTouch();
    }

    private CharSequence getDisplayableText() {
        return trim ? trimmedText : originalText;
    }

    private CharSequence getTrimmedText(CharSequence text) {

        Layout layout = getLayout();
        int lineEndIndex = 0;
        // getLayout() is null before the first layout pass; trimLength characters are then kept.
        if(layout != null && getTrimLineCount() - 1 <= getRealLineCounts())
        {
            try {
                // Example: with a limit of 3 and a 5-line layout this is getLineEnd(2), the
                // character index where the third line ends; a limit larger than the layout's line
                // count is clamped to its last line.
                lineEndIndex = layout.getLineEnd(Math.min(getTrimLineCount(), layout.getLineCount()) - 1);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        // Cuts only when realLineCount exceeds the limit; e.g. limit 3, real count 5, no layout
        // and trimLength 30 gives the first 30 characters followed by ".....".
        if (originalText != null && !originalText.equals("") && getRealLineCounts() > getTrimLineCount() )
        {
            try {
                // If building fails, for example because the end lies beyond the text's length,
                // the exception is caught and the full text is returned below.
                return new SpannableStringBuilder(originalText, 0, layout != null ? lineEndIndex : trimLength).append(ELLIPSIS);
            }
            catch (Exception e){
                e.printStackTrace();

            }
        }
        return originalText;
    }

    private void setText() {
        // Calls the superclass directly so this class's setText override is bypassed and
        // originalText keeps the full text.
        super.setText(getDisplayableText(), bufferType);
    }

}
