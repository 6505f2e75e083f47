/*
 * Naive matcher that tries every window start from 0 to m-n, compares the pattern left to right
 * and marks each full match in found. generateSearchTable reruns the scan and records every
 * comparison with the columns i, j, T[i+j] and P[j]. init does no preprocessing of its own, so
 * initTime is about zero. The calls must still come in the order init, search,
 * generateSearchTable.
 */
package vaps.algorithm;

import vaps.util.SearchTable;

public class BruteForceAlgorithm extends StringMatchingAlgorithm
{
    private static final int algCode = 1;
    
    private int bfI, bfJ;
    
    /**
     * Protected, so only classes in this package and subclasses can create instances.
     */
    protected BruteForceAlgorithm()
    {
        
    }

    @Override
    public void init(String text, String pattern)
    {
        super.init(text, pattern);
        long start = System.nanoTime();
        initTime = System.nanoTime() - start;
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
        for(int i = 0; i <= m - n; i++)
        {
            int j = 0;
            // The empty loop body leaves j at the first mismatch, or at n when the whole window
            // matches.
            for (j = 0; j < n && text[i + j] == pattern[j]; j++);
            if (j >= n)
            {
                found[i] = true;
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
        initVars();
        
        this.bfI = 0;
        this.bfJ = 0;
        
        this.searchTable.addStep(bfI, bfJ, getStepCode(algCode,1,0), getVars());
        
        // bfJ keeps its value between windows, so the first step of each window shows the j at
        // which the previous window stopped.
        for (bfI = 0; bfI <= m-n; bfI++)
        {
            this.searchTable.addStep(bfI, bfJ, getStepCode(algCode,3,0), getVars());
            
            for (bfJ = 0; bfJ < n; bfJ++)
            {
                this.searchTable.addStep(bfI, bfJ, getStepCode(algCode,4,0), getVars());
                
                if (this.text[this.bfI+this.bfJ] != this.pattern[this.bfJ])
                {
                    break;
                }
                
                this.searchTable.setLastStepResult(1);
            }
            
            // bfJ reaches n only when no break happened, which means a full match; result 4 tags
            // the comparison that failed.
            if (this.bfJ >= n)
            {
                this.searchTable.setLastStepResult(2);
                this.searchTable.addStep(bfI, bfJ, getStepCode(algCode,2,3), getVars());
            } 
            else
            {
                this.searchTable.setLastStepResult(4);
            }
        }
        
        this.searchTable.setLastStepResult(5);
        this.searchTable.addStep(bfI, bfJ, getStepCode(algCode,5,0), getVars());
        
        this.searchTable.pack();
        
        return this.searchTable;
    }
    
    private void initVars()
    {
        this.searchTable.addStepVar("i", "int");
        this.searchTable.addStepVar("j", "int");
        this.searchTable.addStepVar("T[i+j]", "char");
        this.searchTable.addStepVar("P[j]", "char");
    }
    
    private int[] getVars()
    {
        // After a full match bfJ equals n, so P[j] becomes 45; T[i+j] becomes 45 only when that
        // index lies past the text.
        int tij = (this.bfI+this.bfJ < m) ? this.text[this.bfI+this.bfJ] : 45;
        int pj = (this.bfJ < n) ? this.pattern[this.bfJ] : 45;
        
        int[] vars = {this.bfI,this.bfJ,tij,pj};
        
        return vars;
    }
}
