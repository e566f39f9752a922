/*
 * Splits text into PinyinToken runs with pinyin4j and formats them for display. split lowercases
 * the input and walks it one char at a time. A char with pinyin readings becomes its own Chinese
 * token, while consecutive chars without readings are gathered into one non-Chinese token. Each
 * token is filled with PinyinNode entries through addToken, fillToken and fillPinyin. The shared
 * static pinyinFormat is set to drop tones on every split, and toPinyinString and prefixNonLetter
 * turn tokens and strings into display text.
 */
package com.evlevio.mihao.xiaohao.contact2;

import android.annotation.SuppressLint;

import com.evlevio.mihao.xiaohao.model.PinyinNode;
import com.evlevio.mihao.xiaohao.model.PinyinToken;
import com.evlevio.mihao.xiaohao.contact2.util.PinyinDigits;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.List;

@SuppressLint("DefaultLocale")
public class PinyinUtil {
	
	private static net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat pinyinFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
	
	
	/**
	 * A null input or list adds nothing. For "ab张c" the tokens are "ab" starting at 0, the Chinese
	 * token "张" at 2, and "c" at 3; an open text run is flushed when a Chinese char arrives and
	 * once more at the end.
	 */
	public static void split(String input, List<PinyinToken> tokens) {
		if(input == null || tokens == null)
			return;
		input = input.toLowerCase();
		if(pinyinFormat == null) {
			pinyinFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
		}
		pinyinFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
		
		// state 1 means no text run is open; state 0 means a run is being collected in sb,
		// starting at beginIndex.
		int state = 1;
		int beginIndex = -1;
		StringBuffer sb = new StringBuffer();
		int length = input.length();
		PinyinToken token = null;
		String[] pinyins = null;
		char ch = 0;
		for (int i = 0; i < length; i++) {
			ch = input.charAt(i);
			try {
				pinyins = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, pinyinFormat);
			} catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins == null) {
				if (1 == state) {
					token = new PinyinToken();
					state = 0;
					sb.delete(0, sb.length());
					beginIndex = i;
				}
				sb.append(ch);
			} else {
				if (0 == state) {
					addToken(tokens, token, false, sb.toString(), new String[] { sb.toString() }, beginIndex);
					sb.delete(0, sb.length());
					state = 1;
				}
				token = new PinyinToken();
				addToken(tokens, token, true, String.valueOf(ch), pinyins, i);
				beginIndex = i;
			}
		}
		if (0 == state) {
			addToken(tokens, token, false, sb.toString(), new String[] { sb.toString() }, beginIndex);
			sb.delete(0, sb.length());
		}
	}
	
	
	/**
	 * Each Chinese token adds its first reading and then its character, and every other token adds
	 * just its text, each followed by a space, so ["张"] gives "zhang 张 ". A null or empty list
	 * gives null.
	 */
	public static String toPinyinString(List<PinyinToken> tokens) {
		
		StringBuffer sb = new StringBuffer();
		sb.delete(0, sb.length());
		if(tokens != null && tokens.size() > 0) {
			for(PinyinToken token : tokens) {
				if(token.isChinese()) {
					sb.append((token.getNodes().get(0).getPinyin())).append(" ");
					sb.append(token.getNodes().get(0).getText()).append(" ");
				}
				else {
					sb.append(token.getNodes().get(0).getText()).append(" ");
				}
			}
			return sb.toString();
		}
		return null;
	}
	
	/**
	 * Returns str unchanged when it starts with an ASCII letter and with "#" in front otherwise,
	 * so "张三" becomes "#张三"; null or empty gives null.
	 */
	public static String prefixNonLetter(String str) {
		if(str != null && str.length() > 0) {
			if((str.charAt(0) >= 'a' && str.charAt(0) <= 'z') || (str.charAt(0) >= 'A' && str.charAt(0) <= 'Z'))
				return str;
			else {
				return String.valueOf("#") + str;
			}
				
		}
		return null;
	}
	
	/**
	 * The token is silently dropped when any argument is null.
	 */
	private static void addToken(List<PinyinToken> tokens, PinyinToken token, boolean isChinese, String word, String[] pinyins, int beginIndex) {
		if(tokens != null && token != null && word != null && pinyins != null) {
			fillToken(token, isChinese, word, pinyins, beginIndex);
			tokens.add(token);
		}
	}
	
	
	/**
	 * A Chinese char with several readings gets one node per distinct reading, first reading
	 * first, because with tones removed different readings can give the same text. Every other
	 * token gets one node per array entry, which for a text run is the run itself.
	 */
	private static void fillToken(PinyinToken token, boolean isChinese, String word, String[] pinyins, int beginIndex) {
		if(token != null && word != null && pinyins != null) {
			int pinyinsLen = pinyins.length;
			token.setChinese(isChinese);
			token.setStartIndex(beginIndex);
			if(isChinese && pinyinsLen > 1) {
				int pinyinsCount = 0;
				PinyinNode node1 = new PinyinNode();
				fillPinyin(node1, word, pinyins[0]);
				token.getNodes().add(node1);
				int nodeCount = 0;
				for(int i = 1; i < pinyinsLen; i++) {
					nodeCount = token.getNodes().size();
					pinyinsCount = 0;
					while(pinyinsCount < nodeCount) {
						if(token.getNodes().get(pinyinsCount).getPinyin().equals(pinyins[i]))
							break;
						pinyinsCount++;
					}
					if(pinyinsCount == nodeCount) {
						PinyinNode node2 = new PinyinNode();
						fillPinyin(node2, word, pinyins[i]);
						token.getNodes().add(node2);
					}
				}
			}
			else {
				for(int i = 0; i < pinyinsLen; i++) {
					PinyinNode node = new PinyinNode();
					fillPinyin(node, word, pinyins[i]);
					token.getNodes().add(node);
				}
			}
				
		}
	}
	
	
	/**
	 * The initials string maps each pinyin character through PinyinDigits.toDigit, so it has the same
	 * length as the pinyin.
	 */
	private static void fillPinyin(PinyinNode node, String text, String pinyin) {
		if(node != null && text != null && pinyin != null) {
			node.setText(text);
			node.setPinyin(pinyin);
			int pinyinLen = pinyin.length();
			StringBuffer sb = new StringBuffer();
			sb.delete(0, sb.length());
			for(int i = 0; i < pinyinLen; i++) {
				sb.append(PinyinDigits.toDigit(pinyin.charAt(i)));
			}
			node.setInitials(new String(sb.toString()));
			sb.delete(0, sb.length());
		}
	}
	
}
