package vaps.algorithm;

import vaps.util.SearchTable;
import vaps.util.VAPSConstants;

/**
 * Implementation of Turbo Boyer-Moore algorithm for string matching.
 * 
 * <p>The following is the pseudocode of Turbo Boyer-Moore algorithm<br>
 * Parameters: <tt>suffixes[1..n]</tt> and <tt>BmGs[1..n]</tt>.<br>
 * Return: the number of times <tt>pattern</tt> occurs in
 *   <tt>text</tt>.<br>
 * <pre>
 *      1    <b>preBmBc</b>
 *      2    <b>preBmGs</b>
 *      3    i &larr; 1
 *      4    occurrences &larr; 0
 *      5    v1 &larr; 0
 *      6    shift &larr; n
 *      7    <b>while</b> i &le; m - n + 1 <b>do</b>
 *      8        j &larr; n
 *      9        <b>while</b> (j &ge; 1) <b>and</b> (text[i + j - 1] = pattern[j]) <b>do</b>
 *     10        {
 *     11            j &larr; j - 1
 *     12            <b>if</b> (v1 &ne; 0) <b>and</b> (j = n - shift) <b>then</b>
 *     13                j &larr; j - v1
 *     14            <b>end if</b>
 *     15        }
 *     16        <b>if</b> j = 0 <b>then</b>
 *     17            occurrences &larr; occurrences + 1
 *     18            shift &larr; BmGs[1]
 *     19            v1 &larr; n - shift
 *     20        <b>else</b>
 *     21            bcShift &larr; BmBc[text[i + j - 1]] - n + j
 *     22            gsShift &larr; BmGs[j]
 *     23            v2 &larr; n - j
 *     24            turboshift &larr; v1 - v2
 *     25            shift &larr; max(gsShift, bcShift)
 *     26            shift &larr; max(shift, turboshift)
 *     27            <b>if</b> shift = gsShift <b>then</b>
 *     28                v1 &larr; n - shift
 *     29                v1 &larr; min(v1, v2)
 *     30            <b>else</b>
 *     31                <b>if</b> turboshift &lt; bcShift <b>then</b>
 *     32                    shift &larr; max(shift, v1 + 1)
 *     33                <b>end if</b>
 *     34                v1 &larr; 0
 *     35            <b>end if</b>
 *     36        <b>end if</b>
 *     37        i &larr; i + shift
 *     38    }
 *     39    <b>return</b> (occurrences)
 * </pre>
 * preBmGs runs in <em>O(n)</em> time.
 */
public class TBMAlgorithm extends StringMatchingAlgorithm {
  private static final int algCode = 4;
  
  /**
   * Indexed directly by any char value, hence 65536 entries.
   */
  private int[] BmBc;
  private int[] suffixes;
  private int[] BmGs;
  
  // Variables for searchTable
  private int bmI, bmJ, bmBcShift, bmGsShift, bmTurboShift, bmShift;
  private int bmV1, bmV2;
  

  /**
   * Initializes the table <code>BmBc</code> of the bad character rule.
   */
  private void preBmBc() {
    // Characters absent from the pattern shift by the full length n.
    for (int i = 0; i < 65536; i++) {
      BmBc[i] = n;
    }
    // The last character is left out so that no entry becomes 0. Example: "abcab" gives a = 1, b =
    // 3, c = 2, and 5 for every other character.
    for (int i = 0; i < (n - 1); i++) {
      BmBc[pattern[i]] = n - i - 1;
    }
  }
  
  /**
   * Computes the table <code>suffixes[1..n]</code>.
   * Value <code>suffixes[i]</code> is the length of the longest suffix of
   * <code>pattern[1..i]</code> which is also a suffix of
   * <code>pattern[1..n]</code>.
   */
  private void preSuffixes() {
    int f, g;
    // Indices are 0-based here: suffixes[i] is the longest suffix of pattern[0..i] that is also a
    // suffix of the pattern. The whole pattern matches itself.
    suffixes[n - 1] = n;
    g = n - 1;
    f = 0;
    for (int i = n - 2; i >= 0; i--) {
      // [g + 1, f] is the last stretch matched against the pattern's end. Inside it, a shorter
      // earlier value is copied instead of comparing again.
      if ((i > g) && (suffixes[i + n - 1 - f] < (i - g))) {
        suffixes[i] = suffixes[i + (n - 1) - f];
      } else {
        // Otherwise comparison continues leftward from g, resuming where the previous stretch
        // ended.
        if (i < g) {
          g = i;        	
        }
        f = i;
        while ((g >= 0) && (pattern[g] == pattern[g + (n - 1) - f])) {
          g--;
        }
        suffixes[i] = f - g;
      }
    }
  }

