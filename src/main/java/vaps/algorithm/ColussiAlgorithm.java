package vaps.algorithm;

import vaps.util.SearchTable;
import vaps.util.VAPSConstants;

/**
 * Implementation of Colussi algorithm for string matching.
 * 
 * <p>The following is the pseudocode of Colussi algorithm<br>
 * Parameters: <tt>h[0..n], shift[0..n], next[0..n]</tt><br>
 * Return: the number of times <tt>pattern</tt> occurs in
 *   <tt>text</tt>.<br>
 * <pre>
 *      1     <b>preColussi</b>
 *      2     (i, j, last, occurrences) &larr; (0, 0, -1, 0)
 *      3     <b>while</b> (i &le; m - n) <b>do</b>
 *      4         <b>while</b> (j &lt; n) and (last &lt; i + h[j])
 *                   <b>and</b> (text[i + h[j]] = pattern[h[j]]) <b>do</b>
 *      5             j &larr; j + 1
 *      6         <b>end while</b>
 *      7         <b>if</b> (j &ge; n) or (last &ge; i + h[j]) <b>then</b>
 *      8             occurrences &larr; occurrences + 1
 *      9             j &larr; n
 *     10         <b>end if</b>
 *     11         <b>if</b> (j &gt; nd) <b>then</b>
 *     12             last &larr; i + n - 1
 *     13         <b>end if</b>
 *     14         i &larr; i + shift[j]
 *     15         j &larr; next[j]
 *     16     <b>end while</b>
 *     17     <b>return</b> (occurrences)
 * </pre>
 * preColussi computes the tables <tt>h[0..n], shift[0..n]</tt> and
 * <tt>next[0..n]</tt>, and it runs in <em>O(n)</em> time.
 *
 */
public class ColussiAlgorithm extends StringMatchingAlgorithm {
  /**
   * Passed to SearchTable.init and getStepCode so that every recorded step is tagged with this
   * algorithm.
   */
  private static final int algCode = 5;
  
  private int[] h;
  private int[] next;
  private int[] shift;
  private int[] hmax;
  private int[] kmin;
  private int[] nhd0;
  private int[] rmin;
  
  // Variables for searchTable
  private int colussiI, colussiJ, colussiLast;
  /**
   * Index of the last entry of h that holds a position with a nonzero kmin, or -1 when there is
   * none.
   */
  int nd;

