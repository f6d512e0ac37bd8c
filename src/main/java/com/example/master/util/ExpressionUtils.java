/*
 * Converts chat text between bracketed emoticon tokens and short fixed codes, and back again.
 * expressionToNum swaps each of 85 bracketed tokens for a four-character code from "f001" to
 * "f085" in table order, and numToExpression applies the same table in reverse. The two tables
 * must be changed together, since a token added to only one of them will not survive a round trip.
 * Both methods use plain String.replace, which matches literal text with no regex, replaces every
 * occurrence and returns a new string.
 */
package com.example.master.util;

public class ExpressionUtils {
	/**
	 * Each replace call runs over the whole string, one token at a time. Every token starts with
	 * "[" and ends with "]", so no token is found inside another: the one-character token at f065
	 * cannot match inside the two-character one at f066. The codes written contain no brackets, so
	 * no later step can match an earlier result and the order of the steps does not change the
	 * output. A null input throws NullPointerException at the first replace, and an empty string
	 * comes back empty.
	 */
	public static String expressionToNum(String str){
		str=str.replace("[嘻嘻]", "f001");
		str=str.replace("[哈哈]", "f002");
		str=str.replace("[喜欢]", "f003");
		str=str.replace("[晕]", "f004");
		str=str.replace("[泪]", "f005");
		str=str.replace("[馋嘴]", "f006");
		str=str.replace("[抓狂]", "f007");
		str=str.replace("[哼]", "f008");
		str=str.replace("[可爱]", "f009");
		str=str.replace("[怒]", "f010");
		str=str.replace("[汗]", "f011");
		str=str.replace("[微笑]", "f012");
		str=str.replace("[睡觉]", "f013");
		str=str.replace("[钱]", "f014");
		str=str.replace("[偷笑]", "f015");
		str=str.replace("[酷]", "f016");
		str=str.replace("[衰]", "f017");
		str=str.replace("[吃惊]", "f018");
		str=str.replace("[怒骂]", "f019");
		str=str.replace("[鄙视]", "f020");
		str=str.replace("[挖鼻屎]", "f021");
		str=str.replace("[色]", "f022");
		str=str.replace("[鼓掌]", "f023");
		str=str.replace("[悲伤]", "f024");
		str=str.replace("[思考]", "f025");
		str=str.replace("[生病]", "f026");
		str=str.replace("[亲亲]", "f027");
		str=str.replace("[抱抱]", "f028");
		str=str.replace("[白眼]", "f029");
		str=str.replace("[右哼哼]", "f030");
		str=str.replace("[左哼哼]", "f031");
		str=str.replace("[嘘]", "f032");
		str=str.replace("[委屈]", "f033"); 
		str=str.replace("[哈欠]", "f034");
		str=str.replace("[敲打]", "f035");
		str=str.replace("[疑问]", "f036");
		str=str.replace("[挤眼]", "f037");
		str=str.replace("[害羞]", "f038");
		str=str.replace("[快哭了]", "f039");
		str=str.replace("[拜拜]", "f040");
		str=str.replace("[黑线]", "f041");
		str=str.replace("[强]", "f042");
		str=str.replace("[弱]", "f043");
		str=str.replace("[给力]", "f044");
		str=str.replace("[浮云]", "f045");
		str=str.replace("[围观]", "f046");
		str=str.replace("[威武]", "f047");
		str=str.replace("[相机]", "f048");
		str=str.replace("[汽车]", "f049");
		str=str.replace("[飞机]", "f050");
		str=str.replace("[爱心]", "f051");
		str=str.replace("[奥特曼]", "f052");
		str=str.replace("[兔子]", "f053");
		str=str.replace("[熊猫]", "f054");
		str=str.replace("[不要]", "f055");
		// This is the only ASCII token, and the match is case-sensitive, so "[OK]" is left as it
		// is while "[ok]" becomes "f056".
		str=str.replace("[ok]", "f056");
		str=str.replace("[赞]", "f057");
		str=str.replace("[勾引]", "f058");
		str=str.replace("[耶]", "f059");
		str=str.replace("[爱你]", "f060");
		str=str.replace("[拳头]", "f061");
		str=str.replace("[差劲]", "f062");
		str=str.replace("[握手]", "f063");
		str=str.replace("[玫瑰]", "f064");
		str=str.replace("[心]", "f065");
		str=str.replace("[伤心]", "f066");
		str=str.replace("[猪头]", "f067");
		str=str.replace("[咖啡]", "f068");
		str=str.replace("[麦克风]", "f069");
		str=str.replace("[月亮]", "f070");
		str=str.replace("[太阳]", "f071");
		str=str.replace("[啤酒]", "f072");
		str=str.replace("[萌]", "f073");
		str=str.replace("[礼物]", "f074");
		str=str.replace("[互粉]", "f075");
		str=str.replace("[钟]", "f076");
		str=str.replace("[自行车]", "f077");
		str=str.replace("[蛋糕]", "f078");
		str=str.replace("[围巾]", "f079");
		str=str.replace("[手套]", "f080");
		str=str.replace("[雪花]", "f081");
		str=str.replace("[雪人]", "f082");
		str=str.replace("[帽子]", "f083");
		str=str.replace("[树叶]", "f084");
		str=str.replace("[足球]", "f085");
		// Example: "hi[ok][ok]" returns "hif056f056", since every occurrence is replaced.
		return str;
	}
	
