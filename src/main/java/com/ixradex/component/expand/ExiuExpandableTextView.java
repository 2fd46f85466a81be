/*
 * TextView that shows either its full text or a shortened copy ending in ".....", and toggle
 * switches between the two. setText keeps the original and computes the shortened copy at once,
 * cutting at the end of the last allowed layout line, or after trimLength characters when there is
 * no layout yet. Shortening happens only when the caller-supplied real line count is greater than
 * the trim line count, so setRealLineCount must come before setText.
 */
package com.ixradex.component.expand;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixradex.component.R;

public class ExiuExpandableTextView extends TextView {

    //省略号
    private static final String ELLIPSIS = ".....";
    
    //默认3行
    private static final int DEFAULT_LINES = 3;
    

	/**
     * 约俩行的时候会换行
     * **/
    private static final int DEFAULT_TRIM_LENGTH = 30;

    /** 是否收缩。*/
    private boolean trim = true;

    /** 原文。*/
    private CharSequence originalText;
    /** 收缩后的文字。*/
    private CharSequence trimmedText;
    /** 原文的缓冲类型。*/
    private BufferType bufferType;
    /** 临界点。*/
    private int trimLength;

    private int realLineCount;
    private int lineCount ;
    /**
     * @param context 上下文
     * @param attrs 属性值
     */
    public ExiuExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ExpandableTextView);
        // Reads the first attribute of the ExpandableTextView styleable; the default is 30
        // characters.
        this.trimLength = typedArray.getInt(0, DEFAULT_TRIM_LENGTH);
        // The trim line count is not read from attributes; it starts at 3.
        this.lineCount = DEFAULT_LINES;
        typedArray.recycle();
 
    }
    /**
     * @param context 上下文
     */
    public ExiuExpandableTextView(final Context context) {
        this(context, null);
    }
    
    public CharSequence getOriginalText() {
        return originalText;
    }

    /**
     * 返回临界点。
     * @see #setTrimLength(int)
     * @return
     */
    public int getTrimLength() {
        return trimLength;
    }

    /**
     * 是否收缩，/展开
     * @return true 收缩，false 展开。
     */
    public boolean isTrim() {
        return trim;
    }
    
   /**
    * This view never measures the real line count itself; it stays 0 until set, and with 0 the
    * text is never shortened.
    */
   public void setRealLineCount(int realLine){
	   this.realLineCount = realLine;
   }
   public int getRealLineCounts(){
	   return realLineCount;
   }
   
   public int getTrimLineCount() {
	return lineCount;
}
  /**
   * 设置收缩行数
   * @param lines
   */
  public void setTrimLineCounts(int lines){
	  // Unlike setTrimLineCount, this only stores the value; the shortened text is recomputed on
	  // the next setText.
	  this.lineCount = lines;
  }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Must be stored first, because getTrimmedText reads the field rather than its argument.
        originalText = text;
        trimmedText = getTrimmedText(text);
        bufferType = type;
        setText();
    }

    /**
     * 默认换行符长度为{@value #DEFAULT_TRIM_LENGTH}。
     * @param trimLength 临界值。
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        trimmedText = getTrimmedText(originalText);
        setText();
    }

    /**
     * 设置收缩行数并刷新显示
     * @param lines
     */
    public void setTrimLineCount(int lines) {
        this.lineCount = lines;
        trimmedText = getTrimmedText(originalText);
        setText();
    }

    /**
     * 设置收缩/展开
     */
    public void toggle() {
        // Only switches which stored text is shown; the shortened copy is not recomputed here.
        trim = !trim;
        setText();
        requestFocusFromTouch();
    }

    private CharSequence getDisplayableText() {
        return trim ? trimmedText : originalText;
    }

    private CharSequence getTrimmedText(CharSequence text) {
        	// getLayout is null until the first layout pass, which is when the trimLength fallback
        	// applies.
        	Layout layout = getLayout();
            int lastLine = 0;
            // When the shortened branch below is taken, the real line count exceeds the trim
            // count, so this guard also holds and lastLine is set.
            if (layout != null && getTrimLineCount()-1<=getRealLineCounts()) {
            	try {
            		// Math.min keeps the index within the layout; e.g. 3 trim lines over a 2-line
            		// layout gives getLineEnd(1). On an exception lastLine stays 0.
            		lastLine = layout.getLineEnd(Math.min(getTrimLineCount(), layout.getLineCount())-1);
				} catch (Exception e) {
					e.printStackTrace();
				}
            	
			}
            // Example: with 3 trim lines and getLineEnd(2) returning 57, the first 57 characters
            // are kept and "....." is appended. Otherwise the full text is shown.
            // Before the first layout pass, trimLength characters are kept instead.
            int end = layout != null ? lastLine : trimLength;
            // Null or empty text is returned unchanged; Math.min keeps the cut within the text
            // length.
            return originalText!=null&&!originalText.equals("")&&getRealLineCounts()>getTrimLineCount() ?
            				new SpannableStringBuilder(originalText,0, Math.min(end, originalText.length())).append(ELLIPSIS):originalText;
    }

    private void setText() {
        // Calls the superclass directly so the overridden setText does not overwrite originalText
        // with the displayed copy.
        super.setText(getDisplayableText(), bufferType);
    }
    
}