  /**
   * Computes the tables <code>h[0..n], shift[0..n]</code> and
   * <code>next[0..n]</code>
   */
  private void preColussi() {
    // The extra trailing character makes index n readable, so the scan below can compare at i == n
    // without leaving the string.
    String patternPre = String.valueOf(pattern) + " ";
    int i, k, q, r, s;

    i = k = 1;
    q = r = 0;
    do {
      boolean moveOn = true;
      while (moveOn) {
        // Extends i while the pattern agrees with itself shifted by k. The range checks keep both
        // charAt indices within 0..n.
        if (i >= 0 && i - k >= 0 && i <= n && i - k <= n &&
            patternPre.charAt(i) == patternPre.charAt(i - k)) {
          moveOn = true;
        } else {
          moveOn = false;
        }
        if (moveOn) {
          i++;
        }
      }
      // hmax[k] is the index where the self-comparison at shift k stopped.
      hmax[k] = i;
      // Shifts between k and the stop point reuse earlier results (hmax[q - k] + k) instead of
      // comparing again. k then jumps to the first shift not covered.
      for (q = k + 1; hmax[q - k] + k < i; q++) {
        hmax[q] = hmax[q - k] + k;
      }
      k = q;
      // When the scan stopped right before the new k, the next comparison starts fresh from k.
      if (k == i + 1) {
        i = k;
      }
    } while (k <= n);
    
    // Scanning downward lets the smallest k win for each hmax value. kmin stays 0 where no such k
    // exists, and that zero drives the split below.
    for (i = n; i >= 1; i--) {
      if (i <= n && hmax[i] < n) {
        kmin[hmax[i]] = i;
      }
    }
    // Scanning downward, r is the smallest k above i whose self-comparison ran to the pattern's
    // end. rmin keeps it only where kmin is 0.
    for (i = n - 1; i >= 0; i--)  {
      if (i <= n - 1 && hmax[i + 1] == n) {
        r = i + 1;
      }
      if (i <= n) {
        if (kmin[i] == 0) {
          rmin[i] = r;
        } else {
          rmin[i] = 0;
        }
      }
    }
    
    s = -1;
    r = n;
    // Positions with nonzero kmin fill h from the front in increasing order, and the rest fill it
    // from the back in decreasing order. Example: kmin 0,2,0 at positions 0..2 gives h = 1,2,0 and
    // nd = 0.
    for (i = 0; i < n; i++) {
      if (r - 1 <= n && r - 1 >= 0 && s + 1 <= n && s +  1 >= 0) {
        if (kmin[i] == 0)
          h[--r] = i;
        else
          h[++s] = i;
      }
    }
    nd = s;
    for (i =  0; i <= nd; i++) {
      shift[i] = kmin[h[i]];
    }
    for (i = nd + 1; i < n; i++) {
      if (i <= n && i >= 0 && h[i] <= n && h[i] >= 0) {
        shift[i] = rmin[h[i]];
      }
    }
    if (n <= n && n >= 0) {
      // shift[n] is used after a full match, when the search sets j to n.
      shift[n] = rmin[0];
    }

    // nhd0[i] counts the positions below i with nonzero kmin, turning a position into an index of
    // h.
    s = 0;
    for (i = 0; i < n; i++) {
      if (i <= n && i >= 0) {
        nhd0[i] = s;
      }
      if (i <= n && i >= 0 && kmin[i] > 0) {
        s++;
      }
    }
    for (i = 0; i <= nd; i++)  {
      next[i] = nhd0[h[i] - kmin[h[i]]];
    }
    for (i = nd + 1; i < n; i++) {
      if (i <= n && i >= 0 && h[i] <= n && h[i] >=0 &&
          n - rmin[h[i]] <= n && n - rmin[h[i]] >= 0) {
        next[i] = nhd0[n - rmin[h[i]]];
      }
    }
    if (n - 1 <= n && n - 1 >= 0 && n > 0 && h[n - 1] <= n && h[n - 1] >= 0 &&
        n - rmin[h[n - 1]] <=n && n - rmin[h[n - 1]] >= 0) {
      // next[n] is where the search resumes in h after a full match.
      next[n] = nhd0[n - rmin[h[n-1]]];
    }
  }
  
