/*
 * Runs Boyer–Moore string matching over Java chars. init builds a bad-character table that covers
 * all 65536 char values and a good-suffix table derived from the suffix lengths of the pattern.
 * search compares each window right to left, marks every match start in found and shifts by the
 * larger of the two tables' proposals. generateSearchTable replays that scan step by step into a
 * SearchTable, so the calls must come in the order init, search, generateSearchTable.
 */
package vaps.algorithm;

import vaps.util.SearchTable;
import vaps.util.VAPSConstants;

public class BMAlgorithm extends StringMatchingAlgorithm
{
    private static final int algCode = 3;
    
    /**
     * BmBc is indexed by char value; suffixes and BmGs are indexed by pattern position, and
     * suffixes is allocated only inside preBmGs.
     */
    private int[] BmBc, suffixes, BmGs;
    
    /**
     * Replay state kept in fields so that getVars can take a snapshot of it at each recorded step.
     */
    private int bmI, bmJ, bmBcShift, bmGsShift, bmShift;
    
    /**
     * Chars absent from the pattern get shift n. For the others, later positions overwrite earlier
     * ones, so the last occurrence before the final position wins: for abcab, a=1, b=3, c=2 and
     * every other char 5.
     */
    private void preBmBc()
    {
        for (int i = 0; i < 65536; i++)
        {
            BmBc[i] = n;
        }
        
        for (int i = 0; i < n-1; i++)
        {
            BmBc[pattern[i]] = n-i-1;
        }
    }
    
    /**
     * suffixes[i] becomes the length of the longest substring ending at i that is also a suffix of
     * the pattern. g and f bound the last such match found, so values inside it can be copied
     * rather than compared again; for abcab the result is [0,2,0,0,5].
     */
    private void preSuffixes()
    {
        suffixes[n-1] = n;
        int g = n-1;
        int f = 0;

        for (int i = n-2; i >= 0; i--)
        {
            if (i > g && suffixes[i+n-1-f] < i-g)
            {
                suffixes[i] = suffixes[i+n-1-f];
            }
            else
            {
                if (i < g) g = i;
                f = i;

                // g moves left while chars keep matching the pattern's tail, and reaches -1 when
                // the whole prefix up to f matches.
                while (g >= 0 && pattern[g] == pattern[g+n-1-f])
                {
                    g--;
                }

                suffixes[i] = f-g;              
            }
        }
    }
    
    /**
     * Builds BmGs in two passes; for abcab it yields [3,3,3,5,1].
     */
    private void preBmGs()
    {
        suffixes = new int[n];
        
        preSuffixes();
        
        int i;
        for (i = 0; i < n; i++)
        {
            BmGs[i] = n;
        }
        
        int j = 0;
        // suffixes[i]==i+1 marks a prefix that is also a suffix. Scanning i downward meets longer
        // prefixes first, and j only moves forward, so each slot gets the smallest shift that
        // keeps such a prefix aligned.
        for (i = n-1; i >= 0; i--)
        {
            if (suffixes[i] == i+1)
            {
                for (; j < n-1-i; j++)
                {
                    if (BmGs[j] == n)
                    {
                        BmGs[j] = n-1-i;
                    }
                }
            }
        }
        
        // Each inner repeat of a suffix sets the shift for a mismatch just before it, and larger i
        // overwrite earlier entries with smaller shifts.
        for (i = 0; i <= n-2; i++)
        {
            BmGs[n-1-suffixes[i]] = n-1-i;
        }
    }
    
    @Override
    public void init(String text, String pattern)
    {
        super.init(text, pattern);
        BmBc = new int[65536];
        BmGs = new int[n];
        long start = System.nanoTime();
        preBmBc();
        preBmGs();
        initTime = System.nanoTime() - start;
        memoryUsed = (65536 + (n*2)) * 4;
    }

    @Override
    public void search()
    {
        if (text == null || pattern == null)
        {
            throw new IllegalStateException("Algorithm not initialized");
        }
        
        found = new boolean[m];
        long start = System.nanoTime();
        
        // Every BmGs entry is at least 1, so the window always moves forward and the loop ends.
        for(int i = 0; i <= m - n; )
        {
            int j = n - 1;
            
            for (; j >=0 && text[i + j] == pattern[j]; j--) ;
            
            if (j < 0)
            {
                found[i] = true;
                i += BmGs[0];
            }
            else
            {
                int gs = BmGs[j];
                // This shift aligns the last occurrence of the mismatched text char with position
                // j. It is negative when that occurrence lies to the right of j, and then the
                // good-suffix shift wins. For abcab, a char not in the pattern at j=4 gives
                // 5-5+4+1=5, which beats BmGs[4]=1.
                int bc = BmBc[text[i + j]] - n + j + 1;
                i += (gs > bc) ? gs : bc;
            }
        }
        
        searchTime = System.nanoTime() - start;
    }