  /**
   * Computes the table <code>BmGs[1..n]</code>.
   */
  private void preBmGs() {
    suffixes = new int[n];
    preSuffixes();
    
    int j = 0;
    for (int i = 0; i < n; i++) {
      BmGs[i] = n;
    }
    // Pass one: where pattern[0..i] is also a suffix, mismatches at j below n - 1 - i may shift by
    // n - 1 - i. Downward i tries longer prefixes first and j only advances, so each entry is set
    // once, with the smallest such shift.
    for (int i = n - 1; i >= 0; i--) {
      if (suffixes[i] == (i + 1)) {
          for (; j < (n - 1 - i); j++) {
            if (BmGs[j] == n) {
              BmGs[j] = n - 1 - i;
            }
          }
      }
    }
    // Pass two: a matched suffix ending at i lets a mismatch just left of it shift by n - 1 - i.
    // Larger i overwrites with a smaller shift. Every entry ends at least 1, so the search always
    // advances.
    for (int i = 0; i <= n - 2; i++) {
      BmGs[n - 1 - suffixes[i]] = n -1 - i;
    }
  }

  /**
   * Constructs the tables of preprocessing and computes the preprocessing time
   * and memory used.
   */
  @Override
  public void init(String text, String pattern) {
    super.init(text, pattern);
    
    BmBc = new int[65536];
    BmGs = new int[n];
    
    long start = System.nanoTime();
    preBmBc();
    preBmGs();
    initTime = System.nanoTime() - start;
    // 65536 BmBc entries plus n for BmGs, at 4 bytes each; n = 4 gives 262160.
    memoryUsed = (65536 + n) * 4;
  }
  
  /**
   * Search pattern in text.<br>
   * Found occurrences are marked in the array <code>found</code>.
   */
  @Override
  public void search() {
    if (text == null || pattern == null) {
      throw new IllegalStateException("Algorithm not initialized");
    }
    
    found = new boolean[m];
    
    long start = System.nanoTime();
    int i, j, u, v, shift, turboShift, bcShift;
    // u (v1 in the pseudocode) is the length of the text matched in the previous window that is
    // still aligned after the shift.
    u = 0;
    shift = n;
    for (i = 0; i <= m - n; i += shift) {
      j = n - 1;
      while (j >= 0 && text[i + j] == pattern[j]) {
        j--;
        // On reaching the start of that remembered segment, the comparison jumps over it.
        if (u != 0 && j == n - 1 - shift) {
          j -= u;
        }
      }
      if (j < 0) {
        found[i] = true;
        // After a full match the shift is BmGs[0], and n - shift characters stay matched.
        shift = BmGs[0];
        u = n - shift;
      } else {
        v = n - 1 - j;
        turboShift = u - v;
        // Bad-character shift relative to j. Example: n = 5, j = 2, BmBc[c] = 3 gives 1. It can be
        // zero or negative; the maximum with BmGs[j] covers that.
        bcShift = BmBc[text[i + j]] - n + j + 1;
        shift = (turboShift > bcShift) ? turboShift : bcShift;
        shift = (shift > BmGs[j]) ? shift : BmGs[j];
        // When the good-suffix shift wins, the remembered length is the smaller of what the new
        // alignment keeps and what just matched.
        if (shift == BmGs[j]) {
          u = ((n - shift) < v) ? (n - shift) : v;
        } else {
          if (turboShift < bcShift) {
            // A bad-character shift that beats the turbo shift must also clear the remembered
            // segment, hence at least u + 1.
            shift = (shift > (u + 1)) ? shift : u + 1;
          }
          u = 0;
        }
      }
    }
    searchTime = System.nanoTime() - start;
  }
  
