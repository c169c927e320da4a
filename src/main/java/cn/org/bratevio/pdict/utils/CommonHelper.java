/*
 * Static helpers with no state between calls. Three lookups turn a data-source code such as "col"
 * or "ipni" into a link, a logo resource ID or a display description, each by testing the same
 * eight code strings in turn. The others check and request storage permission, detect Chinese
 * characters, and build the string just above a given one.
 */
package cn.org.bratevio.pdict.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import cn.org.bratevio.pdict.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonHelper {
    /**
     * 存储权限请求码
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * 存储权限，如果存储权限不满足时请求权限
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * 根据数据源和在数据源中的ID生成到数据源的URL
     * @param databaseCodeName String 数据源数据库代码
     * @param idInDatabase String 数据在数据源的ID
     * @return String 链接到数据源对应的数据的URL
     */
    public static String getUrl(String databaseCodeName, String idInDatabase) {
        // The ifs have no else, so every test runs, but the eight codes differ and at most one
        // matches. A null code throws NullPointerException at the first equals. Example:
        // ("tropicos", "123") fills the tropicos template's %s with "123".
        String urlTemplate = "";
        if (databaseCodeName.equals("col"))
            urlTemplate = ConstHelper.URL_TEMPLATE_OF_COL;
        if (databaseCodeName.equals("foc"))
            urlTemplate = ConstHelper.URL_TEMPLATE_OF_FOC;
        if (databaseCodeName.equals("ipni"))
            urlTemplate = ConstHelper.URL_TEMPLATE_OF_IPNI;
        if (databaseCodeName.equals("plantlist"))
            urlTemplate = ConstHelper.URL_TEMPLATE_OF_PLANTLIST;
        if (databaseCodeName.equals("sp2000"))
            urlTemplate = ConstHelper.URL_TEMPLATE_OF_SP2000;
        if (databaseCodeName.equals("cpni"))
            urlTemplate = ConstHelper.URL_TEMPLATE_OF_CPNI;
        if (databaseCodeName.equals("tropicos"))
            urlTemplate = ConstHelper.URL_TEMPLATE_OF_TROPICOS;
        if (databaseCodeName.equals("eol"))
            urlTemplate = ConstHelper.URL_TEMPLATE_OF_EOL;
        return String.format(urlTemplate, idInDatabase);
    }

    /**
     * 根据数据源数据库代码获取数据源图标对于的资源ID
     * @param databaseCodeName String 数据源数据库代码
     * @return int 图片ID
     */
    public static int getLogoResourceId(String databaseCodeName) {
        // Stays 0 for a code outside the eight; 0 is never a valid Android resource ID. The code
        // "cpni" maps to logo_dcp.
        int result = 0;
        if (databaseCodeName.equals("col"))
            result = R.mipmap.logo_col;
        if (databaseCodeName.equals("foc"))
            result = R.mipmap.logo_foc;
        if (databaseCodeName.equals("ipni"))
            result = R.mipmap.logo_ipni;
        if (databaseCodeName.equals("plantlist"))
            result = R.mipmap.logo_plantlist;
        if (databaseCodeName.equals("sp2000"))
            result = R.mipmap.logo_sp2000;
        if (databaseCodeName.equals("cpni"))
            result = R.mipmap.logo_dcp;
        if (databaseCodeName.equals("tropicos"))
            result = R.mipmap.logo_tropicos;
        if (databaseCodeName.equals("eol"))
            result = R.mipmap.logo_eol;
        return result;
    }

    /**
     * 根据数据源数据库代码获取数据源的名称
     * @param databaseCodeName String 数据源数据库代码
     * @return String 数据源的说明文字
     */
    public static String getDataSourceDescription(String databaseCodeName) {
        String result = "";
        if (databaseCodeName.equals("col"))
            result = "Catalogue Of Life";
        if (databaseCodeName.equals("foc"))
            result = "Flora Of China，中国植物志英文版";
        if (databaseCodeName.equals("ipni"))
            result = "The International Plant Names Index.";
        if (databaseCodeName.equals("plantlist"))
            result = "The Plant List, a working list of all known plant species";
        if (databaseCodeName.equals("sp2000"))
            result = "物种2000中国节点";
        if (databaseCodeName.equals("cpni"))
            result = "中国植物志";
        if (databaseCodeName.equals("tropicos"))
            result = "密苏里植物园植物资料库";
        if (databaseCodeName.equals("eol"))
            result = "Encyclopedia Of Life";
        return result;
    }

    /**
     * 检测应用访问存储的权限，如果不能，则进行请求
     * @param activity Activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Only WRITE_EXTERNAL_STORAGE decides whether to ask. The request is asynchronous, so this
        // returns before the user answers the dialog.
        int permission = ActivityCompat.checkSelfPermission(activity,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * 判断一个字符串中是否包含中文字符
     * @param str 字符串
     * @return 字符串是否中包涵中文
     */
    public static boolean isContainChinese(String str) {
        // Matches one character in U+4E00 to U+9FA5. find stops at the first hit anywhere, so
        // "Rosa 月季" gives true and "Rosa" gives false.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 将字符串最后一个字符加一，得到比它大的最近字符串
     * @param str 字符串
     * @return 末字符加一后的字符串
     */
    public static String getBigNearestString(String str) {
        char ch = str.charAt(str.length() - 1);
        ch++;
        String result = str;
        // Both branches give the same value, because the prefix of a one-char string is empty.
        if (str.length() > 1) {
            result = str.substring(0, str.length() - 1) + ch;
        }else {
            result = "" + ch;
        }
        return result;
    }

}
