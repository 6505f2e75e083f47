/*
 * Runs six search algorithms by name and compares the SearchTable each produces with a plain scan
 * of the text. run calls getInstance, init, search and generateSearchTable in that order and is
 * reused by VisualizeTest. The random test uses a fixed seed so failures repeat, small alphabets
 * so matches recur and overlap, and texts of 0 to 15 characters, so some are empty or shorter than
 * the pattern. The other tests check single cases: a split before the text, no comparisons when
 * the pattern is too long, Colussi's pseudocode highlighting, and totals after a table is
 * initialised again.
 */
package vaps.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

import vaps.util.SearchTable;
import vaps.util.VAPSConstants;

/**
 * Each algorithm against a plain scan of the text: the occurrences it reports, the steps it
 * records, and their descriptions.
 */
public class StringMatchingAlgorithmTest {

    /**
     * These are the names passed to getInstance, and the tests loop over all of them.
     */
    static final String[] ALGORITHMS = {"BruteForce", "KnuthMorrisPratt", "BoyerMoore",
        "TurboBoyerMoore", "Colussi", "CrochermorePerrin"};

    @BeforeClass
    public static void makeProgramTmp() {
        // VAPS.startup makes tmp/, where SearchTable keeps its steps
        new File("tmp").mkdir();
    }

    public static SearchTable run(String algorithm, String text, String pattern) {
        StringMatchingAlgorithm alg = StringMatchingAlgorithm.getInstance(algorithm);
        alg.init(text, pattern);
        alg.search();
        return alg.generateSearchTable();
    }

    /**
     * Builds the result in the table's format: each start index followed by a space, e.g. text
     * abab with pattern ab gives "0 2 ", or the not-found message when there is no match.
     */
    private static String occurrences(String text, String pattern) {
        String result = "";
        for (int i = 0; i + pattern.length() <= text.length(); i++) {
            if (text.startsWith(pattern, i)) {
                result += i + " ";
            }
        }
        return result.isEmpty() ? "(Pattern tidak ditemukan di teks)" : result;
    }

    private static void check(String algorithm, String text, String pattern) {
        String expected = occurrences(text, pattern);
        String context = algorithm + " text=" + text + " pattern=" + pattern;
        SearchTable st = run(algorithm, text, pattern);
        // The table's result string must equal the plain scan's exactly.
        assertEquals(context, expected, st.getResult());
        String matchedSteps = "";
        for (int step = 0; step < st.getTotalStep(); step++) {
            // Each step marked as a match adds its shift i, so reading the matched steps in order
            // must give the same string as the result.
            if (st.isPatternMatched(step)) {
                matchedSteps += st.getStepI(step) + " ";
            }
            String description = st.getDescription(step);
            // No description may contain anything shaped like a markup tag; (?s) lets the pattern
            // span line breaks.
            assertFalse(context + " step " + step + ": " + description,
                    description.matches("(?s).*<[^<>]*>.*"));
        }
        assertEquals(context, expected, matchedSteps.isEmpty() ? "(Pattern tidak ditemukan di teks)" : matchedSteps);
        // The first step must mark the start of the search and the last step its end.
        assertTrue(context, st.isSearchStart(0));
        assertTrue(context, st.isSearchEnd(st.getTotalStep() - 1));
    }

    @Test
    public void everyAlgorithmFindsAllOccurrencesAndRecordsThem() {
        Random random = new Random(7);
        for (int run = 0; run < 400; run++) {
            // The alphabet has 1 to 3 letters, the text 0 to 15 characters and the pattern 1 to 5.
            int alphabet = 1 + random.nextInt(3);
            String text = randomString(random, random.nextInt(16), alphabet);
            String pattern = randomString(random, 1 + random.nextInt(5), alphabet);
            for (String algorithm : ALGORITHMS) {
                check(algorithm, text, pattern);
            }
        }
    }

    private static String randomString(Random random, int length, int alphabet) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append((char) ('a' + random.nextInt(alphabet)));
        }
        return s.toString();
    }

    @Test
    public void crochemorePerrinFirstStepWithSplitBeforeTheText() {
        // ms and mst sum to -1 here, the first step's i + j
        check("CrochermorePerrin", "cababa", "ca");
    }

    @Test
    public void patternLongerThanTextFindsNothing() {
        for (String algorithm : ALGORITHMS) {
            SearchTable st = run(algorithm, "ab", "abc");
            assertEquals("(Pattern tidak ditemukan di teks)", st.getResult());
            // When the pattern is longer than the text, no algorithm may compare a single
            // character.
            assertEquals(0, st.getTotalCharComp());
        }
    }

    @Test
    public void colussiHighlightsTheComparisonLoopAndTheMatchTest() {
        SearchTable st = run("Colussi", "abab", "ab");
        for (int step = 0; step < st.getTotalStep(); step++) {
            String[] style = st.getPseudocode(step)[1];
            if (st.isCharComp(step)) {
                assertEquals("bold", style[1]);
                assertEquals("regular", style[2]);
            }
            if (st.isPatternMatched(step)) {
                assertEquals("bold", style[2]);
                assertEquals("regular", style[3]);
            }
        }
    }

    @Test
    public void initAgainStartsTheTotalsFromZero() {
        SearchTable st = run("BruteForce", "abab", "b");
        // Reusing the table with a fresh init and one added step must reset the step, attempt and
        // comparison totals rather than add to the earlier run's.
        st.init(1, "ab".toCharArray(), "b".toCharArray(), new boolean[2], 0, 0, 0);
        st.addStep(0, 0, VAPSConstants.getStepCode(1, 3, 0), new int[0]);
        st.pack();
        assertEquals(1, st.getTotalStep());
        assertEquals(1, st.getTotalAttempt());
        assertEquals(0, st.getTotalCharComp());
    }
}