  /**
   * Generate table of searching data.<br>
   * This method can only be called after <code>search</code>.
   * 
   * @return searchTable
   */
  @Override
  public SearchTable generateSearchTable() {
    if (text == null || pattern == null) {
      throw new IllegalStateException("Algorithm not initialized");
    }
    if (found == null) {
      throw new IllegalStateException("Algorithm not performed search yet");
    }
    
    searchTable = new SearchTable();        
    searchTable.init(algCode, text, pattern, found, initTime, searchTime,
                     memoryUsed);
    initTable();
    initVars();

    bmV1 = bmI = bmJ = 0;
    searchTable.addStep(bmI, bmJ,
                        VAPSConstants.getStepCode(algCode, 1, 0), getVars());

    bmI = 0;
    // Mirrors search using fields. bmShift carries the previous window's shift into the skip
    // check.
    while (bmI <= m - n) {
      bmJ = n - 1;
      searchTable.addStep(bmI, bmJ,
                          VAPSConstants.getStepCode(algCode, 3, 0), getVars());

      while (bmJ >= 0) {
        searchTable.addStep(bmI, bmJ,
                            VAPSConstants.getStepCode(algCode, 4, 0),
                            getVars());
        
        if (text[bmI + bmJ] != pattern[bmJ]) {
          break;
        }
        searchTable.setLastStepResult(1);

        bmJ--;

        if (bmV1 != 0 && bmJ == n - 1 - bmShift) {
          bmJ -= bmV1;
          searchTable.setLastStepResult(2);
        }
        
      }

      if (bmJ < 0) {
        searchTable.setLastStepResult(2);
        searchTable.addStep(bmI, bmJ,
                            VAPSConstants.getStepCode(algCode, 2, 0), getVars());
        bmGsShift = BmGs[0];
        bmShift = bmGsShift;
        bmV1 = n - bmShift;
        searchTable.setLastStepResult(4);
     } else {
       bmBcShift = BmBc[text[bmI + bmJ]] - n + bmJ + 1;
       bmGsShift = BmGs[bmJ];
       bmV2 = n - 1- bmJ;
       bmTurboShift = bmV1 - bmV2;
       bmShift = (bmGsShift > bmBcShift) ? bmGsShift : bmBcShift;
       bmShift = (bmShift > bmTurboShift) ? bmShift : bmTurboShift;

       if (bmShift == bmGsShift) {
         bmV1 = ((n - bmShift) < bmV2) ? (n - bmShift) : bmV2;
         searchTable.setLastStepResult(5);
       } else {
         if (bmTurboShift < bmBcShift) {
           // Split from the single maximum in search so the result can tell whether u + 1 raised
           // the shift (8) or not (6).
           if (bmShift < (bmV1 + 1)) {
             bmShift = bmV1 + 1;
             searchTable.setLastStepResult(8);
           } else {
             searchTable.setLastStepResult(6);
           }
         } else {
           searchTable.setLastStepResult(7);
         }
         bmV1 = 0;
       }
     }
     bmI += bmShift;
    }

    searchTable.setLastStepResult(9);
    searchTable.addStep(bmI, bmJ,
                        VAPSConstants.getStepCode(algCode, 5, 0), getVars());

    searchTable.pack();
    return searchTable;
  }
  
  private void initTable() {
    searchTable.addTable("Suffixes", "j", "suff[j]", suffixes);
    searchTable.addTable("BmGs", "j", "bmGs[j]", BmGs);
    // Only characters 0..255 whose shift is below n are listed. The extra count reserves a final
    // "*" row giving n for all others.
    int count = 0;
    for (int i = 0; i < 256; i++) {
      if (BmBc[i] < n) {
        count++;
      }
    }
    count++;
    String[][] table = new String[count][2];
    int j = 0;
    for (int i = 0; i < 256; i++) {
      if (BmBc[i] < n) {
        table[j][0] = "'" + (char) i + "'";
        table[j][1] = String.valueOf(BmBc[i]);
        j++;
      }
    }
    table[j][0] = "*";
    table[j][1] = String.valueOf(n);
    searchTable.addExtTable("BmBc", "a", "BmBc[a]", table);
  }
  
  private void initVars() {
    searchTable.addStepVar("i", "int");
    searchTable.addStepVar("j", "int");
    searchTable.addStepVar("T[i+j]", "char");
    searchTable.addStepVar("P[j]", "char");
    searchTable.addStepVar("bmBcShift: BmBc[Text[j]]-n+j+1", "int");
    searchTable.addStepVar("bmGsShift: BmGs[j]", "int");
    searchTable.addStepVar("v1", "int");
    searchTable.addStepVar("v2", "int");
    searchTable.addStepVar("turboShift: v1-v2", "int");
    searchTable.addStepVar("Shift: max(bmBcShift, bmGsShift)", "int");
  }
  
  /**
   * Order matches initVars. After a full match bmJ is -1, so reads indexed by it are guarded and
   * both shifts show 0.
   */
  private int[] getVars() {
    // 45 is '-', shown when there is no character at that position
    int tij = bmI + bmJ < m && bmJ >= 0 ?
              text[bmI + bmJ] : 45;
    int pj = bmJ >= 0 ?
             pattern[bmJ] : 45;
    int bmBc = bmI + bmJ < m && bmJ >= 0 ?
               BmBc[text[bmI + bmJ]] - n + bmJ + 1 : 0;
    int bmGs = bmJ >= 0 ? BmGs[bmJ] : 0;
    int[] vars = {bmI, bmJ, tij, pj, bmBc, bmGs, bmV1, bmV2, bmTurboShift,
                  bmShift};
    return vars;
  }

}
