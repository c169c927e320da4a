/*
 * Checks CommonHelper's static lookups by data source code, its Chinese detection and
 * getBigNearestString as plain JUnit, with no Android runtime, since only static methods and
 * resource ids are used.
 */
package cn.org.bratevio.pdict.utils;

import cn.org.bratevio.pdict.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommonHelperTest {

    @Test
    public void everyKnownSourceHasItsUrlLogoAndDescription() {
        // Each row holds a source code, the URL expected for id "7" and the description; the id is
        // inserted into a fixed pattern per source.
        String[][] sources = {
                {"col", "http://www.catalogueoflife.org/annual-checklist/2017/details/species/id/7", "Catalogue Of Life"},
                {"foc", "http://foc.eflora.cn/content.aspx?TaxonId=7", "Flora Of China，中国植物志英文版"},
                {"ipni", "http://www.ipni.org/ipni/idPlantNameSearch.do?id=7", "The International Plant Names Index."},
                {"plantlist", "http://www.theplantlist.org/tpl1.1/record/7", "The Plant List, a working list of all known plant species"},
                {"sp2000", "http://sp2000.org.cn/species/show_species_details/7", "物种2000中国节点"},
                {"cpni", "http://db.kib.ac.cn/CNFlora/SearchResult.aspx?cpni=7", "中国植物志"},
                {"tropicos", "http://tropicos.org/Name/7", "密苏里植物园植物资料库"},
                {"eol", "http://eol.org/pages/7/overview", "Encyclopedia Of Life"},
        };
        // Parallel to sources by index, so both arrays must keep the same order and length.
        int[] logos = {R.mipmap.logo_col, R.mipmap.logo_foc, R.mipmap.logo_ipni, R.mipmap.logo_plantlist,
                R.mipmap.logo_sp2000, R.mipmap.logo_dcp, R.mipmap.logo_tropicos, R.mipmap.logo_eol};
        for (int i = 0; i < sources.length; i++) {
            assertEquals(sources[i][1], CommonHelper.getUrl(sources[i][0], "7"));
            assertEquals(sources[i][2], CommonHelper.getDataSourceDescription(sources[i][0]));
            assertEquals(logos[i], CommonHelper.getLogoResourceId(sources[i][0]));
        }
    }

    @Test
    public void anUnknownSourceGivesAnEmptyUrlNoLogoAndNoDescription() {
        // An unknown code yields empty strings and logo id 0 instead of throwing.
        assertEquals("", CommonHelper.getUrl("gbif", "7"));
        assertEquals(0, CommonHelper.getLogoResourceId("gbif"));
        assertEquals("", CommonHelper.getDataSourceDescription("gbif"));
    }

    @Test
    public void chineseDetectionAndTheNextBiggerString() {
        assertTrue(CommonHelper.isContainChinese("Rosa 月季"));
        assertFalse(CommonHelper.isContainChinese("Rosa"));
        assertFalse(CommonHelper.isContainChinese(""));
        // The last character is raised by one, as "月季" to "月孤" shows, so every string that starts
        // with the input sorts below the result.
        assertEquals("Rosb", CommonHelper.getBigNearestString("Rosa"));
        assertEquals("b", CommonHelper.getBigNearestString("a"));
        assertEquals("月孤", CommonHelper.getBigNearestString("月季"));
    }
}
