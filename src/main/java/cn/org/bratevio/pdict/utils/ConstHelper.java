/*
 * Shared constants: Handler message and result codes, navigation button IDs, query limits, setting
 * keys and values, data-source codes, and link templates whose %s CommonHelper.getUrl fills with a
 * record ID.
 */
package cn.org.bratevio.pdict.utils;

public class ConstHelper {
    /**
     * Several groups reuse 1 and 2, so a value means something only within the group the receiver
     * expects.
     */
    public static final int SEARCH_FAILED = 0;
    public static final int SEARCH_RESULT_ZERO = 1;
    public static final int SEARCH_RESULT_MORE_THAN_ZERO = 2;

    public static final int SEARCH_MESSAGE_FROM_SEARCH = 1;
    public static final int SEARCH_MESSAGE_FROM_FAVORITE = 2;
    public static final int REMOVE_FROM_FAVORITE = 886;
    /**
     * Sent in Message.arg1 by ContentProvider.speciesEntryAutoComplete: 99 when the keywords
     * contain a Chinese character, 98 otherwise.
     */
    public static final int SHOW_FIELD_CHINESE_IN_SPECIES_ENTRY_AUTO_COMPLETE = 99;
    public static final int SHOW_FIELD_LATIN_IN_SPECIES_ENTRY_AUTO_COMPLETE = 98;

    public static final int FLOAT_NAVIGATION_BUTTON_ABOUT = 1;
    public static final int FLOAT_NAVIGATION_BUTTON_FAVORITE = 2;
    public static final int FLOAT_NAVIGATION_BUTTON_HISTORY = 3;
    public static final int FLOAT_NAVIGATION_BUTTON_HELP = 4;
    public static final int DATABASE_INITIALIZER_FINISHED = 1;

    public static final String ASSET_SQLITE_DATABASE_FILE_NAME = "plant_name.db";
    public static final String SEARCH_TIPS = "权威数据库一站查询";
    public static final Long MAX_SEARCH = 500L;
    /**
     * Passed as the limit argument of the hemi-fuzzy query that serves auto-complete.
     */
    public static final Long MAX_SEARCH_FOR_AUTO_COMPLETE = 5L;

    public static final String SHARED_REFERENCE_DATABASE = "database";
    /**
     * The same strings that CommonHelper compares against. "eol" is handled there but has no
     * constant here.
     */
    public static final String DATABASE_FOC = "foc";
    public static final String DATABASE_PLANTLIST = "plantlist";
    public static final String DATABASE_TROPICOS = "tropicos";
    public static final String DATABASE_IPNI = "ipni";
    public static final String DATABASE_SP2000 = "sp2000";
    public static final String DATABASE_CPNI = "cpni";
    public static final String DATABASE_COL = "col";

    public static final String SEARCH_SETTING_TYPE = "searchSetting";
    /**
     * Values of searchType that ContentProvider switches on. Any other value runs no query.
     */
    public static final int SEARCH_SETTING_FUZZY = 0;
    public static final int SEARCH_SETTING_HEMI_FUZZY = 1;
    public static final int SEARCH_SETTING_ACCURATE = 2;



    /**
     * Package-private, so only classes in this package, such as CommonHelper, read them. Each
     * holds one %s for the record ID.
     */
    static final String URL_TEMPLATE_OF_COL = "http://www.catalogueoflife.org/annual-checklist/2017/details/species/id/%s";
    static final String URL_TEMPLATE_OF_FOC = "http://foc.eflora.cn/content.aspx?TaxonId=%s";
    static final String URL_TEMPLATE_OF_IPNI = "http://www.ipni.org/ipni/idPlantNameSearch.do?id=%s";
    static final String URL_TEMPLATE_OF_PLANTLIST = "http://www.theplantlist.org/tpl1.1/record/%s";
    static final String URL_TEMPLATE_OF_TROPICOS = "http://tropicos.org/Name/%s";
    static final String URL_TEMPLATE_OF_SP2000 = "http://sp2000.org.cn/species/show_species_details/%s";
    static final String URL_TEMPLATE_OF_CPNI = "http://db.kib.ac.cn/CNFlora/SearchResult.aspx?cpni=%s";
    static final String URL_TEMPLATE_OF_EOL = "http://eol.org/pages/%s/overview";

}
