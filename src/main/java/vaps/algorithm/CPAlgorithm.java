/*
 * Runs two-way string matching based on a critical factorization of the pattern. maxSuf and
 * maxSufTilde find the maximal suffix under char order and under reversed order, each with its
 * period. init stores these in the fields p, q, ms and mst, which search and generateSearchTable
 * both read, so init must run first. The larger of ms and mst sets ell and its period sets per,
 * and the pattern counts as periodic when its first ell+1 chars repeat at offset per. Each window
 * compares the part right of ell left to right and, only if that matches, checks the part up to
 * ell right to left.
 */
package vaps.algorithm;

import vaps.util.SearchTable;
import vaps.util.VAPSConstants;

public class CPAlgorithm extends StringMatchingAlgorithm
{
    private static final int algCode = 6;
    
    private int cpI, cpJ, cpPer, cpEll, cpMemory;
    
    private int[] kmpNext;
    
    /**
     * ms is the index just before the maximal suffix under char order, and p is that suffix's
     * period; mst and q mean the same for reversed order. For abab: ms=0, p=2, mst=-1, q=2.
     */
    int p, q, ms, mst;

    /**
     * j is the start of the candidate suffix, k is the offset being compared against the current
     * best suffix after ms, and p is the period found so far.
     */
    public void maxSuf()
    {
        char a,b;

        ms = -1;
        int j = 0;
        p = 1;
        int k = 1;

        while (j + k < n)
        {
            a = pattern[j+k];
            b = pattern[ms+k];

            // A smaller char means the current best suffix still wins, so the candidate jumps past
            // k and the period grows to j-ms.
            if (a < b)
            {
                j = j + k;
                k = 1;
                p = j - ms;
            }
            else if (a == b)
            {
                // Equal chars extend the comparison, and after a full period the candidate moves
                // ahead by p.
                if (k != p)
                {
                    k++;
                }
                else
                {
                    j = j + p;
                    k = 1;
                }
            }
            else
            {
                // A larger char makes the suffix at j the new maximum, so the scan restarts just
                // after it with period 1.
                ms = j;
                j = ms + 1;
                p = 1;
                k = 1;
            }
        }
    }
    
    /**
     * Mirror of maxSuf with the char comparison reversed, writing mst and q.
     */
    public void maxSufTilde()
    {
        char a,b;

        mst = -1;
        int j = 0;
        q = 1;
        int k = 1;

        while (j + k < n)
        {
            a = pattern[j+k];
            b = pattern[mst+k];

            if (a > b)
            {
                j = j + k;
                k = 1;
                q = j - mst;
            }
            else if (a == b)
            {
                if (k != q)
                {
                    k++;
                }
                else
                {
                    j = j + q;
                    k = 1;
                }
            }
            else
            {
                mst = j;
                j = mst + 1;
                q = 1;
                k = 1;
            }
        }
    }
    
    public void preCP()
    {
        maxSuf();
        maxSufTilde();
    }
    
