/*
 * Checks that SimpNameExtractor cuts author citations from a scientific name. It keeps genus,
 * epithet, rank markers with their names, and the hybrid sign, which comes out as × whether
 * written x or ×.
 */
package cn.org.bratevio.pdict.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SimpNameExtractorTest {

    private static String simplify(String name) {
        return new SimpNameExtractor(name).getSimpleName();
    }

    @Test
    public void dropsTheAuthorsAndKeepsEachRankWithItsName() {
        assertEquals("Rosa chinensis", simplify("Rosa chinensis Jacq."));
        assertEquals("Rosa chinensis var. spontanea", simplify("Rosa chinensis Jacq. var. spontanea Rehd. et Wils."));
        assertEquals("Prunus mume f. alphandii", simplify("Prunus mume Siebold & Zucc. f. alphandii (Carrière) Rehder"));
        assertEquals("Rosa", simplify("Rosa"));
    }

    @Test
    public void keepsAHybridSignInFrontOrBetweenTheWords() {
        assertEquals("× Cupressocyparis leylandii", simplify("x Cupressocyparis leylandii (Dallim.) Dallim."));
        assertEquals("Platanus × acerifolia", simplify("Platanus × acerifolia (Aiton) Willd."));
        assertEquals("Mentha × piperita subsp. citrata", simplify("Mentha x piperita L. subsp. citrata (Ehrh.) Briq."));
    }

    @Test
    public void authorAbbreviationFBeforeARankIsNoRank() {
        // Here "f." follows an author, as in "L. f.", so it is dropped with the authors, whereas
        // the "f." before alphandii above is kept as a rank.
        assertEquals("Rheum palmatum var. tanguticum", simplify("Rheum palmatum L. f. var. tanguticum Maxim."));
        assertEquals("Meconopsis horridula var. racemosa", simplify("Meconopsis horridula Hook. f. & Thomson var. racemosa (Maxim.) Prain"));
    }
}
