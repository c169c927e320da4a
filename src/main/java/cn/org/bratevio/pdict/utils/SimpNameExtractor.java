/*
 * Reduces a botanical scientific name to its genus, its epithet and any rank-marked infraspecific
 * parts, dropping author names. The constructor does all the work: containDefinition sets a flag
 * for the genus-and-epithet shape, then parseName computes simpleName for getSimpleName. parseName
 * rewrites the sciName field while it works and restores it before returning.
 */
package cn.org.bratevio.pdict.utils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 植物学名简化，去掉科学名中的命名人等信息，保留属名、种加词、种下分类等可作为稳定标识符的信息
 */
public class SimpNameExtractor {
    private String sciName;
    private Map<String, String> nameParsed;
    private boolean parsingSuccess = false;
    private boolean isContained = false; //待解析内容中是否包含符合条件的内容

    /**
     * 科学名简化构造函数
     * @param sciName 待简化的科学名
     */
    public SimpNameExtractor(String sciName) {
        this.sciName = sciName;
        containDefinition();
        parseName();
    }

    private void containDefinition() {
        // 保留的标准属名+种加词+分类等级/分类描述内容
        // 优先保留到种，但种下分类非必选

        Pattern sp = Pattern.compile("(^[A-Z]{1}[a-z]+\\s[a-z,-]+\\s)|(^[A-Z]{1}[a-z]+\\s[a-z,-]+$)|(^[A-Z]{1}[a-z]+\\s×\\s[a-z,-]+\\s)|(^[A-Z]{1}[a-z]+\\s×\\s[a-z,-]+$)");
        // The pattern wants a capitalised genus, one space and a lowercase epithet of letters,
        // commas or hyphens, with an optional × between them, then a space or the end. "Rosa
        // chinensis Jacq." matches.
        boolean spB = sp.matcher(sciName).find();
        Pattern subsp = Pattern.compile("(\\svar.\\s)|(\\scv.\\s)|(\\sform.\\s)|(\\sfo.\\s)|(\\ssubsp.\\s)|(\\sf.\\s[a-z]+$)|(\\sf.\\s[a-z]+\\s)");
        boolean subspB = subsp.matcher(sciName).find();

        // The result depends on spB alone: isContained is true exactly when the species shape
        // matches, whatever subspB is.
        if (spB || (spB && subspB)) {
            isContained = true;
        }
    }

    public String getSimpleName() {
        return simpleName;
    }

    private String simpleName;

    private void parseName() {
        if (simpleName == null) {
            Pattern subspPattern = Pattern.compile("(\\svar\\.\\s)|(\\scv\\.\\s)|(\\ssubsp\\.\\s)|(\\sfo\\.\\s)|(\\sf\\.\\s)|(\\sform\\.\\s)|(\\sforma\\s)|(\\ssubf\\.\\s)|(\\ssubvar\\.\\s)|(\\s[xX×]{1}\\s)");
            Pattern subspPatternWithoutBlank = Pattern.compile("(^var\\.$)|(^cv\\.$)|(^subsp\\.$)|(^fo\\.$)|(^f\\.$)|(^form\\.$)|(^forma$)|(^subf\\.$)|(^subvar\\.$)|(^[xX×]{1}$)");
            String originalSciName = sciName;

            // 杂交符号前缀
            Pattern hybridPattern = Pattern.compile("(^×\\s)|(^x\\s)|(^X\\s)");
            String hybrid = "";
            Matcher hybridMatcher = hybridPattern.matcher(sciName);
            // A leading "× ", "x " or "X " is cut off, which is two chars, and restored later as
            // "× ". So "x Crataemespilus gillotii" yields "× Crataemespilus gillotii".
            if (hybridMatcher.find()) {
                hybrid = "× ";
                sciName = sciName.substring(2,sciName.length());
            }

            // 将需要保留的内容和空格连接，避免之后的空格分割
            sciName = sciName.replace("f. et ", "f._et ");
            sciName = sciName.replace("f. ex ", "f._ex ");
            sciName = sciName.replace("f. &", "_f._&");

            // 处理分类等级前的命名人缩写 f.，避免其被识别为变型
            sciName = sciName.replace("f. var.", "f_ var.");
            sciName = sciName.replace(" f. form. ", " form. ");
            sciName = sciName.replace(" f. forma ", " forma ");
            sciName = sciName.replace(" f. subf. ", " subf. ");
            sciName = sciName.replace(" f. var. ", " var. ");
            sciName = sciName.replace(" f. subvar. ", " subvar. ");
            sciName = sciName.replace(" f. subsp. ", " subsp. ");
            sciName = sciName.replace(" f. :", ": ");
            // Example: "Rosa chinensis var. spontanea Rehder & E.H. Wilson" has "var." at index 2,
            // followed by "spontanea", which gives "Rosa chinensis var. spontanea".
            if (subspPattern.matcher(sciName).find()) {
                String[] words = sciName.split("\\s");
                String spName;
                String subName = "";
                // A hybrid sign in the second word is kept with the third word, when there is one.
                if (words.length > 2 && (words[1].equals("×") || words[1].equals("x") || words[1].equals("X"))) {
                    spName = words[0] + " " + "×" + " " + words[2];
                    for (int i = 3; i < words.length; i++) {
                        // A marker that is the last word is skipped, because it has no following
                        // word to pair with.
                        if (subspPatternWithoutBlank.matcher(words[i]).find() && (i < words.length - 1)) {
                            subName += (" " + words[i] + " " + words[i+1]);
                        }
                    }
                }
                else {
                    spName = words[0] + " " + words[1];
                    for (int i = 2; i < words.length; i++) {
                        if (subspPatternWithoutBlank.matcher(words[i]).find() && (i < words.length - 1)) {
                            subName += (" " + words[i] + " " + words[i+1]);
                        }
                    }
                }

                if(subName == "") {
                    simpleName = spName;
                }
                else {
                    simpleName = spName + subName;
                }

            }

            else {
                // With no marker, the first two words are kept, so "Rosa chinensis Jacq." gives
                // "Rosa chinensis". A one-word input comes back as it is.
                String[] words = sciName.split("\\s");
                String spName;
                if (words.length > 1) {
                    if (words.length > 2 && (words[1].equals("×") || words[1].equals("x") || words[1].equals("X"))) {
                        spName = words[0] + " " + "×" + " " + words[2];
                    }
                    else {
                        spName = words[0] + " " + words[1];
                    }

                }
                else {
                    spName = sciName;
                }
                simpleName = spName;
            }

            // 将内容恢复
            sciName = originalSciName;

            // 重新添加杂交符号（如果存在）
            if (!("".equals(hybrid))) {
                simpleName = hybrid + simpleName;
            }

        }
    }


    public boolean isParsingSuccess() {
        return parsingSuccess;
    }

    public Map<String, String> getNameParsed() {
        return nameParsed;
    }
}
