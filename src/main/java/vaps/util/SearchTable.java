/*
 * Records one run of a string-search algorithm for later step-by-step display: the text, the
 * pattern, the match positions, timing figures, auxiliary tables, step variable names and a list
 * of SearchStep records. Use follows a fixed order: init resets everything, the add methods and
 * setLastStepResult fill it, pack closes it, and then the step queries read it back. The mutators
 * throw once the table is packed, and most step queries throw before it. Each step code holds an
 * algorithm part, a type part and a result part. VAPSConstants splits these parts and turns them
 * into descriptions, pseudocode highlighting and the attempt and comparison counts.
 */
package vaps.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Is a snapshot of algorithm progress in encoded pieces of data
 */
public class SearchTable {
   
    private int algCode;
    private String text;
    private String pattern;
    private String searchResult;
    private String debug;
    private long initTime,  searchTime,  memoryUsed;
    private int totalCharComp,  totalAttempt,  totalStep;
    private ArrayList<String[]> tableSettings,  extTableSettings;
    private ArrayList<int[]> tables;
    private ArrayList<String[][]> extTables;
    private ArrayList<String[]> stepVars;
    /**
     * Holds a DumperList, which moves older steps out to a file, or an ArrayList when the
     * DumperList could not be created; isApplet records which of the two is in use.
     */
    private AbstractList<SearchStep> searchSteps;
    private boolean isApplet=false;
    /**
     * Set by pack; it separates the writing phase from the reading phase.
     */
    private boolean packed;

    /**
     * Initialize the table with these data
     */
    public void init(int algCode, char text[], char pattern[], boolean found[], long initTime, long searchTime, long memoryUsed) {

        this.algCode = algCode;
        this.text = String.valueOf(text);
        this.pattern = String.valueOf(pattern);
        this.initTime = initTime;
        this.searchTime = searchTime;
        this.memoryUsed = memoryUsed;
        totalCharComp = totalAttempt = totalStep = 0;
        searchResult = "";
        // found is read at every text index, so it must be at least as long as text; matches at 2
        // and 7 produce "2 7 ".
        for (int i = 0; i < text.length; i++) {
            if (found[i]) {
                searchResult += String.valueOf(i) + " ";
            }
        }
        if (searchResult.equals("")) {
            searchResult = "(Pattern tidak ditemukan di teks)";
        }
        tableSettings = new ArrayList();
        tables = new ArrayList();
        extTableSettings = new ArrayList();
        extTables = new ArrayList();
        stepVars = new ArrayList();
        // Any exception while creating the DumperList, such as its temporary file failing to open,
        // falls back to an in-memory list.
        try{
            searchSteps = new DumperList<SearchStep>();
        }catch (Exception e){
            searchSteps=new ArrayList<SearchStep>();
            isApplet=true;
        }
        packed = false;
    }

    /**
     * add a table to the table
     */
    public void addTable(String tableName, String tableIndexName, String tableValueName, int[] table) {
        if(isPacked()) throw new IllegalStateException("SearchTable already packed");
        String[] ts = {
            tableName,
            tableIndexName,
            tableValueName
        };
        tableSettings.add(ts);
        tables.add(table);
    }
    /**
     * add a extended table to the table
     */
    public void addExtTable(String tableName, String tableIndexName, String tableValueName, String[][] table) {
        if(isPacked()) throw new IllegalStateException("SearchTable already packed");
        String[] ts = {
            tableName,
            tableIndexName,
            tableValueName
        };
        extTableSettings.add(ts);
        extTables.add(table);
    }
    /**
     * add a variable name in the table
     */
    public void addStepVar(String varName, String varType) {
        if(isPacked()) throw new IllegalStateException("SearchTable already packed");
        String[] stepVar = {
            varName,
            varType
        };
        // The order of calls fixes which position in each step's vars array this name describes.
        stepVars.add(stepVar);
    }
    /**
     * add one searching step to the table
     */
    public void addStep(int i, int j, int stepCode, int vars[]) {
        if(isPacked()) throw new IllegalStateException("SearchTable already packed");
        SearchStep searchStep = new SearchStep(i, j, stepCode, vars);
        searchSteps.add(searchStep);
        // Totals are counted here as each step arrives, from the type part of its code, so the
        // getTotal methods never have to scan the stored steps.
        int typeCode = VAPSConstants.getTypeCode(stepCode);
        if (VAPSConstants.isNewAttempt(algCode, typeCode)) {
            totalAttempt++;
        }
        if (VAPSConstants.isCharComp(algCode, typeCode)) {
            totalCharComp++;
        }
        totalStep++;
    }
    /**
     * add action result to a previously added searching step
     */
    public void setLastStepResult(int resultCode) {
        if(isPacked()) throw new IllegalStateException("SearchTable already packed");
        // Needs at least one earlier addStep; the algorithm and type parts of the last step are
        // kept, and only the result part is replaced.
        SearchStep searchStep = searchSteps.get(searchSteps.size() - 1);
        int stepCode = VAPSConstants.getStepCode(VAPSConstants.getAlgCode(searchStep.stepCode), VAPSConstants.getTypeCode(searchStep.stepCode), resultCode);
        if (VAPSConstants.isValidStepCode(stepCode)) {
            searchStep.stepCode = stepCode;
        } else {
            // On an invalid code the step keeps its previous code and only a message is printed.
            System.err.println("add step failed, bad step code: " + Integer.toHexString(stepCode));
        }
        // Writes the changed step back into its slot in the list.
        searchSteps.set(searchSteps.size() - 1, searchStep);
    }
    /**
     * Finalize the table
     */
    public void pack(){
        // Only the DumperList has a pack step, which writes its buffer to disk and switches it to
        // reading; the ArrayList fallback needs none.
        if(!isApplet)
            ((DumperList)searchSteps).pack();
        packed=true;
    }
    