	/**
	 * Reverses expressionToNum with the same code-to-token pairs, so each "fNNN" code anywhere in
	 * the text becomes its bracketed token. Example: "see f056!" becomes "see [ok]!". The inserted
	 * tokens hold no "f" followed by digits, so a later step never rewrites one.
	 */
	public static String numToExpression(String str){
		str=str.replace("f001","[嘻嘻]");
		str=str.replace("f002","[哈哈]");
		str=str.replace("f003","[喜欢]");
		str=str.replace("f004","[晕]");
		str=str.replace("f005","[泪]");
		str=str.replace("f006","[馋嘴]");
		str=str.replace("f007","[抓狂]");
		str=str.replace("f008","[哼]");
		str=str.replace("f009","[可爱]");
		str=str.replace("f010","[怒]");
		str=str.replace("f011","[汗]");
		str=str.replace("f012","[微笑]");
		str=str.replace("f013","[睡觉]");
		str=str.replace("f014","[钱]");
		str=str.replace("f015","[偷笑]");
		str=str.replace("f016","[酷]");
		str=str.replace("f017","[衰]");
		str=str.replace("f018","[吃惊]");
		str=str.replace("f019","[怒骂]");
		str=str.replace("f020","[鄙视]");
		str=str.replace("f021","[挖鼻屎]");
		str=str.replace("f022","[色]");
		str=str.replace("f023","[鼓掌]");
		str=str.replace("f024","[悲伤]");
		str=str.replace("f025","[思考]");
		str=str.replace("f026","[生病]");
		str=str.replace("f027","[亲亲]");
		str=str.replace("f028","[抱抱]");
		str=str.replace("f029","[白眼]");
		str=str.replace("f030","[右哼哼]");
		str=str.replace("f031","[左哼哼]");
		str=str.replace("f032","[嘘]");
		str=str.replace("f033","[委屈]"); 
		str=str.replace("f034","[哈欠]");
		str=str.replace("f035","[敲打]");
		str=str.replace("f036","[疑问]");
		str=str.replace("f037","[挤眼]");
		str=str.replace("f038","[害羞]");
		str=str.replace("f039","[快哭了]");
		str=str.replace("f040","[拜拜]");
		str=str.replace("f041","[黑线]");
		str=str.replace("f042","[强]");
		str=str.replace("f043","[弱]");
		str=str.replace("f044","[给力]");
		str=str.replace("f045","[浮云]");
		str=str.replace("f046","[围观]");
		str=str.replace("f047","[威武]");
		str=str.replace("f048","[相机]");
		str=str.replace("f049","[汽车]");
		str=str.replace("f050","[飞机]");
		str=str.replace("f051","[爱心]");
		str=str.replace("f052","[奥特曼]");
		str=str.replace("f053","[兔子]");
		str=str.replace("f054","[熊猫]");
		str=str.replace("f055","[不要]");
		str=str.replace("f056","[ok]");
		str=str.replace("f057","[赞]");
		str=str.replace("f058","[勾引]");
		str=str.replace("f059","[耶]");
		str=str.replace("f060","[爱你]");
		str=str.replace("f061","[拳头]");
		str=str.replace("f062","[差劲]");
		str=str.replace("f063","[握手]");
		str=str.replace("f064","[玫瑰]");
		str=str.replace("f065","[心]");
		str=str.replace("f066","[伤心]");
		str=str.replace("f067","[猪头]");
		str=str.replace("f068","[咖啡]");
		str=str.replace("f069","[麦克风]");
		str=str.replace("f070","[月亮]");
		str=str.replace("f071","[太阳]");
		str=str.replace("f072","[啤酒]");
		str=str.replace("f073","[萌]");
		str=str.replace("f074","[礼物]");
		str=str.replace("f075","[互粉]");
		str=str.replace("f076","[钟]");
		str=str.replace("f077","[自行车]");
		str=str.replace("f078","[蛋糕]");
		str=str.replace("f079","[围巾]");
		str=str.replace("f080","[手套]");
		str=str.replace("f081","[雪花]");
		str=str.replace("f082","[雪人]");
		str=str.replace("f083","[帽子]");
		str=str.replace("f084","[树叶]");
		str=str.replace("f085","[足球]");
		// Example: "f056f056" returns "[ok][ok]". Text with no codes is returned unchanged.
		return str;
	}
	
}
