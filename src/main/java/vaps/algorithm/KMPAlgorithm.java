package vaps.algorithm;

import vaps.util.SearchTable;
import vaps.util.VAPSConstants;

/**
 * Implementation of Knuth-Morris-Pratt algorithm for string matching.
 * 
 * <p>The following is the pseudocode of Knuth-Morris-Pratt algorithm<br>
 * Parameters: <tt>next[0..n]</tt>, the shift table of <tt>pattern</tt>.<br>
 * Return: the number of times <tt>pattern</tt> occurs in
 *   <tt>text</tt>.<br>
 * <pre>
 *      1    <b>preKMP</b>
 *      2    i &larr; j &larr; 0
 *      3    occurrences &larr; 0
 *      4    <b>while</b> i &lt; m <b>do</b>
 *      5        <b>while</b> (j &gt; -1) <b>and</b> (text[i] != pattern[j]) <b>do</b>
 *      6        {
 *      7            j &larr; next[j]
 *      8        }
 *      9        i &larr; i + 1
 *     10        j &larr; j + 1
 *     11        <b>if</b> j = n <b>then</b>
 *     12            occurrences &larr; occurrences + 1
 *     13            j &larr; next[j]
 *     14        <b>end if</b>
 *     15    }
 *     16    <b>return</b> (occurrences)
 * </pre>
 * preKMP computes the table <tt>next[0..n]</tt>, and it runs in <em>O(n)</em>
 * time.
 */
public class KMPAlgorithm extends StringMatchingAlgorithm {
  private static final int algCode = 2;
  
  /**
   * kmpNext[j] is the pattern index where comparison resumes after a mismatch at j. The -1 at
   * index 0 means the text advances instead.
   */
  private int[] kmpNext;

  // Variables for searchTable
  private int kmpI, kmpJ, kmpShift;
  
  /**
   * Computes the table <code>kmpNext[0..n]</code>.
   */
  private void preKMP() {
    int i, j;
    char[] tempP = new char[n+1];

    System.arraycopy(pattern, 0, tempP, 0, n);
    
    i = 0;
    // -1 stops the inner loop, and j++ then yields 0.
    kmpNext[i] = j = -1;
    while (i < n) {
      while (j > -1 && tempP[i] != tempP[j]) {
        j = kmpNext[j];
      }
      i++;
      j++;
      // If the next characters are equal, a mismatch at i would also fail at j, so i inherits j's
      // fallback. Example: "aab" gives -1, -1, 1, 0.
      if (tempP[i] == tempP[j]) {
        kmpNext[i] = kmpNext[j];
      } else {
        kmpNext[i] = j;
      }
    }
  }
  
  /**
   * Constructs the table of preprocessing and computes the preprocessing time
   * and memory used.
   */
  @Override
  public void init(String text, String pattern) {
    super.init(text, pattern);
    
    // n + 1 entries, since kmpNext[n] gives the fallback after a full match.
    kmpNext = new int[n+1];
    
    long start = System.nanoTime();
    preKMP();
    initTime = System.nanoTime() - start;
    // One int table; n = 5 gives 24 bytes.
    memoryUsed = (n + 1) * 4;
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
    int i, j;
    j = i = 0; 
    while (i < m) {
      while (j > -1 && text[i] != pattern[j]) {
        j = kmpNext[j];
      }
      i++;
      j++;
      if (j >= n) {
        // i has already moved past the last matched character, so i - j is the start of the
        // occurrence.
        found[i - j] = true;
        j = kmpNext[j];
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

    kmpI = 0;
    kmpJ = 0;
    searchTable.addStep(kmpI, kmpJ,
                        VAPSConstants.getStepCode(algCode, 1, 0), getVars());

    kmpI = 0;
    // Unlike search, this replay moves a window: kmpI is the window start and kmpJ the offset
    // being compared.
    while (kmpI <= m - n) {       
      searchTable.addStep(kmpI, kmpJ,
                          VAPSConstants.getStepCode(algCode, 3, 0), getVars());

      while (kmpJ < n) {
        searchTable.addStep(kmpI, kmpJ,
                            VAPSConstants.getStepCode(algCode, 4, 0),
                            getVars());

        if (text[kmpI + kmpJ] != pattern[kmpJ]) {
          break;
        }
        searchTable.setLastStepResult(1);

        kmpJ++;
      }

      if (kmpJ >= n) {
        searchTable.setLastStepResult(2);
        searchTable.addStep(kmpI, kmpJ,
                            VAPSConstants.getStepCode(algCode, 2, 3),
                            getVars());               
      } else {
        searchTable.setLastStepResult(4);
      }

      // The window moves by kmpJ - kmpNext[kmpJ], so a mismatch at offset 0 moves it 1. Example:
      // kmpJ = 3 with kmpNext[3] = 1 moves it 2 and resumes at offset 1.
      kmpI += kmpJ - kmpNext[kmpJ];
      // A negative fallback resumes at offset 0.
      kmpJ = kmpNext[kmpJ] > 0 ? kmpNext[kmpJ] : 0;           
    }

    searchTable.setLastStepResult(5);
    searchTable.addStep(kmpI, kmpJ,
                        VAPSConstants.getStepCode(algCode, 5, 0), getVars());

    searchTable.pack();
    return searchTable;
  }
  
  private void initTable() {
    searchTable.addTable("kmpNext", "j", "kmpNext[j]", kmpNext);
  }
  
  private void initVars() {
    searchTable.addStepVar("i", "int");
    searchTable.addStepVar("j", "int");
    searchTable.addStepVar("kmpNext[j]", "int");
    searchTable.addStepVar("next: j-kmpNext[j]", "int");
    searchTable.addStepVar("T[i+j]", "char");
    searchTable.addStepVar("P[j]", "char");
  }
  
  /**
   * Order matches initVars. kmpJ may equal n after a full match, so the characters are guarded.
   */
  private int[] getVars() {
    // 45 is '-', shown when there is no character at that position
    int tij = kmpI + kmpJ < m && kmpJ < n ?
              text[kmpI + kmpJ] : 45;
    int pj = kmpJ < n ?
             pattern[kmpJ] : 45;
    int[] vars = {kmpI, kmpJ, kmpNext[kmpJ], kmpJ - kmpNext[kmpJ], tij, pj};
    return vars;
  }

}