  /**
   * Constructs the table of preprocessing and computes the preprocessing time
   * and memory used.
   */
  @Override
  public void init(String text, String pattern) {
    super.init(text, pattern);
    
    // Every table has n + 1 entries because shift, next and h are read at j == n. h[n] is never
    // written, so it reads 0.
    h = new int[n + 1];
    next = new int[n + 1];
    shift = new int[n + 1];
    hmax = new int[n + 1];
    kmin = new int[n + 1];
    nhd0 = new int[n + 1];
    rmin = new int[n + 1];

    long start = System.nanoTime();
    preColussi();
    initTime = System.nanoTime() - start;
    // Seven int tables of 4 bytes each; n = 4 gives 140.
    memoryUsed = (n + 1) * 7 * 4;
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
    
    // found[i] is set for each start index i of an occurrence.
    found = new boolean[m];
    
    long start = System.nanoTime();
    int i, j, last;
    j = i = 0;
    // last is the rightmost text index already known to match; positions at or left of it are not
    // compared again.
    last = -1;
    while (i <= m - n) {
      while (j < n && last < i + h[j] && text[i + h[j]] == pattern[h[j]]) {
        j++;
      }
      // Either every position in h matched, or the next one lies inside the range covered by last.
      // Both count as an occurrence.
      if (j >= n || last >= i + h[j]) {
        found[i] = true;   
        j = n;
      }
      // last moves to the window's right end only once the checks have passed the first nd + 1
      // entries of h.
      if (j > nd) {
        last = i + n -1;
      }
      i += shift[j];
      j = next[j];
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
    
    // Replays the search with the same tables, recording each step. found and the timings come
    // from the earlier search call.
    searchTable = new SearchTable();        
    searchTable.init(algCode, text, pattern, found, initTime, searchTime,
                     memoryUsed);
    initTable();
    initVars();

    colussiI = 0;
    colussiJ = 0;
    colussiLast = -1;
    searchTable.addStep(colussiI, colussiJ,
                        VAPSConstants.getStepCode(algCode, 1, 0), getVars());

    colussiI = 0;
    while (colussiI <= m - n) {
      searchTable.addStep(colussiI, colussiJ,
                          VAPSConstants.getStepCode(algCode, 3, 0), getVars());

      // The character test is split from the loop condition so that each comparison is recorded
      // before its outcome.
      while (colussiJ < n && colussiLast < colussiI + h[colussiJ]) {
        searchTable.addStep(colussiI, h[colussiJ],
                            VAPSConstants.getStepCode(algCode, 4, 0),
                            getVars());

        if (text[colussiI + h[colussiJ]] != pattern[h[colussiJ]]) {
          break;
        }
        // Result 1 marks the comparison just recorded as matching. A mismatch leaves through
        // break, and result 4 is set below.
        searchTable.setLastStepResult(1);

        colussiJ++;
      }

      if (colussiJ >= n || colussiLast >= colussiI + h[colussiJ]) {
        searchTable.setLastStepResult(2);
        searchTable.addStep(colussiI, colussiJ,
                            VAPSConstants.getStepCode(algCode, 2, 3),
                            getVars());
        colussiJ = n;
      } else {
        searchTable.setLastStepResult(4);
      }

      if (colussiJ > nd) {
        colussiLast = colussiI + n -1;
      }

      colussiI += shift[colussiJ];
      colussiJ = next[colussiJ];
    }
    
    searchTable.setLastStepResult(5);
    searchTable.addStep(colussiI, colussiJ,
                        VAPSConstants.getStepCode(algCode, 5, 0), getVars());

    searchTable.pack();
    return searchTable;
  }
  
  private void initTable() {
    searchTable.addTable("h", "j", "h[j]", h);
    searchTable.addTable("next", "j", "next[j]", next);
    searchTable.addTable("shift", "j", "shift[j]", shift);
    searchTable.addTable("hmax", "j", "hmax[j]", hmax);
    searchTable.addTable("kmin", "j", "kmin[j]", kmin);
    searchTable.addTable("nhd0", "j", "nhd0[j]", nhd0);
    searchTable.addTable("rmin", "j", "rmin[j]", rmin);
  }
  
  private void initVars() {
    searchTable.addStepVar("i", "int");
    searchTable.addStepVar("j", "int");
    searchTable.addStepVar("nd", "int");
    searchTable.addStepVar("last", "int");
    searchTable.addStepVar("T[i+h[j]]", "char");
    searchTable.addStepVar("P[h[j]]", "char");
    searchTable.addStepVar("h[j]", "int");
    searchTable.addStepVar("next[j]", "int");
    searchTable.addStepVar("shift[j]", "int");
  }
  
  /**
   * Values must follow the order declared in initVars. colussiJ can equal n, so the pattern
   * character is guarded.
   */
  private int[] getVars() {
    // 45 is '-', shown when there is no character at that position
    int tij = colussiI + h[colussiJ] < m ?
              text[colussiI + h[colussiJ]] : 45;
    int pj = colussiJ < n ?
             pattern[h[colussiJ]] : 45;
    int[] vars = {colussiI, colussiJ, nd, colussiLast, tij, pj, h[colussiJ],
                  next[colussiJ], shift[colussiJ]};
    return vars;
  }

}
