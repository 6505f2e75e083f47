/*
 * Holds lookup tables for the string-search algorithms whose pseudocode is stored here, and a
 * compact int encoding of search steps. A step code packs an algorithm code, a step type and a
 * result code into one int. Callers decode it with getAlgCode, getTypeCode and getResultCode and
 * pass the parts to the is* predicates, which scan the table row indexed by algorithm code. Row 0
 * of each step-kind table is empty, so those predicates answer false for algorithm 0. Names and
 * descriptions come from the algorithm bundle under keys built from the codes, while the
 * pseudocode text and its per-line step types sit in parallel arrays indexed by algorithm and
 * line.
 */
package vaps.util;

import java.util.ResourceBundle;

public class VAPSConstants
{
	/**
	 * Loaded once during class initialisation, so a missing bundle makes the class fail to
	 * initialise. A missing key makes the getters throw MissingResourceException.
	 */
	private static final ResourceBundle bundle =
		ResourceBundle.getBundle("vaps/resources/algorithm");

	// alg vs type
	private static final int[][] searchStartTypes = {
		//PassError
		{},
		//BF
		{1},
		//KMP
		{1},
		//BM
		{1},
		//TBM
		{1},
		//Colossi
		{1},
		//CrochPerin
		{1}
	};
	/**
	 * Like searchStartTypes above, each row lists the type codes that count as this kind of step
	 * for one algorithm, in algorithm-code order. Each algorithm from 1 to 6 has one code here, 2.
	 */
	private static final int[][] patternMatchedTypes = {
		//PassError
		{},
		//BF
		{2},
		//KMP
		{2},
		//BM
		{2},
		//TBM
		{2},
		//Colossi
		{2},
		//CrochPerin
		{2}
	};
	/**
	 * New-attempt steps use type 3 for each algorithm. The five kinds of step therefore map
	 * one-to-one onto types 1 to 5, and no type satisfies two of the kind predicates for the same
	 * algorithm.
	 */
	private static final int[][] newAttemptTypes = {
		//PassError
		{},
		//BF
		{3},
		//KMP
		{3},
		//BM
		{3},
		//TBM
		{3},
		//Colossi
		{3},
		//CrochPerin
		{3}
	};
	/**
	 * Character-comparison steps use type 4. The charCompMatchedResults table that follows lists,
	 * for each algorithm, the result codes that isCharCompMatched accepts: 1 and 2 for most, with
	 * TBM also accepting 3 and CrochPerin accepting 3 and 4.
	 */
	private static final int[][] charCompTypes = {
		//PassError
		{},
		//BF
		{4},
		//KMP
		{4},
		//BM
		{4},
		//TBM
		{4},
		//Colossi
		{4},
		//CrochPerin
		{4}
	};
	/**
	 * Search-end steps use type 5 for each algorithm.
	 */
	private static final int[][] searchEndTypes = {
		//PassError
		{},
		//BF
		{5},
		//KMP
		{5},
		//BM
		{5},
		//TBM
		{5},
		//Colossi
		{5},
		//CrochPerin
		{5}
	};
	// alg vs results
	private static final int[][] charCompMatchedResults = {
		//PassError
		{},
		//BF
		{1, 2},
		//KMP
		{1, 2},
		//BM
		{1, 2},
		//TBM
		{1, 2, 3},
		//Colossi
		{1, 2},
		//CrochPerin
		{1, 2, 3, 4}
	};

