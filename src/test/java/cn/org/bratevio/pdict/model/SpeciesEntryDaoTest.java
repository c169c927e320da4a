/*
 * Runs the three query methods of SpeciesEntryDao on the prepared database and compares the
 * returned entry ids in order, so both matching and sort order are pinned. Fuzzy matches anywhere
 * in any name, first-letter matches the start of a name, and exact matches a whole name
 * case-sensitively.
 */
package cn.org.bratevio.pdict.model;

import cn.org.bratevio.pdict.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The three search modes' matching rules, on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class SpeciesEntryDaoTest {

    private SpeciesEntryDao dao;

    @Before
    public void setUp() {
        dao = new SpeciesEntryDao(AppTestSupport.prepareDatabase());
    }

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    /**
     * Keeps the DAO's order, so the same ids in a different order fail.
     */
    private static List<Integer> ids(List<SpeciesEntry> entries) {
        List<Integer> ids = new ArrayList<>();
        for (SpeciesEntry entry : entries) {
            ids.add(entry.getId());
        }
        return ids;
    }

    @Test
    public void fuzzyMatchesAnywhereInAnyName() {
        assertEquals(Arrays.asList(1, 6, 2), ids(dao.queryFuzzyForKeyword("chinensis", null)));
        assertEquals(Arrays.asList(1, 6, 2), ids(dao.queryFuzzyForKeyword("月季", null)));
        // A non-null second argument caps the rows: 2 gives two, although "ros" matches more.
        assertEquals(2, dao.queryFuzzyForKeyword("ros", 2L).size());
    }

    @Test
    public void firstLetterMatchesTheStartOfANameAndCapitalisesALowercaseLatinKeyword() {
        assertEquals(Arrays.asList(), ids(dao.queryHemiFuzzyForKeyword("chinensis", null)));
        // A lowercase Latin keyword is capitalised first, so "ros" and "Ros" give the same seven
        // ids; "chinensis" gives none because no name starts with it.
        assertEquals(Arrays.asList(1, 6, 2, 7, 4, 5, 3), ids(dao.queryHemiFuzzyForKeyword("ros", null)));
        assertEquals(Arrays.asList(1, 6, 2, 7, 4, 5, 3), ids(dao.queryHemiFuzzyForKeyword("Ros", null)));
        assertEquals(Arrays.asList(16), ids(dao.queryHemiFuzzyForKeyword("Platanus x", null)));
        // A Chinese keyword matches the start of the common name only.
        assertEquals(Arrays.asList(1, 6), ids(dao.queryHemiFuzzyForKeyword("月季", null)));
    }

    @Test
    public void exactMatchesAWholeNameWithItsCase() {
        // The keyword matches a whole name with or without authors (ids 1 and 6 either way), but a
        // lowercase variant matches nothing.
        assertEquals(Arrays.asList(1, 6), ids(dao.queryAccurateForKeyword("Rosa chinensis", null)));
        assertEquals(Arrays.asList(1, 6), ids(dao.queryAccurateForKeyword("Rosa chinensis Jacq.", null)));
        assertEquals(Arrays.asList(), ids(dao.queryAccurateForKeyword("rosa chinensis", null)));
        assertEquals(Arrays.asList(3), ids(dao.queryAccurateForKeyword("玫瑰", null)));
    }
}
