/*
 * Holds the outcome of comparing two sequences as static fields: tetra collector lists, ANI
 * values, counted and total fragment numbers, lengths, and a single z-score. Because everything is
 * static, there is exactly one result set for the whole process. Each setter overwrites the
 * previous value, and every reader sees the latest write. Nothing resets the values between runs,
 * so values a new run does not set remain from the previous one.
 */
package api.objects;

import api.calculation.tetra.TetraCollector;

import java.util.ArrayList;

public class Results {
	
	/**
	 * Stays null until set. The setter stores the caller's list itself, so later changes to that
	 * list show through the getter.
	 */
	private static ArrayList<TetraCollector> tetraSeq1 = null;
	private static ArrayList<TetraCollector> tetraSeq2 = null;
	
	/**
	 * The Double fields start as null. Callers that unbox the getter result into a double get a
	 * NullPointerException before the setter has run.
	 */
	private static Double aniSeq1= null;
	private static Double aniSeq2= null;
	
	/**
	 * The int fields start at 0, so a stored zero cannot be told apart from a value that was never
	 * set.
	 */
	private static int countedFragsSeq1 = 0;
	private static int countedFragsSeq2 = 0;
	
	private static Double zscore = null;

	private static int lengthSeq1 = 0;
	private static int lengthSeq2 = 0;
	
	private static int fragmentsSeq1 = 0;
	private static int fragmentsSeq2 = 0;
	
	public static ArrayList<TetraCollector> getTetraSeq1() {
		return tetraSeq1;
	}
	public static void setTetraSeq1(ArrayList<TetraCollector> tetraSeq1) {
		Results.tetraSeq1 = tetraSeq1;
	}
	public static ArrayList<TetraCollector> getTetraSeq2() {
		return tetraSeq2;
	}
	public static void setTetraSeq2(ArrayList<TetraCollector> tetraSeq2) {
		Results.tetraSeq2 = tetraSeq2;
	}
	public static Double getAniSeq1() {
		return aniSeq1;
	}
	public static void setAniSeq1(Double aniSeq1) {
		Results.aniSeq1 = aniSeq1;
	}
	public static Double getAniSeq2() {
		return aniSeq2;
	}
	public static void setAniSeq2(Double aniSeq2) {
		Results.aniSeq2 = aniSeq2;
	}
	public static int getCountedFragsSeq1() {
		return countedFragsSeq1;
	}
	public static void setCountedFragsSeq1(int countedFragsSeq1) {
		Results.countedFragsSeq1 = countedFragsSeq1;
	}
	public static int getCountedFragsSeq2() {
		return countedFragsSeq2;
	}
	public static void setCountedFragsSeq2(int countedFragsSeq2) {
		Results.countedFragsSeq2 = countedFragsSeq2;
	}
	public static Double getZscore() {
		return zscore;
	}
	public static void setZscore(Double zscore) {
		Results.zscore = zscore;
	}
	public static int getFragmentsSeq2() {
		return fragmentsSeq2;
	}
	public static void setFragmentsSeq2(int fragmentsSeq2) {
		Results.fragmentsSeq2 = fragmentsSeq2;
	}
	public static int getFragmentsSeq1() {
		return fragmentsSeq1;
	}
	public static void setFragmentsSeq1(int fragmentsSeq1) {
		Results.fragmentsSeq1 = fragmentsSeq1;
	}
	public static int getLengthSeq1() {
		return lengthSeq1;
	}
	public static void setLengthSeq1(int lengthSeq1) {
		Results.lengthSeq1 = lengthSeq1;
	}
	public static int getLengthSeq2() {
		return lengthSeq2;
	}
	public static void setLengthSeq2(int lengthSeq2) {
		Results.lengthSeq2 = lengthSeq2;
	}
	
	
	

}