	/**
	 * Holds the pseudocode for each algorithm, split into display entries and indexed by algorithm
	 * code. One entry can hold several source lines joined with newlines, and its index is the
	 * line number used by getPseudocodeLine and pseudocodeTypes. Row 0 has one placeholder entry;
	 * BF, KMP, BM and TBM have five entries, Colossi four and CrochPerin fifteen.
	 */
	private static final String[][] pcString = {
		//PassError
		{
"NOTHING - IS THE PSEUDOCODE FOR A ZERO TYPE"
		},
		//BF
		{
// line 0
"procedure BruteForceSearch(\n"+
"     input m, n : integer,\n"+
"     input P : array[0..n-1] of char,\n"+
"     input T : array[0..m-1] of char,\n"+
"     output ketemu : array of boolean\n"+
")\n\n"+
"Deklarasi:\n"+
" i, j: integer \n"+
"Algoritma:\n",
// line 1
" for (i:=0 to  m-n) do\n"+
"     j:=0\n",
// line 2
"     while (j < n and T[i+j] = P[j]) do \n"+
"        j:=j+1\n"+
"     endwhile\n",
// line 3
"     if(j >= n) then\n"+
"        ketemu[i]:=true;\n"+
"     endif\n",
// line 4
" endfor \n",
		},
		//KMP
		{
// line 0
"procedure KMPSearch(\n"+
"     input m, n : integer,\n"+
"     input P : array[0..n-1] of char,\n"+
"     input T : array[0..m-1] of char,\n"+
"     output ketemu : array of boolean\n"+
")\n\n"+
"Deklarasi:\n"+
" i, j,next: integer \n"+
" kmpNext : array[0..n] of interger\n"+
"Algoritma:\n"+
" preKMP(n, P, kmpNext) \n"+
" i:=0\n",
// line 1
" while (i<= m-n) do\n"+
"     j:=0\n",
// line 2
"     while (j < n and T[i+j] = P[j]) do \n"+
"        j:=j+1\n"+
"     endwhile\n",
// line 3
"     if(j >= n) then\n"+
"        ketemu[i]:=true;\n"+
"     endif\n",
// line 4
"     next:= j - kmpNext[j]\n"+
"     i:= i+next\n"+
" endwhile \n",
		},
		//BM
		{
// line 0
"procedure BoyerMooreSearch(\n"+
"     input m, n : integer,\n"+
"     input P : array[0..n-1] of char,\n"+
"     input T : array[0..m-1] of char,\n"+
"     output ketemu : array of boolean\n"+
")\n\n"+
"Deklarasi:\n"+
" i, j, shift, bmBcShift, bmGsShift: integer \n"+
" BmBc : array[0..255] of interger\n"+
" BmGs : array[0..n-1] of interger\n"+
"Algoritma:\n"+
" preBmBc(n, P, BmBc) \n"+
" preBmGs(n, P, BmGs) \n"+
" i:=0\n",
// line 1
" while (i<= m-n) do\n"+
"     j:=n-1\n",
// line 2
"     while (j >=0 n and T[i+j] = P[j]) do \n"+
"        j:=j-1\n"+
"     endwhile\n",
// line 3
"     if(j < 0) then\n"+
"        ketemu[i]:=true;\n"+
"     endif\n",
// line 4
"     bmBcShift:= BmBc[chartoint(T[i+j])]-n+j+1\n"+
"     bmGsShift:= BmGs[j]\n"+
"     shift:= max(bmBcShift, bmGsShift)\n"+
"     i:= i+shift\n"+
" endwhile \n",
		},
		//TBM
		{
// line 0
"procedure TurboBoyerMooreSearch(\n"+
"     input m, n : integer,\n"+
"     input P : array[0..n-1] of char,\n"+
"     input T : array[0..m-1] of char,\n"+
"     output ketemu : array of boolean\n"+
")\n\n"+
"Deklarasi:\n"+
" i, j, ,u,v, shift, bmBcShift, bmGsShift, turboShift: integer \n"+
" BmBc : array[0..255] of interger\n"+
" BmGs : array[0..n-1] of interger\n"+
"Algoritma:\n"+
" preBmBc(n, P, BmBc) \n"+
" preBmGs(n, P, BmGs) \n"+
" i:= u:= 0\n shift:= n\n",
// line 1
" while (i<= m-n) do\n"+
"     j:=n-1\n",
// line 2
"     while (j >=0 n and T[i+j] = P[j]) do \n"+
"        j:=j-1\n"+
"        if (not(u = 0) and (i = m - 1 - shift))\n"+
"           j:=j-u\n"+
"     endwhile\n",
// line 3
"     if(j < 0) then\n"+
"        ketemu[i]:=true\n"+
"        shift:= bmGs[0]\n"+
"        u=n-shift\n"+
"     endif\n",
// line 4
"     v:= =n-1-j\n"+
"     turboShift:= u-v\n"+
"     bmBcShift:= BmBc[chartoint(T[i+j])]-n+j+1\n"+
"     bmGsShift:= BmGs[j]\n"+
"     shift:= max(bmBcShift, bmGsShift)\n"+
"     shift:= max(shift, turboShift)\n"+
"     if (shift = bmGs[i]) then\n"+
"        u:=min(m-shift, v)\n"+
"     else\n"+
"        if (turboShift<bmBcshift)\n"+
"            shift:= max(shift,u+1)\n"+
"        endif\n"+
"        u:= 0\n"+
"     endif\n"+
"     i:= i+shift\n"+
" endwhile \n",
		},
		//Colossi
		{
// line 0
"procedure ColussiSearch(\n"+
"     input m, n : integer,\n"+
"     input P : array[0..n-1] of char,\n"+
"     input T : array[0..m-1] of char,\n"+
"     output ketemu : array of boolean\n"+
")\n\n"+
"Deklarasi:\n"+
" i, j, nd, last: integer \n"+
" h : array[0..n] of interger\n"+
" next : array[0..n] of interger\n"+
" shift : array[0..n] of interger\n"+
"Algoritma:\n"+
" nd = preColussi(n, P, h, next, shift) \n"+
" i:= j:= 0\n"+
" last:= -1\n",
// line 1
" while (i<= m-n) do\n"+
"     while (j < n and last < i+h[j] and T[i+h[j]] = P[h[j]]) do \n"+
"        j:=j+1\n"+
"     endwhile\n",
// line 2
"     if(j >= n or last >= i+h[j]) then\n"+
"        ketemu[i]:=true;\n"+
"     endif\n",
// line 3
"     if (j>nd) then\n"+
"        last:= i+m-1\n"+
"     endif\n"+
"     i:= i+shift[j]\n"+
"     j:= next[j]\n"+
" endwhile \n",
		},
		//CrochPerin
		{
// line 0
"procedure CrochermorePerinSearch(\n"+
"     input m, n : integer,\n"+
"     input P : array[0..n-1] of char,\n"+
"     input T : array[0..m-1] of char,\n"+
"     output ketemu : array[0..m-1] of boolean\n"+
")\n"+
"\n"+
"Deklarasi:\n"+
"  i, j, shift, ell, memory, per, p, q: integer\n"+
"  h : array[0..n] of interger\n"+
"  next : array[0..n] of interger\n"+
"  shift : array[0..n] of interger\n"+
"Algoritma:\n"+
"  j:= MaxSuf (P, n, p)\n"+
"  i:= MaxSufTilde (P, n, q)\n"+
"  if (j > i) then\n"+
"    ell:= j\n"+
"    per:= p\n"+
"  else \n"+
"    ell:= i\n"+
"    per:= q\n"+
"  endif\n",
// line 1
		"if (P[0..ell+1]=P[per..per+ell+1]) then\n"+
		"    i:= 0\n"+
		"    memory:= -1\n",
// line 2
			"    while (i <= m - n) do\n"+
			"       j:= Max(ell, memory) + 1\n",
// line 3
				"       while ((j < n) and (T[i+j]=P[j])) do\n"+
				"          j:=j+1\n"+
				"       endwhile\n",
// line 4
				"       if (j >= n) then\n"+
				"          j:= ell\n",
// line 5
					"          while ((j > memory) and (T[i+j])=P[j])) do\n"+
					"              j:= j-1\n"+
					"          endwhile\n",
// line 6
					"          if (j <= memory) then\n"+
					"              ketemu[i]:=true\n"+
					"          endif\n",
// line 7
					"          i:= i+per\n"+
					"          memory:= n - per - 1\n"+
					"       else\n"+
					"          i:= i+(j - ell)\n"+
					"          memory:= -1\n"+
					"       endif\n"+
					"    endwhile\n",
// line 8
					"else\n"+
					"    i:= 0\n"+
					"    per:= Max(ell + 1, n - ell - 1) + 1\n",
// line 9
					"    while (i <= m - n) do\n"+
					"       j:= ell + 1\n",
// line 10
							"       while ((j < n) and T[i+j]=P[j]) do\n"+
							"          j:= j+1\n"+
							"       endwhile\n",
// line 11
							"       if (j >= n) then\n"+
							"          j:= ell\n",
// line 12
							"          while ((j >= 0) and (T[i+j]=P[j])) do\n"+
							"              j:= j-1\n"+
							"          endwhile\n",
// line 13
							"          if (j < 0) then\n"+
							"             ketemu[i]:=true\n"+
							"          endif\n",
// line 14
							"          i:= i+per\n"+
							"       else\n"+
							"          i:= i+(j - ell)\n"+
							"       endif\n"+
"    endwhile\n"+
" endif\n",
		}
	};