    @Override
    public void init(String text, String pattern)
    {
        super.init(text, pattern);
        long start = System.nanoTime();
        preCP();
        initTime = System.nanoTime() - start;
        memoryUsed = 24;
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
        
        int i = 0, j, per, ell;
        int k;
        int memory = -1;

        // Perhitungan ukuran prefix maupun periode
        if (ms > mst)   // ell = max(ms, mst);
        {
            ell = ms;
            per = p;
        }
        else
        {
            ell = mst;
            per = q;
        }

        // bandingkan pattern[0..ell] dengan pattern[per..per+ell]
        for(k = 0; k < ell+1 && pattern[k] == pattern[per+k]; k++);
        // memcmp is true when pattern[0..ell] equals pattern[per..per+ell]. For abab, ell=0 and
        // per=2 compare a with a, so the periodic branch runs.
        boolean memcmp = !(k < ell+1);
        
        if (memcmp)
        {
            while(i <= m-n)
            {
                // memory is the last index of a prefix already known to match from the previous
                // window, so comparison resumes after whichever of ell and memory is larger.
                j = ((ell > memory) ? ell : memory) + 1;
                
                for(; j < n && text[i+j] == pattern[j]; j++);
                
                if (j >= n)
                {
                    // The left part is checked only down to memory+1, because positions up to
                    // memory were confirmed before the shift.
                    for(j = ell; j > memory && text[i+j] == pattern[j]; j--);
                    if (j <= memory)
                    {
                        found[i] = true;
                    }
                    
                    // After the right part matches, the window moves by the period, and the first
                    // n-per pattern chars then lie over text already matched. For abab, per=2
                    // gives memory=1.
                    i += per;
                    memory = n - per - 1;
                }
                else
                {
                    // A mismatch in the right part at j moves the window by j-ell, and no prefix
                    // carries over, so memory resets to -1.
                    i += j - ell;
                    memory = -1;
                }
            }
        }
        else
        {
            // Without that repeat no prefix is reused, and after a right-part match the window
            // jumps by max(ell+1, n-ell-1)+1.
            per = ((ell + 1 > n - ell - 1) ? ell + 1 : n - ell - 1) + 1; //per = max(ell + 1, n - ell - 1) + 1;
            
            while(i <= m-n)
            {
                j = ell+1;
                
                for(; j < n && text[i+j] == pattern[j]; j++);
                
                if (j >= n)
                {
                    // The left part is checked all the way down to 0 here, since no memory is
                    // kept.
                    for(j = ell; j >= 0 && text[i+j] == pattern[j]; j--);
                    
                    if (j < 0)
                    {
                        found[i] = true;
                    }
                    
                    i += per;
                }
                else
                {
                    i += j - ell;
                }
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
        
        // The first recorded step shows ms and mst in the i and j columns before they are replaced
        // by scan positions.
        this.cpI = ms;
        this.cpJ = mst;

        // Perhitungan ukuran prefix maupun periode
        if (this.cpI > this.cpJ)   // ell = max(ms, mst);
        {
            this.cpEll = this.cpI;
            this.cpPer = p;
        }
        else
        {
            this.cpEll = this.cpJ;
            this.cpPer = q;
        }

        int k;
        // bandingkan pattern[0..ell] dengan pattern[per..per+ell]
        for(k = 0; k < this.cpEll+1 && this.pattern[k] == this.pattern[this.cpPer+k]; k++);
        
        boolean memcmp = !(k < this.cpEll+1);
        
        if (memcmp)
        {
            this.searchTable.addStep(this.cpI, this.cpJ, VAPSConstants.getStepCode(algCode,1,0), getVars());
            
            this.cpI = 0;
            this.cpMemory = -1;
            
            while(this.cpI <= m-n)
            {
                this.searchTable.addStep(this.cpI, this.cpJ, VAPSConstants.getStepCode(algCode,3,0), getVars());
                
                this.cpJ = ((this.cpEll > this.cpMemory) ? this.cpEll : this.cpMemory) + 1; //j = max(ell, memory) + 1;
                
                for(; this.cpJ < n; this.cpJ++)
                {
                    this.searchTable.addStep(this.cpI, this.cpJ, VAPSConstants.getStepCode(algCode,4,0), getVars());
                    
                    if (this.text[this.cpI+this.cpJ] != this.pattern[this.cpJ])
                    {
                        break;
                    }
                    // Result 1 tags the comparison just added as a match. A mismatch leaves that
                    // step untagged and shifts the window.
                    this.searchTable.setLastStepResult(1);
                }

                if (this.cpJ >= n)
                {
                    // Left-part comparisons reuse step code 4, so in the table they differ from
                    // right-part comparisons only by j.
                    for(this.cpJ = this.cpEll; this.cpJ > this.cpMemory; this.cpJ--)
                    {
                        this.searchTable.addStep(this.cpI, this.cpJ, VAPSConstants.getStepCode(algCode,4,0), getVars());
                        if (this.text[this.cpI+this.cpJ] != this.pattern[this.cpJ])
                        {
                            break;
                        }
                        this.searchTable.setLastStepResult(1);
                    }
                    
                    if (this.cpJ <= this.cpMemory)
                    {
                        // Result 3 marks a completed match, and result 6 marks a left-part
                        // mismatch. The window still moves by cpPer in both cases.
                        this.searchTable.setLastStepResult(3);
                        this.searchTable.addStep(this.cpI, this.cpJ, VAPSConstants.getStepCode(algCode,2,4), getVars());
                    } 
                    else
                    {
                        this.searchTable.setLastStepResult(6);
                    }
                    this.cpI += this.cpPer;
                    this.cpMemory = n - this.cpPer - 1;
                }
                else
                {
                    this.cpI += this.cpJ - this.cpEll;
                    this.cpMemory = -1;
                }
            }
        }
        else
        {
            this.searchTable.addStep(this.cpI, this.cpJ, VAPSConstants.getStepCode(algCode,1,0), getVars());
            
            this.cpI = 0;
            // The same shift as in search, built in two statements: for ell=1 and n=5 it gives
            // max(2,3)+1=4.
            this.cpPer = ((this.cpEll + 1 > n - this.cpEll - 1) ? this.cpEll + 1 : n - this.cpEll - 1); //per = max(ell + 1, n - ell - 1) + 1;
            this.cpPer += 1;
            
            while(this.cpI <= m-n)
            {
                // cpJ still holds its value from the previous window here, and this branch never
                // assigns cpMemory.
                this.searchTable.addStep(this.cpI, this.cpJ, VAPSConstants.getStepCode(algCode,3,0), getVars());
                
                this.cpJ = this.cpEll + 1;
                
                for(; this.cpJ < n; this.cpJ++)
                {
                    this.searchTable.addStep(this.cpI, this.cpJ, VAPSConstants.getStepCode(algCode,4,0), getVars());
                    
                    if (this.text[this.cpI+this.cpJ] != this.pattern[this.cpJ])
                    {
                        break;
                    }
                    this.searchTable.setLastStepResult(1);
                }

                if (this.cpJ >= n)
                {
                    for(this.cpJ = this.cpEll; this.cpJ >= 0; this.cpJ--)
                    {
                        this.searchTable.addStep(this.cpI, this.cpJ, VAPSConstants.getStepCode(algCode,4,0), getVars());
                        if (this.text[this.cpI+this.cpJ] != this.pattern[this.cpJ])
                        {
                            break;
                        }
                        this.searchTable.setLastStepResult(1);
                    }
                    
                    if (this.cpJ < 0)
                    {
                        this.searchTable.setLastStepResult(3);
                        this.searchTable.addStep(this.cpI, this.cpJ, VAPSConstants.getStepCode(algCode,2,5), getVars());
                    }
                    else
                    {
                        this.searchTable.setLastStepResult(6);
                    }
                    this.cpI += this.cpPer;
                }
                else
                {
                    this.cpI += this.cpJ - this.cpEll;
                }
            }
        }
        
        // The closing step is recorded with cpI already past m-n.
        this.searchTable.setLastStepResult(5);
        this.searchTable.addStep(this.cpI, this.cpJ, VAPSConstants.getStepCode(algCode,5,0), getVars());
        
        this.searchTable.pack();
        
        return this.searchTable;
    }
    
    private void initTable()
    {
        // Lists the precomputed factorization values as name and value rows.
        String[][] table =
        {
            {"p", String.valueOf(p)},
            {"q", String.valueOf(q)},
            {"ms", String.valueOf(ms)},
            {"mst", String.valueOf(mst)}
        };
        
        this.searchTable.addExtTable("CP Variables", "var", "value", table);
    }
    
    private void initVars()
    {
        this.searchTable.addStepVar("i", "int");
        this.searchTable.addStepVar("j", "int");
        this.searchTable.addStepVar("T[i+j]", "char");
        this.searchTable.addStepVar("P[j]", "char");
        this.searchTable.addStepVar("per", "int");
        this.searchTable.addStepVar("ell", "int");
        this.searchTable.addStepVar("memory", "int");
    }
    
    /**
     * Values must follow the column order of initVars. When cpJ is -1 after a full left-part
     * match, or i+j is outside the text (the first step holds ms and mst, whose sum can be -1),
     * placeholders replace the characters.
     */
    private int[] getVars()
    {
        int tij = (this.cpI+this.cpJ < m && this.cpI+this.cpJ >= 0 && this.cpJ >= 0) ? this.text[this.cpI + this.cpJ] : 45 ;
        int pj = (this.cpJ < n && this.cpJ >= 0) ? this.pattern[this.cpJ] : 45;
        
        int[] vars = {this.cpI,this.cpJ,tij,pj,this.cpPer,this.cpEll,this.cpMemory};
        
        return vars;
    }
}