    public String getText() {

        return text;
    }

    public String getText(int maxLength) {

        // The result is exactly maxLength characters: 25 characters with maxLength 20 give 17
        // characters plus three dots.
        if (text.length() > maxLength) {
             return text.substring(0, maxLength - 3) + "...";
        } else {
            return text;
        }
    }

    public String getPattern() {

        return pattern;
    }

    public String getAlgorithmName() {

        return VAPSConstants.getAlgorithmName(algCode);
    }

    public int getStepI(int step) {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        return searchSteps.get(step).i;
    }

    public int getStepJ(int step) {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        return searchSteps.get(step).j;
    }

    public int[] getPrevCharComp(int step) {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        if (isNewAttempt(step)) {
            return new int[0];
        } else {
            int count = 0;
            int s;
            // Walks back to the nearest earlier step that starts an attempt, so such a step must
            // exist; that step itself is excluded. For step 6 with an attempt starting at step 3,
            // steps 5 and 4 are counted, and the j values of steps 4 and 5 are returned in that
            // order.
            for (s=step - 1; !isNewAttempt(s); s--) {
                count++;
            }
            int prevCharComp[] = new int[count];
            count = 0;
            s++;
            while (s<step) {
                prevCharComp[count] = getStepJ(s);
                count++;
                s++;
            }
            return prevCharComp;
        }
    }

    public int getPrevIDifference(int step) {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        // step must be at least 1, since it is compared with the preceding step's i.
        return getStepI(step) - getStepI(step - 1);
    }
    /**
     * get formated variables and it's raw value
     */
    private Map<String,String> getVariableMap(int step){
        // Each key becomes a <key> placeholder in getDescription; the step variables are put after
        // the fixed keys, so one with the same name replaces that key's value.
        Map<String,String> result=new HashMap<String, String>();
        result.put("alg", getAlgorithmName());
        result.put("T", "\"" + getText(20) + "\"");
        result.put("P", "\"" + pattern + "\"");
        result.put("m", String.valueOf(text.length()));
        result.put("n", String.valueOf(pattern.length()));
        // vars is read by position, so its i-th entry must match the i-th name given to
        // addStepVar.
        int vars[] = searchSteps.get(step).vars;
        for (int i = 0; i < stepVars.size(); i++) {
            String key=stepVars.get(i)[0];
            String value;
            if (stepVars.get(i)[1].equals("char")) {
                value = "'" + (char) vars[i] + "'";
            } else {
                value = String.valueOf(vars[i]);
            }
            result.put(key, value);
        }
        return result;
    }
    
    public String getDescription(int step) {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        int typeCode = VAPSConstants.getTypeCode(searchSteps.get(step).stepCode);
        int resultCode = VAPSConstants.getResultCode(searchSteps.get(step).stepCode);
        String result = VAPSConstants.getTypeDescription(algCode, typeCode) + "\n\n" + VAPSConstants.getResultDescription(algCode, resultCode);
        Map<String,String> variablesMap=getVariableMap(step);
        // Every occurrence of each <key> in the joined type and result descriptions is replaced by
        // its formatted value.
        for (String eachKey : variablesMap.keySet()) {
            String find="<"+eachKey+">";
            result=result.replace(find, variablesMap.get(eachKey));
        }
        return result;
    }

    public String getVariables(int step) {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        String variables = "";
        // Text longer than 50 characters is shown as its first 45 characters plus three dots.
        variables += "t: " + "\"" + (text.length() > 50 ? text.substring(0, 45) + "..." : text) + "\"" + "\n";
        variables += "p: " + "\"" + pattern + "\"" + "\n\n";
        variables += "m: " + text.length() + "\n";
        variables += "n: " + pattern.length() + "\n\n";
        int vars[] = searchSteps.get(step).vars.clone();
        for (int i = 0; i < stepVars.size(); i++) {
            variables += stepVars.get(i)[0] + ": ";
            if (stepVars.get(i)[1].equals("char")) {
                variables += "'" + (char) vars[i] + "'";
            } else {
            	variables += vars[i];
           }
            // Variables are grouped in pairs: a newline follows each even position and a blank
            // line each odd one, so vars 0 and 1 form one block.
            variables += i%2==0?"\n":"\n\n";
        }
        return variables;
    }