	private static final int[][][] pseudocodeTypes = {
		//PassError
		{
			{}
		},
		//BF
		{
			{1},{3},{4},{2},{3}
		},
		//KMP
		{
			{1},{3},{4},{2},{3}
		},
		//BM
		{
			{1},{3},{4},{2},{3}
		},
		//TBM
		{
			{1},{3},{4},{2},{3}
		},
		//Colossi
		{
			{1},{3,4},{2},{3}
		},
		//CrochPerin
		{
			{1},{3},{4},{2},{3},
			{3},{4},{2},{3},
			{3},{4},{2},{3},
			{3},{4},{2},{3}
		}
	};

	/**
	 * Builds the key from the code, so algorithm 3 reads alg3.name.
	 */
	public static String getAlgorithmName(int algCode)
	{
		return bundle.getString("alg" + algCode + ".name");
	}

	/**
	 * The key follows alg<alg>.type<type>.desc, so algCode 1 and typeCode 4 read alg1.type4.desc.
	 */
	public static String getTypeDescription(int algCode, int typeCode)
	{
		return bundle.getString("alg" + algCode + ".type" + typeCode + ".desc");
	}

	/**
	 * The key follows alg<alg>.result<result>.desc, so algCode 6 and resultCode 3 read
	 * alg6.result3.desc.
	 */
	public static String getResultDescription(int algCode, int resultCode)
	{
		return bundle.getString("alg" + algCode + ".result" + resultCode + ".desc");
	}

