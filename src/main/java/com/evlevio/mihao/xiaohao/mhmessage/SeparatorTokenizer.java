/*
 * Splits the text of a MultiAutoCompleteTextView into entries at a single separator character.
 * findTokenStart steps back from the cursor to just after the previous separator and skips leading
 * spaces; findTokenEnd steps forward to the next separator or the end; terminateToken appends the
 * separator to a chosen entry.
 */
package com.evlevio.mihao.xiaohao.mhmessage;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

/**
 * 按分隔符切分多个输入项
 */
public class SeparatorTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    private char separator;
    private String separatorText;

    public SeparatorTokenizer(char separator) {
        super();
        this.separator = separator;
        separatorText = String.valueOf(separator);
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        //存储当前光标的位置
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != separator) {
            //往回遍历直到遍历到分隔符
            i--;
        }
        // Example with ',': text "a, bo" and cursor 5 go back to index 2, then skip the space to
        // 3, so the entry is "bo".
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }
        //返回 token 的起始位置
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int len = text.length();
        for (int i = cursor; i < len; i++) {
            //从光标向后查找分隔符
            if (text.charAt(i) == separator) {
                //遍历到分隔符时,返回(i)的位置
                return i;
            }
        }
        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        // Text already ending in the separator, apart from trailing spaces, is returned unchanged;
        // no space is added after the separator. Spans of a Spanned input are copied onto the
        // lengthened text.
        if (i > 0 && text.charAt(i - 1) == separator) {
            return text;
        } else {
            //末尾补上分隔符
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + separatorText);
                TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                        Object.class, sp, 0);
                return sp;
            } else {
                return text + separatorText;
            }
        }
    }
}