    @Override
    public SearchTable generateSearchTable()
    {
        if (this.text == null || this.pattern == null)
        {
            throw new IllegalStateException("Algorithm not initialized");
        }

        if (this.found == null)
        {
            throw new IllegalStateException("Algorithm not performed search yet");
        }
        
        this.searchTable = new SearchTable();
        this.searchTable.init(algCode, text, pattern, found, initTime, searchTime, memoryUsed);
        initTable();
        initVars();
        
        this.bmI = 0;
        this.bmJ = 0;
        
        // Each step records i, j, a code from VAPSConstants and a getVars snapshot;
        // setLastStepResult then tags the most recent step with an outcome number.
        this.searchTable.addStep(bmI, bmJ, VAPSConstants.getStepCode(algCode,1,0), getVars());
        
        for (bmI = 0; bmI <= m-n; )
        {
            this.bmJ = n-1;
            
            this.searchTable.addStep(bmI, bmJ, VAPSConstants.getStepCode(algCode,3,0), getVars());
            
            while (this.bmJ >= 0)
            {
                this.searchTable.addStep(bmI, bmJ, VAPSConstants.getStepCode(algCode,4,0), getVars());
                
                if (this.text[this.bmI + this.bmJ] != this.pattern[this.bmJ])
                {
                    break;
                }
                
                this.searchTable.setLastStepResult(1);
                this.bmJ--;
            }
            
            /**
             * INVARIANT 1: this.bmJ == -1 for if(this.bmJ < 0)
             * INVARIANT 2: this.bmJ != -1 for else
             */
            
            if (this.bmJ < 0)
            {
                this.searchTable.setLastStepResult(2);
                this.searchTable.addStep(bmI, bmJ, VAPSConstants.getStepCode(algCode,2,0), getVars());
                
                this.bmGsShift = this.BmGs[0];  
                this.bmShift = this.bmGsShift;
                
                this.searchTable.setLastStepResult(3);
            } 
            else
            {
                // pergeseran = max(bad character, good suffix)
                this.bmBcShift = this.BmBc[this.text[this.bmI + this.bmJ]] - n + this.bmJ + 1;
                this.bmGsShift = this.BmGs[this.bmJ];
                
                // On a tie the good-suffix shift is chosen and the step gets result 5; the
                // distance is the same one search uses.
                if (this.bmBcShift > this.bmGsShift)
                {
                    this.bmShift = this.bmBcShift;
                    this.searchTable.setLastStepResult(4);
                }
                else
                {
                    this.bmShift = this.bmGsShift;
                    this.searchTable.setLastStepResult(5);
                }
            }
            
            this.bmI += this.bmShift;
        }
        
        // The closing step is recorded with bmI already past m-n.
        this.searchTable.setLastStepResult(6);
        this.searchTable.addStep(bmI, bmJ, VAPSConstants.getStepCode(algCode,5,0), getVars());
        
        this.searchTable.pack();     
        return this.searchTable;
    }
    
    private void initTable()
    {
        int count = 0;
        
        // Only char codes 0 to 255 are listed. A BmBc value below n means the char occurs in the
        // pattern before its last position.
        for (int i = 0; i < 256; i++)
        {
            if (BmBc[i] < n)
            {
                count++;
            }
        }
        
        // One extra row, labelled *, holds the default shift n for every char that is not listed.
        count++;
        String[][] table = new String[count][2];
        
        int j = 0;
        for (int i = 0; i < 256; i++)
        {
            if (BmBc[i] < n)
            {
                table[j][0] = "'"+(char)i+"'";
                table[j++][1] = String.valueOf(BmBc[i]);
            }
        }
        
        table[j][0] = "*";
        table[j][1] = String.valueOf(n);
        
        this.searchTable.addTable("Suffixes", "j", "suff[j]", suffixes);
        this.searchTable.addTable("BmGs", "j", "bmGs[j]", BmGs);
        
        this.searchTable.addExtTable("BmBc", "a", "BmBc[a]", table);
    }
    
    private void initVars()
    {
        this.searchTable.addStepVar("i", "int");
        this.searchTable.addStepVar("j", "int");
        this.searchTable.addStepVar("T[i+j]", "char");
        this.searchTable.addStepVar("P[j]", "char");
        
        this.searchTable.addStepVar("bmBcShift: BmBc[Text[j]]-n+j+1", "int");
        this.searchTable.addStepVar("bmGsShift: BmGs[j]", "int");
        this.searchTable.addStepVar("Shift: max(bmBcShift, bmGsShift)", "int");
    }
    
    private int[] getVars()
    {
        // The constant 45 fills the char columns when j is -1 after a full match or when i+j lies
        // past the text; under the same test the bad-character column falls back to 0.
        int tij = (this.bmI+this.bmJ < m && this.bmJ >= 0) ? this.text[this.bmI + this.bmJ] : 45 ;
        int pj = (this.bmJ >= 0) ? this.pattern[this.bmJ] : 45;
        int bmBc = (this.bmI+this.bmJ < m && this.bmJ >= 0) ? this.BmBc[this.text[this.bmI + this.bmJ]] - this.n + this.bmJ + 1 : 0;
        int bmGs = (this.bmJ >= 0) ? this.BmGs[this.bmJ] : 0;
        
        int[] vars = {this.bmI,this.bmJ,tij,pj,bmBc,bmGs,this.bmShift};
        
        return vars;
    }
}