	/**
	 * Counts pcString entries, not newline-separated lines: BF gives 5 even though its first entry
	 * spans several text lines.
	 */
	public static int getTotalPseudocodeLines(int algCode)
	{
		return pcString[algCode].length;
	}

	public static String getPseudocodeLine(int algCode, int line)
	{
		// Throws ArrayIndexOutOfBoundsException when line is not below
		// getTotalPseudocodeLines(algCode).
		return pcString[algCode][line];
	}

	/**
	 * Scans the algorithm's row linearly. An algCode outside 0 to 6 throws
	 * ArrayIndexOutOfBoundsException, and the same holds for the other predicates.
	 */
	public static boolean isSearchStart(int algCode, int typeCode)
	{
		for (int i = 0; i < searchStartTypes[algCode].length; i++)
			if (searchStartTypes[algCode][i] == typeCode)
				return true;
		return false;
	}

	public static boolean isPatternMatched(int algCode, int typeCode)
	{
		for (int i = 0; i < patternMatchedTypes[algCode].length; i++)
			if (patternMatchedTypes[algCode][i] == typeCode)
				return true;
		return false;
	}
	
	public static boolean isNewAttempt(int algCode, int typeCode)
	{
		for (int i = 0; i < newAttemptTypes[algCode].length; i++)
			if (newAttemptTypes[algCode][i] == typeCode)
				return true;
		return false;
	}

	public static boolean isCharComp(int algCode, int typeCode)
	{
		for (int i = 0; i < charCompTypes[algCode].length; i++)
			if (charCompTypes[algCode][i] == typeCode)
				return true;
		return false;
	}

	public static boolean isSearchEnd(int algCode, int typeCode)
	{
		for (int i = 0; i < searchEndTypes[algCode].length; i++)
			if (searchEndTypes[algCode][i] == typeCode)
				return true;
		return false;
	}

	/**
	 * Tests the result part of a step code rather than its type. For TBM, result 3 returns true;
	 * for BF it returns false.
	 */
	public static boolean isCharCompMatched(int algCode, int resultCode)
	{
		for (int i = 0; i < charCompMatchedResults[algCode].length; i++)
			if (charCompMatchedResults[algCode][i] == resultCode)
				return true;
		return false;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when line is beyond the algorithm's pseudocodeTypes
	 * row.
	 */
	public static boolean isPseudocodeType(int algCode, int line, int typeCode)
	{
		for (int i = 0; i < pseudocodeTypes[algCode][line].length; i++)
			if (pseudocodeTypes[algCode][line][i] == typeCode)
				return true;
		return false;
	}

	/**
	 * Each decoder only shifts and masks, so none of these calls can throw, and the method returns
	 * true for every int.
	 */
	public static boolean isValidStepCode(int stepCode)
	{
		getAlgCode(stepCode);
		getTypeCode(stepCode);
		getResultCode(stepCode);
		return true;
	}

	/**
	 * Keeps the low 8 bits of each part: algorithm in bits 16 to 23, type in bits 8 to 15 and
	 * result in bits 0 to 7. For example, getStepCode(2, 4, 1) is 0x020401, which is 132097. A
	 * part of 256 or more loses its high bits, so type 260 is stored as 4.
	 */
	public static int getStepCode(int algCode, int typeCode, int resultCode)
	{
		return (algCode & 0xff) << 16 | (typeCode & 0xff) << 8 |
			(resultCode & 0xff) << 0;
	}

	/**
	 * Shifts bits 16 to 23 down and masks them, so 132097 yields 2; bits above 23, including the
	 * sign, are dropped.
	 */
	public static int getAlgCode(int stepCode)
	{
		return ((stepCode >> 16) & 0xff);
	}

	/**
	 * 132097 shifted right by 8 is 516, and masking with 0xff leaves 4.
	 */
	public static int getTypeCode(int stepCode)
	{
		return ((stepCode >> 8) & 0xff);
	}

	/**
	 * Masks the low byte, so 132097 yields 1.
	 */
	public static int getResultCode(int stepCode)
	{
		return ((stepCode >> 0) & 0xff);
	}
}
