package net.draberex.components.creditview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 信誉等级文字: 标记字符显示为等级图形, '@' 皇冠, '#' 钻石, '$' 太阳, '%' 月亮, '&' 星星
 */
public class ExiuCreditTextView extends TextView {

	private static final String MARKS = "@#$%&";
	private static final String SYMBOLS = "\u265B\u25C6\u2600\u263E\u2605";

	public ExiuCreditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text) {
		StringBuilder sb = new StringBuilder(text == null ? "" : text);
		for (int i = 0; i < sb.length(); i++) {
			int mark = MARKS.indexOf(sb.charAt(i));
			if (mark >= 0) {
				sb.setCharAt(i, SYMBOLS.charAt(mark));
			}
		}
		super.setText(sb);
	}
}
