package vaps.util;

import java.io.Serializable;

/**
 * A utility class to hold the state of algorithm progress
 *@see vaps.util.SearchTable
 */
public class SearchStep implements Serializable{
    
    protected int i,j;
    /**
     * stepCode packs the algorithm, type and result codes.
     */
    protected int stepCode;
    /**
     * Values follow the order of SearchTable's stepVars.
     */
    protected int vars[];

    public SearchStep(int i,int j, int stepCode, int vars[]) {
        this.i=i;
        this.j=j;
        this.stepCode=stepCode;
        this.vars=vars;
    }
}