    public String[][] getPseudocode(int step) {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        int typeCode = VAPSConstants.getTypeCode(searchSteps.get(step).stepCode);
        int tl = VAPSConstants.getTotalPseudocodeLines(algCode);
        // Row 0 holds each pseudocode line and row 1 its style: bold for lines VAPSConstants ties
        // to this step's type, regular for the rest.
        String pseudocode[][] = new String[2][tl];
        for (int i = 0; i < tl; i++) {
            pseudocode[0][i] = VAPSConstants.getPseudocodeLine(algCode, i);
            if (VAPSConstants.isPseudocodeType(algCode, i, typeCode)) {
                pseudocode[1][i] = "bold";
            } else {
                pseudocode[1][i] = "regular";
            }
        }
        return pseudocode;
    }

    public int getTotalCharComp() {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        return totalCharComp;
    }

    public int getTotalAttempt() {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        return totalAttempt;
    }

    public int getTotalStep() {
       if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        return totalStep;
    }

    public long getInitTime() {
        return initTime;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public long getMemoryUsed() {
        return memoryUsed;
    }

    public String getResult() {
        return searchResult;
    }

    /**
     * Unlike the step queries, the table accessors work whether or not the table is packed;
     * position i here matches getTable(i).
     */
    public String[][] getTableSettings() {
        int tc = tableSettings.size();
        String[][] ts = new String[tc][];
        for (int i = 0; i < tc; i++) {
            ts[i] = tableSettings.get(i);
        }
        return ts;
    }

    public String[][] getExtTableSettings() {
        int tc = extTableSettings.size();
        String[][] ts = new String[tc][];
        for (int i = 0; i < tc; i++) {
            ts[i] = extTableSettings.get(i);
        }
        return ts;
    }

    public int[] getTable(int index) {
        return tables.get(index);
    }

    public String[][] getExtTable(int index) {
        return extTables.get(index);
    }

    public String getDebug() {
        return debug;
    }

    public boolean isPacked(){
        return packed;
    }
    // ---Methods to check Step Attributes---
    
    /**
     * return true if step is start of search (tell this is the first step or not), false otherwise
     */
    public boolean isSearchStart(int step){
        // This predicate and those below it read the step's stored code and let VAPSConstants
        // decide the answer for the current algorithm.
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        int typeCode = VAPSConstants.getTypeCode(searchSteps.get(step).stepCode);
        return VAPSConstants.isSearchStart(algCode, typeCode);
    }
    /**
     * return true if step mark the start of attempt, false otherwise
     */
    public boolean isNewAttempt(int step) {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        int typeCode = VAPSConstants.getTypeCode(searchSteps.get(step).stepCode);
        return VAPSConstants.isNewAttempt(algCode, typeCode);
    }
    /**
     * return true if step does character comparison
     */
    public boolean isCharComp(int step) {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        int typeCode = VAPSConstants.getTypeCode(searchSteps.get(step).stepCode);
        return VAPSConstants.isCharComp(algCode, typeCode);
    }
    /**
     * return true if step's character comparison is success, false otherwise
     */
    public boolean isCharCompMatched(int step) {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        int resultCode = VAPSConstants.getResultCode(searchSteps.get(step).stepCode);
        return VAPSConstants.isCharCompMatched(algCode, resultCode);
    }
    /**
     * return true if step pattern match at i-th position, false otherwise
     */
    public boolean isPatternMatched(int step) {
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        int typeCode = VAPSConstants.getTypeCode(searchSteps.get(step).stepCode);
        return VAPSConstants.isPatternMatched(algCode, typeCode);
    }
    /**
     * return true if step is the end of search procces, false otherwise
     */
    public boolean isSearchEnd(int step){
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        int typeCode = VAPSConstants.getTypeCode(searchSteps.get(step).stepCode);
        return VAPSConstants.isSearchEnd(algCode, typeCode);
    }

    public String[] getSummary(){
        if(!isPacked()) throw new IllegalStateException("SearchTable not packed yet");
        // Fixed layout: algorithm name, text cut to 20 characters, pattern, match positions,
        // comparison total, then search time.
        String result[]=new String[6];
        result[0]=getAlgorithmName();
        result[1]=getText(20);
        result[2]=getPattern();
        result[3]= getResult();
        result[4]=String.valueOf(getTotalCharComp());
        result[5]= String.valueOf(getSearchTime());
        return result;
    }

}
