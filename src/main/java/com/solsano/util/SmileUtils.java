package com.solsano.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情: 文字里的"[ee_N]"显示为图片ee_N(drawable)。字段名被反射读取，不要混淆此类。
 */
public class SmileUtils {

	private static final int COUNT = 132;
	public static String ee_1 = "[ee_1]", ee_2 = "[ee_2]", ee_3 = "[ee_3]", ee_4 = "[ee_4]", ee_5 = "[ee_5]", ee_6 = "[ee_6]", ee_7 = "[ee_7]", ee_8 = "[ee_8]", ee_9 = "[ee_9]", ee_10 = "[ee_10]", ee_11 = "[ee_11]", ee_12 = "[ee_12]";
	public static String ee_13 = "[ee_13]", ee_14 = "[ee_14]", ee_15 = "[ee_15]", ee_16 = "[ee_16]", ee_17 = "[ee_17]", ee_18 = "[ee_18]", ee_19 = "[ee_19]", ee_20 = "[ee_20]", ee_21 = "[ee_21]", ee_22 = "[ee_22]", ee_23 = "[ee_23]", ee_24 = "[ee_24]";
	public static String ee_25 = "[ee_25]", ee_26 = "[ee_26]", ee_27 = "[ee_27]", ee_28 = "[ee_28]", ee_29 = "[ee_29]", ee_30 = "[ee_30]", ee_31 = "[ee_31]", ee_32 = "[ee_32]", ee_33 = "[ee_33]", ee_34 = "[ee_34]", ee_35 = "[ee_35]", ee_36 = "[ee_36]";
	public static String ee_37 = "[ee_37]", ee_38 = "[ee_38]", ee_39 = "[ee_39]", ee_40 = "[ee_40]", ee_41 = "[ee_41]", ee_42 = "[ee_42]", ee_43 = "[ee_43]", ee_44 = "[ee_44]", ee_45 = "[ee_45]", ee_46 = "[ee_46]", ee_47 = "[ee_47]", ee_48 = "[ee_48]";
	public static String ee_49 = "[ee_49]", ee_50 = "[ee_50]", ee_51 = "[ee_51]", ee_52 = "[ee_52]", ee_53 = "[ee_53]", ee_54 = "[ee_54]", ee_55 = "[ee_55]", ee_56 = "[ee_56]", ee_57 = "[ee_57]", ee_58 = "[ee_58]", ee_59 = "[ee_59]", ee_60 = "[ee_60]";
	public static String ee_61 = "[ee_61]", ee_62 = "[ee_62]", ee_63 = "[ee_63]", ee_64 = "[ee_64]", ee_65 = "[ee_65]", ee_66 = "[ee_66]", ee_67 = "[ee_67]", ee_68 = "[ee_68]", ee_69 = "[ee_69]", ee_70 = "[ee_70]", ee_71 = "[ee_71]", ee_72 = "[ee_72]";
	public static String ee_73 = "[ee_73]", ee_74 = "[ee_74]", ee_75 = "[ee_75]", ee_76 = "[ee_76]", ee_77 = "[ee_77]", ee_78 = "[ee_78]", ee_79 = "[ee_79]", ee_80 = "[ee_80]", ee_81 = "[ee_81]", ee_82 = "[ee_82]", ee_83 = "[ee_83]", ee_84 = "[ee_84]";
	public static String ee_85 = "[ee_85]", ee_86 = "[ee_86]", ee_87 = "[ee_87]", ee_88 = "[ee_88]", ee_89 = "[ee_89]", ee_90 = "[ee_90]", ee_91 = "[ee_91]", ee_92 = "[ee_92]", ee_93 = "[ee_93]", ee_94 = "[ee_94]", ee_95 = "[ee_95]", ee_96 = "[ee_96]";
	public static String ee_97 = "[ee_97]", ee_98 = "[ee_98]", ee_99 = "[ee_99]", ee_100 = "[ee_100]", ee_101 = "[ee_101]", ee_102 = "[ee_102]", ee_103 = "[ee_103]", ee_104 = "[ee_104]", ee_105 = "[ee_105]", ee_106 = "[ee_106]", ee_107 = "[ee_107]", ee_108 = "[ee_108]";
	public static String ee_109 = "[ee_109]", ee_110 = "[ee_110]", ee_111 = "[ee_111]", ee_112 = "[ee_112]", ee_113 = "[ee_113]", ee_114 = "[ee_114]", ee_115 = "[ee_115]", ee_116 = "[ee_116]", ee_117 = "[ee_117]", ee_118 = "[ee_118]", ee_119 = "[ee_119]", ee_120 = "[ee_120]";
	public static String ee_121 = "[ee_121]", ee_122 = "[ee_122]", ee_123 = "[ee_123]", ee_124 = "[ee_124]", ee_125 = "[ee_125]", ee_126 = "[ee_126]", ee_127 = "[ee_127]", ee_128 = "[ee_128]", ee_129 = "[ee_129]", ee_130 = "[ee_130]", ee_131 = "[ee_131]", ee_132 = "[ee_132]";

	private static final Pattern PATTERN = Pattern.compile("\\[ee_(\\d+)\\]");

	/** 把文字中的表情键换成表情图片 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		Matcher m = PATTERN.matcher(text);
		while (m.find()) {
			if (containsKey(m.group())) {
				int id = context.getResources().getIdentifier("ee_" + m.group(1), "drawable", context.getPackageName());
				if (id != 0) {
					spannable.setSpan(new ImageSpan(context, id), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return spannable;
	}

	public static boolean containsKey(String key) {
		Matcher m = PATTERN.matcher(key);
		if (!m.matches()) {
			return false;
		}
		int n = Integer.parseInt(m.group(1));
		return n >= 1 && n <= COUNT;
	}
}
