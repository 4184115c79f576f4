/*
 * Maps the default locale's language code to one of the app's language constants.
 */
package com.galrorio.burglaryalarmkit_k9.util;

import com.galrorio.burglaryalarmkit_k9.common.APPCommon;

import java.util.Locale;

public class LanguageUtil {

    /** 0: 其他语言, 1: 英文, 2: 中文 */
    public static int getLanguage(){
        int nLanguage = 0;

        String sysLanguage = Locale.getDefault().getLanguage();
        // Only the language part is compared, so zh_CN and zh_TW both yield LANGUAGE_CN, and en_GB
        // yields LANGUAGE_EN.
        if (sysLanguage.equals("en")) {
            nLanguage = APPCommon.LANGUAGE_EN;
        } else if (sysLanguage.equals("zh")) {
            nLanguage = APPCommon.LANGUAGE_CN;
        } else {
            nLanguage = 0;
        }
        return nLanguage;
    }
}
